/*
 * Holds the child views of one RecyclerView row for three row layouts: a payment-method row with
 * icon, name and radio button, a selectable account row with name and delete icon, and a
 * floating-window detail row with a name and a value. The constructor uses viewType to choose
 * which group to look up. Each view id is resolved by name at runtime through
 * MappingDerUtil.getResource with the "id" type. Only the fields of the matching group are set,
 * and the rest stay null.
 */
package com.brabevel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.yysdk.utils.MappingDerUtil;
import com.brabevel.yysdk.view.customize.PayRadioButton;

/**
 * @describe: 支付多账号项View
 */
public class AccountItemViewHolder extends RecyclerView.ViewHolder {

    //支付详情项
    public LinearLayout payDetailsLayout;
    public ImageView payDetailsIcon;
    public TextView payDetailsIconName;
    public PayRadioButton payDetailsRadio;

    //可选账户ViewItem
    public RelativeLayout optionalAccountLayout;
    public TextView optionalAccountUserName;
    public ImageView optionalAccountDeleteView;

    //悬浮窗明细项
    public RelativeLayout floatingWindowDetailedItem;
    public TextView floatingWindowItemName;
    public TextView floatingWindowItemValue;

    /**
     * viewType 1, 2 and 3 select the three groups. Any other value still wraps itemView but leaves
     * every view field null.
     */
    public AccountItemViewHolder(Context context, View itemView, int viewType) {
        super(itemView);
        // findViewById returns null when the resolved id is not in itemView's hierarchy, so the
        // layout inflated for each type must contain the names looked up in its branch.
        if (viewType == 1) {
            //支付详情项
            payDetailsLayout = itemView.findViewById(MappingDerUtil.getResource(context, "id", "lin_pay_details_layout"));
            payDetailsIcon = itemView.findViewById(MappingDerUtil.getResource(context, "id", "iv_pay_details_icon"));
            payDetailsIconName = itemView.findViewById(MappingDerUtil.getResource(context, "id", "tv_pay_details_icon_name"));
            payDetailsRadio = itemView.findViewById(MappingDerUtil.getResource(context, "id", "rbtn_pay_details_icon_optional_box"));
        } else if (viewType == 2) {
            //可选账户ViewItem
            optionalAccountLayout = itemView.findViewById(MappingDerUtil.getResource(context, "id", "rl_item_optional_account_layout"));
            optionalAccountUserName = itemView.findViewById(MappingDerUtil.getResource(context, "id", "tv_item_optional_account_user_name"));
            optionalAccountDeleteView = itemView.findViewById(MappingDerUtil.getResource(context, "id", "iv_item_optional_account_delete_view"));
        } else if (viewType == 3) {
            //悬浮窗明细项
            floatingWindowDetailedItem = itemView.findViewById(MappingDerUtil.getResource(context, "id", "rl_floating_window_detailed_item"));
            floatingWindowItemName = itemView.findViewById(MappingDerUtil.getResource(context, "id", "tv_floating_window_detailed_item_user_name1"));
            // The value text is read from the view named "name2", while "name1" holds the item
            // name.
            floatingWindowItemValue = itemView.findViewById(MappingDerUtil.getResource(context, "id", "tv_floating_window_detailed_item_user_name2"));
        }
    }
}
