/*
 * Plays one whole game session inside a single JUnit test. It starts PlatformServer, points the
 * SDK at it through the brabevel.baseUrl system property, builds the game activity, and then walks
 * through login, pay, role reports and exit in that order. Helpers find SDK dialogs by the simple
 * class name of the latest dialog and find views by resource name through MappingDerUtil. Every
 * wait pumps the main Looper, because posted replies and click handlers run only when it is idled.
 * await fails after 30 seconds, while idle pumps for a fixed time.
 */
package com.brabevel.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brabevel.yysdk.activity.PayActivity;
import com.brabevel.yysdk.utils.MappingDerUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import platform.PlatformServer;

/**
 * Starts ExampleGameActivity under Robolectric against the stand-in platform server and plays a
 * session as a player would: it fills the SDK's own register fields and presses its buttons,
 * presses "pay now" for the URL pay page and resumes the game (the stand-in answers the order
 * unpaid, so the SDK reports the pay failed), reports a role and cancels the exit. It prints the
 * SDK screen at each step and the game's callbacks ("[game] ..."). Run with: mvn -q -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {

    @Test
    public void playSession() throws Exception {
        // Retrofit hands replies to the main thread only on Android's VM.
        System.setProperty("java.vm.name", "Dalvik");
        PlatformServer server = new PlatformServer();
        server.config.appKey = ExampleGameActivity.APP_KEY;
        // Set before the activity is built, so the property already exists when onCreate
        // initialises the SDK.
        System.setProperty("brabevel.baseUrl", server.start());
        System.out.println("[example] stand-in platform server at " + server.baseUrl());

        // setup() drives create, start and resume, so init and the lifecycle forwards have run
        // before login is called.
        ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        ExampleGameActivity game = controller.get();
        game.login();
        Dialog login = awaitScreen("LoginDialog");
        System.out.println("[example] registering 'player01' on the SDK's register page");
        // Switches the login dialog to its register page; the register fields are filled only
        // after this click.
        click(login, "tv_sign_up_now");
        ((TextView) view(login, "edit_user_name_registered")).setText("player01");
        ((TextView) view(login, "edit_password_registered")).setText("secret01");
        click(login, "btn_registered");
        // Registration finishes through the game's login callback, so the non-null token serves as
        // the completion check.
        await("the login callback", () -> game.token != null);

        game.pay();
        Dialog pay = awaitScreen("PayDetailsDialog");
        System.out.println("[example] " + ((TextView) view(pay, "tv_pay_details_goods_name")).getText()
                + " " + ((TextView) view(pay, "tv_pay_method")).getText() + ", pressing pay now");
        click(pay, "lin_pay_detail_immediately");
        // One-element array, so the lambda can store the intent it finds.
        Intent[] started = new Intent[1];
        await("the pay page", () -> {
            // Drains every queued started intent on each poll and keeps only the one aimed at
            // PayActivity; the others are thrown away.
            for (Intent i; (i = shadowOf(game).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && PayActivity.class.getName().equals(i.getComponent().getClassName())) started[0] = i;
            }
            return started[0] != null;
        });
        Intent payPage = started[0];
        System.out.println("[example] screen: PayActivity " + payPage.getExtras());
        // Pauses the game, runs PayActivity through its full lifecycle as if the player left the
        // page, then resumes the game, which makes the SDK query the order; idle(3) gives that
        // reply time to arrive.
        controller.pause();
        Robolectric.buildActivity(PayActivity.class, payPage).setup().pause().stop().destroy();
        System.out.println("[example] back in the game; the SDK queries order " + server.lastOrderId());
        controller.resume();
        idle(3);

        game.reportRole();
        idle(2);
        // Counts the requests the server recorded under each report path.
        System.out.println("[example] reports the stand-in recorded: level " + server.reports("report/level").size()
                + ", role " + server.reports("report/role").size());

        game.exit();
        Dialog exit = awaitScreen("ExitDialog");
        System.out.println("[example] " + ((TextView) view(exit, "tv_exit_message")).getText() + " -> cancel");
        click(exit, "btn_exit_cancel");
        // Destroys the activity before stopping the server, so no SDK request outlives the server.
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Checks only the latest dialog, and it must be showing, so a matching dialog hidden under a
     * newer one never satisfies the wait.
     */
    static Dialog awaitScreen(String name) {
        await(name, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getClass().getSimpleName().equals(name));
        System.out.println("[example] screen: " + name);
        return ShadowDialog.getLatestDialog();
    }

    static View view(Dialog dialog, String id) {
        // Resolves the id from its resource name against the dialog's context, then looks up the
        // view in that dialog.
        return dialog.findViewById(MappingDerUtil.getResource(dialog.getContext(), "id", id));
    }

    static void click(Dialog dialog, String id) {
        view(dialog, id).performClick();
        // Idles the looper so work posted by the click runs before the next step reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle(int seconds) {
        // Bounded by wall-clock time, with a 20 ms sleep per pass, so idle(3) makes about 150
        // looper passes.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    static void await(String what, BooleanSupplier condition) {
        // The condition is tested before the deadline, so a condition that is already true returns
        // at once without idling.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // An interrupt becomes an AssertionError, so it fails the test instead of being
            // swallowed.
            throw new AssertionError(e);
        }
    }
}
