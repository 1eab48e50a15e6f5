package com.brabevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.LoginCallBack;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** The game's side of the login jobs: init, login, and the tokens its LoginCallBack receives. */
public abstract class LoginFlowBase extends SdkTestBase {
    public final List<String> gameTokens = new CopyOnWriteArrayList<>();
    public Activity activity;

    public void startGame() {
        activity = newActivity();
        BrabeVel.getInstance().init(activity, "1000", APP_KEY, "1");
    }

    public void login() {
        BrabeVel.getInstance().login(activity, new LoginCallBack() {
            @Override
            public void login(String token) {
                gameTokens.add(token);
            }

            @Override
            public void switchAccount() {
            }
        });
    }

    /** Logs in through SdkMain with an account made on the server, and stores the token as the SDK does. */
    public UserDataBean storeLogin(String name) {
        AtomicReference<UserDataBean> user = new AtomicReference<>();
        new SdkMain(activity).registerDevice(name, "secret01", user::set);
        await("registration of " + name, () -> user.get() != null);
        UserPrefs.setToken(user.get().getAccess_token());
        UserPrefs.setName(name);
        return user.get();
    }

    /** Lets the main looper's clock run on (countdowns). */
    public static void runFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T awaitDialog(Class<T> type) {
        await(type.getSimpleName(), () -> type.isInstance(latestDialog()) && latestDialog().isShowing());
        return (T) latestDialog();
    }
}
