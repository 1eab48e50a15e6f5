package com.brabevel;

/**
 * Account settings calls. Every result comes back through the UserEventListener, never as a return
 * value.
 */
public interface PayApi {
    void changeMobile(String accessToken, String newMobile, String code, String uniqueCode, String oldMobile, UserEventListener userEventListener);
    void setPassword(String accessToken, String password, UserEventListener userEventListener);
    void submitRealName(String accessToken, String idcard, String realName, UserEventListener userEventListener);
    void checkRealName(String accessToken, String type, UserEventListener userEventListener);
    void unbindMobile(String accessToken, String mobile, String code, UserEventListener userEventListener);
    void bindMobile(String accessToken, String mobile, String code, UserEventListener userEventListener);
}
