/*
 * Fills the user centre's real-name row twice. An ID number of 17 characters is refused with a
 * toast, and the 18-character one is accepted and saved at the server as real_name. The row then
 * shows verified and answers a second tap with an already-verified toast.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;

/** The user centre's real-name row. */
public class RealNameRowTest extends UserCentreTestBase {

    @Test
    public void realNameIsCheckedSavedAndShownAsVerified() {
        loginAs("real01");

        tapRow(tapBall(), "实名认证");
        Dialog dialog = latestDialog();
        type(dialog, "edit_modify_information_name", "张三");
        type(dialog, "edit_modify_information_identification_number", "11010519491231002");
        click(dialog, "btn_modify_information_determine");
        assertEquals("身份证号码错误，请重新输入", latestToast());

        type(dialog, "edit_modify_information_identification_number", "11010519491231002X");
        click(dialog, "btn_modify_information_determine");
        await("verified", () -> "认证成功".equals(latestToast()));
        assertEquals("张三", server.account("real01").get("real_name"));
        assertTrue(rows(centre()).contains("实名认证|已认证"));
        tapRow(centre(), "实名认证");
        assertEquals("已实名认证", latestToast());
    }
}
