package com.brabevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.sdk.base.MWChannels;
import com.brabevel.sdk.base.MWStatistics;
import com.brabevel.sdk.connector.IRouteLoad;
import com.brabevel.sdk.plugins.YYChannels;
import com.brabevel.sdk.plugins.YYStatistics;
import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.activity.PayActivity;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The game's side of pay (job 13): init, a password login in the LoginDialog, then BrabeVel.pay. */
public abstract class PayTestBase extends SdkTestBase {
    public static final List<String> results = new CopyOnWriteArrayList<>();
    public static final List<String> pluginCalls = new CopyOnWriteArrayList<>();
    public static volatile LoginCallBack channelLogin;
    public static volatile PayStatusCallBack channelPay;
    public final PayStatusCallBack callBack = new PayStatusCallBack() {
        @Override
        public void paySuccessful() {
            results.add("success");
        }

        @Override
        public void payFailed() {
            results.add("failed");
        }

        @Override
        public void closePay() {
            results.add("close");
        }
    };
    public final LoginCallBack loginCallBack = new LoginCallBack() {
        @Override
        public void login(String token) {
            results.add("login");
        }

        @Override
        public void switchAccount() {
        }
    };
    public Activity activity;

    /** The route class a channel or statistics module ships; its plugins record what they are handed. */
    public static class Route implements IRouteLoad {
        @Override
        public void onInitStatistics(HashMap<String, Object> table) {
            table.put("stat", new MWStatistics() {
                public void registered(String userId) { }
                public void pay(String a, String b, String c, boolean paid, int amount) { pluginCalls.add("stat " + a + " " + b + " " + c + " " + paid + " " + amount); }
                public void creatingRole(String userId) { }
                public void levelLog(int level) { }
            });
        }

        @Override
        public void onInitChannels(HashMap<String, Object> table) {
            table.put("channel", new MWChannels() {
                public void login(Activity activity, LoginCallBack back) { channelLogin = back; }
                public void pay(String orderId, String amount, String goodsId, String d, String e, String f, String g, String h, int i,
                                String j, UserDataBean bean, PayStatusCallBack back) {
                    pluginCalls.add("channel " + orderId + " " + amount + " " + goodsId);
                    channelPay = back;
                }
                public void joinGame() { }
                public void switchAccountLogin() { }
                public void onActivityResult(int requestCode, int resultCode, Intent data) { }
                public void onNewIntent(Intent intent) { }
            });
        }
    }

    /** Routes the module's plugins of type and attaches them, as the application does at start. */
    public static void route(Class<?> type) throws Exception {
        RouteLoader.loadRoutes(type, Collections.singleton(Route.class.getName()));
        YYStatistics.getInstance().attachBaseContext(RuntimeEnvironment.getApplication());
        YYChannels.getInstance().attachBaseContext(RuntimeEnvironment.getApplication());
    }

    /** Registers name at the stand-in, then logs in with it as a player does. */
    public void startAndLogin(String name) {
        activity = newActivity();
        BrabeVel.getInstance().init(activity, "1000", APP_KEY, "1");
        BrabeVel.getInstance().login(activity, loginCallBack);
        LoginDialog login = awaitDialog(LoginDialog.class);
        new SdkMain(activity).registerDevice(name, "secret01", user -> { });
        await("registration", () -> server.account(name) != null);
        type(login, "edit_user_name", name);
        type(login, "edit_password", "secret01");
        click(login, "btn_login");
        await("login", () -> SdkManager.getInstance().loggedIn && !login.isShowing());
        results.clear();
    }

    public void pay(PayStatusCallBack back) {
        BrabeVel.getInstance().pay("cp01", "6", "g01", "宝石", "r01", "角色", "s01", "一服", 10, "ext", back);
    }

    /** Taps the pay-type row at position. */
    public static void chooseRow(PayDetailsDialog dialog, int position) {
        RecyclerView list = view(dialog, "rv_pay_details_list");
        view(list.getLayoutManager().findViewByPosition(position), "lin_pay_details_layout").performClick();
    }

    /**
     * Chooses the URL row, taps "pay now" and opens the page the SDK starts (other starts, such as
     * the permission request, are passed over); returns its intent.
     */
    public Intent payNowByUrl(PayDetailsDialog details) {
        chooseRow(details, 0);
        click(details, "lin_pay_detail_immediately");
        Intent[] page = new Intent[1];
        await("PayActivity", () -> {
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && PayActivity.class.getName().equals(i.getComponent().getClassName())) page[0] = i;
            }
            return page[0] != null;
        });
        Robolectric.buildActivity(PayActivity.class, page[0]).setup().pause();
        return page[0];
    }

    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T awaitDialog(Class<T> type) {
        await(type.getSimpleName(), () -> type.isInstance(latestDialog()) && latestDialog().isShowing());
        return (T) latestDialog();
    }

    public static String text(Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    /** Lets the main looper's clock run on (countdowns). */
    public static void runFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
