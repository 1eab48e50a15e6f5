/*
 * Runs one of four account-settings flows in a single full-screen dialog, chosen by the mode
 * passed to open: 1 binds a phone, 2 submits real-name data, 3 sets a password, and 4 rebinds a
 * phone in two stages. The submit button sends the form of the current mode to accountApi, and the
 * SMS button asks smsApi for a code; both pass this dialog as the listener. Each success callback
 * updates UserPrefs and PopupState through saveUser, then closes the dialog and reopens the SDK
 * login window. The field uniqueCode carries state between the two rebind stages.
 */
package com.brabevel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brabevel.yysdk.bean.AccountDataBean;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.utils.MappingDerUtil;
import com.brabevel.yysdk.view.customize.ClearButtonEditText;
import com.brabevel.yysdk.view.customize.PasswordEditText;
import com.brabevel.yysdk.view.customize.SMSCodeEditText;
import com.brabevel.yysdk.view.customize.VerificationCodeButton;

public class ModifyInfoDialog extends FullScreenDialog implements View.OnClickListener, LoginCallback,AccountSettingsListener {

    public Context context;
    public Activity activity;
    public AccountService smsApi;//验证码
    public AccountSettingsService accountApi;//账户
    /**
     * Current flow, 1 to 4, read by the SMS and submit handlers; it is set on every open call, and
     * the default of 1 applies only before the first one.
     */
    public int mode=1;

    /**
     * 绑定手机
     * 实名认证
     * 修改密码
     * 换绑手机
     */
    public TextView title;
    /**
     * Three alternative panels, and each show step makes exactly one of them VISIBLE; the rebind
     * flow reuses the bind-phone panel.
     */
    public LinearLayout bindPhoneLayout;
    public LinearLayout verifiedLayout;
    public LinearLayout changePasswordLayout;

    public ClearButtonEditText phoneEdit;
    public ClearButtonEditText nameEdit;
    public ClearButtonEditText idNumberEdit;
    public SMSCodeEditText smsCodeEdit;
    public VerificationCodeButton smsButton;
    public PasswordEditText passwordEdit;
    public PasswordEditText confirmPasswordEdit;

    public LoginCallBack callback;
    /**
     * Password last submitted in mode 3, kept so onPasswordChanged can write it into the stored
     * account after the server confirms.
     */
    public String newPassword="";
    /**
     * Code returned by the server after the old phone is verified; a length of 5 or more switches
     * mode 4 and the SMS type to the new-phone stage.
     */
    public String uniqueCode="";

    public ModifyInfoDialog(Context context,Activity activity,int themeResId){
        super(context,themeResId);
        this.context=context;
        this.activity=activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by resource name through MappingDerUtil rather than R
        // constants, and the dialog cannot be closed with the back key.
        this.setContentView(MappingDerUtil.getResource(activity, "layout", "modify_information_layout"));
        this.setCancelable(false);
        // Views must be bound after setContentView, because findViewById searches the layout set
        // just above.
        this.bindViews();
        this.createApis();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    public void open(int mode, LoginCallBack callback){
        this.callback=callback;
        this.mode=mode;
        // show() has to come before the switch: the first show runs onCreate, which binds title
        // and the layouts the step methods write to.
        super.show();
        switch (mode){
            case 1:
                this.showBindPhoneStep();
                break;
            case 2:
                this.showVerifyStep();
                break;
            case 3:
                this.showPasswordStep();
                break;
            case 4:
                this.showRebindStep();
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
        if (v.getId() == MappingDerUtil.getResource(this.activity,"id","iv_modify_information_return")){
            this.dismiss();
            // Closing through the return icon goes back to the login window with the same callback
            // that open received.
            SdkManager.getInstance().showLoginWindow(this.callback);
        }else if (v.getId() == MappingDerUtil.getResource(this.activity,"id","btn_modify_information_sms_code")){
            // Only the length is checked, so any 11-character entry is accepted; other lengths get
            // a toast and no code is sent.
            if (String.valueOf(phoneEdit.getText()).length()==11){
                smsButton.countdown();
                String smsType = "";
                //绑定新手机用bind，验证旧手机用unbind
                if (mode==1||uniqueCode.length()>=5){
                    smsType = "bind";
                }else if (mode==4){
                    smsType = "unbind";
                }
                this.smsApi.sendMobileCode(String.valueOf(phoneEdit.getText()),smsType,this);
            }else{
                Toast.makeText(this.context,"手机格式错误，请重新输入",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onLoginDone(UserDataBean param) {
    }

    @Override
    public void onMobileBound(UserDataBean param) {
        Toast.makeText(this.context,"手机绑定成功",Toast.LENGTH_SHORT).show();
        this.saveUser(param);
    }

    @Override
    public void onRealNameSubmitted(UserDataBean param) {
        Toast.makeText(this.context,"认证成功",Toast.LENGTH_SHORT).show();
        this.saveUser(param);
    }

    @Override
    public void onPasswordChanged(UserDataBean param) {
        Toast.makeText(this.context,"密码修改成功",Toast.LENGTH_SHORT).show();
        this.saveUser(param);
        //保存当前账户到历史账户作自动登录
        AccountDataBean bean = null;
        // Stored accounts are looked up first by account name and then by mobile number, because
        // either may be the key the account was saved under.
        if (UserPrefs.getOptionalAccounts().get(param.getName())!=null){
            bean = UserPrefs.getOptionalAccounts().get(param.getName());
        }else if(UserPrefs.getOptionalAccounts().get(param.getMobile())!=null){
            bean = UserPrefs.getOptionalAccounts().get(param.getMobile());
        }
        // If neither key matches, no stored account is updated and only the token and name from
        // saveUser persist.
        if (bean!=null){
            bean.setPassword(this.newPassword);
            bean.setToken(param.getAccess_token());
            UserPrefs.saveOptionalAccount(bean);
        }
    }

    @Override
    public void onMobileChangeRequested(UserDataBean param) {
        // This first-stage result carries the code that lets the second stage open; reopening in
        // mode 4 with it set shows the new-phone form.
        this.uniqueCode = param.getUnique_code();
        this.dismiss();
        this.open(4,this.callback);
    }

    @Override
    public void onMobileChanged(UserDataBean param) {
        Toast.makeText(this.context,"手机换绑成功",Toast.LENGTH_SHORT).show();
        AccountDataBean bean = null;
        // reportFlag still holds the old mobile here, because saveUser replaces it with the new
        // one only afterwards.
        if (UserPrefs.getOptionalAccounts().get(PopupState.reportFlag)!=null){
            bean = UserPrefs.getOptionalAccounts().get(PopupState.reportFlag);
        }
        if (bean!=null){
            // The entry is removed under the old number and saved again with the new mobile as its
            // account, so the stored account is keyed by the current phone.
            UserPrefs.removeOptionalAccount(PopupState.reportFlag);
            bean.setAccount(param.getMobile());
            UserPrefs.saveOptionalAccount(bean);
        }
        this.saveUser(param);
    }

    @Override
    public void onPrepare() {
        // Both this and onRequestFailed close the loading dialog that the submit handler opened,
        // whether the request goes on or fails.
        SdkManager.getInstance().loadingDialog.dismiss();
    }

    @Override
    public void onRequestFailed(){
        SdkManager.getInstance().loadingDialog.dismiss();
    }

    public final void createApis(){
        // The two service fields hold separate SdkMain instances built from the same activity.
        this.smsApi=new SdkMain(this.activity);
        this.accountApi=new SdkMain(this.activity);
    }

    public final void bindViews(){
        // The return icon and the SMS button route to onClick, while the confirm button uses the
        // mode switch from createSubmitListener.
        this.findViewById(MappingDerUtil.getResource(this.activity,"id","iv_modify_information_return")).setOnClickListener(this);
        this.title=this.findViewById(MappingDerUtil.getResource(this.activity,"id","tv_modify_information_header"));
        this.bindPhoneLayout=this.findViewById(MappingDerUtil.getResource(this.activity,"id","lin_modify_information_bind_phone_layout"));
        this.verifiedLayout=this.findViewById(MappingDerUtil.getResource(this.activity,"id","lin_modify_information_verified_layout"));
        this.changePasswordLayout=this.findViewById(MappingDerUtil.getResource(this.activity,"id","lin_modify_information_change_password_layout"));

        this.phoneEdit=this.findViewById(MappingDerUtil.getResource(this.activity,"id","edit_modify_information_phone"));
        this.smsCodeEdit=this.findViewById(MappingDerUtil.getResource(this.activity,"id","edit_modify_information_sms_code"));
        this.smsButton=this.findViewById(MappingDerUtil.getResource(this.activity,"id","btn_modify_information_sms_code"));
        this.smsButton.setOnClickListener(this);
        this.findViewById(MappingDerUtil.getResource(this.activity,"id","btn_modify_information_determine")).setOnClickListener(this.createSubmitListener());
        this.nameEdit=this.findViewById(MappingDerUtil.getResource(this.activity,"id","edit_modify_information_name"));
        this.idNumberEdit=this.findViewById(MappingDerUtil.getResource(this.activity,"id","edit_modify_information_identification_number"));
        this.passwordEdit=this.findViewById(MappingDerUtil.getResource(this.activity,"id","edit_modify_information_password"));
        this.confirmPasswordEdit=this.findViewById(MappingDerUtil.getResource(this.activity,"id","edit_modify_information_password1"));
    }

    public final void showBindPhoneStep(){
        this.title.setText("绑定手机");
        this.bindPhoneLayout.setVisibility(View.VISIBLE);
        this.verifiedLayout.setVisibility(View.GONE);
        this.changePasswordLayout.setVisibility(View.GONE);

        // Fields are cleared on each open because the same dialog instance is reused between
        // flows.
        this.phoneEdit.setText("");
        this.phoneEdit.setEnabled(true);
        this.smsCodeEdit.setText("");
    }

    public final void showVerifyStep(){
        this.title.setText("实名认证");
        this.bindPhoneLayout.setVisibility(View.GONE);
        this.verifiedLayout.setVisibility(View.VISIBLE);
        this.changePasswordLayout.setVisibility(View.GONE);

        this.idNumberEdit.setText("");
        this.nameEdit.setText("");
    }

    public final void showPasswordStep(){
        this.title.setText("修改密码");
        this.bindPhoneLayout.setVisibility(View.GONE);
        this.verifiedLayout.setVisibility(View.GONE);
        this.changePasswordLayout.setVisibility(View.VISIBLE);

        this.passwordEdit.setText("");
        this.confirmPasswordEdit.setText("");
        // Clearing newPassword makes sure a stale value from an earlier attempt is never written
        // by onPasswordChanged.
        this.newPassword="";
    }

    public final void showRebindStep(){
        // Stage one, used when uniqueCode is shorter than 5 characters: the phone field is locked
        // to the current mobile held in reportFlag, so the code goes to the old number.
        if (this.uniqueCode.length()<5){
            this.title.setText("换绑手机");
            this.bindPhoneLayout.setVisibility(View.VISIBLE);
            this.verifiedLayout.setVisibility(View.GONE);
            this.changePasswordLayout.setVisibility(View.GONE);

            this.phoneEdit.setText(PopupState.reportFlag);
            this.phoneEdit.setEnabled(false);
            this.phoneEdit.setFocusable(false);
            this.smsCodeEdit.setText("");
            // Resetting uniqueCode makes any code left over under 5 characters start over from
            // verifying the old phone.
            this.uniqueCode="";
        }else {
            this.title.setText("新绑手机");
            this.bindPhoneLayout.setVisibility(View.VISIBLE);
            this.verifiedLayout.setVisibility(View.GONE);
            this.changePasswordLayout.setVisibility(View.GONE);

            // Stage two unlocks the phone field for the new number and stops the countdown that
            // stage one may have left running.
            this.phoneEdit.setEnabled(true);
            this.phoneEdit.setFocusable(true);
            this.phoneEdit.setFocusableInTouchMode(true);
            this.phoneEdit.setText("");
            this.smsCodeEdit.setText("");
            smsButton.closeCountdown();
        }
    }

    /**
     * Builds the confirm handler, which reads mode at click time, so one listener serves all four
     * flows.
     */
    public final View.OnClickListener createSubmitListener(){
        return v -> {
            switch (mode){
                case 1:
                    if (String.valueOf(phoneEdit.getText()).length()==11){
                        // The loading dialog is shown only when a request is actually sent;
                        // onPrepare or onRequestFailed closes it.
                        SdkManager.getInstance().loadingDialog.show();
                        this.accountApi.bindMobile(UserPrefs.getToken(),
                                String.valueOf(phoneEdit.getText()).trim(),
                                String.valueOf(smsCodeEdit.getText()).trim(),
                                this);
                    }else{
                        Toast.makeText(this.context,"手机格式错误，请重新输入",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    // Only an 18-character ID number passes; the name field is sent as typed,
                    // trimmed, with no check.
                    if (String.valueOf(idNumberEdit.getText()).length()==18){
                        SdkManager.getInstance().loadingDialog.show();
                        this.accountApi.submitRealName(UserPrefs.getToken(),
                                String.valueOf(idNumberEdit.getText()).trim(),
                                String.valueOf(nameEdit.getText()).trim(),
                                this);
                    }else{
                        Toast.makeText(this.context,"身份证号码错误，请重新输入",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    // Both entries are trimmed before they are compared, so "abc " and "abc" count
                    // as equal; two empty fields also match.
                    if (String.valueOf(passwordEdit.getText()).trim().equals(String.valueOf(confirmPasswordEdit.getText()).trim())){
                        SdkManager.getInstance().loadingDialog.show();
                        // Saved before the request so the success callback can store the same
                        // trimmed password.
                        this.newPassword = String.valueOf(passwordEdit.getText()).trim();
                        this.accountApi.setPassword(UserPrefs.getToken(),
                                String.valueOf(passwordEdit.getText()).trim(),
                                this);
                    }else{
                        Toast.makeText(this.context,"输入密码不一致，请重新输入密码!",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 4:
                    // Mode 4 sends the request with no length check on the phone, because in stage
                    // one the field is locked to the stored number.
                    SdkManager.getInstance().loadingDialog.show();
                    //没有唯一码时先验证旧手机，否则绑定新手机
                    if (this.uniqueCode.length()<5){
                        this.accountApi.unbindMobile(UserPrefs.getToken(),
                                String.valueOf(phoneEdit.getText()).trim(),
                                String.valueOf(smsCodeEdit.getText()).trim(),
                                this);
                    }else {
                        // Stage two sends the new phone and its SMS code, together with the
                        // uniqueCode from stage one and the old mobile from reportFlag.
                        this.accountApi.changeMobile(UserPrefs.getToken(),
                                String.valueOf(phoneEdit.getText()).trim(),
                                String.valueOf(smsCodeEdit.getText()).trim(),
                                this.uniqueCode,
                                PopupState.reportFlag,
                                this);
                    }
                    break;
                default:break;
            }
        };
    }

    public final void saveUser(UserDataBean param){

        // The comparison must run before setToken below overwrites the token; if the current token
        // was also the random-account value, that value moves to the new token.
        if (UserPrefs.getToken().equals(UserPrefs.getRandomAccount())){
            UserPrefs.setRandomAccount(param.getAccess_token());
        }

        UserPrefs.setToken(param.getAccess_token());
        UserPrefs.setName(param.getName());

        // PopupState is refreshed with the uid, mobile and is_idcard value from the response so
        // later flows such as rebinding see current data.
        PopupState.cpUid=param.getUid();
        PopupState.reportFlag=param.getMobile();
        PopupState.loginType=param.getIs_idcard();

        // Every success path ends here: the dialog closes and the login window reopens with the
        // caller's callback.
        this.dismiss();
        SdkManager.getInstance().showLoginWindow(this.callback);
    }
}
