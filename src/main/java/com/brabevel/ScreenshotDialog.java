/*
 * A dialog that shows a message together with account and password text. showScreenshotInfo
 * displays the dialog and then fills three text views bound in onCreate. Unlike the other dialogs
 * it can be dismissed with back.
 */
package com.brabevel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brabevel.yysdk.utils.MappingDerUtil;

/**
 * 截图提示框
 */
public class ScreenshotDialog extends FullScreenDialog implements View.OnClickListener {
    /**
     * 宿主activity
     */
    public Activity activity;
    /**
     * 截图提示
     */
    public TextView messageView;
    /**
     * 账号信息
     */
    public TextView accountView;
    /**
     * 密码信息
     */
    public TextView passwordView;

    /**
     * The activity is kept only to look up layout and view ids by name.
     */
    public ScreenshotDialog(Context context, Activity activity, int themeResId) {
        super(context, themeResId);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(activity, "layout", "screenshot_show_layout"));
        // True, so back or an outside tap can close it, unlike the payment and QR dialogs.
        setCancelable(true);
        bindViews();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 显示截图信息
     */
    public void showScreenshotInfo(String message, String account, String password) {
        // Shown first so that onCreate has bound the text views before they are set.
        super.show();
        messageView.setText(message);
        // For example, an account of "abc" reads "账号:abc"; the password line is built the same
        // way.
        accountView.setText(String.format("账号:%s", account));
        passwordView.setText(String.format("密码:%s", password));
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void setCancelable(boolean cancel) {
        super.setCancelable(cancel);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 初始化组件
     */
    public final void bindViews() {
        // Ids are resolved by resource name, so these views exist only if the layout defines those
        // names.
        messageView = this.findViewById(MappingDerUtil.getResource(activity, "id", "tv_screenshot_message"));
        accountView = this.findViewById(MappingDerUtil.getResource(activity, "id", "tv_screenshot_show_account"));
        passwordView = this.findViewById(MappingDerUtil.getResource(activity, "id", "tv_screenshot_show_password"));
    }

}
