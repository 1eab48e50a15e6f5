/*
 * Hosts the SDK from one Activity: onCreate sets up the singleton before anything else runs.
 * login, pay, reportRole and exit are public entry points that a driver such as RunExample calls
 * by hand. Every lifecycle, new-intent, activity-result and permission callback is passed on to
 * the SDK after the framework's own super call. The only state kept is token, which the login
 * callback writes and the driver polls to learn that login has finished.
 */
package com.brabevel.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;

/**
 * A game's host side of the SDK, and no more: init in onCreate, login, pay, role reports, exit
 * and the lifecycle calls. Every callback it receives is printed.
 */
public class ExampleGameActivity extends Activity {
    /**
     * Public so the driver can give PlatformServer the same key through server.config.appKey.
     */
    public static final String APP_KEY = "example-app-key";
    /**
     * Stays null until LoginCallBack.login delivers a value, so a non-null token is the signal
     * that login completed.
     */
    public String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the SDK's onCreate forward, so every later SDK call, including the lifecycle
        // forwards below, comes after init.
        BrabeVel.getInstance().init(this, "1000", APP_KEY, "1");
        BrabeVel.getInstance().onCreate();
    }

    public void login() {
        // Results come back only through the callback object; switchAccount just prints and leaves
        // token unchanged.
        BrabeVel.getInstance().login(this, new LoginCallBack() {
            @Override
            public void login(String login) {
                token = login;
                System.out.println("[game] LoginCallBack.login token=" + login);
            }

            @Override
            public void switchAccount() {
                System.out.println("[game] LoginCallBack.switchAccount");
            }
        });
    }

    public void pay() {
        // Sends order id, amount as a string, goods id and name, role, server, level 1 and an
        // empty extend string; the outcome reaches exactly one of the three methods below per
        // event the SDK sends.
        BrabeVel.getInstance().pay("cp-order-1", "6.00", "gem_60", "60 gems", "role-1", "Hero", "s1", "Server 1", 1, "",
                new PayStatusCallBack() {
                    @Override
                    public void paySuccessful() {
                        System.out.println("[game] PayStatusCallBack.paySuccessful");
                    }

                    @Override
                    public void payFailed() {
                        System.out.println("[game] PayStatusCallBack.payFailed");
                    }

                    @Override
                    public void closePay() {
                        System.out.println("[game] PayStatusCallBack.closePay");
                    }
                });
    }

    public void reportRole() {
        // Reports role creation at level 1, then a level log and a role login at level 2, all for
        // the same server, role and start-server time string.
        BrabeVel.getInstance().creatingRole("s1", "Server 1", "player", "role-1", 1, "1700000000");
        BrabeVel.getInstance().levelLog("s1", "Server 1", "player", "role-1", 2, "1700000000");
        BrabeVel.getInstance().loginRole("s1", "Server 1", "player", "role-1", 2, "1700000000");
    }

    public void exit() {
        BrabeVel.getInstance().exit(new ExitCallBack() {
            @Override
            public void exit() {
                System.out.println("[game] ExitCallBack.exit");
            }

            @Override
            public void cancelExit() {
                System.out.println("[game] ExitCallBack.cancelExit");
            }
        });
    }

    /**
     * Each override calls super first and then the SDK, so the SDK sees the activity after the
     * framework has updated its state.
     */
    @Override
    protected void onStart() {
        super.onStart();
        BrabeVel.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BrabeVel.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BrabeVel.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        BrabeVel.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        BrabeVel.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BrabeVel.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BrabeVel.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding here lets SDK pages started for a result deliver their answers through the
        // game's activity.
        BrabeVel.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BrabeVel.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
