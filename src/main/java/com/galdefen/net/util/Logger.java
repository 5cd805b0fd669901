/*
 * Writes info and error text to standard output with an Info: or Error: prefix, but only while the
 * static debugFlag is true, which it is at first.
 */
package com.galdefen.net.util;

public class Logger
{
 private static boolean debugFlag=true;
 
 public Logger(){}
 
 public static void info(String  info)
 {
	 if(debugFlag)
	 {
		 System.out.println("Info:"+info);
	 }
 }
 
 public static void error(String error)
 {
	 if(debugFlag)
	 {
		 System.out.println("Error:"+error);
	 }
 }

public static boolean isDebugFlag() {
	return debugFlag;
}

public static void setDebugFlag(boolean debugFlag) {
	Logger.debugFlag = debugFlag;
}
}
