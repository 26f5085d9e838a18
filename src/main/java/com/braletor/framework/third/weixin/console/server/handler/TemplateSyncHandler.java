package com.braletor.framework.third.weixin.console.server.handler;

import com.braletor.framework.third.weixin.console.server.model.template.Document;
import com.braletor.framework.third.weixin.console.server.model.template.SyncItemResultType;

import java.util.List;
import java.util.Set;

/**
 * Callbacks for one template sync run, called in order: readyIfExecute, then per item
 * beforeOneHandle and afterOneHandle, then endHandle.
 */
public interface TemplateSyncHandler {
	/**
	 * 按key查询本地文档<br>
	 * @param keys
	 * @return
	 */
	List<Document> queryLocalDocuments(Set<String> keys);
	
	/**
	 * 添加一个文档<br>
	 * @param newDocument
	 * @return
	 */
	Document addDocument(Document newDocument);

	/**
	 * 设置一个文档<br>
	 * @param id
	 * @param updateDocument
	 */
	Document setDocument(String id,Document updateDocument);
	
	/**
	 * 一次处理开始了<br>
	 * @param key
	 */
	void beforeOneHandle(String key);
	
	/**
	 * 一次处理结束了<br>
	 * @param key
	 * @param handleType
	 */
	void afterOneHandle(String key,SyncItemResultType handleType);
	
	/**
	 * 处理之前检查远程模板的数量<br>
	 * @param documentCount
	 * @return 需要执行时返回true
	 */
	boolean readyIfExecute(int documentCount);
	
	/**
	 * 处理结束<br>
	 */
	void endHandle();
}
