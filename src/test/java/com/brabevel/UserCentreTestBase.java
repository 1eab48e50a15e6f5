package com.brabevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.LoginCallBack;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** A player logged in through the SDK's login dialog, then using the float ball and the user centre. */
public abstract class UserCentreTestBase extends SdkTestBase {
    protected Activity activity;
    /** What the game's LoginCallBack received: "login:" + token, "switchAccount". */
    protected final List<String> game = new ArrayList<>();
    protected final LoginCallBack callBack = new LoginCallBack() {
        @Override
        public void login(String token) {
            game.add("login:" + token);
        }

        @Override
        public void switchAccount() {
            game.add("switchAccount");
        }
    };

    /** Registers name at the server through SdkMain, then logs in with the login dialog. */
    protected void loginAs(String name, String password) {
        register(name, password);
        BrabeVel.getInstance().login(activity, callBack);
        passwordLogin(name, password);
    }

    /** Inits the SDK on a new game activity and registers name at the server through SdkMain. */
    protected UserDataBean register(String name, String password) {
        activity = newActivity();
        BrabeVel.getInstance().init(activity, "1000", APP_KEY, "1");
        AtomicReference<UserDataBean> user = new AtomicReference<>();
        new SdkMain(activity).registerDevice(name, password, user::set);
        await("registration", () -> user.get() != null);
        return user.get();
    }

    protected void passwordLogin(String name, String password) {
        await("login dialog", () -> latestDialog() instanceof LoginDialog && latestDialog().isShowing());
        Dialog dialog = latestDialog();
        type(dialog, "edit_user_name", name);
        type(dialog, "edit_password", password);
        click(dialog, "btn_login");
        await("float ball", () -> floatBall() != null);
    }

    /** The float ball on the game's window, or null. */
    protected FloatView floatBall() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof FloatView) {
                return (FloatView) decor.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the float ball; returns the user centre it opens. */
    protected PopupWindow tapBall() {
        FloatView ball = floatBall();
        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        return centre();
    }

    protected static PopupWindow centre() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The rows of a user centre as "name|value". */
    protected static List<String> rows(PopupWindow centre) {
        RecyclerView list = view(centre.getContentView(), "rv_floating_window_detailed");
        layout(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) view(row, "tv_floating_window_detailed_item_user_name1")).getText() + "|"
                    + ((TextView) view(row, "tv_floating_window_detailed_item_user_name2")).getText());
        }
        return rows;
    }

    /** Taps the row whose name is given. */
    protected static void tapRow(PopupWindow centre, String name) {
        RecyclerView list = view(centre.getContentView(), "rv_floating_window_detailed");
        int i = 0;
        for (String row : rows(centre)) {
            if (row.startsWith(name + "|")) {
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            i++;
        }
        throw new AssertionError("no row " + name + " in " + rows(centre));
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 480, view.getMeasuredHeight());
    }

    protected static String uid(PopupWindow centre) {
        return ((TextView) view(centre.getContentView(), "tv_floating_user_id")).getText().toString();
    }
}
