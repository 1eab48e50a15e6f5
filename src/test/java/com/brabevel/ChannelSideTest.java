/*
 * With a channel plugin routed, login hands over to the channel, and the test plays the channel by
 * calling loginData on the captured channelLogin. The resulting session must match what
 * BrabeVelChannel reports: uid, token, request signing and common parameters. A BrabeVel.pay order
 * is then marked paid on the server and confirmed through verificationData, and the game must see
 * paySuccessful once. Last, the channel's own login opens the SDK's auto-login.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brabevel.sdk.base.MWChannels;
import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.BrabeVelChannel;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.PayStatusCallBack;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** A routed channel logs the player in through loginData and verifies a paid order; BrabeVelChannel serves it
 * and opens the SDK's own login. */
public class ChannelSideTest extends SdkTestBase {

    @Test
    public void channelLoginDataLogsInAndChannelHelpersServeItsSession() throws Exception {
        route(MWChannels.class, RecordingRoute.class);
        startGame();
        AtomicReference<UserDataBean> user = new AtomicReference<>();
        login();
        assertNotNull(RecordingRoute.channelLogin);
        // The callback gets the platform user, and user::set keeps it for the checks below.
        RecordingRoute.channelLogin.loginData("ch01", "son02", "channel-user-9", user::set);
        await("channel login", () -> !tokens.isEmpty());
        assertEquals(user.get().getOauth_token(), tokens.get(0));
        assertNotNull(server.userOfOauthToken(tokens.get(0)));
        assertTrue(RecordingRoute.calls.contains("joinGame"));

        BrabeVelChannel channel = BrabeVelChannel.getInstance();
        assertEquals(user.get().getUid(), channel.getUid());
        assertEquals(user.get().getAccess_token(), channel.getToken());
        // getMsg gets the request's parameters without the sign. Its result must equal the sign
        // the server received, so the signature can be rebuilt from the parameters alone.
        TreeMap<String, Object> sent = new TreeMap<>(server.reports("user/login/channel").get(0));
        Object sign = sent.remove("sign");
        assertEquals(sign, channel.getMsg(sent));
        HashMap<String, Object> common = channel.getMsgData();
        assertEquals("1000", common.get("game_id"));
        assertEquals(sent.get("device_id"), common.get("device_id"));

        // A channel order the channel reports as verified is checked and reported paid to the game.
        List<String> pay = new CopyOnWriteArrayList<>();
        BrabeVel.getInstance().pay("cp-1", "6", "gem60", "60 gems", "1", "gems", "", "r7", 1, "", new PayStatusCallBack() {
            public void paySuccessful() { pay.add("paySuccessful"); }
            public void payFailed() { pay.add("payFailed"); }
        });
        // Waits until the channel plugin has a pay call whose id starts with BV, meaning the
        // platform created the order first.
        await("channel order", () -> RecordingRoute.calls.stream().anyMatch(c -> c.startsWith("pay BV")));
        String orderId = server.lastOrderId();
        // The channel must have been asked to pay exactly the order the server made last.
        assertTrue(RecordingRoute.calls.contains("pay " + orderId));
        server.markPaid(orderId);
        // Plays the channel reporting a verified payment for that order, after the server has
        // already marked it paid.
        RecordingRoute.channelLogin.verificationData(1, "{\"orderId\":\"" + orderId + "\"}");
        await("pay result", () -> !pay.isEmpty());
        // Exactly one callback, paySuccessful, because the server held the order as paid when it
        // was verified.
        assertEquals(List.of("paySuccessful"), pay);
        // The verify path ends in the son id and the number given to verificationData. Its
        // parameters name the order and the channel id from loginData.
        Map<String, String> verify = server.reports("pay/channel/verify/son02/1").get(0);
        assertEquals(orderId, verify.get("order_id"));
        assertEquals("ch01", verify.get("channel_id"));

        // The channel's own login opens the SDK's login, here the auto-login of the saved session.
        channel.login(activity, loginCallBack);
        awaitDialog(AutoLoginDialog.class);
    }
}
