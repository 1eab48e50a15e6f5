/*
 * A blocking dialog built from a UserDataBean whose code selects between a real-name panel and a
 * quit-game panel, with the bean's message shown in both cases. onCreate binds views before
 * refreshView, which needs them and also creates the RealNameDialog that the real-name button
 * opens. Dismissing that dialog closes this one. The quit button finishes the activity and ends
 * the process. setCancelable(false) in onCreate keeps back presses and outside taps from closing
 * it.
 */
package com.brabevel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.utils.MappingDerUtil;

public class HeartbeatDialog extends FullScreenDialog implements View.OnClickListener {
    public TextView tvMessage;
    public RelativeLayout rlRealNameLayout;
    public RelativeLayout rlQuitGameLayout;
    public final Activity activity;
    public RealNameDialog commonDialog;

    public UserDataBean userData;

    public HeartbeatDialog(Activity activity, int themeResId, UserDataBean userData) {
        super(activity, themeResId);
        this.activity = activity;
        this.userData = userData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(activity, "layout", "heartbeat_event_enforcement_layout"));
        setCancelable(false);
        bindViews();
        refreshView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == MappingDerUtil.getResource(activity, "id", "btn_heartbeat_event_real_name")) {
            // The anonymous OnDismissCallback ties the two dialogs together: when the real-name
            // dialog dismisses, this dialog dismisses as well.
            commonDialog.open(0, "antiAddiction", new OnDismissCallback() {
                @Override
                public void onDismiss() {
                    HeartbeatDialog.this.dismiss();
                }
            });
        } else if (id == MappingDerUtil.getResource(activity, "id", "btn_heartbeat_event_quit_game")) {
            activity.finish();
            // finish alone would leave the process running; System.exit(0) terminates it right
            // after.
            System.exit(0);
        }
    }

    private void refreshView() {
        // Code 1027 shows the real-name panel and also closes SdkManager's login dialog if it is
        // showing; every other code shows the quit panel instead.
        if (userData.getCode() == 1027) {
            rlRealNameLayout.setVisibility(View.VISIBLE);
            rlQuitGameLayout.setVisibility(View.GONE);
            if (SdkManager.getInstance().loginDialog != null && SdkManager.getInstance().loginDialog.isShowing()) {
                SdkManager.getInstance().loginDialog.dismiss();
            }
        } else {
            rlRealNameLayout.setVisibility(View.GONE);
            rlQuitGameLayout.setVisibility(View.VISIBLE);
        }
        tvMessage.setText(userData.getMessage());
        // Built on every refreshView call, after the views exist; onClick depends on it being
        // non-null.
        commonDialog = new RealNameDialog(activity, activity, MappingDerUtil.getResource(activity, "style", "common_dialog"));
    }

    private void bindViews() {
        tvMessage = findViewById(MappingDerUtil.getResource(activity, "id", "tv_heartbeat_event_message"));
        rlRealNameLayout = findViewById(MappingDerUtil.getResource(activity, "id", "rl_heartbeat_event_real_name_layout"));
        rlQuitGameLayout = findViewById(MappingDerUtil.getResource(activity, "id", "rl_heartbeat_event_quit_game_layout"));
        Button btnRealName = findViewById(MappingDerUtil.getResource(activity, "id", "btn_heartbeat_event_real_name"));
        btnRealName.setOnClickListener(this);
        Button btnQuitGame = findViewById(MappingDerUtil.getResource(activity, "id", "btn_heartbeat_event_quit_game"));
        btnQuitGame.setOnClickListener(this);
    }
}
