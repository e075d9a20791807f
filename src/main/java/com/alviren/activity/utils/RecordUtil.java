/*
 * Wraps one shared MediaRecorder that records the microphone to an MPEG-4/AAC file named after an
 * order, capped at 60 seconds. Callers get the object from getInstance, call startRecord, and
 * later call release to stop and keep the file or cancel to stop and delete it. getRecordFilePath
 * returns the path set by the last startRecord. The recorder, file path and success flag live on
 * the single instance, so every caller shares them.
 */
package com.alviren.activity.utils;

import android.Manifest;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;

import java.io.File;

/**
 * Record录音机使用单例模式
 */
public class RecordUtil {

    /**
     * 录音最大时间60秒
     */
    public static final int maxDuration = 60 * 1000;
    /**
     * 单例
     */
    private static RecordUtil mInstance;

    /**
     * 录音对象
     */
    private MediaRecorder mMediaRecorder;

    /**
     * 录音文件
     */
    private String mRecordFilePath;

    /**
     * Reset to true at the start of each startRecord and set to false by the catch and by the
     * error listener; the listener can fire after startRecord has returned, so the returned value
     * reflects only failures up to that point.
     */
    private boolean isPreparedSucceed = true;

    /**
     * 单例 构造方法私有
     */
    private RecordUtil() {
    }

    /**
     * 获取单例
     */
    public static RecordUtil getInstance() {
        // The second null check inside the lock keeps two racing threads from each creating an
        // instance.
        if (mInstance == null) {
            synchronized (RecordUtil.class) {
                if (mInstance == null) {
                    mInstance = new RecordUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 使用MediaRecorder 开始录音
     */
    public boolean startRecord(final Context ctx, String directory, String recordOrderId, int errorSun) {
        // Returns false without touching the recorder or the file when the RECORD_AUDIO permission
        // is not granted.
        FileIo.logWriteAddTime(ctx, "startRecord \u51c6\u5907\u5f55\u97f3");
        isPreparedSucceed = true;

        if (!Util.isAccredit(ctx, Manifest.permission.RECORD_AUDIO)) {
            FileIo.logWriteFile(ctx, "startRecord \u6ca1\u6709\u5f55\u97f3\u6743\u9650");
            return false;
        }
        try {

            //创建录音文件夹
            File dir = new File(directory);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // A leftover file with the same generated name is deleted before recording starts.
            String fileName = generateFileName(recordOrderId);
            File mRecordFile = new File(dir, fileName);
            if (mRecordFile.exists()){
                FileIo.logWriteFile(ctx, "startRecord \u6587\u4ef6\u5b58\u5728\uff0c\u5220\u9664");
                mRecordFile.delete();
            }

            //设置储存的文件路径
            mRecordFilePath = mRecordFile.getAbsolutePath();
            // A new MediaRecorder is created on every call and stored in the shared field that
            // release and cancel act on.
            mMediaRecorder = new MediaRecorder();
            //设置储存路径
            mMediaRecorder.setOutputFile(mRecordFile.getAbsolutePath());
            //设置音频的来源
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

            //设置输出格式为MPEG_4
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            //音频编码为AAC
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // The sampling rate is set only for an even errorSun on SDK 23 or higher: errorSun 0
            // or 2 gives 11025 Hz, while 1 or 3 keeps the device default.
            if (errorSun % 2 == 0 && Build.VERSION.SDK_INT > 22) {
                //录音采样率为11025Hz
                mMediaRecorder.setAudioSamplingRate(11025);
            }
            //设置最大录音时长:60秒
            mMediaRecorder.setMaxDuration(maxDuration);
            // A runtime error stops and frees the recorder and marks the recording as failed.
            mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mediaRecorder, int what, int extra) {
                    FileIo.logWriteAddTime(ctx, "startRecord \u5f55\u97f3\u62a5\u9519what=" + what + "extra" + extra);
                    release();
                    isPreparedSucceed = false;
                }
            });
            // prepare() must succeed before start(); a failure in either goes to the catch below.
            mMediaRecorder.prepare();
            mMediaRecorder.start();

        } catch (Exception e) {
            e.printStackTrace();
            release();
            isPreparedSucceed = false;
            FileIo.logWriteAddTime(ctx, "startRecord \u5f55\u97f3\u62a5\u9519"+e.getMessage());
        }
        return isPreparedSucceed;
    }

    /**
     * 随机生成文件的名称
     */
    private String generateFileName(String recordOrderId) {
        //生成一个随机数
        int random = Util.randomCommon(1, 1000, 1)[0];
        // For recordOrderId "A1" the name is "A1_", then Util.getDate() with Util.removeSymbol
        // applied, then the random number, then ".mp3".
        return recordOrderId + "_" + Util.removeSymbol(Util.getDate()) + random + ".mp3";
    }

    /**
     * 录音结束
     */
    public void release() {
        // Can be called repeatedly: after the first call the field is null and later calls do
        // nothing.
        try {
            if (mMediaRecorder != null) {
                // stop() throws when no valid audio was captured or the recorder never started.
                // That exception is caught here so release() still runs and the reference is set to null.
                try {
                    mMediaRecorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消录音，删除录音文件
     */
    public void cancel() {
        // The recorder is stopped before the file is deleted so nothing writes to it afterwards;
        // the path is then cleared so a second cancel skips deletion.
        release();
        if (mRecordFilePath != null) {
            FileIo.deleteFile(mRecordFilePath,true);
            mRecordFilePath = null;
        }
    }

    /**
     * 获取录音文件
     */
    public File getRecordFilePath() {
        // Builds a new File from the path stored by the last startRecord.
        return new File(mRecordFilePath);
    }

}
