package com.brabevel;

import android.app.Activity;
import android.app.Dialog;

import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.callback.LoginCallBack;

import java.util.concurrent.atomic.AtomicReference;

/** The game's side: init the SDK, and log in by registering an account on the login dialog. */
public abstract class GameTestBase extends SdkTestBase {

    public static Activity startGame() {
        Activity activity = newActivity();
        BrabeVel.getInstance().init(activity, "1000", APP_KEY, "1");
        return activity;
    }

    /** Registers name on the login dialog; returns the oauth token the game receives. */
    public static String register(Activity activity, String name) {
        AtomicReference<String> token = new AtomicReference<>();
        BrabeVel.getInstance().login(activity, new LoginCallBack() {
            public void login(String login) { token.set(login); }
            public void switchAccount() { }
        });
        await("login dialog", () -> latestDialog() instanceof LoginDialog && latestDialog().isShowing());
        Dialog dialog = latestDialog();
        click(dialog, "tv_sign_up_now");
        type(dialog, "edit_user_name_registered", name);
        type(dialog, "edit_password_registered", "secret01");
        click(dialog, "btn_registered");
        await("login", () -> token.get() != null);
        return token.get();
    }
}
