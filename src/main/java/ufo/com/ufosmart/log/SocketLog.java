/*
 * Routes the socket library's ILogger calls to LogUtil.LogD, so all four levels are written at
 * debug priority with the level named in the text. A null message is dropped.
 */
package ufo.com.ufosmart.log;

import com.talvalia.netty.log.ILogger;

public class SocketLog  implements ILogger{
	private String LOgS = "socket日志：";
	@Override
	public void error(Class clazz, String log) {
		if(log != null)
		LogUtil.LogD(LOgS + "_error_" + log + "_" + clazz.getSimpleName());
	}

	@Override
	public void warn(Class clazz, String log) {
		if(log != null)
		LogUtil.LogD(LOgS + "_warn_" + log + "_" + clazz.getSimpleName());
	}

	@Override
	public void debug(Class clazz, String log) {
		if(log != null)
		LogUtil.LogD( LOgS + "_debug_" + log + "_" + clazz.getSimpleName());
	}

	@Override
	public void info(Class clazz, String log) {
		if(log != null)
		LogUtil.LogD(LOgS + "_info_" + log + "_" + clazz.getSimpleName());
	}
}
