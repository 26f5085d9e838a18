/*
 * Fills controller parameters annotated with AutoUserInfo from the current request's user, which
 * it takes from a thread-bound holder. resolveArgument checks the login requirement and then
 * returns the user key, site id, whole user object or request token, as the annotation's value
 * selects. The key and site id go through tranStringParamIfNumber so they match the parameter's
 * declared type. validateMeta separately rejects requested actions that appear in the user's
 * oppose meta.
 */
package com.braletor.framework.auth.resolver;

import com.braletor.framework.auth.bean.UserFeature;
import com.braletor.framework.auth.flag.AutoUserInfo;
import com.braletor.framework.auth.flag.Meta;
import com.braletor.framework.auth.util.RequestStoreUtil;
import com.braletor.framework.auth.util.UserFeatureThreadHold;
import com.braletor.framework.core.exception.standard.UnsupportedException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;

import jakarta.servlet.http.HttpServletRequest;

import java.lang.reflect.Type;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

public class UserArgumentResolver implements HandlerMethodArgumentResolver{
    private Logger logger = LogManager.getLogger(UserArgumentResolver.class);
    private UserFeatureThreadHold userFeatureThreadHold;

    public UserArgumentResolver(UserFeatureThreadHold userFeatureThreadHold){
        this.userFeatureThreadHold= userFeatureThreadHold;
    }

    public boolean supportsParameter(MethodParameter parameter) {
        // Only the annotation decides support; the parameter type is checked later, when the value
        // is converted.
        return parameter.hasParameterAnnotation(AutoUserInfo.class);
    }

    public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer,
                                  NativeWebRequest webRequest, WebDataBinderFactory binderFactory) throws Exception {
        Type parameterType = parameter.getGenericParameterType();
        AutoUserInfo autoUserInfo = parameter.getParameterAnnotation(AutoUserInfo.class);
        HttpServletRequest req = webRequest.getNativeRequest(HttpServletRequest.class);

        UserFeature userFeature = userFeatureThreadHold.get();
        String token = RequestStoreUtil.token(req);
        boolean requireLogin = autoUserInfo.require();
        // A missing user fails only when require is set. Otherwise the parameter gets null, even
        // for the token case, because the return below comes before the switch.
        AssertUtil.assertPermission(!requireLogin || userFeature != null, Status.Permission.noLogin,"用户必须登录");
        if(userFeature==null){
            return null;
        }
        //自动填充注解
        switch (autoUserInfo.value()) {
            case userId:
                return tranStringParamIfNumber(userFeature.getUserKey(), parameterType);
            case siteId:
                return tranStringParamIfNumber(userFeature.getSiteId(), parameterType);
            case userBean:
                return userFeature;
            case token:
                return token;
            default:
                throw new UnsupportedException("目前不支持的autoUserInfo:类型:%s", autoUserInfo.value());
        }

    }

    /**
     * Both arguments must be non-null, which assertMethodRequire checks before the oppose meta is
     * read.
     */
    protected void validateMeta(AutoUserInfo autoUserInfo, UserFeature userFeature) {
        AssertUtil.assertMethodRequire(autoUserInfo,"autoUserInfo");
        AssertUtil.assertMethodRequire(userFeature, "userFeature");

        //动作对立面
        String[] actions = autoUserInfo.action();
        String[] opposes = userFeature.getMeta("oppose");

        // Collects each requested action that also appears in the oppose list; ArrayUtils.contains
        // returns false when opposes is null, so a user without that meta matches nothing.
        List<String> matchActions = Stream.of(actions).filter(action -> ArrayUtils.contains(opposes, action)).collect(Collectors.toList());
        if (matchActions.size() > 0) {
            // Inside this branch the condition is always false, so the assertion fails and reports
            // the first match, for example actions {"pay"} against opposes {"pay"} reports "pay".
            AssertUtil.assertSupport(
                    matchActions.size() == 0,
                    "当前会话%s%s操作",
                    Meta.desc("oppose"),
                    Meta.desc(matchActions.get(0))
            );
        }
    }
    /**
     * Converts a string to the parameter's declared type by its type name. For example, "42"
     * becomes Integer 42 for int or Integer, and 42L for long or Long.
     */
    private Object tranStringParamIfNumber(String param,Type parameterType) {
        try {
            switch (parameterType.getTypeName()) {
                case "int":
                    // A null param for a primitive int or long throws NumberFormatException, which
                    // the catch below turns into UnsupportedException; the boxed cases return null
                    // instead.
                    return Integer.parseInt(param);
                case "java.lang.Integer":
                    return param==null?null:Integer.parseInt(param);
                case "long":
                    return Long.parseLong(param);
                case "java.lang.Long":
                    return param==null?null:Long.parseLong(param);
                case "java.lang.String":
                    return param;
                default:
                    // Any other declared type, for example java.lang.Short, is rejected without
                    // parsing.
                    throw new UnsupportedException("目前不支持自动注入类型:%s,param:%s",parameterType,param);
            }
        }catch (NumberFormatException numberFormatException){
            // The parse failure is logged with its stack trace before it is rethrown as
            // UnsupportedException naming the value and target type.
            logger.error("自动注入的格式类型错误需要改程序",numberFormatException);
            throw new UnsupportedException("[%s]不能被转化成为[%s]类型",param,parameterType);
        }
    }

}
