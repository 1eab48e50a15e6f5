package com.brabevel;

/**
 * Account settings calls. Every result comes back through the AccountSettingsListener, never as
 * a return value.
 */
public interface AccountSettingsService {
    void changeMobile(String accessToken, String newMobile, String code, String uniqueCode, String oldMobile, AccountSettingsListener userEventListener);
    void setPassword(String accessToken, String password, AccountSettingsListener userEventListener);
    void submitRealName(String accessToken, String idcard, String realName, AccountSettingsListener userEventListener);
    void checkRealName(String accessToken, String type, AccountSettingsListener userEventListener);
    void unbindMobile(String accessToken, String mobile, String code, AccountSettingsListener userEventListener);
    void bindMobile(String accessToken, String mobile, String code, AccountSettingsListener userEventListener);
}
