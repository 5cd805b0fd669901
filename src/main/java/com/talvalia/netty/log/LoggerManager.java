/*
 * Lazily created singleton holding the process-wide ILogger. getiLogger() returns null until
 * setiLogger is called, so a logger must be installed before anything logs, as TLVClient.main
 * does.
 */
package com.talvalia.netty.log;

public class LoggerManager {

    private static LoggerManager loggerManager = null;

    private ILogger iLogger = null;

    private LoggerManager() {

    }

    public static LoggerManager getInstance() {
        if (null == loggerManager) {
            loggerManager = new LoggerManager();
        }
        return loggerManager;
    }

    public ILogger getiLogger() {
        return iLogger;
    }

    public void setiLogger(ILogger iLogger) {
        this.iLogger = iLogger;
    }
}
