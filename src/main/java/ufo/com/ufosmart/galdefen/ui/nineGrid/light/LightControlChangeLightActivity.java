/*
 * Shows a seek bar for choosing a level and returns that level, along with the list position it
 * was opened for, to the calling activity. The position arrives as a string extra. While the user
 * drags, the bar's progress is copied into prog and a text view. OK packs both values into one
 * string result, while Cancel finishes without setting a result.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.light;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import ufo.com.ufosmart.R;

public class LightControlChangeLightActivity extends Activity{
	
	private Button btn_ok;
	private Button btn_cancel;
	private TextView tv_progressnum;
	private SeekBar seekBar;
	/**
	 * Holds the last progress the seek bar reported. It stays 0 if the bar is never moved, so OK
	 * then returns "0+<position>".
	 */
	private int prog;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lightcontrol_seekbar);
		// Throws NumberFormatException when the "position" extra is missing or is not an integer.
		position = Integer.parseInt(getIntent().getStringExtra("position"));
		initView();
		addListener();
	}

	private void addListener() {
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LightControlChangeLightActivity.this.finish();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// result is "<progress>+<position>"
				Intent intent = new Intent();
				intent.putExtra("progressData", prog + "+" + position);
				// Result code 2015 marks this reply. For example, progress 40 for position 3 gives
				// "40+3", which the receiver has to split on '+'.
				LightControlChangeLightActivity.this.setResult(2015, intent);
				LightControlChangeLightActivity.this.finish();
			}
		});
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				prog = progress;
				tv_progressnum.setText(progress + "");
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
		});
	}

	private void initView() {
		btn_ok = (Button) findViewById(R.id.ok);
		btn_cancel = (Button) findViewById(R.id.cancel);
		tv_progressnum = (TextView) findViewById(R.id.tv_progressNum);
		seekBar = (SeekBar) findViewById(R.id.sb_detail_play_progress);
	}
		
}
