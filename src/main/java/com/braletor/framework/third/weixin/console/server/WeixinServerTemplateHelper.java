/*
 * Copies template documents from the remote template console into a local store reached through a
 * TemplateSyncHandler. syncTemplateDocument pages through the template list with a curl command
 * parsed from console text and compares each remote entry with local documents by key. Full
 * details are fetched through queryTemplateDocument only for entries that are new or need
 * resyncing. The handler is called in a fixed order: readyIfExecute once, then queryLocalDocuments
 * per page, then beforeOneHandle, addDocument or setDocument, and afterOneHandle per document, and
 * finally endHandle.
 */
package com.braletor.framework.third.weixin.console.server;

import com.braletor.framework.core.exception.BadReqException;
import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.third.weixin.console.ConsoleProxyCommandHelper;
import com.braletor.framework.third.weixin.console.model.WeixinCurlCommand;
import com.braletor.framework.third.weixin.console.model.WeixinCurlCommandSectionable;
import com.braletor.framework.third.weixin.console.server.handler.TemplateSyncHandler;
import com.braletor.framework.third.weixin.console.server.model.template.Document;
import com.braletor.framework.third.weixin.console.server.model.template.DocumentListResponse;
import com.braletor.framework.third.weixin.console.server.model.template.SyncItemResultType;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.log.Event5WBuilder;
import com.braletor.framework.util.log.MiniLogLevel;
import com.braletor.framework.util.string.RegexUtil;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WeixinServerTemplateHelper {
	private static Logger logger = LogManager.getLogger(WeixinServerTemplateHelper.class);

	/**
	 * 同步服务端的微信模板文档<br>
	 * 
	 * @param consoleCommand
	 * @param beginSyncOffset
	 * @param syncLimit
	 * @param handler
	 * @throws BadReqException
	 */
	public static void syncTemplateDocument(String consoleCommand, int beginSyncOffset, int syncLimit,
			TemplateSyncHandler handler) {
		// Convenience overload that reports sync errors as a BadReqException with the
		// illegal-parameter status, with the message text placed into its format string.
		syncTemplateDocument(consoleCommand, beginSyncOffset, syncLimit, handler,
				(msg) -> new BadReqException(Status.BadReq.illParam, "同步微信模板文档时出错:%s", msg));
	}

	/**
	 * 同步服务端的微信模板文档
	 * <p>
	 * 
	 * @param consoleCommand
	 * @param beginSyncOffset
	 * @param syncLimit
	 * @param handler
	 * @param exceptionSupplier
	 * @throws CustomException
	 */
	public static <E extends CustomException> void syncTemplateDocument(String consoleCommand, int beginSyncOffset,
			int syncLimit, TemplateSyncHandler handler, Function<String, E> exceptionSupplier) throws E {
		// End offset of the requested window, exclusive. Offset 0 with limit 250 gives 250.
		int limitIndex = beginSyncOffset + syncLimit;
		int sectionSize = 100;
		// The first page starts at beginSyncOffset and holds min(syncLimit, 100) items, and later
		// pages hold 100. A limit of 30 therefore asks for only 30 on the first page.
		WeixinCurlCommandSectionable command = new WeixinCurlCommandSectionable(ConsoleProxyCommandHelper.parseBachCurl(consoleCommand))
				.setSection(beginSyncOffset, Math.min(syncLimit, sectionSize), sectionSize);
		String apiUrl = "https://mp.weixin.qq.com/advanced/tmplmsg";
		// Rejects a command whose URL is not the template list page, so the paging and the token
		// and cookie used later come from that page.
		AssertUtil.assertNoBadReq(command.getUrl().startsWith(apiUrl), Status.BadReq.illParam, "从命令中得到url:[%s]必须以:[%s]为起始值",
				command.getUrl(), apiUrl);
		Integer count = null;
		boolean firstReq = true;
		do {
			String responseBody = ConsoleProxyCommandHelper.exeUseUrlAndCookie(command.getUrl(), command.getCookie());
			logger.log(MiniLogLevel.getKeyBizLog(),
					Event5WBuilder.event(2, "syncWeixinServerTemplateDocument")
							.what("得到微信端的响应:%s", responseBody));
			// exceptionSupplier is passed on so that a failure in the response data surfaces as
			// the caller's exception type.
			DocumentListResponse response = DocumentListResponse.fromJson(responseBody).loadData(exceptionSupplier);
			count = response.getDocumentCount();
			// The total count is required because it bounds the paging at the end of the loop.
			AssertUtil.simpleAssertByStatus(count != null, Status.Third.wxTemplate, "同步模板的时请求中分页响应没有发现必要的count");
			if (firstReq) {
				// Only the first page consults the handler. Returning false leaves the method at
				// once, so endHandle is not called.
				if (!handler.readyIfExecute(response.getDocumentCount())) {
					return;
				}
			}
			// 同步模板
			List<Document> reomteDocumentSimples = response.getDocuments();
			// Null keys are dropped before the local lookup, so one batch query covers every keyed
			// document on this page.
			Set<String> keys = reomteDocumentSimples.stream().map(Document::getKey).filter(Objects::nonNull)
					.collect(Collectors.toSet());
			List<Document> localDocuments = handler.queryLocalDocuments(keys);
			for (Document remoteDocumentSimple : reomteDocumentSimples) {
				// Stays undo when the document needs no sync, or when neither branch below sets a
				// result.
				SyncItemResultType oneResult = SyncItemResultType.undo;
				String key = remoteDocumentSimple.getKey();
				handler.beforeOneHandle(key);
				// Local documents are matched with matchKey rather than equals, and only the first
				// match is used.
				Optional<Document> localDocumentOptional = localDocuments.stream().filter((d) -> d.matchKey(key))
						.findFirst();
				// 新增记录
				boolean todoNewRecord = !localDocumentOptional.isPresent();
				// 需要修改
				boolean todoUpdate = localDocumentOptional
						.filter((localDocument) -> localDocument.ifRequireResyncFromSimple(remoteDocumentSimple))
						.isPresent();
				// 处理
				if (todoNewRecord || todoUpdate) {
					Event5WBuilder event = Event5WBuilder
							.event(2, "syncTemplateDocumentDiscoverChange")
							.who("发现需要同步的文档:[%s]", key).what("todoNewRecord:[%s],todoUpdate:[%s]", todoNewRecord, todoUpdate)
							.how("检查远程和本地的文件 remoteSameKey:[%s],localSameKey:[%s]", remoteDocumentSimple.simpleKeyForUpdate(),
									localDocumentOptional.map(Document::simpleKeyForUpdate).orElse("没有本地内容"));
					logger.info(event);
					// Only changed or new entries cost a detail request. An empty result is
					// recorded as reqError and nothing is written for that key.
					Optional<Document> fullRemoteDocmentOptional = queryTemplateDocument(key, command);
					if (fullRemoteDocmentOptional.isPresent()) {
						Document fullRemoteDocment = fullRemoteDocmentOptional.get();
						if (todoUpdate) {
							handler.setDocument(key, fullRemoteDocment);
							oneResult = SyncItemResultType.update;
						}
						if (todoNewRecord) {
							handler.addDocument(fullRemoteDocment);
							oneResult = SyncItemResultType.newRecord;
						}
					} else {
						oneResult = SyncItemResultType.reqError;
					}
				}
				// Called for every remote document on the page, whether or not it was changed,
				// with the result decided above.
				handler.afterOneHandle(key, oneResult);
			}
			firstReq = false;
		} while (command.nextSection(Math.min(limitIndex, count)));
		// Reached only after every page has been processed and readyIfExecute returned true.
		handler.endHandle();
	}

	/**
	 * 查询一个模板的详情<br>
	 * @param key
	 * @param command
	 * @return 
	 */
	public static Optional<Document> queryTemplateDocument(String key,WeixinCurlCommand command) {
		// The detail page is requested with the template key and the token taken from the original
		// command, and it reuses that command's cookie.
		String urlTemp = "https://mp.weixin.qq.com/advanced/tmplmsg?action=tmpl_preview&t=tmplmsg/preview&id=%s&token=%s&lang=zh_CN";
		String token = command.getTokenParam();
		String url = String.format(urlTemp, key, token);
		String responseBody = ConsoleProxyCommandHelper.exeUseUrlAndCookie(url, command.getCookie());
		// Lines are split on CRLF and reversed, so the last line in the page that contains
		// "tmplmsg:" wins.
		List<String> lines = Stream.of(responseBody.split("\r\n")).collect(Collectors.toList());
		// 从最后一行往前找第一个带模板json的行
		Collections.reverse(lines);
		String foundJson = null;
		for (String line : lines) {
			// Group 1 is everything after "tmplmsg:" on that line, which is then parsed as a
			// Document.
			String matchJson = RegexUtil.getMatch("tmplmsg:(.*)", line,1);
			if(matchJson!=null) {
				foundJson = matchJson;
				break;
			}
		}
		// Empty when no line matched.
		return Optional.ofNullable(foundJson).map(Document::fromJson);
	}
}
