/*
 * Sets the layout, adds this activity to MyApplicatin.list_act and wires its single scan button; a
 * click starts MipcaActivityCapture, and onDestroy takes the activity back out of list_act.
 */
package ufo.com.ufosmart.galdefen.ui.start;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.application.MyApplicatin;
import ufo.com.ufosmart.galdefen.scan.MipcaActivityCapture;

/**
 * Shows one button that opens the QR scanner.
 */
public class Register_erweima extends Activity {
    private LinearLayout btn_startScan;
    WifiManager.MulticastLock multicastLock;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.erweima_register);
        MyApplicatin.list_act.add(this);
        // initView must run before addListener, because btn_startScan stays null until
        // findViewById assigns it and setOnClickListener on null would throw.
        initView();
        addListener();
    }

    private void addListener() {
        btn_startScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(getApplicationContext(), MipcaActivityCapture.class);
                // The scanner receives type_activity as the String "1".
                in.putExtra("type_activity", "1");
                startActivity(in);
            }
        });
    }
    private void initView() {
        // The cast requires the view with this id in erweima_register to be a LinearLayout, or a
        // ClassCastException is thrown at startup.
        btn_startScan= (LinearLayout) findViewById(R.id.btn_startScan);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the add to list_act in onCreate.
        MyApplicatin.list_act.remove(this);
    }

}
