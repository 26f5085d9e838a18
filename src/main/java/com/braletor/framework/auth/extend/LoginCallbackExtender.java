/*
 * A hook that receives a user id with the servlet request and response. Its body is empty, so a
 * subclass supplies the behavior.
 */
package com.braletor.framework.auth.extend;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

public class LoginCallbackExtender {
	public void loginCallback(String userId, HttpServletRequest req, HttpServletResponse resp) {
		
	}
}
