/*
 * Part of the driver backend stand-in (DriverServer): the photo upload that the sign-up and car
 * screens post to Urls.HY_CS_REGISTER_PHOTO (…/Photo/FilesSaveImageTemp). Each photo is kept in
 * a folder: the c_url the request sends, else the part of the file name before its "_" (the phone
 * of UserPhone_IdcardFront.jpg); its type is the part after the last "_" (IdcardFront). The photo
 * is served under /files/ and the folder lists the address of each type.
 */
package com.alviren.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class Photos implements DriverServer.Desk {

    private final DriverServer server;
    /** folder -> photo type -> the address the photo is served at */
    private final Map<String, Map<String, String>> folders = new ConcurrentHashMap<>();

    Photos(DriverServer server) {
        this.server = server;
    }

    /** the photos of a folder by type (empty when it has none) */
    Map<String, String> in(String folder) {
        return folders.computeIfAbsent(folder, f -> new ConcurrentHashMap<>());
    }

    @Override
    public JSONObject answer(String action, Map<String, String> p, Map<String, byte[]> files) throws JSONException {
        if (!action.equals("FilesSaveImageTemp")) {
            return null;
        }
        if (files.isEmpty()) {
            return new JSONObject().put("recode", "400").put("message", "没有图片");
        }
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            String name = p.get(f.getKey());
            int cut = name.lastIndexOf('_'), dot = name.lastIndexOf('.');
            String c_url = p.get("c_url");
            String folder = c_url != null && !c_url.isEmpty() ? c_url : cut < 0 ? "" : name.substring(0, cut);
            String photoType = name.substring(cut + 1, dot > cut ? dot : name.length());
            in(folder).put(photoType, server.keep(folder.replaceAll("[^\\w.-]", "_") + "/" + name, f.getValue()));
        }
        return new JSONObject().put("recode", "200").put("message", "上传成功");
    }
}
