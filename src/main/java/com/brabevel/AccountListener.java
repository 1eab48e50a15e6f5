/*
 * Callbacks for account-list events. Every method has an empty default, so an implementer
 * overrides only the events it handles.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.AccountDataBean;

public interface AccountListener {
    public default void onListEmptied() {
    }

    public default void onAccountSelected(AccountDataBean accountDataBean) {
    }

    public default void onItemClick(int position) {
    }

    public default void onAction() {
    }
}
