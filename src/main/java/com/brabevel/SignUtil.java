/*
 * Produces an MD5 request signature. Parameters are joined in key order as key=value&, then appKey
 * is appended. The digest is written as 32 lowercase hex characters.
 */
package com.brabevel;

import android.text.TextUtils;

import com.brabevel.sdk.utils.LogUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 签名工具类
 */

public class SignUtil {
    /**
     * Public and mutable; whatever it holds at call time becomes the last part of every signed
     * string.
     */
    public static String appKey="1";
    public static String  sign(SortedMap<String, Object> packageParams){
        StringBuilder sb = new StringBuilder();
        sb.setLength(0);
        sb.trimToSize();
        // The cast needs an actual TreeMap; any other SortedMap implementation throws
        // ClassCastException here.
        sb.append(buildSignString((TreeMap<String, Object>)packageParams,appKey));
        String signString = sb.toString();
        if (TextUtils.isEmpty(signString))
            return "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] array = md5.digest(signString.getBytes());
            sb.setLength(0);
            sb.trimToSize();
            int length = array.length;

            for(int i = 0; i < length; ++i) {
                byte item = array[i];
                // Masking with 255 turns a signed byte into 0–255, so byte -1 gives "ff"; 0x0a
                // gives "a" and is padded to "0a", so every byte takes two characters.
                String value = Integer.toHexString(item & 255);
                if (value.length() == 1) {
                    sb.append("0").append(value);
                } else {
                    sb.append(value);
                }
            }

            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String buildSignString(TreeMap<String, Object> treeMap, String appKey) {
        StringBuilder sb = new StringBuilder();
        Set es = treeMap.entrySet();
        Iterator it = es.iterator();

        while(it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            // Null and empty-string values are left out, so {b=2, a=1, c=""} yields "a=1&b=2&"
            // followed by appKey.
            if (entry.getValue() != null && !"".equals(entry.getValue())) {
                sb.append(entry.toString());
                sb.append("&");
            }
        }
        sb.append(appKey);
        LogUtil.i("register：%s", sb.toString());
        return sb.toString();
    }
}
