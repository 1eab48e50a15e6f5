/*
 * Shows a list of name/value entries in a RecyclerView, one row per FloatWindowDataBean. It passes
 * a tapped row's position to the AccountListener's onItemClick. The list is kept by reference, not
 * copied, so changes the caller makes to it are read on the next bind.
 */
package com.brabevel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.yysdk.bean.FloatWindowDataBean;
import com.brabevel.yysdk.utils.MappingDerUtil;

import java.util.ArrayList;

public class FloatWindowAdapter extends RecyclerView.Adapter<AccountItemViewHolder> {

    public final Activity activity;
    public final ArrayList<FloatWindowDataBean> windowDataList;
    public final LayoutInflater inflater;
    public AccountListener itemClickListener;

    public FloatWindowAdapter(Activity context, ArrayList<FloatWindowDataBean> windowDataList, AccountListener itemClickListener) {
        this.activity = context;
        this.inflater = LayoutInflater.from(context);
        this.windowDataList = windowDataList;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public AccountItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is looked up by its name through MappingDerUtil for this activity.
        View view = inflater.inflate(MappingDerUtil.getResource(activity, "layout", "item_floating_window_detailed_layout"), parent, false);
        return new AccountItemViewHolder(activity, view, 3);
    }

    @Override
    public void onBindViewHolder(AccountItemViewHolder holder, int position) {
        // position is captured at bind time, and a tap reports it through onItemClick.
        holder.floatingWindowDetailedItem.setOnClickListener(v -> itemClickListener.onItemClick(position));
        // Name and value are both set on every bind because holders are recycled and would
        // otherwise keep an older row's text.
        holder.floatingWindowItemName.setText(windowDataList.get(position).getName());
        holder.floatingWindowItemValue.setText(windowDataList.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return windowDataList == null ? 0 : windowDataList.size();
    }

}
