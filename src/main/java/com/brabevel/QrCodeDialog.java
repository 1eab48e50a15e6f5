/*
 * A QR code payment window with a 120-second countdown. showQrCode shows the dialog, loads the
 * image and starts the timer. While the timer runs, the payment result is polled about every five
 * seconds, and a successful result closes the window. The window also closes when the time runs
 * out or when the user taps back; both paths show the payment details dialog again, and the back
 * button also polls once more. dismiss always cancels the timer, so polling stops with the window.
 */
package com.brabevel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.brabevel.yysdk.utils.MappingDerUtil;

/**
 * 展示二维码窗口
 */
public class QrCodeDialog extends FullScreenDialog {

    /**
     * 当前对话框的上下文
     */
    public Activity activity;
    /**
     * 二维码展示视图
     */
    public ImageView qrCodeImage;
    /**
     * 二维码剩余时间
     */
    public TextView timeView;
    /**
     * 时间倒计时
     */
    public CountDownTimer countDownTimer;

    public QrCodeDialog(Context context, Activity activity, int themeResId) {
        // Unlike the payment dialog, this one is built on the plain context; the activity is used
        // only to resolve resources and load the image.
        super(context, themeResId);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(activity, "layout", "yy_qr_code_layout"));
        setCancelable(false);
        // Runs during the first show(), so the views exist before startQrCodeCountdown uses them.
        bindViews();
    }

    @Override
    public void setCancelable(boolean cancel) {
        super.setCancelable(cancel);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling here stops the ticks, so no polling continues after the window is gone.
        countDownTimer.cancel();
    }

    /**
     * 展示二维码
     */
    public void showQrCode(String path) {
        super.show();
        startQrCodeCountdown(path);
    }

    /**
     * 初始化组件
     */
    public final void bindViews() {
        //返回按钮
        ImageView background = findViewById(MappingDerUtil.getResource(activity, "id", "iv_yy_qr_return"));
        // Back cancels the countdown and closes the window, asks once more for the payment result,
        // then reopens the payment details dialog.
        background.setOnClickListener(view -> {
            countDownTimer.cancel();
            dismiss();
            SdkManager.getInstance().queryPayResult(createPayCallback());
            SdkManager.getInstance().payDetailsDialog.show();
        });
        //二维码图片
        qrCodeImage = findViewById(MappingDerUtil.getResource(activity, "id", "iv_yy_qr_code"));
        //二维码时间
        timeView = findViewById(MappingDerUtil.getResource(activity, "id", "tv_yy_qr_time"));
    }

    /**
     * 二维码倒计时
     */
    public final void startQrCodeCountdown(String path) {
        ImageLoader.loadImage(activity, qrCodeImage, path);
        // Ticks every 1000 ms for 120000 ms. The image load and the timer both start after show(),
        // so qrCodeImage and timeView are already bound.
        countDownTimer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 119600 ms left shows 119. The query fires on
                // ticks where that value is a multiple of five.
                int seconds = (int) (millisUntilFinished / 1000);  //获取总秒数
                timeView.setText(String.valueOf(seconds));
                //每隔5秒检测一次订单状态
                if (seconds % 5 == 0) {
                    SdkManager.getInstance().queryPayResult(createPayCallback());
                }
            }

            @Override
            public void onFinish() {
                // When the code expires, the payment dialog comes back so the user can try again.
                dismiss();
                SdkManager.getInstance().payDetailsDialog.show();
            }
        }.start();
    }

    /**
     * 支付状态实例化
     */
    public final PayStatusCallBack createPayCallback() {
        return new PayStatusCallBack() {
            @Override
            public void paySuccessful() {
                // Success stops polling and closes the window. A failed result leaves the
                // countdown running.
                countDownTimer.cancel();
                dismiss();
            }

            @Override
            public void payFailed() {

            }
        };
    }

}
