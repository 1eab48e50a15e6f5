/*
 * Optional callbacks for a preparation step and for its request failing, both empty by default.
 */
package com.brabevel;

public interface PrepareCallback {

    public default void onPrepare(){}
    public default void onRequestFailed(){}
}
