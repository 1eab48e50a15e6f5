/*
 * A loading dialog that closes itself after five seconds. The builder inflates a layout given by
 * the caller, fills or hides its message text, and attaches a CountDownTimer whose onFinish
 * dismisses the dialog. show starts that timer and dismiss cancels it. So dismissing by hand
 * before five seconds stops the pending auto-dismiss, and every show starts the five-second wait
 * again.
 */
package com.brabevel;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brabevel.yysdk.utils.MappingDerUtil;

public class LoadingDialog extends  FullScreenDialog {

    public CountDownTimer autoDismissTimer;

    public LoadingDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    /**
     * Returns the same timer it was given. Leaving the timer null turns auto-dismiss off.
     */
    public CountDownTimer setAutoDismissTimer(CountDownTimer autoDismissTimer) {
        this.autoDismissTimer = autoDismissTimer;
        return autoDismissTimer;
    }

    @Override
    public void show() {
        super.show();
        if (autoDismissTimer != null) {
            autoDismissTimer.start();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // When the timer's own onFinish calls dismiss, this cancel has nothing left to stop.
        if (autoDismissTimer != null) {
            autoDismissTimer.cancel();
        }
    }

    public static class LoadingDialogBuilder {
        public Activity activity;
        public String message;
        /**
         * By default the message is shown and the dialog cannot be closed by back or by a tap
         * outside. With no message set, the text is set to null and the text view shows nothing.
         */
        public boolean showMessage = true;
        public boolean cancelable = false;
        public boolean canceledOnTouchOutside = false;

        public LoadingDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public LoadingDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public LoadingDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoadingDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * The layout must contain a view named tipTextView, which is either filled or set to GONE.
         */
        public LoadingDialog create(int layoutId) {
            // instantiate the dialog with the custom Theme
            View layout = LayoutInflater.from(activity).inflate(layoutId, null);
            // The theme is looked up by name at runtime.
            final LoadingDialog dialog = new LoadingDialog(
                    activity,
                    MappingDerUtil.getResource(activity, "style", "loading_dialog"));
            TextView tv = layout.findViewById(MappingDerUtil.getResource(activity, "id", "tipTextView"));

            if (showMessage) {
                tv.setText(message);
            } else {
                tv.setVisibility(View.GONE);
            }

            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // The timer runs for 5000 ms; its ticks are unused and only onFinish acts.
            dialog.setAutoDismissTimer(new CountDownTimer(5000, 500) { // 设置loading在5秒后自动消失
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    dialog.dismiss();
                }
            });

            return dialog;
        }
    }
}
