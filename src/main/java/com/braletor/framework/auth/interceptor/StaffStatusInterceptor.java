/*
 * Enforces the UserStaff annotation on controller methods. When require() is true, a user must be
 * present in userFeatureThreadHold and the user id must map to a staff record through
 * userStaffMapper. Either failure is a permission error. When require() is false it passes
 * unconditionally.
 */
package com.braletor.framework.auth.interceptor;

import com.braletor.framework.auth.bean.UserStaffMapper;
import com.braletor.framework.auth.flag.UserStaff;
import com.braletor.framework.auth.util.UserFeatureThreadHold;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.web.interceptor.ControllerMethodAnnotationInterceptor;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.springframework.web.method.HandlerMethod;

public class  StaffStatusInterceptor<U, S> implements ControllerMethodAnnotationInterceptor<UserStaff> {

    private UserFeatureThreadHold userFeatureThreadHold;
    private UserStaffMapper<U, S> userStaffMapper;

    public StaffStatusInterceptor(UserStaffMapper<U, S> userStaffMapper,
                                  UserFeatureThreadHold userFeatureThreadHold) {
        this.userFeatureThreadHold = userFeatureThreadHold;
        this.userStaffMapper = userStaffMapper;
    }

    @Override
    public boolean testPass(UserStaff staffFlag, HttpServletRequest request, HttpServletResponse response, HandlerMethod handler) {
        if (staffFlag.require()) {
            // Checked first because getStringUserId is only meaningful once a user is held; a
            // failure raises noLogin.
            AssertUtil.assertPermission(userFeatureThreadHold.hasValue(), Status.Permission.noLogin, "不知道用户是谁");
            String userKey = userFeatureThreadHold.getStringUserId();

            // Only the presence of a mapped staff record matters; the record itself is discarded,
            // and absence raises noStaff.
            AssertUtil.assertPermission(userStaffMapper.mapperStaff(userKey).isPresent(),
                    Status.Permission.noStaff, "没有userId:[%s]对应的员工", userKey);
        }
        return true;
    }
}
