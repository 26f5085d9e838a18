/*
 * Maps users with integer keys to staff by parsing the string key with Integer.parseInt. A
 * non-numeric key such as "abc" throws NumberFormatException.
 */
package com.braletor.framework.auth.bean;

import com.braletor.framework.util.asserts.AssertUtil;

public interface IntegerUserStaffMapper <S> extends UserStaffMapper<Integer, S> {

	@Override
	default Integer userKey(String userKey) throws NumberFormatException {
		AssertUtil.assertMethodRequire(userKey, "userKey");
		return Integer.parseInt(userKey);
	}
}
