/*
 * Declares file transfer: download and icon upload return a CJFileManager, while progress, upload
 * success and upload error are reported through callback methods keyed by URL or file name.
 */
package com.brirador.cj.impl;

import com.brirador.cj.cj.manager.CJFileManager;

import java.io.File;

/**
 * 上传，下载文件
 */

public interface FileManagerImpl extends ManagerImpl {

    //下载
    CJFileManager onDownload(String remoteFileName, File file);

    void onDownloadProgess(String url,int progress);

    void onUploadSuccess(String url,String result);

    void onUploadError(String url, Throwable error);

    void onRequestProgress(String fileName, long currentBytes, long totolBytes);

    void listener(CJFileManager.LYTPicListener listener);

    CJFileManager onUploadIcon(String localFileName);

    void listener(CJFileManager.LYTDownloadPicListener listener);

}
