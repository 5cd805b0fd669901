/*
 * Shows a seek bar for picking a value and returns it together with the row position it was opened
 * for. onCreate parses the "position" string extra as an int, so a missing or non-numeric extra
 * throws NumberFormatException before any view is set up.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import ufo.com.ufosmart.R;

public class ChangeProgressActivity extends Activity {

    private SeekBar seekBar;
    private Button btn_ok, btn_cancel;
    private TextView tv_progressnum;
    /**
     * Holds the last value reported by the seek bar listener; it stays 0 until the bar is moved,
     * and OK then returns 0.
     */
    private int currentProgress;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.lightcontrol_seekbar);
        Intent intent = getIntent();
        position = Integer.parseInt(intent.getStringExtra("position"));
        initView();
        addListener();
    }


    /**
     * @return void 返回类型
     * @Title: addListener
     * @Description: 对取消和确定按钮及进度条进行监听
     */
    private void addListener() {
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishing without setResult hands the caller the default cancelled result and no
                // data.
                finish();

            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The result is one string of progress, a plus sign and position, sent with result
                // code 2015; for example progress 40 on row 3 gives "40+3".
                intent.putExtra("progressData", currentProgress + "+" + position);
                setResult(2015, intent);
                finish();
            }
        });

        seekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        currentProgress = progress;
                        tv_progressnum.setText(progress + "");
                    }
                });
    }


    /**
     * @return void 返回类型
     * @Title: initView
     * @Description: 初始化View
     */
    private void initView() {
        btn_ok = (Button) this.findViewById(R.id.ok);
        btn_cancel = (Button) this.findViewById(R.id.cancel);
        tv_progressnum = (TextView) this.findViewById(R.id.tv_progressNum);
        seekBar = (SeekBar) this.findViewById(R.id.sb_detail_play_progress);
    }
}
