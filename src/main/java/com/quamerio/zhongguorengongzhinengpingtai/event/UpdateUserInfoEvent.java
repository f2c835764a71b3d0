/*
 * Carries a UserInfoBean together with a flag saying whether an update succeeded. The no-argument
 * constructor leaves the bean null and the flag false, so getUserInfoBean can return null.
 */
package com.quamerio.zhongguorengongzhinengpingtai.event;

import com.quamerio.zhongguorengongzhinengpingtai.bean.UserInfoBean;

public class UpdateUserInfoEvent {
    private UserInfoBean mUserInfoBean;
    private boolean isUpdateSuccess;

    public UpdateUserInfoEvent() {
    }

    public UpdateUserInfoEvent(UserInfoBean userInfoBean, boolean isUpdateSuccess) {
        this.isUpdateSuccess = isUpdateSuccess;
        mUserInfoBean = userInfoBean;
    }

    public UserInfoBean getUserInfoBean() {
        return mUserInfoBean;
    }

    public void setUserInfoBean(UserInfoBean userInfoBean) {
        mUserInfoBean = userInfoBean;
    }

    public boolean isUpdateSuccess() {
        return isUpdateSuccess;
    }

    public void setUpdateSuccess(boolean updateSuccess) {
        isUpdateSuccess = updateSuccess;
    }
}
