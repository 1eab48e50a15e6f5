/*
 * Holds five lists of strings, one for each point in the app's flow: after activation, after
 * login, before payment, after payment and before exit. Each list stays null until its setter
 * runs. Getters return the stored list itself, so a caller that changes a returned list changes
 * the bean's state.
 */
package com.brabevel.yysdk.bean;

import java.util.ArrayList;

public class PopupConfigBean {
    /**
     * Null until setAfter_activate is called, so readers must check for null before iterating; the
     * other four lists behave the same way.
     */
    private ArrayList<String> after_activate;
    private ArrayList<String> after_login;
    private ArrayList<String> before_pay;
    private ArrayList<String> after_pay;
    private ArrayList<String> before_exit;

    public ArrayList<String> getAfter_activate() {
        return after_activate;
    }

    public void setAfter_activate(ArrayList<String> after_activate) {
        this.after_activate = after_activate;
    }

    public ArrayList<String> getAfter_login() {
        return after_login;
    }

    public void setAfter_login(ArrayList<String> after_login) {
        this.after_login = after_login;
    }

    public ArrayList<String> getBefore_pay() {
        return before_pay;
    }

    public void setBefore_pay(ArrayList<String> before_pay) {
        this.before_pay = before_pay;
    }

    public ArrayList<String> getAfter_pay() {
        return after_pay;
    }

    public void setAfter_pay(ArrayList<String> after_pay) {
        this.after_pay = after_pay;
    }

    public ArrayList<String> getBefore_exit() {
        return before_exit;
    }

    public void setBefore_exit(ArrayList<String> before_exit) {
        this.before_exit = before_exit;
    }
}
