package com.alviren.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alviren.activity.utils.FileIo;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.Urls;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 活体验证（FaceApi.livenessVerify 打开，请求码 100）：用前置相机按提示做 action_num 个动作，
 * 每个动作拍一张，每张都须检测到人脸；全部通过后把最后一张交给 compare_face 比对。
 * 返回 extra result：0 活体检测失败，1 人脸比对失败，2 通过。
 */
public class OfflineFaceLivenessActivity extends Activity implements SurfaceHolder.Callback {
    /** 每个动作的提示时长，之后拍照 */
    static final long ACTION_TIME = 2000;
    /**
     * These are the candidate prompts. action_num picks that many distinct ones in random order,
     * so a run has at most five actions.
     */
    private static final Integer[] ACTIONS = {R.string.liveness_eye, R.string.liveness_mouth,
            R.string.liveness_head_left_right, R.string.liveness_head_up, R.string.liveness_head_down};
    private String sendPhotoUrl = Urls.HY_CS_URL + "compare_face";
    private List<Integer> actions;
    private int actionIndex;
    private byte[] lastPicture;
    private Camera mCamera;
    private TextView liveness_top_tips;
    private Handler mHandler = new Handler();
    private SurfaceHolder mHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_face_liveness);
        liveness_top_tips = (TextView) findViewById(R.id.liveness_top_tips);
        ((SurfaceView) findViewById(R.id.liveness_surface_view)).getHolder().addCallback(this);
        findViewById(R.id.liveness_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing or non-numeric action_num falls back to 1 (parseInt also throws on null).
        // Numeric values are clamped to 1..5, so "9" gives 5 and "0" gives 1.
        int actionNum = 1;
        try {
            actionNum = Math.max(1, Math.min(ACTIONS.length, Integer.parseInt(getIntent().getStringExtra("action_num"))));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        actions = new ArrayList<Integer>(Arrays.asList(ACTIONS));
        Collections.shuffle(actions);
        // Takes the first actionNum entries of the shuffled copy; ACTIONS itself is not reordered.
        actions = actions.subList(0, actionNum);
        mCamera = Camera.open(frontCameraId());
        showAction();
    }

    /**
     * Returns the first front-facing camera, or id 0 when there is none.
     */
    private static int frontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return 0;
    }

    /** 提示当前动作，到时拍照 */
    private void showAction() {
        // actionIndex is the action being prompted. It only grows, and onResume restarts from it.
        liveness_top_tips.setText(actions.get(actionIndex));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // takePicture stops the preview. onActionPicture restarts it before prompting the
                // next action.
                mCamera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        onActionPicture(data);
                    }
                });
            }
        }, ACTION_TIME);
    }

    private void onActionPicture(byte[] data) {
        // A single picture without a detected face ends the whole check with result 0. No retry is
        // made.
        if (!hasFace(data)) {
            finishWithResult(0);
            return;
        }
        // Only the last picture is kept; earlier ones are used solely for face detection.
        lastPicture = data;
        actionIndex++;
        if (actionIndex < actions.size()) {
            mCamera.startPreview();
            showAction();
        } else {
            liveness_top_tips.setText(R.string.liveness_good);
            httpComparePhoto();
        }
    }

    private static boolean hasFace(byte[] data) {
        if (data == null || data.length == 0) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // FaceDetector only accepts RGB_565 bitmaps.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            return false;
        }
        // FaceDetector 要求宽度为偶数
        if (bitmap.getWidth() % 2 == 1) {
            // For example, a 641-pixel-wide image is cut to 640 by dropping its rightmost column.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() - 1, bitmap.getHeight());
        }
        FaceDetector.Face[] faces = new FaceDetector.Face[1];
        // maxFaces is 1 because a single detected face is enough to pass.
        return new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), 1).findFaces(bitmap, faces) > 0;
    }

    /** 与 FaceApi 拍照比对同一接口，live_fail 为 0 表示活体已通过 */
    private void httpComparePhoto() {
        final Intent intent = getIntent();
        // The photo is written on the UI thread before the upload thread starts.
        final File photoFile = FileIo.getFileFromBytes(lastPicture,
                FileIo.createFaceCameraPath(System.currentTimeMillis() + ".jpg").getPath());
        new Thread(new Runnable() {
            @Override
            public void run() {
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                builder.addFormDataPart("file", photoFile.getName(), RequestBody.create(MediaType.parse("image/jpg"), photoFile));
                builder.addFormDataPart("username", intent.getStringExtra("username"));
                String order_id = intent.getStringExtra("order_id");
                if (order_id != null && !order_id.equals("")) {
                    builder.addFormDataPart("order_id", order_id);
                }
                builder.addFormDataPart("live_fail", "0");
                String lng_lat = intent.getStringExtra("lng_lat");
                // lng_lat is always sent, as "" when absent, while order_id is omitted when null
                // or empty.
                builder.addFormDataPart("lng_lat", lng_lat != null ? lng_lat : "");
                Request request = new Request.Builder().url(sendPhotoUrl).post(builder.build()).build();
                // Starts at 1, so a network error, a parse error, a non-200 recode or a false
                // compare_result all count as a comparison failure, not a liveness failure.
                int result = 1;
                try {
                    Response response = OkHttpClientUtil.getInstance(OfflineFaceLivenessActivity.this).newCall(request).execute();
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.getString("recode").equals("200") && jsonObject.getBoolean("compare_result")) {
                        result = 2;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The temporary photo is deleted after the request whatever its outcome.
                photoFile.delete();
                final int compareResult = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishWithResult(compareResult);
                    }
                });
            }
        }).start();
    }

    private void finishWithResult(int result) {
        // RESULT_OK is set for every outcome; callers must read "result". Leaving through the
        // close button sets no result, so the caller gets RESULT_CANCELED.
        setResult(RESULT_OK, new Intent().putExtra("result", result));
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept so that onResume can reattach a reopened camera to a surface that still exists.
        mHolder = holder;
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the camera from onCreate is still open and nothing happens. After
        // onPause it is reopened, and the current action is prompted and photographed again.
        if (mCamera == null) {
            mCamera = Camera.open(frontCameraId());
            if (mHolder != null) {
                surfaceCreated(mHolder);
            }
            if (actionIndex < actions.size()) {
                showAction();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
    }

    /** stops the pending action and lets the camera go; onResume opens it again */
    private void releaseCamera() {
        // Drops any pending takePicture so it cannot run against a released camera.
        mHandler.removeCallbacksAndMessages(null);
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
