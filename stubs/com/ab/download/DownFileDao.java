// Stand-in for AndBase's DownFileDao (com.ab): the code reads only its static Context.
package com.ab.download;

import android.content.Context;

public class DownFileDao {
	public static Context mContext;
}
