/*
 * Presents an exit confirmation with a caller-supplied message and forwards the confirm or cancel
 * tap to an ExitAction. setMessage must be called before the dialog is first shown, because
 * bindViews copies the message into its view only once, during onCreate. showWithCallback shows
 * the dialog and stores the ExitAction that onClick calls.
 */
package com.brabevel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brabevel.yysdk.utils.MappingDerUtil;

public class ExitDialog extends FullScreenDialog implements View.OnClickListener {

    public Activity activity;
    public ExitAction exitCallback;
    public String message;

    public ExitDialog(Context context, Activity activity, int themeResId) {
        super(context, themeResId);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(activity, "layout", "yy_exit_layout"));
        setCancelable(false);
        bindViews();
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * onClick reads exitCallback, so this method, not plain show, is the path that sets it.
     */
    public void showWithCallback(ExitAction callback) {
        super.show();
        this.exitCallback = callback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are compared against values looked up with the same names used in bindViews; any
        // other view falls through with no action.
        if (id == MappingDerUtil.getResource(activity, "id", "btn_exit_confirm")) {
            exitCallback.onConfirm();
        } else if (id == MappingDerUtil.getResource(activity, "id", "btn_exit_cancel")) {
            exitCallback.onCancel();
        }
    }

    private void bindViews() {
        TextView message = findViewById(MappingDerUtil.getResource(activity, "id", "tv_exit_message"));
        message.setText(this.message);

        Button btnConfirm = findViewById(MappingDerUtil.getResource(activity, "id", "btn_exit_confirm"));
        Button btnCancel = findViewById(MappingDerUtil.getResource(activity, "id", "btn_exit_cancel"));
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }
}
