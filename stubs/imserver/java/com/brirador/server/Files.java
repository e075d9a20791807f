/*
 * Part of the IM server stand-in (ImServer): the file server under /platform/file/ that the SDK's
 * file, image and voice messages go through. v1/file/file?md5= gives the download address of a
 * file it keeps ({dowmnloadUrl}), else an error, upon which the SDK uploads it; v1/file/upload
 * keeps the multipart part "file" by the MD5 of its bytes and gives its address,
 * v1/file/download/<md5>, where it is served.
 */
package com.brirador.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class Files {

    private static final String DOWNLOAD = "/platform/file/v1/file/download/";

    private final Map<String, byte[]> kept = new ConcurrentHashMap<>();

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String address = "http://" + exchange.getRequestHeaders().getFirst("Host") + DOWNLOAD;
        byte[] out;
        String type = "application/json; charset=utf-8";
        if (path.startsWith(DOWNLOAD) && kept.containsKey(path.substring(DOWNLOAD.length()))) {
            out = kept.get(path.substring(DOWNLOAD.length()));
            type = "application/octet-stream";
        } else if (path.endsWith("/v1/file/file")) {
            String md5 = ImServer.query(exchange.getRequestURI().getRawQuery()).get("md5");
            out = answer(md5 != null && kept.containsKey(md5) ? 0 : 40406, address + md5);
        } else if (path.endsWith("/v1/file/upload")) {
            byte[] file = filePart(body, exchange.getRequestHeaders().getFirst("Content-Type"));
            String md5 = file == null ? null : md5(file);
            if (md5 != null) kept.put(md5, file);
            out = answer(md5 == null ? 40004 : 0, address + md5);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] answer(int errorCode, String downloadUrl) {
        Map<String, String> data = Map.of("dowmnloadUrl", downloadUrl);
        return ImServer.GSON.toJson(ImServer.envelope(errorCode, errorCode == 0 ? "" : "no such file", errorCode == 0 ? data : null))
                .getBytes(StandardCharsets.UTF_8);
    }

    /** the bytes of the multipart part named "file", or null */
    private static byte[] filePart(byte[] body, String contentType) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) return null;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "\r\n--" + contentType.substring(b + 9).replace("\"", "");
        for (String part : ("\r\n" + text).split(java.util.regex.Pattern.quote(delimiter))) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("name=\"file\"")) {
                return part.substring(head + 4).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private static String md5(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
