/*
 * Replays a request made in the Weixin admin console. A curl command copied from the browser is
 * split into words by bash quoting rules, and its URL and cookie are read out into a
 * WeixinCurlCommand. exeUseUrlAndCookie then fetches that URL with a GET carrying the cookie,
 * swapping the console host when the weixin.console.url system property is set.
 */
package com.braletor.framework.third.weixin.console;

import com.braletor.framework.third.weixin.console.model.WeixinCurlCommand;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.http.SimpleHttpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 以管理后台(mp.weixin.qq.com)登录后的请求代为请求:从浏览器复制的curl(bash)命令中取url与cookie
 */
public class ConsoleProxyCommandHelper {

	public static final String defaultConsoleHost = "https://mp.weixin.qq.com";

	/**
	 * After any of these options the next word is skipped, so the option's value is never taken as
	 * the URL.
	 */
	private static final List<String> optionsWithValue = List.of("-X", "--request", "-d", "--data", "--data-raw",
			"--data-binary", "--data-urlencode", "-A", "--user-agent", "-e", "--referer", "-u", "--user");

	/**
	 * 读取curl(bash)命令:第一个非选项参数为url,-H 'cookie: ..'或-b ..为cookie
	 */
	public static WeixinCurlCommand parseBachCurl(String command) {
		// Leading whitespace is allowed; anything else not starting with curl is rejected.
		AssertUtil.validateParams(command != null && command.trim().startsWith("curl"), "不是curl命令:%s", command);
		List<String> words = splitWords(command);
		String url = null;
		String cookie = null;
		// Starts at 1 to skip the word curl itself.
		for (int i = 1; i < words.size(); i++) {
			String word = words.get(i);
			String next = i + 1 < words.size() ? words.get(i + 1) : null;
			if (("-H".equals(word) || "--header".equals(word)) && next != null) {
				// Header names are matched case-insensitively; other headers are skipped with
				// their value. Example: -H 'Cookie: a=1; b=2' gives cookie a=1; b=2.
				if (next.toLowerCase().startsWith("cookie:")) {
					cookie = next.substring("cookie:".length()).trim();
				}
				i++;
			} else if (("-b".equals(word) || "--cookie".equals(word)) && next != null) {
				// A later cookie option or cookie header replaces an earlier one.
				cookie = next;
				i++;
			} else if (word.startsWith("-")) {
				// 带一个参数的选项跳过其参数,其他选项(--compressed等)没有参数
				if (optionsWithValue.contains(word)) {
					i++;
				}
			} else if (url == null) {
				// Only the first bare word becomes the URL; later bare words are ignored.
				url = word;
			}
		}
		AssertUtil.validateParams(url != null, "curl命令中没有url:%s", command);
		return new WeixinCurlCommand(url, cookie);
	}

	/**
	 * 带cookie GET url;管理后台的地址可由系统属性weixin.console.url改到别处
	 */
	public static String exeUseUrlAndCookie(String url, String cookie) {
		String consoleHost = System.getProperty("weixin.console.url", defaultConsoleHost);
		// Only URLs that begin with the default host are rewritten, and the path and query after
		// it are kept. With the property set to a local host, the default host prefix is swapped
		// for that host.
		if (url.startsWith(defaultConsoleHost)) {
			url = consoleHost + url.substring(defaultConsoleHost.length());
		}
		// The Cookie header is sent only when a cookie was found.
		return SimpleHttpUtil.simpleRequest(url, "GET", (Map<String, String>) null, cookie == null ? null : Map.of("Cookie", cookie));
	}

	/**
	 * 按bash的引号与续行规则拆分命令
	 */
	private static List<String> splitWords(String command) {
		List<String> words = new ArrayList<>();
		StringBuilder word = null;
		// 0 means outside quotes; otherwise it holds the quote character that opened the current
		// run.
		char quote = 0;
		for (int i = 0; i < command.length(); i++) {
			char c = command.charAt(i);
			// Inside quotes whitespace is kept, and a word ends only at whitespace after the
			// closing quote, so ab'c d' is one word.
			if (quote != 0) {
				if (c == quote) {
					quote = 0;
				} else if (c == '\\' && quote == '"' && i + 1 < command.length()) {
					word.append(command.charAt(++i));
				} else {
					word.append(c);
				}
			} else if (c == '$' && i + 1 < command.length() && command.charAt(i + 1) == '\'') {
				// The $ before a single quote is dropped; the text after it is then read as an
				// ordinary single-quoted run.
				continue;
			} else if (c == '\'' || c == '"') {
				quote = c;
				// Opening a quote starts a word even if nothing follows, so '' yields an empty
				// word.
				word = word == null ? new StringBuilder() : word;
			} else if (c == '\\' && i + 1 < command.length()) {
				char escaped = command.charAt(++i);
				// A backslash before a line break is a line continuation and adds nothing; before
				// any other character it keeps that character literally.
				if (escaped != '\n' && escaped != '\r') {
					word = word == null ? new StringBuilder() : word;
					word.append(escaped);
				}
			} else if (Character.isWhitespace(c)) {
				if (word != null) {
					words.add(word.toString());
					word = null;
				}
			} else {
				word = word == null ? new StringBuilder() : word;
				word.append(c);
			}
		}
		// Flushes the last word when the command does not end in whitespace.
		if (word != null) {
			words.add(word.toString());
		}
		return words;
	}
}
