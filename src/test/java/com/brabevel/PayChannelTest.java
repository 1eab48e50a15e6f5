/*
 * Routes a channel plugin that records what it is handed, logs in through its login callback and
 * pays twice. The first pay creates an SDK order, reports it with the channel id, hands it to the
 * plugin, and ends in success once the server shows it paid. The second pay sets channel 111,
 * which gets the game's own order id.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;

import com.brabevel.sdk.base.MWChannels;

import org.junit.Test;

import java.util.List;

/**
 * Channel pay: with another channel plugin routed, the order is reported and handed to it;
 * channel 111 gets the game's order.
 */
public class PayChannelTest extends PayTestBase {

    @Test
    public void routedChannelGetsTheReportedOrder() throws Exception {
        route(MWChannels.class, Route.class);
        startGame();
        login();
        await("channel login", () -> channelLogin != null);
        // The chan01 reported with the order below comes from this login data.
        channelLogin.loginData("chan01", "7", "player-42");
        await("login", () -> tokens.size() == 1);

        pay(callBack);
        await("channel pay", () -> channelPay != null);
        String order = server.lastOrderId();
        assertEquals("chan01", server.reports("pay/channel/order").get(0).get("channel_id"));
        assertEquals(List.of("channel " + order + " 6 g01"), pluginCalls);
        // The order is marked paid before the plugin reports its result, so the success that
        // follows matches the server.
        server.markPaid(order);
        channelPay.verificationData(1, "{\"orderId\":\"" + order + "\"}");
        await("paySuccessful", () -> results.equals(List.of("success")));
        // Still one token, so paying caused no new login.
        assertEquals(1, tokens.size());
        assertEquals("支付成功", latestToast());

        // Channel 111 is handed the game's order with no SDK order; a result without an order id
        // is queried at the server.
        channelNumber = "111";
        pay(callBack);
        await("111 pay", () -> pluginCalls.size() == 2);
        assertEquals("channel cp01 6 g01", pluginCalls.get(1));
        // Counted before the empty result so that the await below sees a new query.
        int queries = server.reports("pay/query").size();
        channelPay.verificationData(0, "");
        await("order query", () -> server.reports("pay/query").size() > queries);
    }
}
