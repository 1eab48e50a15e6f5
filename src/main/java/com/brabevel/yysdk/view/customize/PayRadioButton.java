/*
 * A CheckBox whose background is the drawable resource named radio_style, resolved by name at
 * construction.
 */
package com.brabevel.yysdk.view.customize;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.annotation.Nullable;

import com.brabevel.yysdk.utils.MappingDerUtil;

public class PayRadioButton extends CheckBox {

  public PayRadioButton(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    setBackgroundResource(MappingDerUtil.getResource(context, "drawable", "radio_style"));
  }

  /**
   * Sizes the drawable to 25 by 25 and sets it as btn's only compound drawable, on the left.
   */
  private void setView(int resID, RadioButton btn) {
    Drawable drawable = getResources().getDrawable(resID);
    drawable.setBounds(0, 0, 25, 25);//第一0是距左边距离，第二0是距上边距离，25分别是长宽
    btn.setCompoundDrawables(drawable, null, null, null);//只放左边
  }
}
