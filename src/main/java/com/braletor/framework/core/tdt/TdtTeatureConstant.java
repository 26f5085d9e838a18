package com.braletor.framework.core.tdt;

/**
 * Path prefixes and parameter names for app wake-up commands and short links.
 */
public interface TdtTeatureConstant {
	String awakeCommandUrlNamespace = "/pages/command/awake";//app 启动 命令的 url位
	String awakeCommandInviteParamName = "ivt";//命令唤醒时 的邀请参数名
	/**
	 * Unlike awakeCommandUrlNamespace, this path has no leading slash.
	 */
	String awakeCommandMappNamespace = "pages/command/awake";//命令唤醒的 小程序页面路径

	String linkShareShortNamespace = "/l/s";//分享短链接 的路径前缀
	String linkMessageSceneShortNamespace = "/l/m/s";//消息场景短链接 的路径前缀
}
