/*
 * Payment details dialog. showPayDetails fills it with the order and the list of pay types.
 * Tapping a row in the list changes the selected action and type, and the pay button sends the
 * matching request through an OrderApi. The request answers through the PaymentListener methods
 * here. A paid order opens PayActivity with the returned URL, and a QR order opens a QrCodeDialog;
 * in both cases this dialog closes. A failure only hides the shared loading dialog. The selected
 * channel name is also written to SdkManager.payChannel.
 */
package com.brabevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.content.res.Configuration;

import com.brabevel.yysdk.activity.PayActivity;
import com.brabevel.yysdk.bean.PayTypeBean;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.brabevel.yysdk.utils.MappingDerUtil;
import com.brabevel.yysdk.view.customize.PayRadioButton;

import java.util.ArrayList;
import java.util.Objects;

public class PayDetailsDialog extends FullScreenDialog implements View.OnClickListener, PaymentListener {
    /**
     * 上下文
     */
    public Context context;
    /**
     * 宿主activity
     */
    public Activity activity;
    /**
     * 支付方式集合
     */
    public ArrayList<PayTypeBean> payTypes = new ArrayList<>();
    /**
     * 支付接口请求
     */
    public OrderApi payRequester;
    /**
     * 订单号
     */
    public String orderId;
    /**
     * 页面回调
     */
    public PayStatusCallBack payStatusCallBack;
    /**
     * 支付方式对应的action
     */
    public String payAction;
    /**
     * 支付类型
     */
    public String payType;
    /**
     * 关闭按钮
     */
    public ImageView returnButton;
    /**
     * 商品名称
     */
    public TextView goodsNameView;
    /**
     * 商品金额
     */
    public TextView amountView;
    /**
     * 折扣信息
     */
    public TextView discountView;
    /**
     * 支付方式
     */
    public TextView payMethodView;
    /**
     * 商品实付金额
     */
    public TextView discountAmountView;
    /**
     * 支付按钮
     */
    public RelativeLayout payNowLayout;
    /**
     * 支付方式列表
     */
    public RecyclerView payTypeList;
    /**
     * 二维码视窗
     */
    public QrCodeDialog qrCodeDialog;

    /**
     * The dialog itself is built on the activity. The separate context is kept for the list's
     * layout manager and for the QR dialog.
     */
    public PayDetailsDialog(Context context, Activity activity, int themeResId) {
        super(activity, themeResId);
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int orientation = SdkManager.getInstance().getOrientation();
        // Any orientation other than landscape falls back to the portrait layout.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            setContentView(MappingDerUtil.getResource(activity, "layout", "pay_details_landscape_layout"));
        } else {
            //竖屏
            setContentView(MappingDerUtil.getResource(activity, "layout", "pay_details_portrait_layout"));
        }
        setCancelable(false);
        // bindViews must follow setContentView, because findViewById only finds views in the
        // inflated layout. initRequester runs here too, so the pay button works only after
        // onCreate.
        bindViews();
        initRequester();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids are looked up by resource name on each click and compared with the id of the clicked
        // view.
        if (id == MappingDerUtil.getResource(activity, "id", "iv_pay_return")) {
            dismiss();
            // Tells the callback passed to showPayDetails that the user closed payment.
            payStatusCallBack.closePay();
        } else if (id == MappingDerUtil.getResource(activity, "id", "lin_pay_detail_immediately")) {
            // The loading dialog stays up until a PaymentListener callback answers, and each of
            // them dismisses it. Only "url" and "qrcode" types show it and send a request; any
            // other type does nothing.
            if ("url".equals(payType)) {
                SdkManager.getInstance().loadingDialog.show();
                payRequester.payOrder(UserPrefs.getToken(), orderId, payAction, this);  //页面上拉
            } else if ("qrcode".equals(payType)) {
                SdkManager.getInstance().loadingDialog.show();
                payRequester.payWithCode(UserPrefs.getToken(), orderId, payAction, this);  //二维码
            }
        }
    }

    public void showPayDetails(UserDataBean bean, PayStatusCallBack back) {
        // show() comes first because the first show of a Dialog runs onCreate, which binds the
        // views that bindPayData then fills.
        super.show();
        payStatusCallBack = back;
        // The list holds the regular pay types followed by the code pay types, so row positions
        // index the regular types first and the default choice is the first regular type.
        payTypes = bean.getPay_type();
        payTypes.addAll(bean.getPay_code_type());
        bindPayData(bean);
    }

    /**
     * 填充支付信息
     */
    public void bindPayData(UserDataBean bean) {
        //初始化列表组件
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        payTypeList.setLayoutManager(layoutManager);  //设置布局
        // On each row tap, the visible rows are unchecked and the tapped row is checked. The
        // chosen name, action and type then replace the current ones, so the pay button always
        // sends the last tapped type.
        payTypeList.setAdapter(new PayTypeAdapter(activity, payTypes, new AccountListener() {
            @Override
            public void onItemClick(int position) {
                uncheckAll(layoutManager);
                //设置选项
                PayRadioButton rbtnOptionalBox = Objects.requireNonNull(layoutManager.findViewByPosition(position)).findViewById(MappingDerUtil.getResource(activity, "id", "rbtn_pay_details_icon_optional_box"));
                rbtnOptionalBox.setChecked(true);
                //获取支付方式
                SdkManager.getInstance().payChannel = payTypes.get(position).getName();
                payMethodView.setText(String.format("支付方式：%s", payTypes.get(position).getName()));
                payAction = payTypes.get(position).getAction();
                payType = payTypes.get(position).getType();
            }
        }));
        orderId = bean.getOrder_id();
        // The first entry is the default until a row is tapped. This needs at least one pay type,
        // since get(0) on an empty list throws IndexOutOfBoundsException.
        payAction = payTypes.get(0).getAction();
        payType = payTypes.get(0).getType();
        SdkManager.getInstance().payChannel = payTypes.get(0).getName();
        goodsNameView.setText(String.format("商品：%s", bean.getGoods_name()));
        // For example, an amount of 6 shows as "￥：6元".
        amountView.setText(String.format("￥：%s元", bean.getAmount()));
        discountView.setText("折扣：无折扣");
        payMethodView.setText(String.format("支付方式：%s", payTypes.get(0).getName()));
        discountAmountView.setText(String.format("实付金额：￥%s", bean.getPay_amount()));
    }

    @Override
    public void setCancelable(boolean cancel) {
        super.setCancelable(cancel);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 初始化组件
     */
    public final void bindViews() {
        //关闭按钮
        returnButton = findViewById(MappingDerUtil.getResource(activity, "id", "iv_pay_return"));
        returnButton.setOnClickListener(this);
        goodsNameView = findViewById(MappingDerUtil.getResource(activity, "id", "tv_pay_details_goods_name"));
        amountView = findViewById(MappingDerUtil.getResource(activity, "id", "tv_pay_details_amount"));
        discountView = findViewById(MappingDerUtil.getResource(activity, "id", "tv_pay_discount"));
        payMethodView = findViewById(MappingDerUtil.getResource(activity, "id", "tv_pay_method"));
        discountAmountView = findViewById(MappingDerUtil.getResource(activity, "id", "tv_pay_details_discount_amount"));
        //立即支付
        payNowLayout = findViewById(MappingDerUtil.getResource(activity, "id", "lin_pay_detail_immediately"));
        payNowLayout.setOnClickListener(this);
        //支付列表
        payTypeList = findViewById(MappingDerUtil.getResource(activity, "id", "rv_pay_details_list"));
    }

    @Override
    public void onOrderPaid(UserDataBean bean) {
        // Hides the loading dialog that was shown when the request was sent. PayActivity then
        // receives the returned URL under the "url" extra.
        SdkManager.getInstance().loadingDialog.dismiss();
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("url", bean.getUrl());
        activity.startActivity(intent);
        dismiss();
    }

    @Override
    public void onPayCodeSubmitted(UserDataBean bean) {
        SdkManager.getInstance().loadingDialog.dismiss();
        // A new QR dialog is made for each submitted code order. It later brings this dialog back
        // through SdkManager.payDetailsDialog.
        qrCodeDialog = new QrCodeDialog(context, activity, MappingDerUtil.getResource(activity, "style", "common_dialog"));
        qrCodeDialog.showQrCode(bean.getUrl());
        dismiss();
    }

    @Override
    public void onPayFailed() {
        // Only the loading dialog is hidden. This dialog stays open with its selection intact, so
        // the user can retry or pick another type.
        SdkManager.getInstance().loadingDialog.dismiss();
    }

    /**
     * 初始化请求项
     */
    public final void initRequester() {
        // The requester is bound to the host activity.
        payRequester = new SdkMain(activity);
    }

    /**
     * 取消所有按钮选项
     */
    public final void uncheckAll(LinearLayoutManager layoutManager) {
        // Walks every position through the layout manager; rows scrolled off screen have no view
        // and are unchecked by the adapter when they are bound again.
        for (int position = 0; position < payTypes.size(); position++) {
            // Returns null for positions that are not currently laid out.
            View row = layoutManager.findViewByPosition(position);
            if (row == null) continue;
            PayRadioButton rbtnOptionalBox = row.findViewById(MappingDerUtil.getResource(activity, "id", "rbtn_pay_details_icon_optional_box"));
            rbtnOptionalBox.setChecked(false);
        }
    }

}
