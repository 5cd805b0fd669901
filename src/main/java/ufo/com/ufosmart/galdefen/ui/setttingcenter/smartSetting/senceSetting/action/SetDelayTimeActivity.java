/*
 * Asks the user for a delay value and returns it to the calling screen together with the
 * "itemposition" string it was started with. OK accepts only a trimmed whole number from 1 to 60.
 * It then finishes with result code 8889 and the extra "delaytime" formatted as value, "+",
 * position; for example, 15 and position "3" give "15+3". Out-of-range input keeps the screen
 * open. Cancel finishes without setting a result, so the caller receives RESULT_CANCELED.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ufo.com.ufosmart.R;

public class SetDelayTimeActivity extends Activity {

    private EditText tv;
    private Button cancel, ok;
    private String positon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setdelaytime_item);

        positon = getIntent().getStringExtra("itemposition");
        System.out.println("--psi" + positon);
        initView();
        addListener();

    }

    private void initView() {
        tv = (EditText) findViewById(R.id.et_delaytime);
        ok = (Button) findViewById(R.id.ok);
        cancel = (Button) findViewById(R.id.cancle);


    }

    private void addListener() {

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String valuString = tv.getText().toString().trim();
                // The empty-string test comes first, so && short-circuits and parseInt is never
                // reached on empty input.
                if (!"".equals(valuString)&&Integer.parseInt(valuString)>0&&Integer.parseInt(valuString)<=60) {

                    Intent i = new Intent();
                    i.putExtra("delaytime", valuString+"+"+positon);
                    setResult(8889, i);
                    SetDelayTimeActivity.this.finish();
                }

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetDelayTimeActivity.this.finish();
            }
        });

    }

}
