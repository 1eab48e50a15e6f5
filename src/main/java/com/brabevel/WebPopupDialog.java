/*
 * A dialog holding a WebView that loads the URL from the given bean. showPopup shows the dialog,
 * keeps a close listener and loads the page. The close button either ends the whole game or closes
 * only the dialog, depending on the bean. Closing calls the listener if one was set.
 */
package com.brabevel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.utils.MappingDerUtil;

/**
 * 网页弹窗
 */
public class WebPopupDialog extends FullScreenDialog implements View.OnClickListener {
    /**
     * 宿主activity
     */
    public Activity activity;
    //弹窗链接数据
    public final UserDataBean bean;
    /**
     * 网页视图
     */
    public WebView webView;
    /**
     * 关闭回调
     */
    public ExitAction closeListener;

    /**
     * The bean is fixed at construction, so one dialog always shows the same page and close
     * behaviour.
     */
    public WebPopupDialog(Context context, Activity activity, int themeResId, UserDataBean bean) {
        super(context, themeResId);
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(activity, "layout", "yy_popup_layout"));
        setCancelable(false);
        bindViews();
    }

    @Override
    public void setCancelable(boolean cancel) {
        super.setCancelable(cancel);
    }

    @Override
    public void dismiss() {
        // Every dismiss calls the listener, including a dismiss caused by the close button.
        super.dismiss();
        //弹窗关闭回调
        if (closeListener != null) {
            closeListener.onConfirm();
        }
    }

    /**
     * 显示网页弹窗
     */
    public void showPopup(ExitAction closeListener) {
        super.show();
        // The listener is set after show(), so it only affects closes that happen after showPopup.
        this.closeListener = closeListener;
        // Loading after show() relies on onCreate having already bound webView.
        loadPage();
    }

    /**
     * When the bean says to close the game, this dialog is not dismissed and the listener is not
     * called; exitGame gets no callback.
     */
    @Override
    public void onClick(View view) {
        //关闭按钮
        if (bean.isIs_close_game()) {
            //结束整个游戏
            SdkManager.getInstance().exitGame(null);
        } else {
            //仅关闭弹窗
            dismiss();
        }
    }

    /**
     * 初始化组件
     */
    public final void bindViews() {
        //关闭按钮
        ImageView background = findViewById(MappingDerUtil.getResource(activity, "id", "iv_popup_close"));
        background.setOnClickListener(this);
        //网页视图
        webView = findViewById(MappingDerUtil.getResource(activity, "id", "wv_popup_view"));
        //网页设置
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are enabled so that script-driven pages work in the popup.
        webSettings.setJavaScriptEnabled(true); // 设置支持 JavaScript 脚本
        webSettings.setSupportZoom(false); // 设置不支持缩放
        webSettings.setUseWideViewPort(false); // 设置加载的页面的宽度是否可以超过屏幕宽度
        // Each load fetches the page from the network instead of serving a cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置不加载缓存
        webSettings.setDomStorageEnabled(true); // 设置启用 DOM 存储
    }

    /**
     * 网页加载
     */
    public final void loadPage() {
        // The URL comes from the bean given to the constructor.
        webView.loadUrl(bean.getOpen_url());
    }

}
