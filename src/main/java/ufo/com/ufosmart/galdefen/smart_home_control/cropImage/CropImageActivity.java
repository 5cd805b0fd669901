/*
 * Decodes the image named by the "PATH" extra, keeps its centre square scaled to 256x256 and shows
 * it above cancel and confirm buttons. Confirm saves the square as a PNG in the cache directory
 * and returns that file's path under the same key. Cancel, or a file that cannot be decoded, ends
 * the screen with no data.
 */
package ufo.com.ufosmart.galdefen.smart_home_control.cropImage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像裁剪：取"PATH"图片中间的正方形，缩放后存成文件，确定时以"PATH"返回该文件路径
 */
public class CropImageActivity extends Activity {
    /**
     * Edge length in pixels of the saved avatar.
     */
    private static final int SIZE = 256;
    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An unreadable or non-image file yields null here.
        Bitmap src = BitmapFactory.decodeFile(getIntent().getStringExtra("PATH"));
        if (src == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            finish();
            // finish does not end onCreate, so this return stops the layout being built around a
            // null bitmap; the result stays RESULT_CANCELED.
            return;
        }
        cropped = cropCenterSquare(src, SIZE);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cropped);
        // Weight 1 with zero height lets the image take all the space above the button row.
        root.addView(iv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText("取消");
        Button ok = new Button(this);
        ok.setText("确定");
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is fixed, so each confirm overwrites the previous crop.
                File out = new File(getCacheDir(), "crop_avatar.png");
                try {
                    FileOutputStream fos = new FileOutputStream(out);
                    // PNG is lossless, so the quality argument of 100 has no effect.
                    cropped.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                } catch (IOException e) {
                    Toast.makeText(CropImageActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    // On failure the screen stays open so the user can try again or cancel.
                    return;
                }
                Intent data = new Intent();
                data.putExtra("PATH", out.getPath());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * 中间正方形裁剪并缩放到size x size
     */
    static Bitmap cropCenterSquare(Bitmap src, int size) {
        // Example: a 400x300 source gives side 300 at offset (50, 0) and is then scaled to
        // 256x256; with an odd difference such as 401 wide, integer division floors the offset to
        // 50.
        int side = Math.min(src.getWidth(), src.getHeight());
        Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - side) / 2, (src.getHeight() - side) / 2, side, side);
        return Bitmap.createScaledBitmap(square, size, size, true);
    }
}
