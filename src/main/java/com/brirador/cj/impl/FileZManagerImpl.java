/*
 * Declares file transfer with observer registration for group and chat managers, uploads tied to a
 * long message id, download callbacks and MD5 validation against a local checksum. Both uploads
 * and MD5 validation have overloads that take an LYTMessage.
 */
package com.brirador.cj.impl;

import com.brirador.cj.bean.msg.LYTMessage;

import java.io.File;

public interface FileZManagerImpl extends ManagerImpl{

    void onDownloadFile(String remoteFileName, File save);

    void registerGroupObserver(ManagerImpl observer);


    void registerChatObserver(CJZChatManagerImpl observer);

    void uploadFile(String id, String remoteFileName,File localFile,long mesageId);

    void uploadFile(LYTMessage message,String id, File localFile,long mesageId);

    void onDownloadProgess(String url,int progress);

    void onDownload(String url,File file);

    void validateFileMD5(LYTMessage message,String id,String localMD5);

    void validateFileMD5(String id,String localMD5);
}
