/*
 * Shows a full-screen activity with no title bar, whose whole content is a NinePointLineView
 * created in onCreate.
 */
package ufo.com.ufosmart.galdefen.custon_view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class MyCustomViewActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
//      设置成自定义的视图
        View v = new NinePointLineView(this);
        setContentView(v);
    }
}
