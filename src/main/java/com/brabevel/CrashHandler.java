/*
 * Writes an uncaught exception to the event log file, then passes it to the handler given at
 * construction. The context is used only for that file write. The previous handler is called only
 * after the write returns.
 */
package com.brabevel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.brabevel.yysdk.bean.ErrorDataBean;

/**
 * 未捕获异常处理器。
 *
 * <p>捕获应用级未处理异常，将异常堆栈信息序列化为 {@link ErrorDataBean} 并通过
 * {@link FileHelper#write} 持久化到磁盘。
 * 在完成日志写入后委托给原有处理器继续处理。</p>
 *
 * <h3>工作流程</h3>
 * <ol>
 *   <li>捕获异常，构建 {@link ErrorDataBean}（含堆栈和版本信息）</li>
 *   <li>通过 {@link FileHelper#write} 写入 "BRABEVEL_EVENT_LOG.log"</li>
 *   <li>调用原有处理器</li>
 * </ol>
 *
 * @see FileHelper
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Needed by FileHelper.write to reach the log file.
     */
    public Context context;
    /**
     * Receives every exception after it has been logged, so normal crash handling still follows.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context context, Thread.UncaughtExceptionHandler defaultHandler) {
        this.context = context;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
        // 记录异常堆栈和错误信息
        StringBuilder sbErr = new StringBuilder();
        ErrorDataBean errorDataBean = new ErrorDataBean();
        // The error field takes only the exception's toString line, because it is set before the
        // message and stack frames are appended. For an IllegalStateException with message x,
        // error holds that one line, and msg then repeats x and adds one line per frame.
        sbErr.append(throwable).append("\n");
        errorDataBean.setError(sbErr.toString());
        sbErr.append(throwable.getMessage()).append("\n");
        StackTraceElement[] stackArray = throwable.getStackTrace();
        for(StackTraceElement element : stackArray) {
            sbErr.append(element.toString());
            sbErr.append("\n");
        }
        errorDataBean.setMsg(sbErr.toString());
        // The game version field is filled from the static channel value.
        errorDataBean.setGv(DeviceInfo.sChannel);
        errorDataBean.setSv(DeviceInfo.getInstance().getSdkVersion());
        EventLog logBean = new EventLog<>();
        logBean.add(errorDataBean);
        // The write comes before delegation, so the record is on disk before the previous handler
        // takes over the crash.
        FileHelper.write(context, "BRABEVEL_EVENT_LOG.log", logBean);

        defaultHandler.uncaughtException(thread, throwable);
    }

}
