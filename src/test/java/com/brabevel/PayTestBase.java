/*
 * Gives pay tests the game's side of pay: a callback that records results in a shared list, and a
 * route whose statistics and channel plugins record calls and keep the callbacks they get. It also
 * provides helpers that start pay, choose a row and tap pay now. Static state is shared with
 * plugin calls that tests observe through await, hence the concurrent lists and volatile fields.
 */
package com.brabevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.sdk.base.MWChannels;
import com.brabevel.sdk.base.MWStatistics;
import com.brabevel.sdk.connector.IRouteLoad;
import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.activity.PayActivity;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The game's side of pay: init, a password login in the LoginDialog (loginAs), then BrabeVel.pay. */
public abstract class PayTestBase extends SdkTestBase {
    /**
     * Each outcome of callBack appends one word in arrival order: success, failed or close.
     */
    public static final List<String> results = new CopyOnWriteArrayList<>();
    /**
     * Both plugins below append here, so a test sees channel and statistics calls in one list.
     */
    public static final List<String> pluginCalls = new CopyOnWriteArrayList<>();
    /**
     * Set when the channel plugin's login runs; tests await it non-null before calling loginData
     * on it.
     */
    public static volatile LoginCallBack channelLogin;
    /**
     * Holds the callback the SDK passed with the latest channel pay; tests answer it with
     * verificationData.
     */
    public static volatile PayStatusCallBack channelPay;
    /** The channel number the routed channel plugin reports. */
    public static volatile String channelNumber = "";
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

    /** The route class a channel or statistics module ships; its plugins record what they are handed. */
    public static class Route implements IRouteLoad {
        @Override
        public void onInitStatistics(HashMap<String, Object> table) {
            // Registered under the key stat; only pay is recorded.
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
                    // Records the order id, amount and goods id; for channel 111 the order id is
                    // the game's cp01.
                    pluginCalls.add("channel " + orderId + " " + amount + " " + goodsId);
                    channelPay = back;
                }
                public void joinGame() { }
                // The value is read on every call, so a change made mid-test applies to the next
                // pay.
                public String sdkChannelNumber() { return channelNumber; }
                public void switchAccountLogin() { }
                public void onActivityResult(int requestCode, int resultCode, Intent data) { }
                public void onNewIntent(Intent intent) { }
            });
        }
    }

    public void pay(PayStatusCallBack back) {
        // Always the same order: cp01, amount 6, goods g01. A null back pays with no callback
        // waiting, as PayQueueTest does.
        BrabeVel.getInstance().pay("cp01", "6", "g01", "宝石", "r01", "角色", "s01", "一服", 10, "ext", back);
    }

    /** Taps the pay-type row at position. */
    public static void chooseRow(PayDetailsDialog dialog, int position) {
        RecyclerView list = view(dialog, "rv_pay_details_list");
        // findViewByPosition gives a view only for laid-out rows, so position must be on screen.
        view(list.getLayoutManager().findViewByPosition(position), "lin_pay_details_layout").performClick();
    }

    /** Chooses the URL row and pays with it (payNow). */
    public Intent payNowByUrl(PayDetailsDialog details) {
        // Row 0 is taken to be the URL type.
        chooseRow(details, 0);
        return payNow(details);
    }

    /**
     * Taps "pay now" with the row that is chosen and opens the page the SDK starts (other starts,
     * such as the permission request, are passed over); returns its intent.
     */
    public Intent payNow(PayDetailsDialog details) {
        click(details, "lin_pay_detail_immediately");
        Intent[] page = new Intent[1];
        await("PayActivity", () -> {
            // Drains every queued start and keeps the last one aimed at PayActivity, so permission
            // or other starts are skipped.
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && PayActivity.class.getName().equals(i.getComponent().getClassName())) page[0] = i;
            }
            return page[0] != null;
        });
        // The pay page is set up and then paused, as when the user leaves it.
        Robolectric.buildActivity(PayActivity.class, page[0]).setup().pause();
        return page[0];
    }
}
