/*
 * Walks a logged-in player through binding a phone from the user centre, then changing it. The
 * change dialog first verifies an SMS code for the old number, switches its header to the
 * new-phone step, and then verifies a code for the new number. smsAndSubmit performs each SMS step
 * using the code the server recorded for that phone. Every step is checked both in the server's
 * account record and in the centre's rows.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.PopupWindow;

import org.junit.Test;

/** The user centre's bind-phone row, then its change-phone row in two steps. */
public class PhoneRowsTest extends UserCentreTestBase {

    @Test
    public void bindPhoneThenChangeItThroughOldAndNewSmsCodes() {
        loginAs("phone01");

        tapRow(tapBall(), "绑定手机");
        Dialog bind = latestDialog();
        type(bind, "edit_modify_information_phone", "1380013800");
        click(bind, "btn_modify_information_determine");
        // 1380013800 has ten digits and is refused with this toast, before the eleven-digit number
        // is tried.
        assertEquals("手机格式错误，请重新输入", latestToast());
        smsAndSubmit(bind, "13800138000");
        await("bound", () -> "手机绑定成功".equals(latestToast()));
        assertEquals("13800138000", server.account("phone01").get("mobile"));
        PopupWindow centre = centre();
        assertTrue(centre.isShowing() && rows(centre).contains("换绑手机|13800138000"));

        tapRow(centre, "换绑手机");
        Dialog change = latestDialog();
        assertEquals("13800138000", text(change, "edit_modify_information_phone"));
        // A null mobile keeps the number the dialog prefilled, so this first step verifies the
        // current phone.
        smsAndSubmit(change, null);
        await("new phone step", () -> "新绑手机".equals(text(change, "tv_modify_information_header")));
        smsAndSubmit(change, "13900139000");
        await("changed", () -> "手机换绑成功".equals(latestToast()));
        assertEquals("13900139000", server.account("phone01").get("mobile"));
        assertTrue(rows(centre()).contains("换绑手机|13900139000"));
    }

    /** Types mobile (null keeps the shown one), sends the SMS code, types it and submits. */
    private static void smsAndSubmit(Dialog dialog, String mobile) {
        if (mobile != null) {
            type(dialog, "edit_modify_information_phone", mobile);
        }
        // The number is read back from the field, so in the null case the SMS request uses
        // whatever number the dialog shows.
        String phone = text(dialog, "edit_modify_information_phone");
        click(dialog, "btn_modify_information_sms_code");
        // The server records the code it would send; polling for it waits until the SMS request
        // has reached the server.
        await("sms code", () -> server.smsCode(phone) != null);
        type(dialog, "edit_modify_information_sms_code", server.smsCode(phone));
        click(dialog, "btn_modify_information_determine");
    }
}
