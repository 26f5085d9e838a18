/*
 * Unchecked base exception whose message is built from a String.format template and arguments,
 * with the status code of each subclass appended when the message is read. The status code drives
 * ignoreStack, through Status, and matchStatus, which tests whether the code sits under a parent
 * code. Details are gathered into a lazily created ordered map by chained detail and details
 * calls. The stack helpers render at most a given number of frames.
 */
package com.braletor.framework.core.exception.standard;

import com.braletor.framework.core.exception.util.ThrowableUtil;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.core.NestedRuntimeException;

public abstract class CustomException extends NestedRuntimeException implements IfIgnoreStackException {

	private static final long serialVersionUID = -5046125628252510223L;

	private Map<String,Object> details;
	public CustomException(final String msg, Object... paramsMsg) {
		this(null, msg,paramsMsg);
	}

	public CustomException(final Throwable cause, String msg,Object... paramsMsg) {
		super(format(msg,paramsMsg), cause);
	}

	/**
	 * Any formatting failure, such as a null template or too few arguments for the specifiers,
	 * yields a fallback text holding the template and arguments instead of throwing, so the
	 * constructors cannot fail here.
	 */
	public static String format(String msg,Object... paramsMsg) {
		try {
			return String.format(msg, paramsMsg);
		} catch (Throwable e) {
			return "出现严重问题需要检查format:["+msg+"],和参数表:"+Arrays.toString(paramsMsg);
		}

	}

	@Override
	public String getMessage() {
		String msg = super.getMessage();
		msg = msg == null ? "未知的异常" : msg;
		// A message "x" with status code 4012 reads "x (4012)".
		msg = msg + " (" + this.statusCode() + ")";
		return msg;
	}

	@Override
	public boolean ignoreStack() {
		return Status.ignoreStack(this.statusCode());
	}

	public abstract int statusCode();

	public boolean matchStatus(int match) {
		int code = this.statusCode();
		// Each pass zeroes one more low digit until the code equals match or reaches 0. With code
		// 4012 and match 4000 it goes 4012, 4010, 4000 and returns true. Match 4100 runs down to 0
		// and gives false.
		for (int position = 1; match != code && code > 0; position *= 10) {
			code -= code % position;
		}

		return match == code;
	}

	public boolean matchStatus(StatusCode matchCode) {
		int match = matchCode.code();
		return matchStatus(match);
	}

	public CustomException detail(String key, Object detail) {
		if (key == null) {
			throw new UnsupportedException("datail方法key不能为空");
		}
		return details(new HashMap<String, Object>() {
			{
				put(key, detail);
			}
		});
	}

	public Map<String, Object> getDetails() {
		return details;
	}

	public CustomException details(Map<String, Object> details) {
		// A later entry with an existing key replaces the earlier value, and getDetails stays null
		// until the first call.
		if (this.details == null) {
			this.details = new LinkedHashMap<>();
		}
		this.details.putAll(details);
		return this;
	}

	/**
	 * 返回当前异常cause之上的串
	 * @see ThrowableUtil#getUpperSimpleMessageCauseLinkFromThis(Throwable)
	 * @return Stream
	 */
	public Stream<String> getUpperSimpleMessageCauseLinkFromThis(){
		return getUpperCauseLinkFromThis().map(ThrowableUtil::messageAndClass);
	}

	/**
	 * 返回当前异常cause之上的串
	 * @see ThrowableUtil#getUpperCauseLinkFromThis(Throwable)
	 * @return Stream
	 */
	public Stream<Throwable> getUpperCauseLinkFromThis(){
		return ThrowableUtil.getUpperCauseLinkFromThis(this);
	}


	/**
	 * 默认10条栈 信息
	 * @return 最多10条栈信息的字符串数组
	 */
	public String[] stackMessageArraySimple(){
		final int limit = 10;
		return stackMessageArray(limit);
	}

	public String[] stackMessageArray(int limit){
		return stackMessages(limit).map(Object::toString).collect(Collectors.toList()).toArray(new String[0]);
	}

	public Stream<StackTraceElement> stackMessages(int limit) {
		return Stream.of(this.getStackTrace()).limit(limit);
	}

	/**
	 * 简易栈信息
	 * @see CustomException#stackMessageArraySimple
	 */
	public String simpleStackTraceMsg(){
		String className = getClass().getName();
		String message = getLocalizedMessage();
		String toString = className;

		toString += " : " + statusCode();

		if (message != null)
			toString += " , msg :" + message;
		String prefix = "\n\tat ";
		final String stacks = String.join(prefix, this.stackMessageArraySimple());
		return String.format("%s 以下是简易异常栈:%s",toString,stacks);
	}
}
