/*
 * Shows the saved optional accounts from UserPrefs in a RecyclerView and reports taps through an
 * AccountListener. reloadAccounts is the single refresh path: the constructor calls it once, and
 * each delete tap removes that account from UserPrefs and calls it again. Each reload rebuilds the
 * map and the ordered name list, and fires onListEmptied when nothing is left. Rows are bound by
 * position into accountNames.
 */
package com.brabevel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.yysdk.bean.AccountDataBean;
import com.brabevel.yysdk.utils.MappingDerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

public class AccountAdapter extends RecyclerView.Adapter<AccountItemViewHolder> {

    public LinkedHashMap<String, AccountDataBean> accountMap;
    public ArrayList<String> accountNames;
    public final Activity activity;
    public final LayoutInflater inflater;
    public AccountListener selectListener;
    /**
     * Stays false during the constructor's first reload, so notifyDataSetChanged runs only on
     * later reloads.
     */
    public boolean dataLoaded = false;

    public AccountAdapter(Activity context, AccountListener selectListener) {
        this.activity = context;
        this.inflater = LayoutInflater.from(context);
        this.selectListener = selectListener;
        reloadAccounts();
        dataLoaded = true;
    }

    @Override
    public AccountItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(MappingDerUtil.getResource(activity, "layout", "item_optional_account_layout"), parent, false);
        return new AccountItemViewHolder(activity, view, 2);
    }

    @Override
    public void onBindViewHolder(AccountItemViewHolder holder,  int position) {

        holder.optionalAccountDeleteView.setOnClickListener(v -> {
            // The account is removed by its displayed name, then the whole list is reloaded from
            // UserPrefs.
            UserPrefs.removeOptionalAccount(accountNames.get(position));
            reloadAccounts();
        });

        // Looks the bean up by the row's displayed name, so the reported account matches the name
        // shown.
        holder.optionalAccountLayout.setOnClickListener(v -> selectListener.onAccountSelected(accountMap.get(accountNames.get(position))));
        holder.optionalAccountUserName.setText(accountNames.get(position));

    }

    @Override
    public int getItemCount() {
        // Counts map entries; this equals the length of accountNames because that list is rebuilt
        // from the same key set.
        return accountMap == null ? 0 : accountMap.size();
    }

    public final void reloadAccounts(){

        accountMap = UserPrefs.getOptionalAccounts();
        accountNames = new ArrayList<>();
        accountNames.addAll(accountMap.keySet());
        // Reverses the map's iteration order, e.g. keys inserted A, B, C are listed C, B, A.
        Collections.reverse(accountNames);
        if (dataLoaded) {
            notifyDataSetChanged();
        }

        if (accountMap.size() == 0 && selectListener != null) {
            selectListener.onListEmptied();
        }

    }

}
