package com.brabevel;

import java.util.HashMap;

public interface LogService {
    void setLogLevel(int logLevel);

    void logMessage(String msg);

    void logWithParams(String msg, HashMap<String, String> properties);

    /**
     * amount is passed as a string and payStatus as an int.
     */
    void reportEvent(String payType, String scene, String productId, String productName, String amount, int payStatus, String extra);

    void reportError(String errorMessage);

    void flush();
}
