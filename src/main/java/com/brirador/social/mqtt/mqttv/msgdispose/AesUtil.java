package com.brirador.social.mqtt.mqttv.msgdispose;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The protocol's decryption of the MQTT credentials the server sends: Base64 text of
 * AES/ECB/PKCS5Padding ciphertext, keyed with the UTF-8 bytes of a 16-character key.
 */
public class AesUtil {

    public static String decrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key must be 16, 24 or 32 bytes once UTF-8 encoded, or init throws. A non-ASCII
        // character takes more than one byte.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        // A wrong key usually surfaces here as a padding failure in doFinal.
        byte[] plain = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
