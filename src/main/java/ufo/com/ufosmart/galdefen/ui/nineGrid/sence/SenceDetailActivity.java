/*
 * Displays the scene name passed in the "sencename" extra in a single text view; nothing else is
 * loaded or sent.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.sence;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import ufo.com.ufosmart.R;

public class SenceDetailActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sencedetail);
		String s = getIntent().getStringExtra("sencename");
		TextView tvDetail = (TextView) findViewById(R.id.tv_detail);
		tvDetail.setText(s);
		
	}

}
