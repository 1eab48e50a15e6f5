/*
 * Runs tasks after a delay given in seconds, on one shared pool of six scheduler threads. Only the
 * task from the latest cancelableSchedule call is remembered. cancelScheduled cancels that one
 * task alone and interrupts it if it is already running.
 */
package com.brabevel.yysdk.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtil {
    private static final ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(6);
    /**
     * Overwritten by each cancelableSchedule call, so handles to earlier tasks are lost and those
     * tasks can no longer be cancelled here.
     */
    private static ScheduledFuture scheduledFuture;
    public static void schedule(Runnable runnable, long delaySeconds){
        scheduledExecutorService.schedule(runnable,delaySeconds, TimeUnit.SECONDS);
    }
    public static void cancelableSchedule(Runnable runnable,long delaySeconds){
        scheduledFuture = scheduledExecutorService.schedule(runnable, delaySeconds, TimeUnit.SECONDS);
    }
    public static void cancelScheduled(){
        if (scheduledFuture!=null)
            scheduledFuture.cancel(true);
    }
}
