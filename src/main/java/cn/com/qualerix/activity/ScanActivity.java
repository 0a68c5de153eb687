package cn.com.qualerix.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;

import cn.com.qualerix.R;
import cn.com.qualerix.net.TaskMethod;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * 扫一扫: a decoded code is put in the (hidden) hand input form and confirmed there, so it goes the
 * way a typed one does; "scan_order" picks order code or goods barcode as in HandInputActivity.
 */
public class ScanActivity extends HandInputActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera mCamera;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        super.localOnCreate(savedInstanceState);
        findViewById(R.id.bar_code_input_ll).setVisibility(View.GONE);
        setTitle("扫一扫");
        setContentView(R.layout.activity_scan);
        ((SurfaceView) findViewById(R.id.scan_preview)).getHolder().addCallback(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hand_input_btn) {
            Intent intent = new Intent(this, HandInputActivity.class);
            intent.putExtra("scan_order", getIntent().getBooleanExtra("scan_order", false));
            startActivity(intent);
        } else {
            super.onClick(v);
        }
    }

    /**
     * Decodes one NV21 preview frame (its Y plane); frames without a code are skipped.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
            camera.setPreviewCallback(null);
            ((EditText) findViewById(R.id.bar_code_et)).setText(result.getText());
            onClick(findViewById(R.id.confirm_btn));
        } catch (NotFoundException e) {
        }
    }

    /**
     * A code that is refused (not found, already paid) leaves the scanner reading frames again.
     */
    @Override
    public boolean onError(TaskMethod task, int errorcoode, String msg) {
        if (mCamera != null) {
            mCamera.setPreviewCallback(this);
        }
        return super.onError(task, errorcoode, msg);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mCamera = Camera.open();
        mCamera.setDisplayOrientation(90);
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mCamera.setPreviewCallback(this);
        mCamera.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
    }
}
