/*
 * Opens the customer-service row from the user centre and checks the page window that replaces the
 * centre. Its WebView loads the service page with the token and game ids in the query string. Its
 * file chooser goes through ImageChooserActivity and hands the picked image to the page's
 * callback. Its WapJs bridge gives out the token and, on close, brings the user centre back.
 */
package com.brabevel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.brabevel.yysdk.activity.ImageChooserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.atomic.AtomicReference;

/** A server link row opens the customer-service page with its JS bridge and image chooser. */
public class ServiceLinkRowTest extends UserCentreTestBase {

    @Test
    public void linkPageGetsTokenBridgeAndPickedImage() {
        loginAs("link01");
        PopupWindow centre = tapBall();
        tapRow(centre, "客服中心");
        PopupWindow page = centre();
        assertTrue(page.isShowing() && !centre.isShowing());
        ShadowWebView web = shadowOf((WebView) view(page.getContentView(), "wv_customer_service_page"));
        String token = UserPrefs.getToken();
        // The page URL swaps api/mobile/v1/ in the base for page/service and adds access_token,
        // game_id, vest_id and plan_id, followed by sv and gv. The test only checks that sv and gv
        // are present, not their values.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith(
                server.baseUrl().replace("api/mobile/v1/", "page/service?access_token=" + token + "&game_id=1000&vest_id=1&plan_id=1&sv=")));
        assertTrue(web.getLastLoadedUrl().contains("&gv="));

        // The page asks for an image: the SDK's chooser activity picks one and hands it back.
        AtomicReference<Uri[]> picked = new AtomicReference<>();
        // A null WebView and null params are enough here, because only the callback is used
        // afterwards.
        web.getWebChromeClient().onShowFileChooser(null, picked::set, null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageChooserActivity.class.getName(), started.getComponent().getClassName());
        // The chooser is built from the exact intent the SDK started, so it receives the same
        // extras.
        Activity chooser = Robolectric.buildActivity(ImageChooserActivity.class, started).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(100100, request.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, request.intent.getAction());
        Uri image = Uri.parse("content://media/external/images/1");
        // Delivers RESULT_OK with the image as data; the chooser must pass it on to the page's
        // callback and then finish.
        shadowOf(chooser).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, picked.get());
        assertTrue(chooser.isFinishing());

        // The page's JS reads the token and closes itself back to the user centre.
        CustomerServiceWindow.JsBridge bridge = (CustomerServiceWindow.JsBridge) web.getJavascriptInterface("WapJs");
        assertEquals(token, bridge.getAccessToken());
        bridge.close(2);
        // centre() idles the looper first, which lets the bridge's close take effect before the
        // checks below.
        centre();
        assertFalse(page.isShowing());
        assertTrue(centre.isShowing());
    }
}
