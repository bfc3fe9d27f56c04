/*
 * Writes each message to Logcat at error level under tag "path", and to stdout.
 */
package com.dorraro.media.download.util;

import android.util.Log;

public class Logger {

    public void logMessage(String message) {
        Log.e("path", message);
        System.out.println(message);
    }
}
