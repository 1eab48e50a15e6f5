/*
 * Sets a PopupWindow to match its parent in width and height and to be focusable so it gets key
 * events; callers can resize it afterwards.
 */
package com.brabevel;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Focusable popup that covers the whole window unless the caller sets its size.
 */
public class AccountPopup extends PopupWindow {

    public AccountPopup(Activity activity) {
        super(activity);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
    }
}
