/*
 * Shows a payment page in a WebView, loaded from the "url" intent extra, and refuses any scheme
 * but http or https. A WapJs bridge lets the page close the activity through Close. Loads of
 * wx.tenpay.com URLs get a Referer header. Links that are not http(s) go out as browsable VIEW
 * intents. The activity finishes itself when it resumes after any pause.
 */
package com.brabevel.yysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brabevel.SdkSession;
import com.brabevel.yysdk.utils.MappingDerUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * description  支付页面
 */

public class PayActivity extends Activity {
    public WebView webView;
    /**
     * Overwritten by the intent extra in onCreate before any use.
     */
    public String url = "1";
    /**
     * Set on the first pause. The next onResume then finishes the activity, so leaving for another
     * app and coming back closes this page.
     */
    public boolean paused = false;

    public class JsBridge {
        /**
         * Page script reaches this as WapJs.Close(), which finishes the outer activity.
         */
        public final PayActivity payActivity  = PayActivity.this;
        @JavascriptInterface
        public void Close() {
            getActivity(payActivity).finish();
        }
    }
    public Activity activity;
    public final Map<String,String> headers = new HashMap<>();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at runtime through MappingDerUtil.
        setContentView(MappingDerUtil.getResource(this, "layout", "pay_layout"));
        activity = this;
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        // A missing extra or a scheme like file:, intent: or javascript: ends the activity before
        // any WebView setup.
        if (!isWebUrl(url)) {
            finish();
            return;
        }
        initWebView();
        // Set only after the URL passes the check, so a rejected URL leaves the flag unchanged.
        SdkSession.payPageOpened = true;
        // 创建一个WebSettings对象
        WebSettings settings = webView.getSettings();
        // 设置是否启用JavaScript
        settings.setJavaScriptEnabled(true);
        // 设置WebView不支持缩放
        settings.setSupportZoom(false);
        // 不使用宽视口
        settings.setUseWideViewPort(false);
        // 设置WebView中的缓存模式为只从网络加载内容
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        webView.canGoBack();
        // Registered before loadUrl, so the first page can already call WapJs.
        webView.addJavascriptInterface(new JsBridge(), "WapJs");
        // Only the first load is checked here. Later navigations apply the same Referer rule in
        // shouldOverrideUrlLoading.
        if (url.contains("wx.tenpay.com")) {
            headers.put("Referer", "http://plat.example");
            webView.loadUrl(url, headers);
        } else {
            webView.loadUrl(url);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 判断URL是否包含“wx.tenpay.com”字符串
                if (url.contains("wx.tenpay.com")) {
                    // 设置Referer头部字段
                    headers.put("Referer", "http://plat.example");

                    // 重新加载URL，带上Referer头部字段
                    view.loadUrl(url, headers);

                    // 返回true，表示拦截该URL的加载
                    return true;
                }

                // http(s) stays inside the WebView. Other schemes go out as a browsable VIEW
                // intent. If starting it throws, the URL is dropped and the page stays.
                try {
                    // 判断URL是否以“http:”或“https:”开头
                    if(url.startsWith("http:") || url.startsWith("https:")) {
                        // 以普通方式加载URL
                        view.loadUrl(url);

                        // 返回true，表示拦截该URL的加载
                        return true;
                    }

                    // 创建一个重定向Intent对象
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // With no component or selector set, the system picks the target app purely by
                    // matching the BROWSABLE VIEW intent.
                    intent.setComponent(null);
                    intent.setSelector(null);

                    // 启动Intent，进行重定向
                    startActivity(intent);

                    // 返回true，表示拦截该URL的加载
                    return true;
                } catch (Exception e) {
                    // 发生异常时返回true，表示拦截该URL的加载，页面保持不变
                    return true;
                }
            }
        });
    }

    public static Activity getActivity(PayActivity payActivity) {
        // Returns the field that onCreate sets to this instance.
        return payActivity.activity;
    }

    private static boolean isWebUrl(String value) {
        if (value == null) {
            return false;
        }
        // getScheme returns null for a scheme-less string, which fails both checks. Matching
        // ignores case, so HTTPS passes.
        String scheme = Uri.parse(value).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    public static Map getHeaders(PayActivity payActivity) {
        return payActivity.headers;
    }

    @Override
    public void onResume() {

        super.onResume();
        // onResume also runs right after onCreate, but paused is still false then, so only a
        // resume after a pause finishes.
        if (paused) {
            finish();
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        paused = true;
    }

    public final void initWebView() {
        // Must run after setContentView, or findViewById returns null.
        webView = findViewById(MappingDerUtil.getResource(this, "id", "wv_pay"));

    }
}
