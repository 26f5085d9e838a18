/*
 * Lets callers read and set a service account and open id.
 */
package com.brirara.study.model.wxntc;

public interface ServerAndUserShower {

    String showOpenId();

    String showServAcc();

    void setServAcc(String servAcc);

    void setOpenId(String openId);
}
