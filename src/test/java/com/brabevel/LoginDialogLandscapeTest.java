/*
 * Opens the login dialog under Robolectric's landscape qualifier. It checks that SdkManager
 * reports landscape orientation and that each id in IDS resolves to a view in the dialog.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.Configuration;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The login dialog opens in landscape with its landscape layout and every view the code finds. */
@Config(qualifiers = "land")
public class LoginDialogLandscapeTest extends LoginTestBase {
    /**
     * These view names are looked up through view(). A missing one fails the loop's assertNotNull
     * with the id as the message, so a view the dialog code newly looks up belongs in this list.
     */
    static final String[] IDS = {"lin_visitor_login", "lin_user_name_registered", "lin_reset_password",
            "lin_user_agreement", "tv_sign_up_now", "tv_forget_password", "tv_user_agreement", "tv_privacy_policy",
            "tv_login_user_agreement", "tv_login_privacy_policy", "tv_user_agreement_title", "iv_return", "iv_return1",
            "iv_return2", "iv_phone_icon", "iv_wx_icon", "iv_sw_icon", "edit_user_name", "edit_password",
            "edit_password_registered", "edit_new_password", "edit_user_name_registered", "edit_phone_number",
            "edit_phone_login", "edit_verification_code_input_box", "edit_login_code_input_box", "btn_login",
            "btn_try_the_game", "btn_registered", "btn_determine", "btn_phone_login_sms_code",
            "btn_registered_verification_code", "lin_user_login_box", "lin_phone_login_box", "wv_user_agreement",
            "rbtn_login_privacy_optional_box"};

    @Test
    public void opensWithEveryView() {
        LoginDialog dialog = openLoginDialog();
        // Passes only if SdkManager reads back the landscape configuration that the @Config
        // qualifier sets.
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, SdkManager.getInstance().getOrientation());
        for (String id : IDS) {
            assertNotNull(id, view(dialog, id));
        }
    }
}
