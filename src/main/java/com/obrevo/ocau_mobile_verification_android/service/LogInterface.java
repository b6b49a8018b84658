/*
 * Declares the logging callback contract with two levels, debug and error.
 */
package com.obrevo.ocau_mobile_verification_android.service;

public interface LogInterface {

    public void log(SDKLogLevel logLevel, String message);

    public enum SDKLogLevel {
        debug,
        error
    }
}
