/*
 * Resolves controller parameters flagged with UserStaff into the staff object that the injected
 * mapper finds for the current user's key. The user comes from a thread-bound holder, and the
 * mapper turns its key into an Optional of the staff type S. A required flag needs both a
 * logged-in user and a mapping and fails with a permission error if either is missing. An optional
 * flag yields null in either case.
 */
package com.braletor.framework.auth.resolver;

import com.braletor.framework.auth.bean.UserFeature;
import com.braletor.framework.auth.bean.UserStaffMapper;
import com.braletor.framework.auth.flag.UserStaff;
import com.braletor.framework.auth.util.UserFeatureThreadHold;
import com.braletor.framework.core.exception.PermissionException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.web.resolver.ControllerParameterResolver;

import java.util.Optional;

import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.ModelAndViewContainer;

public class ParameterStaffResolver<U,S> implements ControllerParameterResolver<UserStaff> {
    private UserFeatureThreadHold userFeatureThreadHold;
    private UserStaffMapper<U, S> userStaffMapper;
    public ParameterStaffResolver(UserStaffMapper<U, S> userStaffMapper, UserFeatureThreadHold userFeatureThreadHold){
        this.userStaffMapper = userStaffMapper;
        this.userFeatureThreadHold= userFeatureThreadHold;
    }
    @Override
    public Object resolve(UserStaff staffFlag, MethodParameter parameter, ModelAndViewContainer mavContainer, NativeWebRequest webRequest, WebDataBinderFactory binderFactory) {
        // The holder is checked first, so get() is only called when a user is present.
        boolean hasUser = userFeatureThreadHold.hasValue();
        if(hasUser) {
            final String userKey = userFeatureThreadHold.get().getUserKey();
            // The mapper is called even when staff is optional.
            Optional<S> staffOptional = userStaffMapper.mapperStaff(userKey);
            if (staffFlag.require()) {
                // A user with no staff mapping fails with the noStaff permission status, and the
                // message includes the user key.
                return staffOptional.orElseThrow(() -> new PermissionException(Status.Permission.noStaff, "没有userId:[%s]对应的员工", userKey));
            } else {
                // Optional staff resolves to the mapped staff, or null when there is no mapping.
                return staffOptional.orElse(null);
            }
        }else{
            // With no user, a required flag fails with noLogin, while an optional flag falls
            // through to the null return.
            AssertUtil.assertPermission(!staffFlag.require(),Status.Permission.noLogin,"不知道用户是谁");
            return null;
        }
    }
}
