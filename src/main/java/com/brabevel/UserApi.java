/*
 * Declares the sign-in and account-recovery requests. Each takes an AuthCallback for its outcome
 * instead of returning a value, and resetPassword needs the mobile code along with the new
 * password.
 */
package com.brabevel;

/**
 * Sign-in requests (password, token, SMS code, third party, bound mobile, channel data); results reach the AuthCallback.
 *
 * <p>由 {@link GameApiClient} 实现。</p>
 */
public interface UserApi {
    void loginWithPassword(String name, String password, AuthCallback callback);
    void verifyToken(String accessToken, AuthCallback callback);
    void verifyMobileCode(String mobile, String code, AuthCallback callback);
    void sendMobileCode(String mobile, String type, AuthCallback callback);
    void loginThirdParty(String code, String state, String oauth, AuthCallback callback);
    void resetPassword(String mobile, String password, String code, AuthCallback callback);
    void submitChannelData(String channelId, String channelSonId, String data, AuthCallback callback);
}
