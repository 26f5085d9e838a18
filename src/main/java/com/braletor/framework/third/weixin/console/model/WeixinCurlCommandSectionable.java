/*
 * Pages through a console list request by rewriting the URL's offset and limit. setSection fixes
 * the first page, getUrl renders the current page and nextSection moves on to the next.
 */
package com.braletor.framework.third.weixin.console.model;

/**
 * 分页请求的curl命令:url的offset与limit参数按当前页设置
 */
public class WeixinCurlCommandSectionable extends WeixinCurlCommand {

	private int offset;

	private int size;

	private int sectionSize;

	public WeixinCurlCommandSectionable(WeixinCurlCommand command) {
		super(command.getUrl(), command.getCookie());
	}

	/**
	 * @param offset      第一页的开始
	 * @param size        第一页的数量
	 * @param sectionSize 之后每一页的数量
	 */
	public WeixinCurlCommandSectionable setSection(int offset, int size, int sectionSize) {
		this.offset = offset;
		this.size = size;
		this.sectionSize = sectionSize;
		return this;
	}

	@Override
	public String getUrl() {
		// Removes any offset or limit already in the URL and a trailing ? or &, then appends the
		// current pair.
		String url = super.getUrl().replaceAll("(?<=[?&])(offset|limit)=[^&]*&?", "").replaceAll("[?&]$", "");
		return url + (url.contains("?") ? "&" : "?") + "offset=" + offset + "&limit=" + size;
	}

	/**
	 * 移到下一页,不超过limitIndex(不含);没有下一页时返回false
	 */
	public boolean nextSection(int limitIndex) {
		offset += size;
		if (offset >= limitIndex) {
			return false;
		}
		// Example: setSection(0, 10, 20) with limitIndex 35 gives the pages 0/10, 10/20 and 30/5;
		// the next call returns false.
		size = Math.min(sectionSize, limitIndex - offset);
		return true;
	}
}
