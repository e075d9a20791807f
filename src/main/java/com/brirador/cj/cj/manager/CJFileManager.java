/*
 * Bridges file upload and download events from a FileZManagerImpl to at most one upload listener
 * and one download listener. The constructor registers this object with the wrapped manager
 * through registerGroupObserver. Each on* callback forwards to its listener only when one is set,
 * so events that arrive before a listener is set are dropped. onUploadIcon hands the path and the
 * file name to validateFileMD5 on the wrapped manager.
 */
package com.brirador.cj.cj.manager;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.impl.FileManagerImpl;
import com.brirador.cj.impl.FileZManagerImpl;
import com.brirador.cj.impl.SessionManagerImpl;

import java.io.File;

public final class CJFileManager implements FileManagerImpl {

    private final FileZManagerImpl fileManager;
    /**
     * Single slot, so a second listener(LYTPicListener) call replaces the first instead of adding
     * to it.
     */
    private LYTPicListener lytPicListener;
    private LYTDownloadPicListener lytDownloadPicListener;


    public CJFileManager(FileZManagerImpl fileZManagerImpl) {
        this.fileManager = fileZManagerImpl;
        // Registration happens before either listener field is set, so callbacks that arrive
        // before listener(...) hit the null checks and do nothing.
        fileManager.registerGroupObserver(this);
    }


    @Override
    public void bindListener(LYTListener listener) {

    }

    @Override
    public void listener(LYTDownloadPicListener listener) {
        this.lytDownloadPicListener = listener;
    }

    @Override
    public void listener(LYTPicListener listener) {
        this.lytPicListener = listener;
    }


    @Override
    public void setConfig(SocialConfig config) {

    }

    @Override
    public void setManager(SessionManagerImpl sessionManagerImpl) {

    }


    @Override
    public CJFileManager onDownload(String filePath, File file) {
        // Without a download listener the event is a no-op.
        if (lytDownloadPicListener != null) {
            lytDownloadPicListener.onDownload(filePath, file);
        }
        // Returns this so calls can be chained.
        return this;
    }

    @Override
    public void onDownloadProgess(String filePath, int progess) {
        if (lytDownloadPicListener != null) {
            lytDownloadPicListener.onDownloadProgess(filePath, progess);
        }
    }

    @Override
    public void onRequestProgress(String filePath, long progress, long total) {
        if (lytPicListener != null) {
            lytPicListener.onRequestProgress(filePath, progress, total);
        }
    }

    @Override
    public void onUploadError(String filePath, Throwable throwable) {
        if (lytPicListener != null) {
            lytPicListener.onUploadError(filePath, throwable);
        }
    }

    @Override
    public CJFileManager onUploadIcon(String filePath) {
        File file = new File(filePath);
        if (!file.exists() || !file.canRead()) {
            new Exception("File not exists or can not be read");
        }
        // Passes the full path plus only its last segment from File.getName, for example
        // "/sdcard/a/pic.jpg" gives "pic.jpg".
        fileManager.validateFileMD5(filePath, file.getName());
        return this;
    }

    @Override
    public void onUploadSuccess(String fileUrl, String filePath) {
        if (lytPicListener != null) {
            lytPicListener.onUploadSuccess(fileUrl, filePath);
        }
    }

    /**
     * Receives download progress and the finished file, and is set with
     * listener(LYTDownloadPicListener).
     */
    public interface LYTDownloadPicListener {

        void onDownloadProgess(String url, int progess);

        void onDownload(String url, File saveDir);
    }

    /**
     * Receives upload progress against a total, upload errors, and the resulting URL together with
     * the local path. It is set with listener(LYTPicListener).
     */
    public interface LYTPicListener {

        void onRequestProgress(String url, long currentProgress, long total);

        void onUploadError(String url, Throwable e);

        void onUploadSuccess(String fileUrl, String filePath);

    }

}
