/*
 * Turns exceptions thrown by Spring MVC handlers into JSON error maps built by
 * ErrorBody.toMapResult, and sets the HTTP status of each response. Dedicated handlers cover the
 * framework's own exceptions, parameter binding and type errors, JSON syntax, MyBatis enum
 * mapping, client aborts and missing handlers, and everything else reaches throwable. HTTP codes
 * are either fixed inside a handler or looked up in statusHttpCodeMap by
 * resetRespStatusHttpCodeMap, and subclasses can extend that map through fillStatusHttpCodeMap.
 * Before falling back to a generic 500, throwable calls triesHandleThrowableByClassFullName, which
 * follows DuplicateKeyException causes to a MySQL unique-constraint violation and looks its key up
 * in a lazily built map that the subclass supplies through fillUniqueKeyMsg.
 */
package com.braletor.framework.web.controller;

import com.google.gson.JsonSyntaxException;
import com.braletor.framework.core.exception.BadReqException;
import com.braletor.framework.core.exception.PermissionException;
import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;
import com.braletor.framework.util.string.RegexUtil;
import com.braletor.framework.web.bean.UniqueKeyMsgBean;
import com.braletor.framework.web.response.ErrorBody;
import com.braletor.framework.web.util.RequestUtil;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.catalina.connector.ClientAbortException;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.mybatis.spring.MyBatisSystemException;
import org.springframework.http.HttpStatus;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.validation.ObjectError;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.method.annotation.MethodArgumentTypeMismatchException;
import org.springframework.web.multipart.support.MissingServletRequestPartException;
import org.springframework.web.servlet.NoHandlerFoundException;

/**
 * 常用的异常页面控制器执行类
 */
public abstract class AbstractExceptionController {
	/**
	 * The logger is bound to this class, so lines logged here are attributed to
	 * AbstractExceptionController, not to the concrete subclass.
	 */
	private Logger logger = LogManager.getLogger(AbstractExceptionController.class);
 
	
	/** 唯一键与提示信息的对应关系，首次使用时加载 */
	private ConcurrentHashMap<String, UniqueKeyMsgBean> uniqueMsgList =null;
	
	/**
	 * The first call builds the map from fillUniqueKeyMsg and stores it in uniqueMsgList, and
	 * later calls return that stored map. A null list from the subclass is treated as empty, so
	 * every lookup then misses.
	 */
	private  ConcurrentHashMap<String, UniqueKeyMsgBean> sureHaveUniqueMsgList() {
	    Optional<ConcurrentHashMap<String, UniqueKeyMsgBean>> uniqueListOptional= Optional.ofNullable(uniqueMsgList);
	    return uniqueListOptional.orElseGet(()->{
	       Optional<List<UniqueKeyMsgBean>> uniqueBeansOptional=Optional.ofNullable(fillUniqueKeyMsg());
	       List<UniqueKeyMsgBean>  uniqueBeans=uniqueBeansOptional.orElseGet(ArrayList::new);
	       ConcurrentHashMap<String, UniqueKeyMsgBean> tempMap=new ConcurrentHashMap<String, UniqueKeyMsgBean>();
	       // When two beans share a key, the later one in the list overwrites the earlier one.
	       // ConcurrentHashMap rejects null keys and values, so every bean needs a non-null
	       // getKey().
	       uniqueBeans.forEach(bean->tempMap.put(bean.getKey(), bean));
	       uniqueMsgList=tempMap;
	       return  uniqueMsgList;
	    });
	    
	}
	/**
	 * 填充数据库对象主键使用规则
	 */
	protected abstract List<UniqueKeyMsgBean> fillUniqueKeyMsg();
	/* 追踪唯一键重复 */
	protected abstract void traceUniqueKeyDuplicate(UniqueKeyMsgBean uniqueKeyMsgBean);
	
	/**
	 * 在查询到数据库对象主键冲突时调用，业务端可覆盖以自定义行为
	 */
	protected void afterDatabaseDuplicate(String duplicateKey, String duplicateValue ) {
		// The default only logs. It runs only after a configured message was found for the
		// duplicate key, just before the HTTP status is set.
		logger.warn("出现数据库主键冲突key:[{}],value:[{}]", duplicateKey,duplicateValue);
	}
	
	/**
	 * 根据出现的唯一键key，查询业务端预填充的提示语
	 */
	private Optional<UniqueKeyMsgBean> queryUniqueMsg(String key){
		 // The first lookup triggers the lazy load, so fillUniqueKeyMsg is not called until a
		 // unique-key conflict actually occurs.
		 ConcurrentHashMap<String, UniqueKeyMsgBean> uniqueMsgBeanMap=   sureHaveUniqueMsgList();
		return	Optional.ofNullable(uniqueMsgBeanMap.get(key));
	}
	
	
	/** 保存状态码与http响应码的对应关系 **/
	private Map<Integer, Integer> statusHttpCodeMap = createStatusHttpCodeMap();

	/**
	 * 创建默认的状态码与http响应码映射
	 */
	private Map<Integer, Integer> createStatusHttpCodeMap() {
		// The map is filled while this field is being initialised, before any subclass constructor
		// runs, so later fillStatusHttpCodeMap calls add to these defaults or replace them.
		final Map<Integer, Integer> map = new ConcurrentHashMap<>();
		map.put(Status.Permission.def.code(), HttpStatus.FORBIDDEN.value());
		// Every status returned by showUnAuthorizedStatus maps to 401.
		Status.showUnAuthorizedStatus()
				.forEach(status -> map.put(status.code(), HttpStatus.UNAUTHORIZED.value()));
		// These puts come after the unauthorized loop, so forbid and noAccess stay at 403 even if
		// that loop also listed them.
		map.put(Status.Permission.forbid.code(), HttpStatus.FORBIDDEN.value());
		map.put(Status.Permission.noAccess.code(), HttpStatus.FORBIDDEN.value());
		map.put(Status.Handle.def.code(), HttpStatus.INTERNAL_SERVER_ERROR.value());
		map.put(Status.BadReq.def.code(), HttpStatus.BAD_REQUEST.value());
		logger.info(String.format("默认状态码http-code-map:%s", map));
		return map;
	}

	/**
	 * 继承者需要自己的状态码-http码映射时，通过此方法进行填充
	 * 
	 * @param customMap
	 */
	protected void fillStatusHttpCodeMap(Map<Integer, Integer> customMap) {
		logger.info(String.format("自己定义http-code-customMap:%s", customMap));
		// A null map is ignored. Entries whose status code already exists replace the default
		// mapping.
		if (customMap != null) {
			this.statusHttpCodeMap.putAll(customMap);
		}
		logger.info(String.format("after fiil http-code-customMap:%s", this.statusHttpCodeMap));
	}

	/**
	 * 通过客户端状态码设置http状态码
	 * 
	 * @param exception
	 * @param response
	 */
	protected void resetRespStatusHttpCodeMap(CustomException exception, HttpServletResponse response) {
		// Only the numeric statusCode of the exception is used; its message and type play no part.
		int status = exception.statusCode();
		resetRespStatusHttpCodeMap(status, response);
	}

	/***
	 * 通过客户端状态码设置http状态码
	 * 
	 * @param exception
	 * @param response
	 */
	protected void resetRespStatusHttpCodeMap(StatusCode exception, HttpServletResponse response) {
		resetRespStatusHttpCodeMap(exception.code(), response);
	}

	/**
	 * The exact code is tried first, then the same code with the ones digit cleared, then the
	 * tens, and so on, while the code stays above the current power of ten. For example, 4213
	 * tries 4213, 4210, 4200 and 4000, then stops because 4000 is not greater than 10000. If
	 * nothing matches, the status is 500, and codes of 1 or below go straight to 500.
	 */
	protected void resetRespStatusHttpCodeMap(int status, HttpServletResponse response) {
		// 逐位将低位清零，查找最接近的已映射状态码
		int position = 1;
		Integer httpCode = null;
		while (httpCode == null && status > position) {
			status = status - (status % position);
			position *= 10;
			httpCode = statusHttpCodeMap.get(status);
		}
		if (httpCode == null) {
			httpCode = HttpStatus.INTERNAL_SERVER_ERROR.value();
		}
		response.setStatus(httpCode);
	}

	/**
	 * When ignoreStack is set, only the short trace is logged at error level and the full trace
	 * goes to debug. The exception's own message becomes the user-facing text, and attachDetails
	 * adds its details to the body.
	 */
	@ResponseBody
	@ExceptionHandler(value = { BadReqException.class })
	public Object badReq(BadReqException badReqException, HttpServletResponse response) {
		// 重置http响应码
		resetRespStatusHttpCodeMap(badReqException, response);
		// 是否忽略堆栈
		if (badReqException.ignoreStack()) {
			logger.error("发现请求异常:{}", badReqException.simpleStackTraceMsg());
			logger.debug("发现请求异常", badReqException);
		} else {
			logger.error("发现异常", badReqException);
		}
		String devMsg = badReqException.simpleStackTraceMsg();
		return new ErrorBody(badReqException.statusCode(), badReqException.getMessage(), devMsg, badReqException)
				.attachDetails(badReqException).toMapResult();
	}

	/**
	 * Uses the same logging rules as badReq, but the user-facing text is always the fixed
	 * no-permission message. The exception's status code still chooses the HTTP code.
	 */
	@ResponseBody
	@ExceptionHandler(value = { PermissionException.class })
	public Object permission(PermissionException permissionException, HttpServletResponse response) {
		// 重置http响应码
		resetRespStatusHttpCodeMap(permissionException, response);
		// 是否忽略堆栈
		if (permissionException.ignoreStack()) {
			logger.error("发现权限异常:{}", permissionException.simpleStackTraceMsg());
			logger.debug("发现权限异常", permissionException);
		} else {
			logger.error("发现权限异常", permissionException);
		}
		String devMsg = permissionException.simpleStackTraceMsg();
		return new ErrorBody(permissionException.statusCode(), "没有权限", devMsg, permissionException)
				.attachDetails(permissionException).toMapResult();
	}

	/**
	 * The user-facing text is always the generic busy message, while the short stack trace goes
	 * into the developer message.
	 */
	@ResponseBody
	@ExceptionHandler(value = { CustomException.class })
	public Object custom(CustomException customException, HttpServletResponse response) {
		// 重置http响应码
		resetRespStatusHttpCodeMap(customException, response);
		// 是否忽略堆栈
		if (customException.ignoreStack()) {
			logger.error("发现普通异常:{}", customException.simpleStackTraceMsg());
			logger.debug("发现普通异常", customException);
		} else {
			logger.error("发现普通异常", customException);
		}
		String devMsg = customException.simpleStackTraceMsg();
		return new ErrorBody(customException.statusCode(), "系统忙...", devMsg, customException)
				.attachDetails(customException).toMapResult();
	}

	/**
	 * The HTTP status comes from the illParam code through the prefix lookup, not from a fixed
	 * value. For enum parameters, the message lists every constant of the required enum next to
	 * the rejected value. Otherwise it names the type, with a prefix only for primitive types.
	 */
	@ResponseBody
	@ExceptionHandler(value = MethodArgumentTypeMismatchException.class)
	public Object badReq(MethodArgumentTypeMismatchException exception, HttpServletResponse response,
			HandlerMethod handlerMethod) {
		// The full stack is logged here, and the handler method is logged again further down.
		logger.error("发现参数类型错误", exception);
		// 重置http响应码
		resetRespStatusHttpCodeMap(Status.BadReq.illParam, response);
		String name = exception.getName();
		Class<?> requiredType = exception.getRequiredType();
		String typeName = "";
		if (requiredType.isEnum()) {
			typeName = "枚举:";
		} else if (requiredType.isPrimitive()) {
			typeName = "基础类型:";
		}
		logger.error("{}需要的参数格式错误:{}", handlerMethod, exception.getMessage());
		String errorMessgae = null;
		if (requiredType.isEnum()) {
			List<?> enumConstants = Stream.of(requiredType.getEnumConstants()).collect(Collectors.toList());
			errorMessgae = String.format("传入的参数:[%s]不匹配[%s]需要的枚举%s", exception.getValue(), name, enumConstants);
		} else {
			errorMessgae = String.format("传入的参数:[%s]不符合[%s]需要的格式:%s[%s]", exception.getValue(), name, typeName,
					requiredType.getName());
		}
		String devMsg = exception.toString();
		return new ErrorBody(Status.BadReq.illParam.code(), errorMessgae, devMsg, exception).toMapResult();
	}

	/**
	 * The message names both the declared type and the name of the missing query parameter.
	 */
	@ResponseBody
	@ExceptionHandler(value = { MissingServletRequestParameterException.class })
	public Object missingServletRequestParameter(MissingServletRequestParameterException illegalState,
			HttpServletResponse response) {
		// 重置http响应码
		resetRespStatusHttpCodeMap(Status.BadReq.illParam, response);
		logger.error("发现参数异常", illegalState);
		// 参数名缺失
		return new ErrorBody(Status.BadReq.illParam.code(), String.format("类型为%s的参数:%s必须提供", illegalState.getParameterType(), illegalState.getParameterName()),
				illegalState.getMessage(), illegalState).toMapResult();
	}

	/**
	 * Covers a missing multipart part, and the message names the part.
	 */
	@ResponseBody
	@ExceptionHandler(value = { MissingServletRequestPartException.class })
	public Object missingServletRequestPart(MissingServletRequestPartException illegalState,
			HttpServletResponse response) {
		// 重置http响应码
		resetRespStatusHttpCodeMap(Status.BadReq.illParam, response);
		logger.error("发现参数异常", illegalState);
		// 参数名缺失
		return new ErrorBody(Status.BadReq.illParam.code(), String.format("参数:%s必须提供", illegalState.getRequestPartName()), illegalState.getMessage(), illegalState)
				.toMapResult();
	}

	/**
	 * The pattern matches Spring's message for an absent optional parameter declared as a
	 * primitive and captures its name. A match yields the noReq code, and any other
	 * IllegalStateException yields illParam. Either way the status is fixed at 400, bypassing
	 * statusHttpCodeMap.
	 */
	@ResponseBody
	@ExceptionHandler(value = IllegalStateException.class)
	public Object illegalState(IllegalStateException illegalStateException, HttpServletResponse response) {
		logger.error("发现错误的状态异常 ", illegalStateException);
		String paramName = RegexUtil.getMatch(
				"Optional .{0,10} parameter '(.*)' is present but cannot be translated into a null value due to being declared as a primitive type",
				illegalStateException.getMessage(), 1);
		// 重置http响应码
		response.setStatus(HttpStatus.BAD_REQUEST.value());
		if (paramName != null) {
			logger.error("发现参数错误异常:{}", illegalStateException.getMessage());
			return new ErrorBody(Status.BadReq.noReq.code(), String.format("参数%s必须提供", paramName),
					illegalStateException.getMessage(), illegalStateException).toMapResult();
		} else {
			logger.error("发现参数错误异常", illegalStateException);
			String devMsg = illegalStateException.toString();
			return new ErrorBody(Status.BadReq.illParam.code(), "参数错误", devMsg, illegalStateException).toMapResult();
		}
	}

	@ResponseBody
	@ExceptionHandler(value = JsonSyntaxException.class)
	public Object jsonSyntaxException(JsonSyntaxException jsonSyntaxException, HttpServletResponse response) {
		logger.error("发现json语法异常 ", jsonSyntaxException);
		// A JSON syntax error is answered with 500 and the Handle.jsonStr code, not treated as a
		// bad request.
		response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
		return new ErrorBody(Status.Handle.jsonStr.code(), "json格式错误", jsonSyntaxException.toString(), jsonSyntaxException)
				.toMapResult();
	}

	@ResponseBody
	@ExceptionHandler(value = MyBatisSystemException.class)
	public Object myBatisSystemException(MyBatisSystemException exception, HttpServletResponse response) {
		// Group 1 captures the column name and group 2 the text after "No enum constant". getMatch
		// returns null when the message does not match.
		String[] fieldEnum = RegexUtil.getMatch(
				"Error attempting to get column '(.*)' from result set.  Cause: java.lang.IllegalArgumentException: No enum constant (.*)",
				exception.getMessage(), new int[] { 1, 2 });
		response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
		if (fieldEnum != null) {
			logger.error("发现MyBatis异常 ", exception);
			logger.error("字段:[{}]不能解析成枚举:[{}]:{}", fieldEnum[0], fieldEnum[1], exception.getMessage());
			return new ErrorBody(Status.BadData.def.code(), String.format("字段:[%s]不能解析成枚举:[%s]", fieldEnum[0], fieldEnum[1]),
					exception.getMessage(), exception).toMapResult();
		} else {
			// MyBatisSystemException is not one of the class names in the switch, so this path
			// always ends in the generic 500 body.
			return throwable(exception, response);
		}
	}

	@ResponseBody
	@ExceptionHandler(value = BindException.class)
	public Object paramsBind(BindException bindException, HttpServletResponse response) {
		// Only the first binding error is examined, and the rest are ignored.
		BindingResult result = bindException.getBindingResult();
		List<ObjectError> errors = result.getAllErrors();
		if (errors != null && errors.size() > 0) {
			ObjectError error = errors.get(0);
			String exceptionMessage = error.getDefaultMessage();
			String match = "Failed to convert property value of type '(.*)' to required type '(.*)' for property '(.*)'";
			// The groups are the source type, the required type and the property, and the message
			// below reorders them as property, source type, required type. A non-matching message
			// falls through to throwable, which gives the generic 500.
			String[] keys = RegexUtil.getMatch(match, exceptionMessage, new int[] { 1, 2, 3 });
			if (keys != null) {
				logger.error("发现参数异常", bindException);
				// 重置http响应码
				response.setStatus(HttpStatus.BAD_REQUEST.value());
				String message = String.format("格式错误:参数%s是%s类型的需要传入%s类值", keys[2], keys[0], keys[1]);
				return new ErrorBody(Status.BadReq.illParam.code(), message, exceptionMessage, bindException).toMapResult();
			}
		}
		return throwable(bindException, response);
	}

	@ResponseBody
	@ExceptionHandler(value = ClientAbortException.class)
	public Object clientAbort(ClientAbortException abort,HttpServletResponse response) {
		// Only the message is logged, without the stack. The status is 400 with the clientAbort
		// code.
		logger.error("客户端放弃等待主动断开:{}",abort.getMessage());
		response.setStatus(HttpStatus.BAD_REQUEST.value());
		return new ErrorBody(Status.BadReq.clientAbort.code(), "客户端放弃等待主动断开", abort.getMessage(),abort).toMapResult();
	}
	
	@ResponseBody
	@ResponseStatus(value = HttpStatus.NOT_FOUND)
	@ExceptionHandler(value = NoHandlerFoundException.class)
	public Object noHandleFound(HttpServletRequest request, NoHandlerFoundException e) {
		String path = request.getServletPath();
		String method = request.getMethod();
		logger.error("找不到[method:{},path:{}]对应的处理器controller:", method, path);
		String url = RequestUtil.getFullRequestUrl(request);
		return new ErrorBody(Status.BadReq.unknown.code(), "找不到接口", request.getMethod() + "不到url:" + url, e).toMapResult();
	}

	/**
	 * Spring calls this only when no handler for a more specific type applies, but
	 * myBatisSystemException and paramsBind also call it directly. The status is set to 500 only
	 * when no class-name handling produced a body, because the duplicate-key branch sets its own
	 * status.
	 */
	@ResponseBody
	@ExceptionHandler(value = { Throwable.class })
	public Object throwable(Throwable throwable, HttpServletResponse response) {
		//尝试进行错误处理
		Optional<ErrorBody> errorBodyOptional = triesHandleThrowableByClassFullName(throwable, throwable, response);
		//没有的话自行生成
		ErrorBody result = errorBodyOptional.orElseGet(() -> {
			response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
			logger.error("发现未映射对应错误的异常", throwable);
			String devMsg = throwable.toString();
			return new ErrorBody(Status.Server.def.code(), "系统忙...", devMsg, throwable);
		});
		return result.toMapResult();
	}

	/**
	 * 尝试根据抛出对象的全类名进行错误处理
	 * 
	 * @param throwableTodoHandle
	 *            正准备处理的异常对象，一般最开始的时候等于根部异常，递归处理嵌套异常时为其cause
	 * @param throwableRootPoint
	 *            嵌套异常的最根部，递归处理时保留根部异常，便于获取到实际的抛出对象
	 * @param response
	 */
	protected Optional<ErrorBody> triesHandleThrowableByClassFullName(Throwable throwableTodoHandle, Throwable throwableRootPoint, HttpServletResponse response) {
		// Types are compared by exact runtime class name, so subclasses of these classes fall to
		// default, and the driver classes need no compile-time reference.
		final String handleClassFullName = throwableTodoHandle.getClass().getName();
		Optional<Throwable> handleCauseOptional = Optional.ofNullable(throwableTodoHandle.getCause());
		switch (handleClassFullName) {
		case "com.mysql.jdbc.exceptions.jdbc4.MySQLSyntaxErrorException":
			// sql语法错误只记录日志，交由默认处理
			logger.warn(String.format("发现sql语法错误，需要做统一的日志:%s", throwableTodoHandle.getMessage()));
			// An empty result makes the caller build the generic 500 body. This branch only adds a
			// warning log.
			return Optional.empty();
		case "com.mysql.jdbc.exceptions.jdbc4.MySQLIntegrityConstraintViolationException":
			// 数据库唯一键冲突
			String uniqueExceptionMessage = throwableTodoHandle.getMessage();
			// For example, "Duplicate entry 'abc' for key 'uk_name'" gives value abc and key
			// uk_name. If either is null because the pattern did not match, the method returns
			// empty.
			String value = RegexUtil.getMatch("Duplicate entry '(.*)' for key '(.*)'",uniqueExceptionMessage, 1);
			String key = RegexUtil.getMatch("Duplicate entry '(.*)' for key '(.*)'", uniqueExceptionMessage ,2);
			if(Stream.of(key,value).anyMatch(Objects::isNull)) {
				return Optional.empty();
			}
			// Only keys supplied by fillUniqueKeyMsg produce a body. An unconfigured key logs a
			// warning and returns empty, which leads to the generic 500.
			Optional<UniqueKeyMsgBean> keyMsgBeanOptional = queryUniqueMsg(key);
			Optional<ErrorBody> errorBodyOptional = keyMsgBeanOptional.map(keyMsgBean-> {
				logger.error("发现主键冲突异常", throwableTodoHandle);
				String msg = String.format("数据:[%s]违反约束原则:%s", value,keyMsgBean.getRole());
				String devMsg = String.format("出现唯一约束冲突key:%s,约束键名:%s,规则:%s,提示:%s",  value,key, keyMsgBean.getRole(),keyMsgBean.getDesc());
				//完毕后业务自定义行为
				afterDatabaseDuplicate(key, value);
				// A configured duplicate answers with 507. The body carries the root throwable,
				// not the driver cause it was parsed from.
				response.setStatus(HttpStatus.INSUFFICIENT_STORAGE.value());
				return new ErrorBody(Status.Server.def.code(), msg, devMsg, throwableRootPoint);
			});
			if (!errorBodyOptional.isPresent()) {
				logger.warn(String.format("发现唯一约束错误冲突值:[%s]没有配置唯一约束说明，数据为:[%s],请添加描述信息", value,key));
			}
			return errorBodyOptional;
		// Handles the cause chain recursively while passing along the original root. Recursion
		// continues only while each level is another DuplicateKeyException or reaches the MySQL
		// branch, and a null cause ends in empty.
		case "org.springframework.dao.DuplicateKeyException":
			// 递归处理cause
			Optional<ErrorBody> optional = handleCauseOptional
					.flatMap(cause -> triesHandleThrowableByClassFullName(cause, throwableRootPoint, response));
			return optional;
		default:
			return Optional.empty();
		}
	}
}
