package com.brabevel.yysdk.callback;

/**
 * 退出回调接口
 */
public interface ExitCallBack {

    /**
     * 取消退出
     */
    default void cancelExit(){}

    /**
     * 界面最后回调方法，在此处执行关闭游戏的操作
     */
    void exit();
}
