/*
 * Logging contract with one method per level, each taking a tag class and text.
 */
package com.talvalia.netty.log;

public interface ILogger {

    void error(Class tag, String error);

    void warn(Class tag, String warn);

    void debug(Class tag, String debug);

    void info(Class tag, String info);

}
