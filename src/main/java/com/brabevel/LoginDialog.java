/*
 * Runs the SDK's full-screen login dialog. It picks a landscape or portrait layout and binds the
 * account, phone, registration, password-reset and agreement panels. Clicks become calls on the
 * SdkMain objects held in loginApi and registerApi, with the dialog passed in as the callback for
 * every request. The callback methods at the end store the session in UserPrefs and PopupState,
 * remember the account for the drop-down list, hide the shared loading dialog and close this
 * dialog. The flags phoneLoginMode, tokenLoginPending, skipAccountSave and agreementFromLogin
 * carry state from a click to the callback it leads to.
 */
package com.brabevel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brabevel.sdk.plugins.YYStatistics;
import com.brabevel.yysdk.bean.AccountDataBean;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.utils.MappingDerUtil;
import com.brabevel.yysdk.view.customize.AccountEditText;
import com.brabevel.yysdk.view.customize.ClearButtonEditText;
import com.brabevel.yysdk.view.customize.PasswordEditText;
import com.brabevel.yysdk.view.customize.PayRadioButton;
import com.brabevel.yysdk.view.customize.VerificationCodeButton;

/**
 * @description 登录页面
 */
public class LoginDialog extends FullScreenDialog implements View.OnClickListener, AccountSettingsListener, RegisterListener, LoginCallback {

    /**
     * appContext is used for toasts, drawables and the account list's layout manager. activity is
     * used for resource-name lookups, system services and posting work to the UI thread.
     */
    public Context appContext;// 上下文
    public Activity activity;// Activity实例

    /**
     * A separate SdkMain instance from loginApi. Both are null until initPresenters runs from
     * onCreate.
     */
    public RegisterService registerApi;// 注册接口

    /**
     * Cleared once WeChat has been registered, so initWxApi creates the API and the broadcast
     * receiver at most once. It stays true while PopupState.wechatStatus is not 1, so each show()
     * checks again.
     */
    public boolean wxRegisterNeeded = true;// 是否需要注册微信

    /**
     * Created only in the initWxApi branch that also makes the WeChat icon visible.
     */
    public IWXAPI wxApi;// 微信Api

    public AccountService loginApi;// 登录接口

    /**
     * Captured when password login, phone login or registration is submitted. onLoginDone and
     * onRegistered save these as the remembered account unless skipAccountSave is set. Phone login
     * stores an empty password here.
     */
    public String lastAccount = "";//本次提交的账号
    public String lastPassword = "";//本次提交的密码
    public LinearLayout visitorLoginBox;//游客登录盒子
    public LinearLayout registerBox;//注册盒子
    public LinearLayout resetPasswordBox;//重置密码盒子
    public LinearLayout agreementBox;//用户协议盒子
    public TextView agreementTitle;//用户协议头部

    /**
     * Decides where the iv_return2 back button leads. True returns to visitorLoginBox and false to
     * registerBox. It is set by whichever agreement link was tapped.
     */
    public boolean agreementFromLogin;//用户协议基于登陆

    public ClearButtonEditText registerUserNameInput;// 注册账号输入框

    public PasswordEditText registerPasswordInput;//注册密码输入框

    public VerificationCodeButton registerSmsButton;//重置密码获取验证码

    public ClearButtonEditText phoneNumberInput;//重置密码时手机号码输入框

    public EditText verificationCodeInput; //重置密码验证码输入框

    public PasswordEditText newPasswordInput;//重置密码时新设置的密码输入框

    /**
     * Selects which input pair btn_login submits and which pair the text watcher inspects. Only
     * the iv_phone_icon click toggles it.
     */
    public boolean phoneLoginMode = false; //是否为手机登录模式

    public ImageView phoneIcon;  //手机登录切换Icon

    public ImageView wechatIcon;  //微信登录Icon

    public LinearLayout userLoginBox; //用户登录盒子

    public LinearLayout phoneLoginBox; //手机登录盒子

    public ClearButtonEditText phoneLoginInput;   //手机登录手机号输入框

    public EditText loginCodeInput;    //手机登录验证码输入框

    public VerificationCodeButton phoneSmsButton;    //手机登录获取验证码按钮

    public WebView agreementWebView;   //协议WebView

    /**
     * Must be checked before a login SMS code request, phone login, WeChat login or guest login
     * can go ahead. Otherwise showAgreementRequired is shown instead.
     */
    public PayRadioButton privacyCheckBox;

    public AccountEditText userNameInput; // 用户登录账号输入框

    public PasswordEditText passwordInput; // 用户登录密码输入框

    /**
     * Set by onTokenVerified, onRandomRegistered and onPasswordReset. The next onLoginDone or
     * onRegistered then skips saving lastAccount/lastPassword and resets the flag to false, so
     * each setting suppresses exactly one save.
     */
    public boolean skipAccountSave = false; // 跳过账号保存

    /**
     * True only while a remembered-account token login started from btn_login is awaiting its
     * result. It lets onTokenLoginFailed tell this case apart from the guest token check, which
     * regenerates an account instead.
     */
    public boolean tokenLoginPending = false; //token自动登录待触发

    /**
     * The remembered account picked from the drop-down when it has no stored password. Its token
     * is sent instead of a password while the password field still shows the cipher_text
     * placeholder.
     */
    public AccountDataBean pendingAccount;//待登录账号

    public Button loginButton;   //登录按钮

    /**
     * Used by onRandomRegistered to show the generated guest name and password.
     */
    public ScreenshotDialog commonDialog;  //通用提示框

    /**
     * @description 构造方法
     */
    public LoginDialog(Context context, Activity activity, int themeResId) {
        super(context, themeResId);
        this.appContext = context;
        this.activity = activity;
    }


    /**
     * @description 初始化Api
     */
    public final void initPresenters() {
        // loginApi and registerApi are distinct SdkMain objects built on the activity. The
        // callback is supplied per request, not at construction.
        loginApi = new SdkMain(activity);
        registerApi = new SdkMain(activity);
        new SdkMain(activity);
        commonDialog = new ScreenshotDialog(activity, activity, MappingDerUtil.getResource(activity, "style", "common_dialog"));
    }


    /**
     * @description 绑定View
     */
    public final void bindViews() {

        // Every view is resolved by resource name through MappingDerUtil. Both the landscape and
        // portrait layouts are therefore searched with the same id names.
        visitorLoginBox = findViewById(MappingDerUtil.getResource(activity, "id", "lin_visitor_login"));

        registerBox = findViewById(MappingDerUtil.getResource(activity, "id", "lin_user_name_registered"));

        resetPasswordBox = findViewById(MappingDerUtil.getResource(activity, "id", "lin_reset_password"));

        agreementBox = findViewById(MappingDerUtil.getResource(activity, "id", "lin_user_agreement"));

        TextView registeredButton = findViewById(MappingDerUtil.getResource(activity, "id", "tv_sign_up_now"));
        // Each navigation view gets its own listener from createNavigationListener. Every listener
        // dispatches on the clicked view's id, so one factory serves all these links.
        registeredButton.setOnClickListener(createNavigationListener());

        TextView forgetPwButton = findViewById(MappingDerUtil.getResource(activity, "id", "tv_forget_password"));
        forgetPwButton.setOnClickListener(createNavigationListener());

        ImageView returnIn = findViewById(MappingDerUtil.getResource(activity, "id", "iv_return"));
        returnIn.setOnClickListener(createNavigationListener());

        ImageView returnIn2 = findViewById(MappingDerUtil.getResource(activity, "id", "iv_return1"));
        returnIn2.setOnClickListener(createNavigationListener());

        ImageView returnIn3 = findViewById(MappingDerUtil.getResource(activity, "id", "iv_return2"));
        returnIn3.setOnClickListener(createNavigationListener());
        //用户登录账号
        userNameInput = findViewById(MappingDerUtil.getResource(activity, "id", "edit_user_name"));
        // The watcher refreshes the login button's look as text changes. setOptionalAccount
        // supplies the callback that opens accountPopup under this field.
        userNameInput.addTextChangedListener(createInputWatcher());
        userNameInput.setOptionalAccount(createOptionalAccountCallback());
        //用户登录密码
        passwordInput = findViewById(MappingDerUtil.getResource(activity, "id", "edit_password"));
        passwordInput.addTextChangedListener(createInputWatcher());

        //登录按钮
        loginButton = findViewById(MappingDerUtil.getResource(activity, "id", "btn_login"));
        // btn_login, btn_try_the_game, btn_registered, btn_determine and both SMS buttons all go
        // to this class's onClick, which branches on the view id.
        loginButton.setOnClickListener(this);
        // 游客登录试试游戏按钮
        Button tryGameButton = findViewById(MappingDerUtil.getResource(activity, "id", "btn_try_the_game"));
        tryGameButton.setOnClickListener(this);

        registerUserNameInput = findViewById(MappingDerUtil.getResource(activity, "id", "edit_user_name_registered"));

        registerPasswordInput = findViewById(MappingDerUtil.getResource(activity, "id", "edit_password_registered"));

        Button registerButton = findViewById(MappingDerUtil.getResource(activity, "id", "btn_registered"));
        registerButton.setOnClickListener(this);

        phoneNumberInput = findViewById(MappingDerUtil.getResource(activity, "id", "edit_phone_number"));

        verificationCodeInput = findViewById(MappingDerUtil.getResource(activity, "id", "edit_verification_code_input_box"));

        newPasswordInput = findViewById(MappingDerUtil.getResource(activity, "id", "edit_new_password"));

        Button retrievePwButton = findViewById(MappingDerUtil.getResource(activity, "id", "btn_determine"));
        retrievePwButton.setOnClickListener(this);

        phoneIcon = findViewById(MappingDerUtil.getResource(activity, "id", "iv_phone_icon"));
        // The phone, WeChat and try-game icons share createSwitchListener rather than onClick.
        phoneIcon.setOnClickListener(createSwitchListener());

        wechatIcon = findViewById(MappingDerUtil.getResource(activity, "id", "iv_wx_icon"));
        wechatIcon.setOnClickListener(createSwitchListener());

        ImageView tryGameIcon = findViewById(MappingDerUtil.getResource(activity, "id", "iv_sw_icon"));
        tryGameIcon.setOnClickListener(createSwitchListener());

        //手机登录验证码输入框
        loginCodeInput = findViewById(MappingDerUtil.getResource(activity, "id", "edit_login_code_input_box"));
        // Only the two login modes' inputs get a watcher. The registration and reset inputs do not
        // affect the login button.
        loginCodeInput.addTextChangedListener(createInputWatcher());
        //用户登录盒子
        userLoginBox = findViewById(MappingDerUtil.getResource(activity, "id", "lin_user_login_box"));
        //手机登录盒子
        phoneLoginBox = findViewById(MappingDerUtil.getResource(activity, "id", "lin_phone_login_box"));
        //手机登录手机号输入框
        phoneLoginInput = findViewById(MappingDerUtil.getResource(activity, "id", "edit_phone_login"));
        phoneLoginInput.addTextChangedListener(createInputWatcher());

        //手机登录获取验证码
        phoneSmsButton = findViewById(MappingDerUtil.getResource(activity, "id", "btn_phone_login_sms_code"));
        phoneSmsButton.setOnClickListener(this);

        //重置密码获取验证码
        registerSmsButton = findViewById(MappingDerUtil.getResource(activity, "id", "btn_registered_verification_code"));
        registerSmsButton.setOnClickListener(this);

        //显示用户协议流程
        TextView userAgreementButton = findViewById(MappingDerUtil.getResource(activity, "id", "tv_user_agreement"));
        userAgreementButton.setOnClickListener(createNavigationListener());

        TextView privacyPolicyButton = findViewById(MappingDerUtil.getResource(activity, "id", "tv_privacy_policy"));
        privacyPolicyButton.setOnClickListener(createNavigationListener());

        agreementWebView = findViewById(MappingDerUtil.getResource(activity, "id", "wv_user_agreement"));
        WebSettings webSettings = agreementWebView.getSettings();
        // JavaScript and DOM storage are enabled for the agreement pages. LOAD_NO_CACHE refetches
        // the page each time it is opened.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);

        privacyCheckBox = findViewById(MappingDerUtil.getResource(activity, "id", "rbtn_login_privacy_optional_box"));

        TextView loginUserAgreementButton = findViewById(MappingDerUtil.getResource(activity, "id", "tv_login_user_agreement"));
        loginUserAgreementButton.setOnClickListener(createNavigationListener());

        TextView loginPrivacyPolicyButton = findViewById(MappingDerUtil.getResource(activity, "id", "tv_login_privacy_policy"));
        loginPrivacyPolicyButton.setOnClickListener(createNavigationListener());

        agreementTitle = findViewById(MappingDerUtil.getResource(activity, "id", "tv_user_agreement_title"));
    }

    /**
     * Compares the clicked view's id with each resource id looked up by name. Every branch first
     * hides all four panels, directly or through showAgreement, so exactly one panel is visible
     * afterwards.
     */
    public final View.OnClickListener createNavigationListener() {
        return v -> {
            final int id = v.getId();
            if (id == MappingDerUtil.getResource(activity, "id", "tv_sign_up_now")) { // 注册按钮

                hideAllBoxes();
                registerBox.setVisibility(View.VISIBLE);
            } else if (id == MappingDerUtil.getResource(activity, "id", "tv_forget_password")) { // 忘记密码按钮

                hideAllBoxes();
                resetPasswordBox.setVisibility(View.VISIBLE);
            } else if (id == MappingDerUtil.getResource(activity, "id", "iv_return")) { // 返回按钮

                hideAllBoxes();
                visitorLoginBox.setVisibility(View.VISIBLE);
            } else if (id == MappingDerUtil.getResource(activity, "id", "iv_return1")) { // 返回按钮

                hideAllBoxes();
                visitorLoginBox.setVisibility(View.VISIBLE);
            } else if (id == MappingDerUtil.getResource(activity, "id", "iv_return2")) { // 用户协议页返回按钮

                hideAllBoxes();
                // agreementFromLogin was set when the agreement was opened, so back returns to the
                // page that opened it.
                if (agreementFromLogin) {
                    // 从登录页进入的协议, 返回到登录页
                    visitorLoginBox.setVisibility(View.VISIBLE);
                } else {
                    // 从注册页进入的协议, 返回到注册页
                    registerBox.setVisibility(View.VISIBLE);
                }
            } else if (id == MappingDerUtil.getResource(activity, "id", "tv_user_agreement")) {//用户协议

                agreementFromLogin = false;
                // Links on the register page set the flag to false and links on the login page set
                // it to true. Both kinds load the same two paths.
                showAgreement("/wap/agreement/index.html", 1);
            } else if (id == MappingDerUtil.getResource(activity, "id", "tv_privacy_policy")) {//隐私政策

                agreementFromLogin = false;
                showAgreement("/wap/agreement/yis.html", 2);
            } else if (id == MappingDerUtil.getResource(activity, "id", "tv_login_user_agreement")) {//登录页用户协议
                agreementFromLogin = true;
                showAgreement("/wap/agreement/index.html", 1);
            } else if (id == MappingDerUtil.getResource(activity, "id", "tv_login_privacy_policy")) {//登录页隐私协议
                agreementFromLogin = true;
                showAgreement("/wap/agreement/yis.html", 2);
            }
        };
    }

    /**
     * typeLabel 1 sets the user-agreement title and 2 the privacy-policy title. Any other value
     * keeps the title from the previous opening. pageUrl is appended to a fixed base, so it must
     * begin with '/', for example "/wap/agreement/yis.html".
     */
    public final void showAgreement(String pageUrl, int typeLabel) {
        hideAllBoxes();
        if (typeLabel == 1) {
            // 用户协议
            agreementTitle.setText(MappingDerUtil.getResource(activity, "string", "user_agreement"));
        } else if (typeLabel == 2) {
            // 隐私政策
            agreementTitle.setText(MappingDerUtil.getResource(activity, "string", "privacy_policy"));
        }
        agreementBox.setVisibility(View.VISIBLE);
        agreementWebView.loadUrl("https://portal.example" + pageUrl);
    }

    /**
     * Only the four top-level panels are hidden. userLoginBox and phoneLoginBox are toggled by the
     * switch listener and keep their state across navigation.
     */
    public final void hideAllBoxes() {
        visitorLoginBox.setVisibility(View.GONE);
        registerBox.setVisibility(View.GONE);
        resetPasswordBox.setVisibility(View.GONE);
        agreementBox.setVisibility(View.GONE);
    }

    public final void showAgreementRequired() {
        Toast toast = Toast.makeText(activity, "进入游戏需同意用户协议与隐私政策", Toast.LENGTH_SHORT);
        // With CENTER gravity a negative y offset raises the toast, here 140 pixels above the
        // middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, -140);
        toast.show();
    }

    /**
     * The phone icon flips between password and phone login, the WeChat icon starts WeChat
     * authorisation and the try-game icon runs loginAsGuest.
     */
    public final View.OnClickListener createSwitchListener() {
        return v -> {
            final int id = v.getId();
            if (id == MappingDerUtil.getResource(activity, "id", "iv_phone_icon")) {
                // In each direction the button gets style 0 when both inputs of the newly shown
                // mode are empty and style 1 otherwise. The icon then shows the mode you would
                // switch to next.
                if (phoneLoginMode) {
                    phoneLoginMode = false;
                    if (userNameInput.getText().length() <= 0 && passwordInput.getText().length() <= 0) {
                        updateLoginButton(0);
                    } else {
                        updateLoginButton(1);
                    }
                    userLoginBox.setVisibility(View.VISIBLE);
                    phoneLoginBox.setVisibility(View.GONE);
                    phoneIcon.setImageDrawable(appContext.getDrawable(MappingDerUtil.getResource(activity, "mipmap", "phone")));
                } else {
                    phoneLoginMode = true;
                    if (phoneLoginInput.getText().length() <= 0 && loginCodeInput.getText().length() <= 0) {
                        updateLoginButton(0);
                    } else {
                        updateLoginButton(1);
                    }
                    userLoginBox.setVisibility(View.GONE);
                    phoneLoginBox.setVisibility(View.VISIBLE);
                    phoneIcon.setImageDrawable(appContext.getDrawable(MappingDerUtil.getResource(activity, "mipmap", "yy_user_login_icon")));
                }
            } else if (id == MappingDerUtil.getResource(activity, "id", "iv_wx_icon")) {
                if (!privacyCheckBox.isChecked()) {
                    showAgreementRequired();
                } else {
                    // The loading dialog stays up until onPrepare or onRequestFailed dismisses it.
                    // A SendAuth request with the snsapi_userinfo scope is then sent through
                    // wxApi.
                    SdkManager.getInstance().loadingDialog.show();
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    wxApi.sendReq(req);
                }
            } else if (id == MappingDerUtil.getResource(activity, "id", "iv_sw_icon")) {
                loginAsGuest();
            }
        };
    }

    /**
     * Each call returns a new watcher. On any change it checks both fields of the current mode,
     * not just the edited one. For example, a user name "ab" with an empty password gives style 1,
     * and clearing "ab" gives style 2.
     */
    public final TextWatcher createInputWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (phoneLoginMode) {
                    if (phoneLoginInput.getText().length() <= 0 && loginCodeInput.getText().length() <= 0) {
                        updateLoginButton(2);
                    } else {
                        updateLoginButton(1);
                    }
                } else {
                    if (userNameInput.getText().length() <= 0 && passwordInput.getText().length() <= 0) {
                        updateLoginButton(2);
                    } else {
                        updateLoginButton(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    /**
     * Drop-down of remembered accounts shown under userNameInput. It is built in
     * initOptionalAccountPopup after bindViews.
     */
    public AccountPopup accountPopup;

    public final void initOptionalAccountPopup() {
        accountPopup = new AccountPopup(activity);
        View view = LayoutInflater.from(activity).inflate(MappingDerUtil.getResource(activity, "layout", "optional_account_layout"), null);
        RecyclerView recyclerView = view.findViewById(MappingDerUtil.getResource(activity, "id", "rv_optional_account"));
        recyclerView.setLayoutManager(new LinearLayoutManager(appContext));
        // onListEmptied turns off the field's drop-down state and closes the popup.
        // onAccountSelected fills the login fields from the chosen record.
        recyclerView.setAdapter(new AccountAdapter(activity, new AccountListener() {
            @Override
            public void onListEmptied() {
                userNameInput.setIsOptionalAccount(false);
                accountPopup.dismiss();
            }

            @Override
            public void onAccountSelected(AccountDataBean account) {
                userNameInput.setText(account.getAccount());
                // A stored non-empty password is filled in directly. Otherwise the account is kept
                // in pendingAccount and the password field shows a placeholder, so btn_login falls
                // back to token login.
                if(account.getPassword() != null && account.getPassword().length() > 0){
                    passwordInput.setText(account.getPassword());
                }else{
                    pendingAccount = account;
                    // setText with a resource id shows the cipher_text string. onClick compares
                    // the field with the same resource to recognise the placeholder.
                    passwordInput.setText(MappingDerUtil.getResource(activity, "string", "cipher_text"));
                }

                accountPopup.dismiss();
            }
        }));
        accountPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        accountPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        accountPopup.setContentView(view);
        // Dismissing the popup by any route resets the field's drop-down indicator.
        accountPopup.setOnDismissListener(() -> userNameInput.setIsDownBottom(false));
    }

    /**
     * Hides the soft keyboard before showing accountPopup below the user name field. The keyboard
     * would otherwise cover the drop-down. This relies on initOptionalAccountPopup having run,
     * which onCreate does.
     */
    public final AccountListener createOptionalAccountCallback() {
        return new AccountListener() {
            @Override
            public void onAction() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                accountPopup.showAsDropDown(userNameInput);
            }
        };
    }


    /**
     * @description 更新登录按钮
     */
    public final void updateLoginButton(int style) {
        // The default background is applied first, so any style other than 1 (0 and 2 are used)
        // ends on login_button_background. Style 1 switches to yy_try_the_game.
        loginButton.setBackgroundResource(MappingDerUtil.getResource(activity, "mipmap", "login_button_background"));
        switch (style) {
            case 1: // 有输入
                loginButton.setBackgroundResource(MappingDerUtil.getResource(activity, "mipmap", "yy_try_the_game"));
                break;
            case 2: // 无输入
                loginButton.setBackgroundResource(MappingDerUtil.getResource(activity, "mipmap", "login_button_background"));
                break;
        }
    }

    /**
     * @description 登录按钮 + 试试游戏
     */
    @Override
    public void onClick(View v) {
        // All branches compare the view id with ids looked up by resource name.
        final int id = v.getId();
        if (id == MappingDerUtil.getResource(activity, "id", "btn_login")) {//点击登录按钮

            // Phone mode sends the phone number and code for verification. lastPassword is blanked
            // so the remembered phone account carries no password.
            if (phoneLoginMode) {
                //手机登录
                if (!privacyCheckBox.isChecked()) {
                    showAgreementRequired();
                    return;
                }
                SdkManager.getInstance().loadingDialog.show();
                loginApi.verifyMobileCode(String.valueOf(phoneLoginInput.getText()).trim(), String.valueOf(loginCodeInput.getText()).trim(), this);
                lastAccount = String.valueOf(phoneLoginInput.getText()).trim();
                lastPassword = "";
            } else {
                //用户登录
                if (String.valueOf(passwordInput.getText()).trim().equals(activity.getResources().getString(MappingDerUtil.getResource(activity, "string", "cipher_text")).trim())
                        && String.valueOf(userNameInput.getText()).trim().equals(pendingAccount.getAccount())) {

                    // Token login for a remembered account: the flag makes a failure reset quietly
                    // instead of generating a guest account. This branch is taken only when the
                    // password field, trimmed, equals the cipher_text placeholder and the user
                    // name matches pendingAccount. Editing either field sends the typed password
                    // instead.
                    tokenLoginPending = true;
                    loginApi.verifyToken(pendingAccount.getToken(), this);
                } else {

                    SdkManager.getInstance().loadingDialog.show();
                    loginApi.loginWithPassword(String.valueOf(userNameInput.getText()).trim(), String.valueOf(passwordInput.getText()).trim(), this);
                    lastAccount = String.valueOf(userNameInput.getText()).trim();
                    lastPassword = String.valueOf(passwordInput.getText()).trim();
                }
            }

            // 隐藏软键盘
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden after every btn_login attempt that passed the checks above.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        } else if (id == MappingDerUtil.getResource(activity, "id", "btn_try_the_game")) {
            loginAsGuest();
        } else if (id == MappingDerUtil.getResource(activity, "id", "btn_phone_login_sms_code")) {
            //手机登录获取验证码

            if (!privacyCheckBox.isChecked()) {
                showAgreementRequired();
                return;
            }
            // The length is checked on the raw text and the number is trimmed only when sent. An
            // entry of exactly 11 characters passes, while 10 or 12 characters only show the
            // format toast.
            if (String.valueOf(phoneLoginInput.getText()).length() == 11) {
                // The button's countdown starts before the request is made, whatever the request's
                // outcome.
                phoneSmsButton.countdown();

                // The purpose argument is "login" here and "modify" for the reset-password code
                // below.
                loginApi.sendMobileCode(String.valueOf(phoneLoginInput.getText()).trim(), "login", this);
            } else {
                Toast.makeText(appContext, "手机格式错误，请重新输入", Toast.LENGTH_SHORT).show();
            }
        } else if (id == MappingDerUtil.getResource(activity, "id", "btn_registered")) {

            // The submitted name and password are recorded so onRegistered can save them as the
            // remembered account.
            SdkManager.getInstance().loadingDialog.show();
            registerApi.register(String.valueOf(registerUserNameInput.getText()).trim(), String.valueOf(registerPasswordInput.getText()).trim(), this);
            lastAccount = String.valueOf(registerUserNameInput.getText()).trim();
            lastPassword = String.valueOf(registerPasswordInput.getText()).trim();
        } else if (id == MappingDerUtil.getResource(activity, "id", "btn_registered_verification_code")) {


            if (String.valueOf(phoneNumberInput.getText()).length() == 11) {
                registerSmsButton.countdown();

                loginApi.sendMobileCode(String.valueOf(phoneNumberInput.getText()).trim(), "modify", this);
            } else {
                Toast.makeText(appContext, "手机格式错误，请重新输入", Toast.LENGTH_SHORT).show();
            }
        } else if (id == MappingDerUtil.getResource(activity, "id", "btn_determine")) {
            // Only the phone number's length is checked. The new password and code are sent
            // trimmed as entered.
            if (String.valueOf(phoneNumberInput.getText()).length() == 11) {

                SdkManager.getInstance().loadingDialog.show();
                loginApi.resetPassword(String.valueOf(phoneNumberInput.getText()).trim(), String.valueOf(newPasswordInput.getText()).trim(), String.valueOf(verificationCodeInput.getText()).trim(), this);
            } else {
                Toast.makeText(appContext, "手机格式错误，请重新输入", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Requires the privacy box to be checked. The value from UserPrefs.getRandomAccount is the
     * access token stored by onRandomRegistered. A value shorter than 5 characters, such as the
     * one cleared by onTokenLoginFailed, means none is stored, so a new random account is
     * registered. Otherwise the stored token is verified with tokenLoginPending left false.
     */
    public final void loginAsGuest() {
        if (!privacyCheckBox.isChecked()) {
            showAgreementRequired();
            return;
        }
        SdkManager.getInstance().loadingDialog.show();
        if (UserPrefs.getRandomAccount().length() < 5) {
            // 游客登录(随机账号注册)

            registerApi.registerRandom(LoginDialog.this);
        } else {
            // 游客登录(已保存的游客账号)
            loginApi.verifyToken(UserPrefs.getRandomAccount(), this);
        }
    }

    /**
     * Stores the token and name in UserPrefs and copies uid, mobile and is_idcard into
     * PopupState's cpUid, reportFlag and loginType. It then closes this dialog through the dismiss
     * override and asks SdkManager to show its login view.
     */
    public final void saveUserSession(UserDataBean data) {

        UserPrefs.setToken(data.getAccess_token());
        UserPrefs.setName(data.getName());
        PopupState.cpUid = data.getUid();
        PopupState.reportFlag = data.getMobile();
        PopupState.loginType = data.getIs_idcard();

        dismiss();
        SdkManager.getInstance().showLoginView();
    }

    /**
     * The layout is chosen from SdkManager's orientation. Landscape uses login_landscape_layout
     * and every other value uses the portrait layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SdkManager.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            //设置横屏界面

            setContentView(MappingDerUtil.getResource(activity, "layout", "login_landscape_layout"));
        } else {
            //设置竖屏界面

            setContentView(MappingDerUtil.getResource(activity, "layout", "login_portrait_layout"));
        }

        // setContentView must come first because bindViews looks up every field in the inflated
        // layout. The popup's listeners also reference userNameInput and passwordInput.
        initPresenters();
        bindViews();
        initOptionalAccountPopup();
        // Not cancelable, so back presses and outside touches cannot close the dialog. It closes
        // only through dismiss after a successful login.
        setCancelable(false);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    /**
     * On the first show, super.show runs onCreate, so the views used here are bound. The drop-down
     * is enabled only when at least one account is remembered, and WeChat availability is
     * rechecked on every show.
     */
    @Override
    public void show() {
        super.show();
        userNameInput.setIsOptionalAccount(UserPrefs.getOptionalAccounts().size() > 0);
        initWxApi();
    }

    /**
     * Registers the app with WeChat once PopupState.wechatStatus is 1 and shows the icon.
     * Otherwise it hides the icon and leaves wxRegisterNeeded true for the next call.
     */
    public void initWxApi() {
        if (!wxRegisterNeeded) return;

        if (PopupState.wechatStatus == 1) {
            wxRegisterNeeded = false;

            // 显示微信登录按钮
            wechatIcon.setVisibility(View.VISIBLE);
            wxApi = WXAPIFactory.createWXAPI(activity, PopupState.wechatAppId, true);
            wxApi.registerApp(PopupState.wechatAppId);
            // Registers the app again whenever WeChat broadcasts its refresh action.
            activity.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    wxApi.registerApp(PopupState.wechatAppId);
                }
            }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        } else {
            // 隐藏微信登录按钮
            wechatIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Every close, including the one in saveUserSession, also reports the float window as not
     * shown to SdkManager.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        SdkManager.getInstance().setFloatWindowShown(false);
    }

    /**
     * A failure on a remembered-account token login only clears tokenLoginPending. A failure on
     * the guest token check with code 1101, 1102 or 1103 clears the stored token and guest token
     * and registers a new random account. Other codes do nothing here.
     */
    @Override
    public void onTokenLoginFailed(int code) {
        if (!tokenLoginPending) {
            if (code == 1101 || code == 1102 || code == 1103) {
                // 无效token，触发生成游客账号

                UserPrefs.setToken("");
                // Clearing the guest token also makes the next loginAsGuest register again instead
                // of retrying this token.
                UserPrefs.setRandomAccount("");
                registerApi.registerRandom(this);//随机账号

                Toast.makeText(appContext, "重新生成新账号", Toast.LENGTH_SHORT).show();
            }
        } else {
            tokenLoginPending = false;
        }
    }

    /**
     * Passes the oauth token to SdkManager's login callback on the UI thread, then stores the
     * session. It saves lastAccount/lastPassword unless skipAccountSave consumes this save, and
     * finally loads the after_login SDK list when popupConfig provides one.
     */
    @Override
    public void onLoginDone(UserDataBean data) {
        activity.runOnUiThread(() -> {
            SdkManager.getInstance().loginCallback.login(data.getOauth_token());
        });
        // 用户登录
        saveUserSession(data);
        if (!skipAccountSave) {
            // 保存本次登录账号
            UserPrefs.saveOptionalAccount(new AccountDataBean(lastAccount, lastPassword, data.getAccess_token()));
        } else {
            skipAccountSave = false;
        }
        if (SdkManager.getInstance().popupConfig != null && SdkManager.getInstance().popupConfig.getAfter_login() != null) {
            SdkManager.getInstance().loadSdkList("after_login", SdkManager.getInstance().popupConfig.getAfter_login(), null);
        }
    }

    /**
     * Marks the next onLoginDone save as skipped and ends any pending token login. The account is
     * then re-saved so its token-based entry stays in the list.
     */
    @Override
    public void onTokenVerified(UserDataBean data) {
        skipAccountSave = true;
        tokenLoginPending = false;
        // The remembered-account map is looked up by name first and then by mobile. An existing
        // record is saved again with its stored password; otherwise a new record is saved with an
        // empty password and the fresh access token.
        if (UserPrefs.getOptionalAccounts().get(data.getName()) != null || UserPrefs.getOptionalAccounts().get(data.getMobile())!= null) {
            // 账号已保存, 使用已保存的记录
            UserPrefs.saveOptionalAccount(UserPrefs.getOptionalAccounts().get(UserPrefs.getOptionalAccounts().get(data.getName()) != null ? data.getName() : data.getMobile()));
        } else {
            // 账号未保存, 不带密码保存

            UserPrefs.saveOptionalAccount(new AccountDataBean(data.getName(), "", data.getAccess_token()));
        }
    }

    /**
     * Keeps the new guest's access token as the guest token and saves a screenshot with the
     * generated name and password. Each message from the saver is shown as a toast and in
     * commonDialog. The account is remembered with its password, and skipAccountSave stops a later
     * callback from overwriting it with the stale lastAccount/lastPassword, which the guest path
     * never sets.
     */
    @Override
    public void onRandomRegistered(UserDataBean data) {
        // 保存账号密码，并提示用户

        UserPrefs.setRandomAccount(data.getAccess_token());
        ScreenshotSaver.saveAccountScreenshot(activity, data.getName(), data.getPassword(), new ScreenshotSaveCallback() {
            @Override
            public void onMessage(String tips) {
                Toast.makeText(appContext, tips, Toast.LENGTH_SHORT).show();
                commonDialog.showScreenshotInfo(tips, data.getName(), data.getPassword());
            }
        });
        UserPrefs.saveOptionalAccount(new AccountDataBean(data.getName(), data.getPassword(), data.getAccess_token()));
        skipAccountSave = true;
    }

    /**
     * Only records a registration statistic.
     */
    @Override
    public void onThirdPartyLoggedIn() {
        // 注册统计

        YYStatistics.getInstance().registered("ordinary_registration");
    }

    /**
     * Only records a registration statistic, the same as onThirdPartyLoggedIn.
     */
    @Override
    public void onMobileCodeVerified() {
        // 注册统计

        YYStatistics.getInstance().registered("ordinary_registration");
    }

    /**
     * Follows onLoginDone's steps, including the skipAccountSave check, but without the
     * after_login list. It then records a registration statistic.
     */
    @Override
    public void onRegistered(UserDataBean data) {
        // 用户登录
        activity.runOnUiThread(() -> {
            SdkManager.getInstance().loginCallback.login(data.getOauth_token());
        });
        saveUserSession(data);
        if (!skipAccountSave) {
            // 保存本次登录账号
            UserPrefs.saveOptionalAccount(new AccountDataBean(lastAccount, lastPassword, data.getAccess_token()));
        } else {

            skipAccountSave = false;
        }

        YYStatistics.getInstance().registered("ordinary_registration");
    }

    /**
     * Stores the session, remembers the account under its mobile number with an empty password,
     * and sets skipAccountSave so the next onLoginDone or onRegistered adds no second record.
     */
    @Override
    public void onPasswordReset(UserDataBean data) {
        // 手机登录

        saveUserSession(data);

        // 保存本次登录账号
        UserPrefs.saveOptionalAccount(new AccountDataBean(data.getMobile(), "", data.getAccess_token()));
        skipAccountSave = true;
    }


    /**
     * Dismisses the shared loading dialog shown before each request.
     */
    @Override
    public void onPrepare() {
        SdkManager.getInstance().loadingDialog.dismiss();
    }

    /**
     * Ignores a null code or one of 5 characters or fewer. Otherwise it logs in through loginApi
     * with the "wechat" type and this dialog as callback.
     */
    public void loginWithWechat(String code, String state) {
        if (code != null && code.length() > 5) {

            loginApi.loginThirdParty(code, state, "wechat", this);
        }
    }

    /**
     * Only dismisses the loading dialog. Input fields and flags such as tokenLoginPending are left
     * as they are.
     */
    @Override
    public void onRequestFailed() {
        SdkManager.getInstance().loadingDialog.dismiss();
    }
}
