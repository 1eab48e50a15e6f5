/*
 * Account entry points for the login flow: third-party, token, mobile-code and password logins,
 * password reset, SMS code sending and channel data submission. Every method returns void and
 * reports through LoginCallback.
 */
package com.brabevel;

/**
 * Results come only through LoginCallback.
 */
public interface AccountService {
    void loginThirdParty(String code, String state, String oauth, LoginCallback callback);
    void resetPassword(String mobile, String password, String code, LoginCallback callback);
    void verifyToken(String accessToken, LoginCallback callback);
    void verifyMobileCode(String mobile, String code, LoginCallback callback);
    void loginWithPassword(String name, String password, LoginCallback callback);
    void sendMobileCode(String mobile, String type, LoginCallback callback);
    void submitChannelData(String channelId, String channelSonId, String data, LoginCallback callback);
}
