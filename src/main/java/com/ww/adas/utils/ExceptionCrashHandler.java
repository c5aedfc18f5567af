package com.ww.adas.utils;

import android.content.Context;

import com.ww.adas.constans.Cache;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the stack trace of an uncaught exception to a file in the log folder (one per crash,
 * named by its time), then lets the previous handler end the process as usual.
 */
public class ExceptionCrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * One handler for the whole process, so init can tell whether it is already installed.
     */
    private static final ExceptionCrashHandler INSTANCE = new ExceptionCrashHandler();
    private Thread.UncaughtExceptionHandler previous;

    public static ExceptionCrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Without this check a second init would store this handler as previous, and the crash
        // would loop back into itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            File dir = new File(Cache.CACHE_LOG_DIR);
            dir.mkdirs();
            // Milliseconds keep two crashes in one second apart. Locale.US keeps the digits ASCII.
            String name = "crash_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".log";
            PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, name)));
            writer.println("thread: " + thread.getName());
            throwable.printStackTrace(writer);
            writer.close();
        } catch (Exception ignored) {
            // The log is best effort; the crash itself goes on to the previous handler.
        }
        // With no previous handler, the process is not ended here.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
