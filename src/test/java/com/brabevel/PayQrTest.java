/*
 * Pays with a QR type and drives the QR dialog's countdown one second at a time. tick waits until
 * no pay callback is pending, so each poll is answered before the next second runs. Ten unpaid
 * seconds must lower the countdown by ten and send at least two queries. After the order is marked
 * paid, success must arrive within five more seconds.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

/** QR pay: QrCodeDialog with its countdown, polling the order every 5 seconds until paid. */
public class PayQrTest extends PayTestBase {

    /** Runs the countdown on by a second and lets an order query it sent be answered. */
    private static void tick() {
        runFor(1);
        // pendingPayCallback is null once the poll's answer has been handled.
        await("the poll's answer", () -> SdkManager.getInstance().pendingPayCallback == null);
    }

    @Test
    public void qrPayPollsUntilPaid() {
        loginAs("qrpayer");
        pay(callBack);
        PayDetailsDialog details = awaitDialog(PayDetailsDialog.class);
        chooseRow(details, 1);
        assertEquals("支付方式：微信扫码", text(details, "tv_pay_method"));
        click(details, "lin_pay_detail_immediately");
        QrCodeDialog qr = awaitDialog(QrCodeDialog.class);
        String order = server.lastOrderId();
        assertFalse(details.isShowing());
        assertFalse(SdkManager.getInstance().loadingDialog.isShowing());
        assertEquals("wechat", server.order(order).get("pay_action"));
        // Reading the starting count keeps the check after ten ticks independent of the dialog's
        // initial value.
        int left = Integer.parseInt(text(qr, "tv_yy_qr_time"));
        for (int second = 0; second < 10; second++) {
            tick();
        }
        assertEquals(String.valueOf(left - 10), text(qr, "tv_yy_qr_time"));
        // At least two, since ten seconds span two 5-second poll intervals.
        assertTrue(server.reports("pay/query").size() >= 2);
        assertEquals(List.of(), results);

        server.markPaid(order);
        // The loop stops early once success arrives, and five ticks cover one poll interval.
        for (int second = 0; second < 5 && results.isEmpty(); second++) {
            tick();
        }
        assertEquals(List.of("success"), results);
        assertFalse(qr.isShowing());
        assertEquals("支付成功", latestToast());
    }
}
