/*
 * Plain data holder that pairs a logout flag with the hbCallback string. Both can be set through
 * the constructor or the setters, and the class has no logic of its own.
 */
package com.quamerio.zhongguorengongzhinengpingtai.event;

public class LogoutEvent {
    private boolean isLogout;

    public String getHbCallback() {
        return hbCallback;
    }

    public void setHbCallback(String hbCallback) {
        this.hbCallback = hbCallback;
    }

    private String hbCallback;
    public LogoutEvent() {
    }

    public LogoutEvent(boolean isLogout, String hbCallback) {
        this.isLogout = isLogout;
        this.hbCallback = hbCallback;
    }

    public boolean isLogout() {
        return isLogout;
    }

    public void setLogout(boolean logout) {
        isLogout = logout;
    }
}
