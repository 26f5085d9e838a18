/*
 * Deprecated generic subclass of ParameterStaffResolver that passes the user-to-staff mapper and
 * user holder straight to the parent constructor.
 */
package com.braletor.framework.auth.resolver;

import com.braletor.framework.auth.bean.UserStaffMapper;
import com.braletor.framework.auth.util.UserFeatureThreadHold;

@Deprecated
public class ParamenterStaffResolver<U,S> extends ParameterStaffResolver<U, S>{
    public ParamenterStaffResolver(UserStaffMapper<U, S> userStaffMapper, UserFeatureThreadHold userFeatureThreadHold) {
        super(userStaffMapper, userFeatureThreadHold);
    }
}
