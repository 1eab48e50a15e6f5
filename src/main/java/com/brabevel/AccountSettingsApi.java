/*
 * Account-changing calls, each carrying the access token of the signed-in user. changeMobile takes
 * the uniqueCode that unbindMobile's request answers, together with the old mobile, so those two
 * calls run in that order.
 */
package com.brabevel;

/**
 * Account changes (password, real name, mobile binding); results reach the AccountCallback.
 *
 * <p>由 {@link GameApiClient} 实现。</p>
 */
public interface AccountSettingsApi {
    void setPassword(String accessToken, String password, AccountCallback callback);
    void submitRealName(String accessToken, String idcard, String realName, AccountCallback callback);
    void checkRealName(String accessToken, String type, AccountCallback callback);
    void bindMobile(String accessToken, String mobile, String code, AccountCallback callback);
    void unbindMobile(String accessToken, String mobile, String code, AccountCallback callback);
    void changeMobile(String accessToken, String newMobile, String code, String uniqueCode, String oldMobile, AccountCallback callback);
}
