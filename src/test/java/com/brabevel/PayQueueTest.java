/*
 * Pays with no callback and leaves PayActivity paused, so the order stays pending. Resuming the
 * game queries it once. After the order is marked paid, the queue queries it again and statistics
 * are told of the pay with the default row's pay type.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;

import com.brabevel.sdk.base.MWStatistics;
import com.brabevel.yysdk.BrabeVel;

import org.junit.Test;

import java.util.List;

/**
 * The pending-order queue: with no callback waiting, an unpaid order is queried again later
 * and reported with the pay type of the default (untapped) row.
 */
public class PayQueueTest extends PayTestBase {

    @Test
    public void unpaidOrderWithoutCallbackIsRecheckedByTheQueue() throws Exception {
        route(MWStatistics.class, Route.class);
        server.config.adReport = 1;
        loginAs("queuer");
        pay(null);
        payNow(awaitDialog(PayDetailsDialog.class));
        String order = server.lastOrderId();
        BrabeVel.getInstance().onResume();
        await("order query", () -> server.reports("pay/query").size() == 1);
        server.markPaid(order);
        await("queued re-check", () -> server.reports("pay/query").size() == 2);
        await("statistics", () -> !pluginCalls.isEmpty());
        // a and b are the goods name and goods id given to pay(), followed by the pay type, the
        // paid flag and the amount 6.
        assertEquals(List.of("stat 宝石 g01 支付宝 true 6"), pluginCalls);
    }
}
