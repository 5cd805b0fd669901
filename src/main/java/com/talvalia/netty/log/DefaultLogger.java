/*
 * ILogger that prints every level to standard output as "tag:", the tag's class name, a bar, the
 * level and the text; a null tag makes getName() throw NullPointerException.
 */
package com.talvalia.netty.log;

public class DefaultLogger implements ILogger{
    @Override
    public void error(Class tag, String error) {
        System.out.println("tag:"+tag.getName()+"|error:"+error);
    }

    @Override
    public void warn(Class tag, String warn) {
        System.out.println("tag:"+tag.getName()+"|warn:"+warn);
    }

    @Override
    public void debug(Class tag, String debug) {
        System.out.println("tag:"+tag.getName()+"|debug:"+debug);
    }

    @Override
    public void info(Class tag, String info) {
        System.out.println("tag:"+tag.getName()+"|info:"+info);
    }
}
