// Stand-in for AndBase's AbDialogUtil (com.ab): shows a view in a dialog placed by gravity, and removes it.
package com.ab.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.WeakHashMap;

public class AbDialogUtil {
	private static final WeakHashMap<Context, Dialog> SHOWN = new WeakHashMap<Context, Dialog>();

	public static Dialog showDialog(View view, int gravity) {
		Context context = view.getContext();
		removeDialog(context);
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(gravity);
		dialog.show();
		SHOWN.put(context, dialog);
		return dialog;
	}

	public static void removeDialog(Context context) {
		Dialog dialog = SHOWN.remove(context);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
