/*
 * Stores an EventLog in a named file under the app's files directory, as Base64 text of a
 * serialised object. save merges new entries in three steps: it loads the stored log, which
 * deletes the file, appends the new entries and writes the whole log back. All three methods lock
 * the same class monitor, so one save's load, append and write cannot interleave with another call
 * in this process.
 */
package com.brabevel;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps an EventLog as a Base64-serialised file in the app's files dir until it is loaded for
 * upload: loadLog hands the stored entries over once and removes the file.
 */
public class FileHelper {

    public static synchronized EventLog loadLog(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        EventLog eventLog = null;
        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                eventLog = (EventLog) SerializationUtil.deserializeFromBase64(new String(StreamUtil.readFully(in)));
            } catch (IOException | ClassCastException e) {
                e.printStackTrace();
            }
            // The file is deleted whether or not it decoded, so a failed read leaves an empty log.
            file.delete();
        }
        // Never returns null, so save can append to the result directly.
        return eventLog == null ? new EventLog() : eventLog;
    }

    /**
     * Appends the entries to those already stored under the name.
     */
    public static synchronized void save(Context context, String name, EventLog eventLog) {
        EventLog stored = loadLog(context, name);
        stored.addAll(eventLog);
        write(context, name, stored);
    }

    public static synchronized void write(Context context, String name, EventLog eventLog) {
        // FileOutputStream without append truncates, so the file holds exactly this log
        // afterwards.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            out.write(SerializationUtil.serializeToBase64(eventLog).getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
