/*
 * Shared static fixture for the SDK tests. Each test class gets one PlatformServer, started before
 * the class, with its base URL handed to the SDK through a system property. The login helpers
 * build on each other: startGame inits BrabeVel, registerAccount creates an account through
 * SdkMain, and login opens the login dialog. passwordLogin or register then fill that dialog and
 * wait for loginCallBack to add a token. The UI helpers find views by resource name through
 * MappingDerUtil and read Robolectric's latest dialog and toast, and all waiting goes through
 * await, which pumps the main looper.
 */
package com.brabevel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brabevel.sdk.plugins.YYChannels;
import com.brabevel.sdk.plugins.YYStatistics;
import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.utils.MappingDerUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import platform.PlatformServer;

/**
 * Runs the SDK against the stand-in platform server on loopback. Retrofit hands replies to the
 * main thread only on Android's VM, so the tests present themselves as it; {@link #await} then
 * runs the main looper until the reply has arrived. Also the game's side: init on a game activity,
 * login with {@link #loginCallBack}, which records the tokens and switch-account calls it receives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Set as the server's appKey and passed to every init, so the server and the SDK use the same
     * key.
     */
    public static final String APP_KEY = "test-app-key";
    public static PlatformServer server;
    public static Activity activity;
    /**
     * Gains one entry per login the SDK reports to the game. Helpers compare its size before and
     * after an action to detect a new login, and this class never clears it.
     */
    public static final List<String> tokens = new CopyOnWriteArrayList<>();
    /**
     * Counts switchAccount calls; this class never resets it.
     */
    public static int switches;
    public static final LoginCallBack loginCallBack = new LoginCallBack() {
        @Override
        public void login(String token) {
            tokens.add(token);
        }

        @Override
        public void switchAccount() {
            switches++;
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        // Set before any Retrofit instance exists, so its platform check already sees the Android
        // VM name when replies are scheduled.
        System.setProperty("java.vm.name", "Dalvik");
        server = new PlatformServer();
        server.config.appKey = APP_KEY;
        // Publishes the address returned by start() under brabevel.baseUrl for the SDK to use.
        System.setProperty("brabevel.baseUrl", server.start());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    public static Activity newActivity() {
        // setup() drives the activity through create, start and resume, so it has a window that
        // dialogs can attach to.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the game's activity and inits the SDK on it as the game does. */
    public static Activity startGame() {
        activity = newActivity();
        BrabeVel.getInstance().init(activity, "1000", APP_KEY, "1");
        return activity;
    }

    public static void login() {
        BrabeVel.getInstance().login(activity, loginCallBack);
    }

    /** Registers name (password secret01) at the server through SdkMain, without logging in. */
    public static UserDataBean registerAccount(String name) {
        AtomicReference<UserDataBean> user = new AtomicReference<>();
        // user::set supplies only onRegistered. On a refusal, user stays null and the await below
        // fails after its 30-second limit.
        new SdkMain(activity).register(name, "secret01", user::set);
        await("registration of " + name, () -> user.get() != null);
        return user.get();
    }

    /** Fills the login dialog's register page (already open) with name and secret01 and registers. */
    public static void signUp(Dialog dialog, String name) {
        type(dialog, "edit_user_name_registered", name);
        type(dialog, "edit_password_registered", "secret01");
        click(dialog, "btn_registered");
    }

    /** Opens the login dialog and registers name on its register page, which logs the game in. */
    public static void register(String name) {
        // The size is taken before login, so the await below passes only once a new token has
        // arrived.
        int before = tokens.size();
        login();
        LoginDialog dialog = awaitDialog(LoginDialog.class);
        click(dialog, "tv_sign_up_now");
        signUp(dialog, name);
        await("login of " + name, () -> tokens.size() > before);
    }

    public static void passwordLogin(Dialog dialog, String name, String password) {
        type(dialog, "edit_user_name", name);
        type(dialog, "edit_password", password);
        click(dialog, "btn_login");
    }

    /** Logs in as name (password secret01) in the login dialog, with the game told and the float ball shown. */
    public static void passwordLogin(String name) {
        LoginDialog dialog = awaitDialog(LoginDialog.class);
        int before = tokens.size();
        passwordLogin(dialog, name, "secret01");
        // Waits for four things together: a new token, the dialog closed, SdkManager marked as
        // logged in, and the float ball attached. Float-ball tests rely on the last of these right
        // after the call.
        await("login of " + name, () -> tokens.size() > before && !dialog.isShowing()
                && SdkManager.getInstance().loggedIn && SdkManager.getInstance().floatView.isAttached);
    }

    /** Inits the game, registers name through SdkMain and logs in with it in the login dialog. */
    public static void loginAs(String name) {
        startGame();
        registerAccount(name);
        login();
        passwordLogin(name);
    }

    /** Routes the plugins of type that the given modules' route classes ship, and attaches them as the application does. */
    public static void route(Class<?> type, Class<?>... modules) throws Exception {
        // The modules are passed as a set of class names, so a module given twice is loaded only
        // once.
        RouteLoader.loadRoutes(type, Arrays.stream(modules).map(Class::getName).collect(Collectors.toSet()));
        // Both plugin managers are attached after loading, whichever type was routed.
        YYStatistics.getInstance().attachBaseContext(RuntimeEnvironment.getApplication());
        YYChannels.getInstance().attachBaseContext(RuntimeEnvironment.getApplication());
    }

    public static void await(String what, BooleanSupplier condition) {
        // The deadline is 30 seconds. Each round idles the looper, checks the condition, then
        // sleeps 20 ms so that network threads can post their replies to the looper.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure rather than a silent return.
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T awaitDialog(Class<T> type) {
        // Checks both the type and isShowing, because a dismissed dialog of the right type can
        // still be the latest one.
        await(type.getSimpleName(), () -> type.isInstance(latestDialog()) && latestDialog().isShowing());
        return (T) latestDialog();
    }

    /** Runs what the main looper has due now. */
    public static void idle() {
        // Runs only tasks due at the looper's current time; tasks posted with a delay need runFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on (countdowns). */
    public static void runFor(int seconds) {
        // Moves the looper clock forward and runs every task that falls due. For example,
        // runFor(3) runs a task posted 1000 ms ahead and any task it reposts up to the 3-second
        // mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Dialog dialog, String idName) {
        // Resolves the id from its name at run time, so tests name views exactly as they appear in
        // the layouts.
        return (T) dialog.findViewById(MappingDerUtil.getResource(dialog.getContext(), "id", idName));
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(View root, String idName) {
        return (T) root.findViewById(MappingDerUtil.getResource(root.getContext(), "id", idName));
    }

    public static String text(Dialog dialog, String idName) {
        // The cast to TextView also covers EditText and Button fields.
        return ((TextView) view(dialog, idName)).getText().toString();
    }

    public static String text(View root, String idName) {
        return ((TextView) view(root, idName)).getText().toString();
    }

    public static void type(Dialog dialog, String idName, String text) {
        ((TextView) view(dialog, idName)).setText(text);
    }

    public static void click(Dialog dialog, String idName) {
        // Idles after the click so that anything the click posted has run before the caller checks
        // the UI.
        view(dialog, idName).performClick();
        idle();
    }

    public static Dialog latestDialog() {
        // Returns Robolectric's most recently created dialog, which may already have been
        // dismissed.
        return ShadowDialog.getLatestDialog();
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
