/*
 * Debug-only logging layer over android.util.Log. Every static method returns at once unless
 * BuildVars.DEBUG_VERSION is true, and the variants that take a Throwable also print its stack
 * trace. Messages logged without a tag use BuildVars.LOG_TAG. getInstance creates one shared
 * FileLog on first use, through double-checked locking.
 */
package com.obmeren.apsession.utils;

import android.util.Log;

import java.io.File;
import java.io.OutputStreamWriter;

public class FileLog {

    /**
     * volatile makes sure the double-checked read in getInstance sees a fully built instance.
     */
    private static volatile FileLog Instance = null;
    private OutputStreamWriter streamWriter = null;
    private DispatchQueue logQueue = null;
    private File currentFile = null;
    private File networkFile = null;

    public static FileLog getInstance() {
        FileLog localInstance = Instance;
        if (localInstance == null) {
            synchronized (FileLog.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new FileLog();
                }
            }
        }
        return localInstance;
    }

    public static void e(String tag, String message, Throwable exception) {
        if(!BuildVars.DEBUG_VERSION){
            return;
        }
        Log.e(tag, message, exception);
    }

    public static void e(String tag, String message) {
        if(!BuildVars.DEBUG_VERSION){
            return;
        }
        // A null tag or message is dropped silently instead of being passed to Log.
        if(tag==null || message==null){
            return;
        }
        Log.e(tag, message);

    }

    public static void e(String tag, Throwable e) {
        if(!BuildVars.DEBUG_VERSION){
            return;
        }
        e.printStackTrace();
        // The tag goes unused here: the throwable is logged through e(Throwable), which writes
        // only its message under BuildVars.LOG_TAG.
        e(e);
    }

    public static void d(String tag, String message) {
        if(!BuildVars.DEBUG_VERSION){
            return;
        }
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        if(!BuildVars.DEBUG_VERSION){
            return;
        }
        Log.w(tag, message);
    }

    public static void e(final String message) {
        if(!BuildVars.DEBUG_VERSION){
            return;
        }
        if(message==null){
            return;
        }
        Log.e(BuildVars.LOG_TAG, message);
    }

    public static void e(final Throwable e) {
        if(!BuildVars.DEBUG_VERSION){
            return;
        }
        if(e==null){
            return;
        }
        e.printStackTrace();
        e(e.getMessage());
    }

}
