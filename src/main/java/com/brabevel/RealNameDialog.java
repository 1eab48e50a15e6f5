/*
 * Shows a full-screen real-name form for a login, purchase or anti-addiction check and submits the
 * ID number and name through accountApi's submitRealName. The scene and type given to open choose
 * the header text and whether the return icon may close the dialog. On success the new token and
 * user data are stored and the caller's OnDismissCallback is told before the dialog closes.
 */
package com.brabevel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.utils.MappingDerUtil;
import com.brabevel.yysdk.view.customize.ClearButtonEditText;

public class RealNameDialog extends FullScreenDialog implements View.OnClickListener,AccountSettingsListener {

    public Context context;
    public Activity activity;
    public AccountSettingsService api;
    /**
     * Starts as an empty implementation so onCancel and onDismiss can be called even when open is
     * given null.
     */
    public OnDismissCallback callback = new OnDismissCallback(){};
    public String loginType;
    /**
     * Scene 1 is the forced case: it shows the type-specific header and keeps the dialog open on
     * return, except in the "pay" type.
     */
    public int scene;

    public TextView headerText;
    public ClearButtonEditText nameEdit;
    public ClearButtonEditText idNumberEdit;

    public RealNameDialog(Context context,Activity activity,int themeResId){
        super(context,themeResId);
        this.context=context;
        this.activity=activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(MappingDerUtil.getResource(activity, "layout", "mandatory_rea_name_layout"));
        this.setCancelable(false);
        this.bindViews();
        this.createApi();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    public void open(int scene, String type, OnDismissCallback callback){
        // show() comes first so the first call runs onCreate and binds headerText before
        // setHeaderText uses it.
        super.show();
        this.loginType=type;
        this.scene=scene;
        if (callback!=null)this.callback=callback;
        // type must not be null, as a switch on a null String throws; an unknown type leaves the
        // header unchanged.
        switch (type){
            case "login":
                this.setHeaderText(scene,"进入游戏需实名");
                break;
            case "pay":
                this.setHeaderText(scene,"购买需实名");
                break;
            case "antiAddiction":
                this.setHeaderText(scene,"实名");
                break;
            default:break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId()== MappingDerUtil.getResource(activity,"id","iv_mandatory_real_name_return")){
            // The caller always hears of the cancel, even when the dialog then stays on screen.
            callback.onCancel();
            //支付场景或非强制场景下才关闭弹窗
            if ("pay".equals(loginType)||scene!=1){
                // Example: type "login" with scene 1 keeps the dialog open; "pay" with scene 1, or
                // any type with scene 2, closes it.
                this.dismiss();
            }
        }else if (v.getId() ==MappingDerUtil.getResource(activity,"id","btn_mandatory_real_name_determine")){
            // The ID number must be exactly 18 characters, checked before trimming; any other
            // length gets a toast and sends nothing.
            if (String.valueOf(idNumberEdit.getText()).length()==18){
                SdkManager.getInstance().loadingDialog.show();
                this.api.submitRealName(UserPrefs.getToken(),
                        String.valueOf(idNumberEdit.getText()).trim(),
                        String.valueOf(nameEdit.getText()).trim(),
                        this);
            }else{
                Toast.makeText(context,"身份证号码错误，请重新输入",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRealNameSubmitted(UserDataBean param) {
        this.saveUser(param);
    }

    @Override
    public void onPrepare() {
        // Closes the loading dialog opened on submit, here and again on failure.
        SdkManager.getInstance().loadingDialog.dismiss();
    }

    @Override
    public void onRequestFailed(){
        SdkManager.getInstance().loadingDialog.dismiss();
    }

    public final void createApi(){
        this.api=new SdkMain(this.activity);
    }

    public final void bindViews(){
        this.findViewById(MappingDerUtil.getResource(this.activity,"id", "iv_mandatory_real_name_return")).setOnClickListener(this);
        this.headerText=this.findViewById(MappingDerUtil.getResource(this.activity,"id", "tv_mandatory_real_name_header"));
        this.nameEdit=this.findViewById(MappingDerUtil.getResource(this.activity,"id", "edit_mandatory_real_name"));
        this.idNumberEdit=this.findViewById(MappingDerUtil.getResource(this.activity,"id", "edit_mandatory_real_name_identification_number"));
        this.findViewById(MappingDerUtil.getResource(this.activity,"id", "btn_mandatory_real_name_determine")).setOnClickListener(this);
    }

    public final void setHeaderText(int scence,String s){
        if (scence==1){
            // Any scene other than 1 ignores the given text and shows the generic header.
            this.headerText.setText(s);
        }else{
            this.headerText.setText("实名");
        }
    }

    public final void saveUser(UserDataBean param){
        UserPrefs.setToken(param.getAccess_token());
        UserPrefs.setName(param.getName());

        PopupState.cpUid=param.getUid();
        PopupState.reportFlag=param.getMobile();
        PopupState.loginType=param.getIs_idcard();

        // The callback runs before the dialog closes, so the caller is told while this dialog is
        // still showing.
        this.callback.onDismiss();
        this.dismiss();
    }
}
