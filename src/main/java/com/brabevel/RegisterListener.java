/*
 * Registration listener on top of PrepareCallback; every implementer must handle normal
 * registration.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * Implementers must supply onRegistered; onRandomRegistered does nothing by default.
 */
public interface RegisterListener extends PrepareCallback {
    default void onRandomRegistered(UserDataBean userData) {}
    void onRegistered(UserDataBean userData);
}
