package com.alviren.activity.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.IBinder;

import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.FileIo;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.Urls;

import org.json.JSONObject;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 行程录音：订单开始后（recordOrderId、recordTime、sumRecordTime）分段录音到录音目录下的订单号文件夹，
 * 每段录完后把已录好的文件上传，上传成功即删除；录音时间结束且上传一轮后停止。
 */
public class RecordService extends Service {
    /** 每段录音的时长 */
    private static final long SEGMENT_TIME = 60 * 1000;
    private String urlUploadRecord = Urls.HY_CS_URL + "upload_record";
    private MediaRecorder mediaRecorder;
    private File recordingFile;
    private Handler handler = new Handler();
    private Runnable nextSegment = new Runnable() {
        @Override
        public void run() {
            nextSegment();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mediaRecorder == null) {
            nextSegment();
        }
        return START_STICKY;
    }

    /** 结束当前一段，录音时间未到则开始下一段，再上传已录好的文件 */
    private void nextSegment() {
        stopRecorder();
        SharedPreferences sp = getSharedPreferences("text", Context.MODE_PRIVATE);
        String orderId = sp.getString("recordOrderId", "");
        long elapsed = System.currentTimeMillis() - sp.getLong("recordTime", 0);
        boolean isRecording = !orderId.equals("") && elapsed < sp.getLong("sumRecordTime", 0);
        String folder = FileIo.getAPPRecordRootPath() + orderId;
        if (isRecording) {
            startRecorder(folder);
            handler.postDelayed(nextSegment, SEGMENT_TIME);
        }
        uploadRecords(sp, orderId, folder, recordingFile, isRecording);
    }

    private void startRecorder(String folder) {
        new File(folder).mkdirs();
        recordingFile = new File(folder, System.currentTimeMillis() + ".amr");
        try {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(recordingFile.getPath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            FileIo.logWriteAddTime(this, "录音开始：" + recordingFile);
        } catch (Exception e) {
            e.printStackTrace();
            FileIo.logWriteAddTime(this, "录音失败：" + e);
        }
    }

    private void stopRecorder() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
            recordingFile = null;
        }
    }

    /** 上传文件夹里除正在录的那段以外的录音；录音已结束则上传后停止服务 */
    private void uploadRecords(SharedPreferences sp, final String orderId, final String folder,
                               final File recording, final boolean isRecording) {
        final String username = DesUtil.decode(this, sp.getString("username", ""));
        final String session_id = sp.getString("session_id", "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (File file : FileIo.getChildFile(folder)) {
                    if (file.equals(recording) || orderId.equals("")) {
                        continue;
                    }
                    MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("audio/amr"), file))
                            .addFormDataPart("username", username)
                            .addFormDataPart("session_id", session_id)
                            .addFormDataPart("order_id", orderId)
                            .build();
                    Request request = new Request.Builder().url(urlUploadRecord).post(requestBody).build();
                    try {
                        Response response = OkHttpClientUtil.getInstance(RecordService.this).newCall(request).execute();
                        if (new JSONObject(response.body().string()).getString("recode").equals("200")) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FileIo.logWriteAddTime(RecordService.this, "录音上传失败：" + file + e);
                    }
                }
                if (!isRecording) {
                    stopSelf();
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(nextSegment);
        stopRecorder();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
