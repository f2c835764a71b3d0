/*
 * Mutable holder for a single registration-success flag, which stays false until it is set.
 */
package com.quamerio.zhongguorengongzhinengpingtai.event;

public class RegisterSuccessEvent {
    private boolean isRegisterSuccess;

    public boolean isRegisterSuccess() {
        return isRegisterSuccess;
    }

    public void setRegisterSuccess(boolean registerSuccess) {
        isRegisterSuccess = registerSuccess;
    }
}
