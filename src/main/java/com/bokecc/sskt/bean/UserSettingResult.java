package com.bokecc.sskt.bean;

/**
 * A change of one user's permissions: which setting changed and the settings now.
 */
public class UserSettingResult {
    private String changed;
    private String userId;
    private UserSetting userSetting;

    public String getChanged() {
        return changed;
    }

    public void setChanged(String changed) {
        this.changed = changed;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public UserSetting getUserSetting() {
        return userSetting;
    }

    public void setUserSetting(UserSetting userSetting) {
        this.userSetting = userSetting;
    }

}
