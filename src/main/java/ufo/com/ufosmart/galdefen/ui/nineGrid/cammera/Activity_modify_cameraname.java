/*
 * Activity that only calls the superclass onCreate and sets no layout or other state.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.cammera;

import android.app.Activity;
import android.os.Bundle;

public class Activity_modify_cameraname extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
