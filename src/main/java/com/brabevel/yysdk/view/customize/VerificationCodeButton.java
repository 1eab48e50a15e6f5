/*
 * A button that runs a 60-second resend countdown. countdown() disables it, switches to a gray
 * background and shows the seconds left. When the timer finishes, or closeCountdown() is called,
 * the button becomes clickable again with the blue background and the text 获取验证码.
 */
package com.brabevel.yysdk.view.customize;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import com.brabevel.yysdk.utils.MappingDerUtil;

public class VerificationCodeButton extends Button {

  private Context context;
  private CountDownTimer countDownTimer;
  private boolean isCountdownIdle = true;

  public VerificationCodeButton(Context context) {
    super(context);
    init(context);
  }

  public VerificationCodeButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public VerificationCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    this.context = context;

    setBackgroundResource(MappingDerUtil.getResource(context, "drawable", "blue_42bcf6_radius15"));
  }

  public void countdown() {
    // Ignored while a countdown runs. isCountdownIdle stays false from the start until onFinish()
    // or closeCountdown().
    if (!isCountdownIdle) return;

    // Ticks every 1000 ms for 60000 ms; the remaining time is truncated to whole seconds, so 42500
    // ms left shows "42s".
    countDownTimer = new CountDownTimer(60000, 1000) {
      @SuppressLint("SetTextI18n")
      @Override
      public void onTick(long millisUntilFinished) {
        int time = (int) (millisUntilFinished / 1000);
        setText(time + "s");
      }

      @Override
      public void onFinish() {
        setClickable(true);
        isCountdownIdle = true;
        setBackgroundResource(MappingDerUtil.getResource(context, "drawable", "blue_42bcf6_radius15"));
        setText("获取验证码");
      }
    };

    // Set before start(): from here the button ignores clicks, and further countdown() calls
    // return early.
    setClickable(false);
    isCountdownIdle = false;
    setBackgroundResource(MappingDerUtil.getResource(context, "drawable", "gray_a9a9a9_radius15"));
    countDownTimer.start();
  }

  public void closeCountdown() {
    // countDownTimer is assigned only in countdown(); before that there is none to cancel.
    if (countDownTimer != null) countDownTimer.cancel();
    setClickable(true);
    isCountdownIdle = true;
    setBackgroundResource(MappingDerUtil.getResource(context, "drawable", "blue_42bcf6_radius15"));
    setText("获取验证码");
  }
}
