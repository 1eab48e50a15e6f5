package com.brabevel;

/**
 * Payment order calls. Every result comes back through the UserEventListener, never as a return
 * value.
 */
public interface PayApi {
    void createOrder(String appId, String token, String userId, String extra, String data, UserEventListener userEventListener);
    void queryOrder(String token, String orderId, UserEventListener userEventListener);
    void queryOrderByToken(String token, String orderId, String extra, UserEventListener userEventListener);
    void queryPayStatus(String token, String orderId, UserEventListener userEventListener);
    void submitOrder(String token, String orderId, String extra, UserEventListener userEventListener);
    void submitOrderWithSign(String token, String orderId, String extra, UserEventListener userEventListener);
}
