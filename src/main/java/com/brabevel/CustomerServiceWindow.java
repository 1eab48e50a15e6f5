/*
 * Shows a web page in a popup anchored to the bottom of the activity, with a JavaScript bridge
 * that lets the page read the stored token and close the popup. The constructor calls initTimer,
 * which then calls initView, so the popup, content view and WebView all exist before showUrl is
 * called. showUrl records the page host, and the WebViewClient uses it to keep same-host
 * http/https links inside the WebView and hand every other link to the system. A file chooser
 * request from the page goes through ImageChooserActivity and ActivityResultHub into
 * handleImageResult, which answers the stored callback and then clears it. The popup closes on two
 * background taps within three seconds, on the back key, or when the page calls close.
 */
package com.brabevel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.content.res.Configuration;

import com.brabevel.sdk.utils.LogUtil;
import com.brabevel.yysdk.activity.ImageChooserActivity;
import com.brabevel.yysdk.utils.MappingDerUtil;

public class CustomerServiceWindow {
    public final Activity activity;
    /**
     * Called on the back key and on close(2); UserInfoWindow passes a listener whose onAction
     * reopens its own popup.
     */
    public final AccountListener callback;
    public AccountPopup popupWindow;
    public View contentView;
    public WebView webView;
    /**
     * Holds only 0 or 1. It is reset by exitTimer finishing and by dismissPopup.
     */
    public int backPressCount = 0; // 第一次点击显示Toast提示，第二次退出
    public CountDownTimer exitTimer;
    /**
     * Set in onShowFileChooser and cleared in handleImageResult; null means no chooser request is
     * pending.
     */
    public ValueCallback<Uri[]> fileChooserCallback;
    /**
     * Written by showUrl and read by isPageHost from WebView callbacks. It stays null until
     * showUrl runs, so before then every navigation is sent outside the WebView.
     */
    private volatile String pageHost;

    public CustomerServiceWindow(Activity activity, AccountListener callBack) {
        this.activity = activity;
        this.callback = callBack;
        initTimer();
    }

    public void showUrl(String url) {
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        pageHost = Uri.parse(url).getHost();
        // The query is built from the stored token, app id, device ids and versions. Only the bare
        // url is logged below, never fullUrl.
        String fullUrl = url + "?access_token=" + UserPrefs.getToken() + "&game_id=" + PopupState.appId + "&vest_id=" + DeviceInfo.getInstance().getVId() + "&plan_id=" + DeviceInfo.getInstance().getPId() + "&sv=" + DeviceInfo.getInstance().getSdkVersion() + "&gv=" + DeviceInfo.getInstance().getAppVersion();
        LogUtil.d("url:%s", url);
        webView.loadUrl(fullUrl);
    }
    // 关闭弹窗
    public void dismissPopup() {
        backPressCount = 0; // 重置退出计数
        // Posted to the UI thread because dismissPopup is also reached from JsBridge.close, which
        // WebView calls off the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        });
    }
    // 初始化计时器
    public final void initTimer() {
        // Only onFinish matters. If no second tap comes within three seconds, the count drops back
        // to 0.
        exitTimer = new CountDownTimer(3000, 500) { // 3秒后重置
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                backPressCount = 0;
            }
        };
        // initView is chained here, so anything that calls initTimer also rebuilds the whole view
        // tree.
        initView();
    }
    // 初始化视图
    public final void initView() {
        popupWindow = new AccountPopup(activity);

        // 初始化视图
        if (SdkManager.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            contentView = LayoutInflater.from(activity).inflate(MappingDerUtil.getResource(activity, "layout", "floating_window_detailed_customer_service_landscape_layout"), null);
        } else {
            contentView = LayoutInflater.from(activity).inflate(MappingDerUtil.getResource(activity, "layout", "floating_window_detailed_customer_service_portrait_layout"), null);
        }
        popupWindow.setContentView(contentView);
        webView = contentView.findViewById(MappingDerUtil.getResource(activity, "id", "wv_customer_service_page"));
        RelativeLayout rlBackground = contentView.findViewById(MappingDerUtil.getResource(activity, "id", "rl_customer_service_background"));

        // The first tap sets the count to 1, starts the timer and shows a toast; a second tap
        // while the count is 1 cancels the timer and dismisses. Example: taps at 0 s and 2 s close
        // the popup. Taps at 0 s and 4 s do not, because the timer reset the count at 3 s, so the
        // second tap counts as a first tap again.
        rlBackground.setOnClickListener(v -> {
            if (backPressCount == 1) {
                exitTimer.cancel();
                dismissPopup();
            } else {
                backPressCount++;
                exitTimer.start(); // 计时器重新计时
                Toast.makeText(activity, "再点一下退出页面", Toast.LENGTH_SHORT).show();
            }
        });

        final WebSettings webSettings = webView.getSettings();

        // JavaScript and DOM storage are needed by the page and the bridge. With caching off,
        // every load fetches fresh content.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setSupportZoom(false);

        webSettings.setUseWideViewPort(false);
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);

        // Every page loaded in this WebView can reach JsBridge under the name WapJs.
        webView.addJavascriptInterface(new JsBridge(), "WapJs");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri target = Uri.parse(url);
                if (isPageHost(target)) {
                    view.loadUrl(url);
                } else {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, target));
                    } catch (ActivityNotFoundException e) {
                        LogUtil.d("url:%s", url);
                    }
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                fileChooserCallback = filePathCallback;
                CustomerServiceWindow.this.startImageChooser();
                return true;
            }
        });
        // Acts only on the back key's ACTION_UP. The listener is notified before the popup is
        // dismissed.
        popupWindow.getContentView().setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                callback.onAction();
                dismissPopup();
                return true;
            }
            return false;
        });
    }

    private boolean isPageHost(Uri target) {
        String scheme = target.getScheme();
        String host = target.getHost();
        return pageHost != null && host != null && host.equalsIgnoreCase(pageHost)
                && ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme));
    }

    // 启动图像选择
    public final void startImageChooser() {
        // The listener is registered before the chooser starts, so it is in place when the result
        // comes back. After handling the result it also tells the activity it has focus again.
        ActivityResultHub.getInstance().setResultListener(new OnActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                CustomerServiceWindow.this.handleImageResult(requestCode, resultCode, data);
                activity.onWindowFocusChanged(true);
            }
        });
        Intent intent = new Intent(activity, ImageChooserActivity.class);
        // Started with startActivity, so the result is expected only through the listener
        // registered above.
        activity.startActivity(intent);
    }

    // 处理图像选择结果
    public final void handleImageResult(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes, and ignores results when no chooser request is waiting.
        if (requestCode == ImageChooserActivity.REQUEST_CODE&& fileChooserCallback != null) {
            // Stays null on cancel or when no data comes back; WebView treats a null value as a
            // cancelled selection.
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        results[i] = clipData.getItemAt(i).getUri();
                    }
                }
                // The data string wins: if both are present, a three-item clip list is replaced by
                // a one-element array holding the data URI.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            fileChooserCallback.onReceiveValue(results);
            // Cleared so a later result cannot call a callback that has already been answered.
            fileChooserCallback = null;
        }
    }

    /**
     * WebView calls these methods on its own background thread, not the UI thread.
     */
    public class JsBridge {
        //无参数供js调用
        @JavascriptInterface
        public String getAccessToken() {
            return UserPrefs.getToken();
        }
        //带参数供js调用
        @JavascriptInterface
        public void close(int num) {

            // 1 only dismisses. 2 also notifies the callback, and because both runnables are
            // posted to the UI thread in order, onAction runs before the dismiss. Any other number
            // does nothing.
            switch (num) {
                case 1:
                    dismissPopup();
                    break;
                case 2:
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onAction();
                        }
                    });
                    dismissPopup();
                    break;
            }
        }
    }
}
