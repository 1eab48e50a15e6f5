/*
 * Fetches the device's supplementary identifiers (OAID, VAID, AAID) from the Mdid identifier SDK
 * and passes them to an OaidCallback. init starts the SDK with this object as its listener. If the
 * return code says no callback will come, or the native library is missing, or any exception
 * occurs, a failed result with empty ids is sent at once. Otherwise OnSupport reads the ids from
 * the supplier later. dispatchResult's reported flag lets the callback run at most once per
 * helper.
 */
package com.brabevel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.brabevel.sdk.utils.LogUtil;

public class OaidHelper implements IIdentifierListener {

    public OaidCallback callback;

    public interface OaidCallback {
        void onResult(@NonNull SupplementIdsInfo oaidInfo);
    }

    /**
     * Set by the first dispatchResult call, so any later result, such as an OnSupport arriving
     * after a failure was already reported, is dropped.
     */
    public volatile boolean reported = false;
    public OaidHelper(OaidCallback callback) {
        this.callback = callback;
    }

    public void init(Context context) {
        try {
            int errCode = initSdk(context);
            // 1008614：结果会在回调中返回
            if (errCode != 1008614) {
                dispatchResult(false, "","","");
            }
            LogUtil.e("execute return code:%s", errCode);
        } catch (UnsatisfiedLinkError e) {
            LogUtil.e("This device do not support OADID SDK:%s", e.getMessage());
            dispatchResult(false, "","","");
        } catch (Exception e) {
            LogUtil.e("xiaoming ProviderAction Exception:%s", e);
            dispatchResult(false, "","","");
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // A null supplier is reported as unsupported with empty ids, the same as an init failure.
        if (supplier == null) {
            LogUtil.e("IdSupplier is null, Can't get ids");
            dispatchResult(false, "","","");
            return;
        }
        String oaid = supplier.getOAID();
        String vaid = supplier.getVAID();
        String aaid = supplier.getAAID();
        LogUtil.e("Supplement Ids Callback, isSupport:%s, oaid:%s, vaid:%s, aaid:%s", isSupport, oaid, vaid, aaid);
        dispatchResult(isSupport, oaid, vaid, aaid);
    }

    public final int initSdk(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }
    public final void dispatchResult(boolean isSupport, String oaid, String vaid, String aaid) {
        if (callback != null && !reported) {
            reported = true;
            callback.onResult(new SupplementIdsInfo(isSupport ,oaid, vaid, aaid));
        }
    }
}
