/*
 * Queues orders and queries their status one at a time, reporting a pay event to YYStatistics when
 * the query result is flagged for ad reporting. enqueue creates the OrderApi (an SdkMain) on first
 * use, appends the bean and calls processQueue. processQueue schedules a task on ThreadPoolUtil,
 * with a delay of 10, when no task is pending. The task moves the head order into currentBean,
 * queries it with the stored token, clears processing and calls processQueue again to drain the
 * rest. onOrderQueried pairs the query result with currentBean's goods fields.
 */
package com.brabevel;

import android.content.Context;

import com.brabevel.sdk.plugins.YYStatistics;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.utils.ThreadPoolUtil;

import java.util.ArrayList;

/**
 * @describe: 按顺序逐个查询订单，并在需要时上报支付统计
 */
public class PayOrderDispatcher implements PaymentListener {
    public static volatile PayOrderDispatcher instance;

    public static PayOrderDispatcher getInstance() {
        if (instance == null) {
            synchronized (PayOrderDispatcher.class) {
                if (instance == null) {
                    instance = new PayOrderDispatcher();
                }
            }
        }
        return instance;
    }

    public final ArrayList<UserDataBean> pendingOrders = new ArrayList<>();

    public UserDataBean currentBean;
    public boolean initialized = false;
    public boolean processing = false;
    public OrderApi processor;

    public synchronized void enqueue(Context context, UserDataBean bean) {
        ensureProcessor(context);
        pendingOrders.add(bean);
        processQueue();
    }

    public final void ensureProcessor(Context context) {
        if (initialized) return;
        // The flag is set before SdkMain is built, so the processor is created once for the
        // singleton. Because enqueue is synchronized, concurrent first calls cannot both build it.
        initialized = true;
        processor = new SdkMain(context);
    }

    public final synchronized void processQueue() {
        // An empty queue ends the scheduling chain.
        if (pendingOrders.size() <= 0) return;
        // processing keeps at most one scheduled task alive. The next order is scheduled only
        // after the current queryOrder call returns.
        if (!processing) {
            processing = true;
            ThreadPoolUtil.schedule(() -> {
                // currentBean is the order that onOrderQueried reads its goods fields from.
                synchronized (this) {
                    currentBean = pendingOrders.get(0);
                    pendingOrders.remove(0);
                }
                processor.queryOrder(UserPrefs.getToken(), currentBean.getOrder_id(), this);
                processing = false;
                processQueue();
            }, 10L);
        }
    }

    @Override
    public void onOrderQueried(UserDataBean bean) {
        if (bean.getAd_report() == 1) {
            // The amount is parsed as a double, truncated to int and raised to at least 1: "12.9"
            // gives 12 and "0.5" gives 1. A non-numeric amount makes parseDouble throw
            // NumberFormatException.
            YYStatistics.getInstance().pay(currentBean.getGoods_name(), currentBean.getGoods_id(), currentBean.getPayChannel(), bean.getPay_status() == 1, Math.max((int) Double.parseDouble(currentBean.getAmount()), 1));
        }
    }
}
