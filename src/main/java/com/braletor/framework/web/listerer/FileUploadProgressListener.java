/*
 * Records file upload progress in the HTTP session under a fixed key. setSession must come first,
 * because it stores the session and a fresh FileUploadProgress. Each later update fetches that
 * object and overwrites its byte count, length and item count.
 */
package com.braletor.framework.web.listerer;

import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.web.bean.FileUploadProgress;

import jakarta.servlet.http.HttpSession;

import org.apache.commons.fileupload.ProgressListener;

public class FileUploadProgressListener implements ProgressListener {
	private HttpSession session;
	/**
	 * There is one key per session, so a second setSession on the same session replaces the
	 * earlier progress entry.
	 */
	private String progressSessionKey = "progressSessionKey.FileUploadProgress";

	/**
	 * 将 progress 放回session缓存
	 */
	private void setSessionFileUploadProgress(FileUploadProgress progress) {
		session.setAttribute(progressSessionKey, progress);
	}

	private FileUploadProgress getSessionFileUploadProgress() {
		Object progress = session.getAttribute(progressSessionKey);
		AssertUtil.assertNotFatal(progress instanceof FileUploadProgress, "从session拿到progress类型不正确", progress);
		return (FileUploadProgress) progress;
	}

	/**
	 * 这里是必须调用的
	 */
	public void setSession(HttpSession httpSession) {
		this.session = httpSession;
		FileUploadProgress status = new FileUploadProgress();
		this.setSessionFileUploadProgress(status);
	}

	@Override
	public void update(long bytesRead, long contentLength, int items) {
		// If setSession was never called, the session field is null and this fetch fails.
		FileUploadProgress progress = getSessionFileUploadProgress();

		progress.setBytesRead(bytesRead);
		progress.setContentLength(contentLength);
		progress.setItems(items);

	}

}
