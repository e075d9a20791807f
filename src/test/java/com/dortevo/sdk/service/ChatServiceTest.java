package com.dortevo.sdk.service;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dortevo.sdk.SdkTestServer;
import com.dortevo.sdk.bean.ChatMsgDao;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.sdkinfo.SdkRunningClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SdkTestServer server;

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void aPictureIsUploadedThenSentAndAVoiceMessageIsFetched() throws Exception {
        server = new SdkTestServer();
        assertTrue(server.init());
        File picture = new File(app.getCacheDir(), "p.png");
        // A 900 by 1300 picture, saved as PNG at full quality, is what sendImageMessage uploads.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(900, 1300, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ChatMessage sent = SdkRunningClient.getInstance().sendImageMessage(picture.getPath(), 1);
        final String[] src = new String[1];
        // The stored row gets its src only after the upload, so the test waits for it.
        server.await(() -> {
            List<ChatMessage> rows = ChatMsgDao.query(app, sent.getTopicId(), 0, 10);
            src[0] = rows.isEmpty() ? null : rows.get(0).getSrc();
            return src[0] != null;
        });
        assertTrue(src[0].startsWith("http://127.0.0.1:" + server.server.port() + "/files/"));

        // The uploaded picture's address serves as the voice file to fetch; only that a non-empty
        // file arrives at getAudioFile's path is checked.
        ChatService.requestDownload(app, src[0], false);
        File audio = RequestParams.getAudioFile(app, src[0]);
        server.await(audio::exists);
        assertTrue(audio.length() > 0);
    }
}
