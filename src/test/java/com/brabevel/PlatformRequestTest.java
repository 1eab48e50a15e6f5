/*
 * Inits an SdkSession on a fresh activity and calls SdkMain.register directly, checking both
 * outcomes of one request. A new name reaches onRegistered, and the account is created at the
 * server with the sent fields. Registering the same name again makes the server refuse; that
 * refusal reaches onRequestFailed and a toast, and onRegistered is not called. registered is reset
 * between the two calls so the second check sees only the refusal.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brabevel.yysdk.bean.UserDataBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** One request through SdkMain, GameApiClient, RetrofitCallback and ApiResultRouter and back. */
public class PlatformRequestTest extends SdkTestBase {

    @Test
    public void registerReachesListenerAndRefusalReachesErrorPath() {
        new SdkSession().init(newActivity(), "1000", APP_KEY, "1");
        SdkMain sdkMain = new SdkMain(RuntimeEnvironment.getApplication());
        AtomicReference<UserDataBean> registered = new AtomicReference<>();
        AtomicBoolean finished = new AtomicBoolean();
        RegisterListener listener = new RegisterListener() {
            @Override
            public void onRegistered(UserDataBean userData) {
                registered.set(userData);
            }

            @Override
            public void onRequestFailed() {
                finished.set(true);
            }
        };

        sdkMain.register("player01", "secret01", listener);
        await("registration", () -> registered.get() != null);
        assertEquals("player01", registered.get().getName());
        // The server stored the password exactly as it was passed to register.
        assertEquals("secret01", server.account("player01").get("password"));
        // On a mobile network, Robolectric's default, the device's IP goes out as ip and inner_ip.
        Map<String, String> sent = server.reports("user/register").get(0);
        assertEquals("4G", sent.get("net_type"));
        assertEquals(sent.get("ip"), sent.get("inner_ip"));

        // Cleared so that any onRegistered call during the refused registration would make the
        // assertNull below fail.
        registered.set(null);
        sdkMain.register("player01", "another01", listener);
        await("refusal", finished::get);
        assertNull(registered.get());
        assertEquals("账号已存在", latestToast());
    }
}
