package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.List;

import platform.PlatformServer.RealNameDemand;

/** Job 13, closing: the forced real-name refusal before pay, then the PayDetailsDialog close icon. */
public class PayCloseTest extends PayTestBase {

    @Test
    public void realNameRefusalAndCloseIconClosePay() {
        server.config.realName.put("pay", new RealNameDemand(1, 1));
        loginAs("closer");
        pay(callBack);
        click(awaitDialog(RealNameDialog.class), "iv_mandatory_real_name_return");
        await("closePay", () -> results.equals(List.of("close")));
        assertEquals("购买需要实名认证", latestToast());
        assertNull(server.lastOrderId());

        server.config.realName.remove("pay");
        pay(callBack);
        PayDetailsDialog details = awaitDialog(PayDetailsDialog.class);
        click(details, "iv_pay_return");
        assertFalse(details.isShowing());
        assertEquals(List.of("close", "close"), results);
    }
}
