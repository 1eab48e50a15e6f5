/*
 * Covers two ways pay ends with close reported to the game's callback. First, a forced real-name
 * demand for pay is refused from the real-name dialog, and no order is made. Then, with 21 extra
 * pay types, a row that sends nothing is chosen and paid, the list is scrolled to check the
 * checked state of recycled rows, and the close icon is tapped.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.List;

import platform.PlatformServer.PayType;
import platform.PlatformServer.RealNameDemand;

/**
 * Closing pay: the forced real-name refusal before pay, then a PayDetailsDialog with more pay
 * types than fit, one of a type that sends nothing, and the close icon.
 */
public class PayCloseTest extends PayTestBase {

    @Test
    public void realNameRefusalAndCloseIconClosePay() {
        server.config.realName.put("pay", new RealNameDemand(1, 1));
        loginAs("closer");
        pay(callBack);
        click(awaitDialog(RealNameDialog.class), "iv_mandatory_real_name_return");
        await("closePay", () -> results.equals(List.of("close")));
        assertEquals("购买需要实名认证", latestToast());
        // The refusal comes before any order is created.
        assertNull(server.lastOrderId());

        server.config.realName.remove("pay");
        server.config.payTypes.add(new PayType("钱包", "/static/wallet.png", "wallet", "app"));
        for (int i = 0; i < 20; i++) {
            // The twenty bank rows make the list longer than fits, so later rows get views only
            // when scrolled to.
            server.config.payTypes.add(new PayType("银行" + i, "/static/bank.png", "bank" + i, "url"));
        }
        pay(callBack);
        PayDetailsDialog details = awaitDialog(PayDetailsDialog.class);
        // Rows off screen have no view when another is chosen; a type that is neither url nor
        // qrcode sends nothing and leaves no loading dialog up.
        chooseRow(details, 1);
        assertEquals("支付方式：钱包", text(details, "tv_pay_method"));
        click(details, "lin_pay_detail_immediately");
        assertFalse(SdkManager.getInstance().loadingDialog.isShowing());
        // Rows scrolled into view on reused holders show unchecked; only the chosen row is checked.
        RecyclerView rows = view(details, "rv_pay_details_list");
        for (int step = 0; step < 20; step++) {
            // Twenty steps of 40 pixels scroll 800 pixels, bringing recycled holders into view.
            rows.scrollBy(0, 40);
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                // A row is checked exactly when its adapter position is 1, the chosen wallet row.
                assertEquals(rows.getChildAdapterPosition(row) == 1, ((CheckBox) view(row, "rbtn_pay_details_icon_optional_box")).isChecked());
            }
        }
        click(details, "iv_pay_return");
        assertFalse(details.isShowing());
        // One close comes from the real-name refusal and one from the close icon.
        assertEquals(List.of("close", "close"), results);
    }
}
