// Stand-in for AndBase's AbActivity (com.ab, a UI helper library not served by Maven Central):
// the base Activity of a few screens, a FragmentActivity that offers subclasses a LayoutInflater.
package com.ab.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;

public class AbActivity extends FragmentActivity {
	protected LayoutInflater mInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(this);
	}
}
