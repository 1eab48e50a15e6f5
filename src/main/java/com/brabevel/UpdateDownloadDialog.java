package com.brabevel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brabevel.yysdk.utils.MappingDerUtil;

/**
 * UpdateDownloadDialog is a custom dialog class that extends FullScreenDialog and implements View.OnClickListener.
 * It is used to display a download dialog for a specific activity.
 */
public class UpdateDownloadDialog extends FullScreenDialog implements View.OnClickListener {
    /**
     * activity is a field of type Activity that represents the host activity for the dialog.
     * messageView is a field of type TextView that represents the message displayed in the dialog.
     * downloadUrl is a field of type String that represents the download URL for the dialog.
     */
    public final Activity activity;
    public TextView messageView;
    public String downloadUrl;

    /**
     * The constructor for UpdateDownloadDialog initializes the activity field and calls the superclass constructor.
     *
     * @param activity    The host activity for the dialog
     * @param themeResId  The resource ID for the style of the dialog
     */
    public UpdateDownloadDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(activity, "layout", "yy_update_download_layout"));
        // The dialog cannot be cancelled, and a button click does not dismiss it, so it stays up
        // while the browser is open.
        setCancelable(false);
        bindViews();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * onClick is triggered when the user clicks on the dialog's button.
     * It opens the download URL in a web browser.
     *
     * @param view   The view that was clicked
     */
    @Override
    public void onClick(View view) {
        // If no app can open the URL, a toast says so.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "无法打开下载链接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * bindViews method sets the message view and the button view.
     */
    public final void bindViews() {
        //消息
        messageView = findViewById(MappingDerUtil.getResource(activity, "id", "tv_update_message"));
        //确定
        Button confirmView = findViewById(MappingDerUtil.getResource(activity, "id", "btn_update_download"));
        confirmView.setOnClickListener(this);
    }

    /**
     * initData method initializes the data for the dialog.
     */
    public final void initData() {
    }

    @Override
    public void setCancelable(boolean cancel) {
        super.setCancelable(cancel);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void showUpdate(String message, String downloadUrl) {
        // The URL is stored after show(), so it is the URL from the latest showUpdate call that
        // the click opens.
        super.show();
        messageView.setText(message);
        this.downloadUrl = downloadUrl;
    }

}
