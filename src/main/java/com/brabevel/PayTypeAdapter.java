/*
 * Lists pay types in a RecyclerView; each row shows an icon loaded from the bean's picture, its
 * name and a radio button. A tapped row's position goes to the AccountListener's onItemClick. Rows
 * come from the list passed in, which is kept by reference.
 */
package com.brabevel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.yysdk.bean.PayTypeBean;
import com.brabevel.yysdk.utils.MappingDerUtil;

import java.util.ArrayList;

public class PayTypeAdapter extends RecyclerView.Adapter<AccountItemViewHolder> {

    public final Activity activity;
    public final LayoutInflater inflater;
    public final ArrayList<PayTypeBean> payTypes;
    public AccountListener selectListener;

    public PayTypeAdapter(Activity context, ArrayList<PayTypeBean> payTypes, AccountListener selectListener) {
        this.activity = context;
        this.inflater = LayoutInflater.from(context);
        this.payTypes = payTypes;
        this.selectListener = selectListener;
    }


    @Override
    public AccountItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(MappingDerUtil.getResource(activity, "layout", "item_pay_details_layout"), parent, false);
        return new AccountItemViewHolder(activity, view, 1);
    }

    @Override
    public void onBindViewHolder(AccountItemViewHolder holder, int position) {

        // Tapping a row does not change any radio button here; the listener alone receives the
        // choice.
        holder.payDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is reported through onItemClick.
                selectListener.onItemClick(position);
            }
        });

        // ImageLoader fills the row's icon view from the bean's pic value on each bind.
        ImageLoader.loadImage(activity, holder.payDetailsIcon, payTypes.get(position).getPic());
        holder.payDetailsIconName.setText(payTypes.get(position).getName());

        // The first pay type is pre-checked as the default; a reused holder is unchecked for the
        // other rows.
        holder.payDetailsRadio.setChecked(position == 0);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return payTypes == null ? 0 : payTypes.size();
    }

}
