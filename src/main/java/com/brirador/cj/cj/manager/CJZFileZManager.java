/*
 * Sends local files to a server and streams remote files to disk. Before an upload,
 * validateFileMD5 hashes the file and asks the MD5 endpoint whether the server already knows it: a
 * reply that parses into ValidateFileMD5 has its download URL reported at once, and a reply that
 * fails to parse falls back to uploadFile. Overloads that take an LYTMessage report to the chat
 * manager, while overloads that take a path report to the file observer, so the matching observer
 * must be registered first or results are dropped. Downloads run on a five-thread pool, which
 * writes the body to the target file and calls the progress hook as bytes arrive.
 */
package com.brirador.cj.cj.manager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.brirador.cj.api.modules.ApiModule;
import com.brirador.cj.bean.ValidateFileMD5;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.cj.utils.LYTCountingRequestBody;
import com.brirador.cj.impl.CJZChatManagerImpl;
import com.brirador.cj.impl.FileManagerImpl;
import com.brirador.cj.impl.FileZManagerImpl;
import com.brirador.cj.impl.ManagerImpl;
import com.brirador.cj.impl.SessionManagerImpl;
import com.brirador.cj.utils.CJMd5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CJZFileZManager extends CJBaseManager implements FileZManagerImpl {
    private final Context context;
    /**
     * Shared by every onDownloadFile call, so at most five downloads run at once and further ones
     * wait in the pool's queue.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(5);
    /**
     * Set only by registerChatObserver; each LYTMessage callback checks it for null, so nothing is
     * reported while it is unset.
     */
    private CJZChatManagerImpl cjzChatManager;
    /**
     * Set by registerGroupObserver; receives path-based results and, through
     * LYTCountingRequestBody, upload progress.
     */
    private FileManagerImpl lytFileObserver;
    public CJZFileZManager(Context context) {
        this.context = context;
    }

    /**
     * 校验文件MD5
     * @param lytMessage
     * @param path
     * @param fileName
     */
    @Override
    public void validateFileMD5(final LYTMessage lytMessage, String path, String fileName) {
        final File destFile = new File(path);
        final String fileMD5 = CJMd5Utils.getFileMD5(destFile);
        // The timestamp is only handed on to uploadFile.
        final long currentTime = System.currentTimeMillis();
        // A missing or empty hash starts an upload of the whole file.
        if (fileMD5 == null || TextUtils.isEmpty(fileMD5)) {
            uploadFile(lytMessage, fileName, destFile, currentTime);
        }
        final String md5Url = getMD5Url();
        // A transport failure goes to the chat manager with the original error and starts no
        // upload.
        getApi().validateFileMD5(md5Url, fileMD5).enqueue(new APICallBack<String>() {
            @Override
            public void doFailureCallback(int code, Headers headers, String responseBody, Throwable error) {
                if (cjzChatManager != null){
                    cjzChatManager.onResponseErrorFile(lytMessage, error);
                }
            }

            @Override
            public void doSuccessCallback(Headers headers, String responseBodyConverter) {
                serializationObjects(responseBodyConverter, ValidateFileMD5.class, new OnResponseListener<ValidateFileMD5>() {
                    @Override
                    public void onResponseError(Throwable error) {
                        uploadFile(lytMessage, fileName, destFile, currentTime);
                    }

                    @Override
                    public void onResponseSuccess(ValidateFileMD5 validateFileMD5) {
                        // The URL is passed on even when null, unlike the path overload, which
                        // drops a null URL.
                        String dowmnloadUrl = validateFileMD5.getDowmnloadUrl();
                        if (cjzChatManager != null){
                            cjzChatManager.onResponseFile(lytMessage, dowmnloadUrl);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void validateFileMD5(final String path, String fileName) {
        final File destFile = new File(path);
        final String fileMD5 = CJMd5Utils.getFileMD5(destFile);
        long currentTime = System.currentTimeMillis();
        final String md5Url = getMD5Url();
        // This overload makes no empty-hash check, and a transport failure is reported with a
        // fixed message instead of the network error.
        getApi().validateFileMD5(md5Url, fileMD5).enqueue(new APICallBack<String>() {
            @Override
            public void doFailureCallback(int code, Headers headers, String responseBody, Throwable error) {
                if (lytFileObserver != null){
                    lytFileObserver.onUploadError(path, new Throwable("上传失败"));
                }
            }

            @Override
            public void doSuccessCallback(Headers headers, String responseBodyConverter) {
                serializationObjects(responseBodyConverter, ValidateFileMD5.class, new OnResponseListener<ValidateFileMD5>() {
                    @Override
                    public void onResponseError(Throwable error) {
                        // The path is passed through so the upload's results reach the file
                        // observer under the same key.
                        uploadFile(path, fileName, destFile, currentTime);
                    }

                    @Override
                    public void onResponseSuccess(ValidateFileMD5 validateFileMD5) {
                        final String dowmnloadUrl = validateFileMD5.getDowmnloadUrl();
                        // A null URL ends the flow without any observer call and without starting
                        // an upload.
                        if (dowmnloadUrl != null){
                            if (lytFileObserver != null) {
                                lytFileObserver.onUploadSuccess(path, dowmnloadUrl);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Both endpoints come from fixed ApiModule constants.
     */
    @NonNull
    private String getUploadUrl() {
        return ApiModule.UPLOAD2;

    }

    @NonNull
    private String getMD5Url() {
        return ApiModule.FILE_MD52;
    }

    /**
     * Empty here; onDownloadFile calls it after a successful write, so only an override receives
     * the event.
     */
    @Override
    public void onDownload(String url, File destFile) {

    }

    /**
     * Empty here; receives 5 before streaming, then percentages, or -1 when the write fails.
     */
    @Override
    public void onDownloadProgess(String url, int progress) {

    }

    /**
     * 下载资源文件
     */
    @Override
    public void onDownloadFile(final String url, final File file) {
        // A null or empty URL is ignored and no callback fires.
        if (!TextUtils.isEmpty(url)){
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // execute() blocks until the response arrives, which is why the call runs
                        // on a pool thread.
                        final Call<ResponseBody> downloadCall = getApi().downloadByStreaming(url);
                        final Response<ResponseBody> response = downloadCall.execute();
                        // A non-successful response returns without writing anything or calling
                        // any hook.
                        if (response == null || !response.isSuccessful()) {
                            return;
                        }
                        File parentFile = file.getParentFile();
                        // Missing parent directories are created so FileOutputStream can open the
                        // target.
                        if (parentFile != null){
                            if (!parentFile.exists()){
                                parentFile.mkdirs();
                            }
                        }
                        boolean writtenToDisk = writeResponseBodyToDisk(url, response.body(), file);
                        if (writtenToDisk){
                            onDownload(url, file);
                        }else{
                            // A failed write is reported as progress -1 and onDownload is not
                            // called.
                            onDownloadProgess(url, -1);
                        }
                    } catch (IOException e) {
                        // A failure of the request itself is only printed; no hook is called.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private boolean writeResponseBodyToDisk(String url, ResponseBody body, File file) {
        try {
            // Progress 5 is announced before any byte is read.
            onDownloadProgess(url, 5);
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                byte[] fileReader = new byte[4096];
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0L;
                inputStream = body.source().inputStream();
                outputStream = new FileOutputStream(file);
                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        outputStream.flush();
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                    fileSizeDownloaded += read;
                    // Example: for a 10,000-byte body, successive 4096-byte reads give
                    // (int)(0.4096*100)=40, then 81, then 100 after the last 1808 bytes.
                    int prop = (int)((fileSizeDownloaded * 1.0f / fileSize) * 100.0f);
                    onDownloadProgess(url, prop);
                }
                return true;
            } catch (Exception ignore) {
                ignore.printStackTrace();
                return false;
            } finally {
                if (inputStream != null){
                    inputStream.close();
                }
                if (outputStream != null){
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 上传文件
     * @param lytMessage
     * @param fileName
     * @param file
     */
    @Override
    public void uploadFile(final LYTMessage lytMessage, String fileName, File file, long currentTime) {
        // If file is null or its body cannot be built, the map stays empty and the request is
        // still sent.
        Map<String, RequestBody> fileUploadBody = new HashMap<String, RequestBody>();
        try {
            if (file != null) {
                final RequestBody requestBody = RequestBody.create(MediaType.parse(getMimeType(file)), file);
                // The key ends the part name with a quote and adds a filename attribute, so a
                // header that quotes the key also carries the file's name.
                final String fileKey = "file\"; filename=\"" + file.getName();
                fileUploadBody.put(fileKey, requestBody);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String url = getUploadUrl();
        // A network failure and an unparseable reply both reach the chat manager as the same fixed
        // error, not the underlying one.
        getApi().uploadFile(url, fileUploadBody).enqueue(new APICallBack<String>() {
            @Override
            public void doFailureCallback(int code, Headers headers, String responseBody, Throwable error) {
                if (cjzChatManager != null){
                    cjzChatManager.onResponseErrorFile(lytMessage, new Throwable("上传文件失败"));
                }
            }

            @Override
            public void doSuccessCallback(Headers headers, String responseBodyConverter) {
                serializationObjects(responseBodyConverter, ValidateFileMD5.class, new OnResponseListener<ValidateFileMD5>() {
                    @Override
                    public void onResponseError(Throwable error) {
                        if (cjzChatManager != null){
                            cjzChatManager.onResponseErrorFile(lytMessage, new Throwable("上传文件失败"));
                        }
                    }

                    @Override
                    public void onResponseSuccess(ValidateFileMD5 validateFileMD5) {
                        String dowmnloadUrl = validateFileMD5.getDowmnloadUrl();
                        if (cjzChatManager != null){
                            cjzChatManager.onResponseFile(lytMessage, dowmnloadUrl);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void uploadFile(final String path, String fileName, File file, long currentTime) {
        Map<String, RequestBody> fileUploadBody = new HashMap<>();
        try {
            if (file != null) {
                // With a file observer set, the body is wrapped in LYTCountingRequestBody, which
                // is given the path and the observer; without one, a plain body is sent.
                if (lytFileObserver != null){
                    LYTCountingRequestBody countingRequestBody = new LYTCountingRequestBody(path, RequestBody.create(MediaType.parse(getMimeType(file)), file), lytFileObserver);
                    final String fileKey = "file\"; filename=\"" + file.getName();
                    fileUploadBody.put(fileKey, countingRequestBody);
                }else{
                    final RequestBody requestBody = RequestBody.create(MediaType.parse(getMimeType(file)), file);
                    final String fileKey = "file\"; filename=\"" + file.getName();
                    fileUploadBody.put(fileKey, requestBody);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String url = getUploadUrl();
        // Both attempts' answers are parsed alike and told to the file observer.
        final OnResponseListener<ValidateFileMD5> uploaded = new OnResponseListener<ValidateFileMD5>() {
            @Override
            public void onResponseError(Throwable error) {
                // A parse failure is reported with a fixed message, while a failed retry passes on
                // the network error.
                if (lytFileObserver != null){
                    lytFileObserver.onUploadError(path, new Throwable("上传失败"));
                }
            }

            @Override
            public void onResponseSuccess(ValidateFileMD5 validateFileMD5) {
                String dowmnloadUrl = validateFileMD5.getDowmnloadUrl();
                if (lytFileObserver != null){
                    lytFileObserver.onUploadSuccess(path, dowmnloadUrl);
                }
            }
        };
        getApi().uploadFile(url, fileUploadBody).enqueue(new APICallBack<String>() {
            @Override
            public void doFailureCallback(int code, Headers headers, String responseBody, Throwable error) {
                // On failure the same request map is sent once more, and its string response is
                // parsed like the first. Only a failure of this second attempt reaches onUploadError.
                getApi().uploadFile(url, fileUploadBody).enqueue(new APICallBack<String>() {
                    @Override
                    public void doFailureCallback(int code, Headers headers, String responseBody, Throwable error) {
                        if (lytFileObserver != null){
                            lytFileObserver.onUploadError(path, error);
                        }
                    }

                    @Override
                    public void doSuccessCallback(Headers headers, String responseBodyConverter) {
                        serializationObjects(responseBodyConverter, ValidateFileMD5.class, uploaded);
                    }
                });
            }

            @Override
            public void doSuccessCallback(Headers headers, String responseBodyConverter) {
                serializationObjects(responseBodyConverter, ValidateFileMD5.class, uploaded);
            }
        });
    }

    /**
     * 根据文件后缀名获得对应的MIME类型。
     * @param file
     */
    public static String getMimeType(File file){
        String type = null;
        try {
            if (file != null){
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                String extention = MimeTypeMap.getFileExtensionFromUrl(file.toURI().toString());
                type = mimeTypeMap.getMimeTypeFromExtension(extention);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (type == null){
            type = "file/*";
        }
        return type;
    }

    @Override
    public void bindListener(LYTListener lytListener) {
    }

    @Override
    public void registerChatObserver(CJZChatManagerImpl manager) {
        // The parameter already has this type, so the test only rejects null, and a null call
        // keeps the current chat manager.
        if (manager instanceof CJZChatManagerImpl){
            this.cjzChatManager = manager;
        }
    }

    @Override
    public void registerGroupObserver(ManagerImpl manager) {
        // Any other ManagerImpl, or null, is ignored and the previous file observer stays.
        if (manager instanceof FileManagerImpl){
            lytFileObserver = (FileManagerImpl) manager;
        }
    }

    @Override
    public void setManager(SessionManagerImpl manager) {

    }

    @Override
    public void setConfig(SocialConfig socialConfig) {
        // mSocialConfig is inherited from CJBaseManager.
        this.mSocialConfig = socialConfig;
    }
}
