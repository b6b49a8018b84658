/*
 * A process-wide logger from getInstance that forwards to a LogInterface delegate set by
 * setDelegate, or writes to Logcat when none is set. Output stays off until setEnabled(true).
 * debug, error, logException and log each check the flag first, so disabled calls build no
 * message. Settings live on the shared instance, so one setDelegate call applies to every caller
 * using getInstance.
 */
package com.obrevo.ocau_mobile_verification_android.Common.utils;

import android.util.Log;

import com.obrevo.ocau_mobile_verification_android.service.LogInterface;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger implements LogInterface {

  private static Logger instance = new Logger();
  private LogInterface delegate;
  private boolean enabled = false;

  public static Logger getInstance() {
    return instance;
  }

  public Logger() {
  }

  public void setDelegate(LogInterface delegate) {
    this.delegate = delegate;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void debug(String message) {
    if (!enabled) {
      return;
    }
    this.log(SDKLogLevel.debug, message);
  }

  public void error(String message) {
    if (!enabled) {
      return;
    }
    this.log(SDKLogLevel.error, message);
  }

  public void logException(Exception exception, String message) {
    if (!enabled) {
      return;
    }
    // Appends a CRLF and the full printed stack trace to the caller's message.
    message = message + "\r\n[=>Excetion:" + stackTraceToString(exception);
    this.log(SDKLogLevel.error, message);
  }

  @Override
  public void log(SDKLogLevel level, String message) {
    if (!enabled) {
      return;
    }
    if (this.delegate != null) {
      this.delegate.log(level, message);
    } else {
      // Both levels are written at info priority, and only the tag tells debug from error.
      Log.i(level == SDKLogLevel.debug ? "AuthSDKLog-Debug" : "AuthSDKLog-Error", message);
    }

  }

  /**
   * Captures the text printStackTrace would print, and ignores any failure while closing the
   * writers.
   */
  private static String stackTraceToString(Exception exception) {
    String stackTrace = null;
    StringWriter stringWriter = null;
    PrintWriter printWriter = null;

    try {
      stringWriter = new StringWriter();
      printWriter = new PrintWriter(stringWriter);
      exception.printStackTrace(printWriter);
      stackTrace = stringWriter.toString();
    } finally {
      try {
        if (stringWriter != null) {
          stringWriter.close();
        }

        if (printWriter != null) {
          printWriter.close();
        }
      } catch (Exception ignored) {
        ;
      }

    }

    return stackTrace;
  }

}
