package com.brabevel;

/**
 * Results come only through LoginCallback. Argument order differs: fetchAccountBySession takes
 * phone before token, fetchAccountByPhone takes token first.
 */
public interface AccountService {
    void bindAccount(String token, String phone, String captcha, LoginCallback callback);
    void unbindAccount(String token, String code, String userId, LoginCallback callback);
    void fetchAccount(String token, LoginCallback callback);
    void fetchAccountBySession(String phone, String token, LoginCallback callback);
    void fetchAccountByPhone(String token, String phone, LoginCallback callback);
    void checkAccount(String phone, String captcha, LoginCallback callback);
    void updateAccount(String name, String phone, String captcha, LoginCallback callback);
}
