/*
 * Builds the icon list once in onCreate from the asset root and shows it in a four-column grid of
 * 64 dp squares. A tap returns that entry's asset file name under "iconId" with RESULT_OK.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选情景图标：列出assets里的情景图标（qj*.png），点中后以"iconId"返回文件名
 */
public class SenceIconActivity extends Activity {
    private final List<String> icons = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // list("") covers only the asset root; the order is whatever the list call returns.
            for (String name : getAssets().list("")) {
                if (name.startsWith("qj") && name.endsWith(".png")) {
                    icons.add(name);
                }
            }
        } catch (IOException e) {
            // If listing fails the grid stays empty; backing out then leaves the default
            // RESULT_CANCELED.
            System.out.println(e.getMessage());
        }
        // 64 dp, for example 192 px at density 3.
        final int size = (int) (64 * getResources().getDisplayMetrics().density);
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return icons.size();
            }

            @Override
            public Object getItem(int position) {
                return icons.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = (ImageView) convertView;
                if (iv == null) {
                    iv = new ImageView(SenceIconActivity.this);
                    // Layout params are set only on new views; recycled views keep theirs.
                    iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
                }
                try {
                    InputStream in = getAssets().open(icons.get(position));
                    // Each call decodes the asset again; no bitmap is cached.
                    iv.setImageBitmap(BitmapFactory.decodeStream(in));
                    in.close();
                } catch (IOException e) {
                    // Clearing the image stops a recycled view from showing the icon of its
                    // previous position.
                    iv.setImageBitmap(null);
                }
                return iv;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The value returned is the file name itself, such as a qj*.png entry, not a
                // numeric id.
                data.putExtra("iconId", icons.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(grid);
    }
}
