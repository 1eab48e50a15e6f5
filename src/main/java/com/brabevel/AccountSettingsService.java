/*
 * The listener-facing version of the account-settings calls. Every method returns void and reports
 * through AccountSettingsListener. changeMobile needs the uniqueCode and oldMobile that come from
 * an earlier unbind step, and the call order is the caller's job.
 */
package com.brabevel;

/**
 * Account settings calls. Every result comes back through the AccountSettingsListener, never as
 * a return value.
 */
public interface AccountSettingsService {
    void changeMobile(String accessToken, String newMobile, String code, String uniqueCode, String oldMobile, AccountSettingsListener accountSettingsListener);
    void setPassword(String accessToken, String password, AccountSettingsListener accountSettingsListener);
    void submitRealName(String accessToken, String idcard, String realName, AccountSettingsListener accountSettingsListener);
    void checkRealName(String accessToken, String type, AccountSettingsListener accountSettingsListener);
    void unbindMobile(String accessToken, String mobile, String code, AccountSettingsListener accountSettingsListener);
    void bindMobile(String accessToken, String mobile, String code, AccountSettingsListener accountSettingsListener);
}
