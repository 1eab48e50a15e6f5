/*
 * Turns Serializable objects into Base64 text using Java serialization, and turns such text back
 * into objects. Failures are logged or printed rather than thrown: serializing yields "",
 * deserializing yields null.
 */
package com.brabevel;

import android.util.Base64;

import com.brabevel.sdk.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializationUtil {

    /**
     * 序列化为base64
     * */
    public static String serializeToBase64(Object obj){
        // Stays "" for input that is not Serializable or when writing fails.
        String serBase64 = "";
        if(obj instanceof Serializable) {
            ByteArrayOutputStream baos = null;
            ObjectOutputStream oos = null;
            try {
                baos = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(baos);
                oos.writeObject(obj);
                // Base64.DEFAULT wraps lines with newlines, which the DEFAULT decode below
                // accepts.
                serBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            } catch (IOException e) {
                e.printStackTrace();
                return serBase64;
            }
            try {
                oos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            LogUtil.e("the object must implement Serializble");
        }
        return serBase64;
    }

    /**
     * Base64反序列化还原对象
     */
    public static Object deserializeFromBase64(String base64){
        // Null or empty input returns null. Decode, stream and class-lookup errors also return
        // null, so the caller cannot tell them apart from a missing value.
        if(base64 != null && !base64.equals("") ) {
            ByteArrayInputStream bais = null;
            ObjectInputStream ois = null;
            try {
                byte[] base64Bytes = Base64.decode(base64.getBytes(), Base64.DEFAULT);
                bais = new ByteArrayInputStream(base64Bytes);
                ois = new ObjectInputStream(bais);
                return ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
