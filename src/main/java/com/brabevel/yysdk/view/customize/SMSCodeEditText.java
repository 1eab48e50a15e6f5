/*
 * A text field with a fixed 20 px left padding and a gray one-pixel line along its bottom edge,
 * drawn over the text after the normal draw.
 */
package com.brabevel.yysdk.view.customize;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SMSCodeEditText extends EditText {

  private Paint mPaint;
  private int mTextPaddingRight, mTextPaddingLeft;

  public SMSCodeEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public void init() {
    mPaint = new Paint();
    mPaint.setStyle(Paint.Style.STROKE);
    mPaint.setColor(0xFF888888);
    mTextPaddingLeft = 20;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // Applied after every measure pass, replacing any XML left padding while keeping the other
    // three sides.
    setPadding(mTextPaddingLeft, getPaddingTop(), getPaddingRight(), getPaddingBottom());
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // The line sits at height-1 so it stays inside the view; unlike PasswordEditText, it is not
    // shifted by the scroll offset.
    canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1, mPaint);
  }
}
