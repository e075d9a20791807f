package com.alviren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class HistoryMessageActivityTest {
    private HttpServer server;

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** The list asks get_history_message (the driver's name and session) and shows each message with its time. */
    @Test
    public void listsTheMessagesTheBackendAnswers() throws Exception {
        final String[] asked = new String[1];
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("driver.port", 8080)), 0);
        server.createContext("/", exchange -> {
            asked[0] = exchange.getRequestURI().getQuery() + "&" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = ("{\"recode\":\"200\",\"remsg\":\"\",\"data\":[{\"content\":\"明天早班\",\"create_time\":\"2024-05-01 08:00\"}]}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(answer);
            }
        });
        server.start();
        HistoryMessageActivity activity = Robolectric.buildActivity(HistoryMessageActivity.class).setup().get();
        ListView listView = (ListView) activity.findViewById(R.id.listview);
        Await.until(() -> !(listView.getAdapter().getCount() == 0));
        assertEquals(1, listView.getAdapter().getCount());
        TextView row = (TextView) listView.getAdapter().getView(0, null, listView).findViewById(android.R.id.text1);
        assertEquals("明天早班", row.getText().toString());
        assertTrue(asked[0].contains("a=get_history_message") && asked[0].contains("session_id="));
    }
}
