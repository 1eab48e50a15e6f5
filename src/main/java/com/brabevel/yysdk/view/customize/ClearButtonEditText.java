/*
 * Adds nothing beyond a constructor that passes the context and XML attributes to AccountEditText,
 * so all behaviour comes from that parent class.
 */
package com.brabevel.yysdk.view.customize;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Input with a clear button only: an AccountEditText that never shows the saved-account arrow.
 */
public class ClearButtonEditText extends AccountEditText {

    public ClearButtonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
