/*
 * Wraps another OkHttp RequestBody so that an upload reports progress. writeTo sends the
 * delegate's bytes through a CountingSink. That sink forwards each chunk to the real sink, adds
 * the chunk size to a running total, and passes the url, the total and contentLength() to the
 * FileManagerImpl listener. Length and content type come straight from the delegate.
 */
package com.brirador.cj.cj.utils;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;
import com.brirador.cj.impl.FileManagerImpl;

import java.io.IOException;

/**
 * 包装请求体，写出时统计已写字节数并回调上传进度
 */
public class LYTCountingRequestBody extends RequestBody {

    /**
     * writeTo replaces this with a new sink on each call, so the byte count starts again at zero
     * if the body is written more than once.
     */
    protected LYTCountingRequestBody.CountingSink countingSink;
    protected RequestBody delegate;
    protected FileManagerImpl listener;
    private String seId;
    private String url;

    public LYTCountingRequestBody(String url, RequestBody delegate, FileManagerImpl listener) {
        this.delegate = delegate;
        this.listener = listener;
        this.url = url;
    }

    @Override
    public long contentLength() {
        // OkHttp treats -1 as an unknown length. It is returned when the delegate's contentLength
        // throws IOException.
        long result = -1;
        try {
            result = this.delegate.contentLength();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    @Override
    public MediaType contentType() {
        return this.delegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        this.countingSink = new LYTCountingRequestBody.CountingSink(sink);
        BufferedSink bufferedSink = Okio.buffer(this.countingSink);
        this.delegate.writeTo(bufferedSink);
        // The flush pushes bytes still held in the Okio buffer through CountingSink to the real
        // sink. Without it, the end of the body and its final progress callback could be left
        // unwritten.
        bufferedSink.flush();
    }

    protected final class CountingSink extends ForwardingSink {

        private long bytesWritten = 0;

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            // Counting comes after the forward succeeds, so a write that throws reports no
            // progress. contentLength() is asked again on every chunk. Example: a 10000-byte body
            // arriving as 8192 then 1808 bytes reports (8192, 10000) and then (10000, 10000).
            super.write(source, byteCount);
            bytesWritten += byteCount;
            listener.onRequestProgress(url, bytesWritten, LYTCountingRequestBody.this.contentLength());

        }
    }

    /**
     * Sets the progress callback shape. The listener field is typed FileManagerImpl and receives
     * onRequestProgress with these same three arguments.
     */
    public interface Listener {//上传的监听器
        void onRequestProgress(String url, long bytesWritten, long contentLength);
    }
}
