/*
 * Turns one camera preview frame at a time into QR text and acts on it according to the
 * "type_activity" extra. surfaceCreated opens the camera and asks for a single frame.
 * onPreviewFrame decodes that frame with zxing, then either asks for the next frame or hands the
 * text to handleResult and closes the screen. Every callback shares the camera field, which
 * releaseCamera nulls on pause and when the surface is lost.
 */
package ufo.com.ufosmart.galdefen.scan;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.simple.eventbus.EventBus;

import ufo.com.ufosmart.galdefen.Entity.EventBusEntity;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.commod.EvMsgType;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

/**
 * 扫二维码：相机预览帧交给zxing解码，解出后按"type_activity"处理：
 * "4" 摄像头序列号，经EventBus(tag_scan_cammracode)交给添加摄像头界面；
 * "1"/"3" 主机二维码（JSON，boxCpuId，boxInsideIp），记下主机后通知主机关闭二维码（12）并连接主机（start_socket_tag 19）
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Null whenever no camera is open; onPreviewFrame also compares against it so that a frame
     * from a camera already released is dropped.
     */
    private Camera camera;
    private String type;
    private SurfaceHolder surfaceHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the extra is absent, which sends every result down the host-code path in
        // handleResult.
        type = getIntent().getStringExtra("type_activity");
        FrameLayout root = new FrameLayout(this);
        SurfaceView surfaceView = new SurfaceView(this);
        root.addView(surfaceView);
        TextView tips = new TextView(this);
        tips.setText("将二维码放入取景框内，即可自动扫描");
        tips.setTextColor(0xFFFFFFFF);
        root.addView(tips, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // Rotates only the on-screen preview; the frame bytes given to onPreviewFrame keep the
            // sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            // One-shot delivery hands over a single frame, so decodes never overlap;
            // onPreviewFrame re-arms it after each failed decode.
            camera.setOneShotPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Toast.makeText(this, "无法打开摄像头", Toast.LENGTH_SHORT).show();
            // Frees a camera that opened before a later step threw; a null from Camera.open when
            // there is no back camera also ends here, through the exception on the next call.
            releaseCamera();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the surface is not yet valid and surfaceCreated will open the
        // camera. After a pause that kept the surface, the holder does not call surfaceCreated
        // again, so the camera is reopened here.
        if (camera == null && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
            surfaceCreated(surfaceHolder);
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (cam != camera) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text == null) {
            // Nothing was found in this frame, so request the next one; without this the scan
            // would stop after a single frame.
            cam.setOneShotPreviewCallback(this);
        } else {
            handleResult(text);
            // Closes the screen even when handleResult rejected the code, after its toast.
            finish();
        }
    }

    /**
     * 解NV21预览帧（只用亮度平面），没有二维码时返回null
     */
    static String decode(byte[] data, int width, int height) {
        try {
            // Reads only the first width*height bytes, the Y plane of an NV21 frame, over the
            // whole frame with no mirroring.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    private void handleResult(String text) {
        if ("4".equals(type)) {
            EventBusEntity entity = new EventBusEntity();
            entity.setType(EvMsgType.TYPE_SCAN_CAMMRACODE);
            entity.setOtherObject(text);
            EventBus.getDefault().post(entity, EvMsgType.TAG_SCAN_CAMMERCODE);
            return;
        }
        JSONObject obj = null;
        try {
            // A parse failure leaves obj null, so text that is not a JSON object is reported as an
            // invalid code.
            obj = JSON.parseObject(text);
        } catch (Exception e) {
        }
        // boxCpuId is required; boxInsideIp is stored as it is, even when it is missing.
        if (obj == null || TextUtils.isEmpty(obj.getString("boxCpuId"))) {
            Toast.makeText(this, "无效的二维码", Toast.LENGTH_SHORT).show();
            return;
        }
        BizUtils bizUtils = new BizUtils(this);
        bizUtils.setCpuId(obj.getString("boxCpuId"));
        bizUtils.setIp(obj.getString("boxInsideIp"));
        // The host is stored before the close command and the connect event are sent.
        Command.CloseErWeiMa();
        EventBus.getDefault().post(Integer.valueOf(EvMsgType.TYPE_SCAN_LOGIN), "start_socket_tag");
        Toast.makeText(this, "扫码成功", Toast.LENGTH_SHORT).show();
    }
}
