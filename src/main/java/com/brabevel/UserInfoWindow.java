/*
 * A bottom popup listing account actions for the signed-in user, built from stored prefs and
 * PopupState. Construction builds the modify-info dialog first and then the popup, whose
 * RecyclerView rows come from buildItems. onItemClick maps a row position back to an action, so
 * the order in buildItems and the position checks must stay in step. A click either opens the
 * dialog in a numbered mode, shows a web page in a CustomerServiceWindow, or logs out. The UID and
 * item values are read once at construction; show does not refresh them.
 */
package com.brabevel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.content.res.Configuration;

import com.brabevel.sdk.utils.LogUtil;
import com.brabevel.yysdk.bean.FloatWindowDataBean;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.utils.MappingDerUtil;

import java.util.ArrayList;

public class UserInfoWindow {

    public final Activity activity;
    public AccountPopup popupWindow;
    public View contentView;
    public ModifyInfoDialog dialog;
    public TextView uidText;
    /**
     * Read at click time by dialog.open and logout, so replacing it through setLoginCallBack
     * affects later clicks.
     */
    public LoginCallBack loginCallBack;

    public UserInfoWindow(Activity activity, LoginCallBack callBack) {
        this.activity = activity;
        this.loginCallBack = callBack;
        init();
    }

    public void setLoginCallBack(LoginCallBack callBack) {
        this.loginCallBack = callBack;
    }

    public void logout() {
        // Account state is reset and the login window hidden before the callback hears about the
        // switch. The login dialog opens only when showLoginOnSwitchAccount is set.
        SdkManager.getInstance().resetAccountState();
        SdkManager.getInstance().hideLoginWindow();
        if (SdkManager.getInstance().showLoginOnSwitchAccount) {
            SdkManager.getInstance().showLoginDialog();
        }
        loginCallBack.switchAccount();
    }

    public void show() {
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    // 初始化
    public final void init() {
        initDialog(); // 初始化对话框
        initPopup();  // 初始化弹出窗口
    }

    public final void initDialog() {
        int dialogTheme = MappingDerUtil.getResource(activity, "style", "common_dialog");
        dialog = new ModifyInfoDialog(activity, activity, dialogTheme);
    }

    /**
     * Fixed positions: 0 user name, 1 phone, 2 real-name status, 3 password. Any items from
     * getFloatWindowList follow, and logout is always last. Example: with two extra items the size
     * is 7, positions 4 and 5 are the extras and 6 is logout.
     */
    public final ArrayList<FloatWindowDataBean> buildItems() {
        ArrayList<FloatWindowDataBean> items = new ArrayList<>();
        items.add(new FloatWindowDataBean("用户名", null, UserPrefs.getName()));
        // A phone counts as bound only when reportFlag is exactly 11 characters. The row's value
        // then holds it, and onItemClick checks that length again to choose dialog mode 4 or 1.
        if (PopupState.reportFlag.length() == 11) {
            // 已绑定手机号
            items.add(new FloatWindowDataBean("换绑手机", null, PopupState.reportFlag));
        } else {
            items.add(new FloatWindowDataBean("绑定手机", null, ""));
        }
        //判断是否实名认证
        if (PopupState.loginType == 1) {
            items.add(new FloatWindowDataBean("实名认证", null, "已认证"));
        } else {
            items.add(new FloatWindowDataBean("实名认证", null, "未认证"));
        }
        items.add(new FloatWindowDataBean("修改密码", null, ""));
        if (SdkManager.getInstance().getFloatWindowList().size() > 0) {
            items.addAll(SdkManager.getInstance().getFloatWindowList());
        }
        items.add(new FloatWindowDataBean("退出登录", null, ""));
        return items;
    }

    public final void initPopup() {
        popupWindow = new AccountPopup(activity);
        if (SdkManager.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            contentView = LayoutInflater.from(activity).inflate(MappingDerUtil.getResource(activity, "layout", "floating_window_detailed_landscape_layout"), null);
        } else {
            contentView = LayoutInflater.from(activity).inflate(MappingDerUtil.getResource(activity, "layout", "floating_window_detailed_portrait_layout"), null);
        }

        popupWindow.setContentView(contentView);

        // 设置UID
        uidText = contentView.findViewById(MappingDerUtil.getResource(activity, "id", "tv_floating_user_id"));

        RecyclerView recyclerView = contentView.findViewById(MappingDerUtil.getResource(activity, "id", "rv_floating_window_detailed"));
        recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));

        ArrayList<FloatWindowDataBean> items = buildItems();

        // The listener keeps the same list the adapter shows, so a clicked position indexes the
        // row that was displayed.
        recyclerView.setAdapter(new FloatWindowAdapter(activity, items, new AccountListener() {
            @Override
            public void onItemClick(int position) {
                UserInfoWindow.this.onItemClick(position, items);
            }
        }));

        bindClickListeners(contentView);

        updateUid();
    }

    @SuppressLint("SetTextI18n")
    public final void updateUid() {
        uidText.setText("UID:" + PopupState.cpUid);
    }

    public final void bindClickListeners(View contentView) {
        RelativeLayout rlBackground = contentView.findViewById(MappingDerUtil.getResource(activity, "id", "rl_floating_window_background"));
        LinearLayout linBackground = contentView.findViewById(MappingDerUtil.getResource(activity, "id", "lin_float_window_detailed_background"));

        // A tap on the outer background closes the popup. The inner panel's empty listener takes
        // its own taps, so they do not reach the outer background.
        rlBackground.setOnClickListener(view -> popupWindow.dismiss());

        linBackground.setOnClickListener(v -> {
            // 捕获点击背景区域事件
        });
    }

    /**
     * Position 0 has no action.
     */
    public final void onItemClick(int position, ArrayList<FloatWindowDataBean> items) {
        if (position == 0) {
            LogUtil.d("no onClick");
        } else if (position == 1) {
            if (items.get(position).getValue().length() != 11) {
                dialog.open(1, loginCallBack);
                popupWindow.dismiss();
            } else {
                dialog.open(4, loginCallBack);
                popupWindow.dismiss();
            }
        } else if (position == 2) {
            if (PopupState.loginType != 1) {
                dialog.open(2, loginCallBack);
                popupWindow.dismiss();
            } else {
                Toast.makeText(activity, "已实名认证", Toast.LENGTH_SHORT).show();
            }
        } else if (position == 3) {
            dialog.open(3, loginCallBack);
            popupWindow.dismiss();
        } else if (position == items.size() - 1) {//退出登录
            popupWindow.dismiss();
            logout();
        } else {
            // Extra items open a page only when their url is longer than 5 characters; otherwise
            // the tap does nothing. Closing that page with back or close(2) reopens this popup
            // through the listener's show call.
            String url = items.get(position).getUrl();
            if (url != null && url.length() > 5) {
                CustomerServiceWindow customerServiceWindow = new CustomerServiceWindow(activity, new AccountListener() {
                    @Override
                    public void onAction() {
                        show();
                    }
                });
                customerServiceWindow.showUrl(url);
                popupWindow.dismiss();
            }
        }
    }
}
