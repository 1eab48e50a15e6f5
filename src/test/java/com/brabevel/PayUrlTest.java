/*
 * Drives two URL payments against PlatformServer and checks both through the shared results list.
 * In the first, the before_pay web popup is closed, the details dialog is checked and the pay page
 * opened; resuming the game with the order still unpaid reports failed. Before the second payment
 * the before_pay popup is removed and the order is marked paid before resuming. That payment
 * reports success, shows the after_pay popup and hands one stat line to pluginCalls. Because
 * results keeps both outcomes in order, the second half asserts on the whole failed-then-success
 * sequence.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.sdk.base.MWStatistics;
import com.brabevel.yysdk.BrabeVel;

import org.junit.Test;

import java.util.List;

import platform.PlatformServer.Popup;

/**
 * URL pay: the before_pay popup, the order, PayDetailsDialog, PayActivity, the re-check on
 * the game's onResume (unpaid, then paid with the statistics report and the after_pay popup).
 */
public class PayUrlTest extends PayTestBase {

    @Test
    public void urlPayUnpaidThenPaid() throws Exception {
        // Routes the statistics plugins that Route ships before login, so they are attached by the
        // time the paid order is reported.
        route(MWStatistics.class, Route.class);
        server.config.popupConfig.put("before_pay", List.of("7"));
        server.config.popupConfig.put("after_pay", List.of("8"));
        server.config.popups.put("before_pay", new Popup(true, false, null));
        server.config.popups.put("after_pay", new Popup(true, false, "/page/popup/after_pay"));
        server.config.adReport = 1;
        loginAs("urlpayer");

        pay(callBack);
        click(awaitDialog(WebPopupDialog.class), "iv_popup_close");
        PayDetailsDialog details = awaitDialog(PayDetailsDialog.class);
        RecyclerView rows = view(details, "rv_pay_details_list");
        // Two payment rows are expected, and the second one (position 1) must be the WeChat scan
        // row.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("微信扫码", text(rows.getLayoutManager().findViewByPosition(1), "tv_pay_details_icon_name"));
        assertEquals("商品：宝石", text(details, "tv_pay_details_goods_name"));
        assertEquals("￥：6元", text(details, "tv_pay_details_amount"));
        Intent page = payNowByUrl(details);
        String order = server.lastOrderId();
        // The pay page URL is the API base with its api/mobile/v1/ segment swapped for page/pay/
        // and the order id appended. For example, a base ending in /api/mobile/v1/ gives a URL
        // ending in /page/pay/ followed by the order id.
        assertEquals(server.baseUrl().replace("api/mobile/v1/", "page/pay/") + order, page.getStringExtra("url"));
        assertEquals("alipay", server.order(order).get("pay_action"));
        assertFalse(details.isShowing());
        // Resuming the game triggers the order re-check; the order is still unpaid, so the
        // callback records failed.
        BrabeVel.getInstance().onResume();
        await("payFailed", () -> results.equals(List.of("failed")));

        // With no before_pay popup entry, the second pay call goes straight to the details dialog,
        // so no WebPopupDialog has to be closed.
        server.config.popups.remove("before_pay");
        pay(callBack);
        payNowByUrl(awaitDialog(PayDetailsDialog.class));
        order = server.lastOrderId();
        // The order is marked paid before onResume so that the re-check finds it paid.
        server.markPaid(order);
        BrabeVel.getInstance().onResume();
        await("paySuccessful", () -> results.size() == 2);
        assertEquals(List.of("failed", "success"), results);
        assertEquals("支付成功", latestToast());
        awaitDialog(WebPopupDialog.class);
        assertEquals(List.of("stat " + order + " 宝石 ext true 6"), pluginCalls);
        // The count of 2 means one before_pay report per pay call, including the second call,
        // whose popup entry had been removed.
        assertEquals(2, server.reports("game/popup").stream().filter(p -> "before_pay".equals(p.get("type"))).count());
    }
}
