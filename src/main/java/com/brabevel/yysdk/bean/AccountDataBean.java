/*
 * Holds one remembered login as three mutable strings: account, password and token. It is a plain
 * carrier with no checks, so any field may be null.
 */
package com.brabevel.yysdk.bean;

import java.io.Serializable;

/**
 * A saved account. UserPrefs keeps these in a map that is Java-serialised, so this class must stay
 * Serializable.
 */
public class AccountDataBean implements Serializable {
    private String account;
    private String password;
    private String token;

    /**
     * Arguments are stored exactly as given; nothing is validated or trimmed here.
     */
    public AccountDataBean(String account, String password, String token) {
        this.account = account;
        this.password = password;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
