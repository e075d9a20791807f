package com.brirador.social.mqtt.mqttv.msgdispose;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class AesUtilTest {

    @Test
    public void decryptsCredentialsEncryptedWithTheTokensFirst16Chars() throws Exception {
        // Only the first 16 characters form the key: 16 UTF-8 bytes, which is an AES-128 key. The
        // rest of the token is ignored.
        String token = "0123456789abcdefTAIL-OF-TOKEN";
        String key = token.substring(0, 16);
        // AES/ECB/PKCS5Padding with NO_WRAP Base64 is the format decrypt has to accept.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        String sent = Base64.encodeToString(cipher.doFinal("mqtt-user-42".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);

        assertEquals("mqtt-user-42", AesUtil.decrypt(sent, key));
    }

    /**
     * Any exception passes. With the wrong key the PKCS5 unpadding is expected to fail, and
     * decrypt does not return the text.
     */
    @Test(expected = Exception.class)
    public void aWrongKeyFails() throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("0123456789abcdef".getBytes(StandardCharsets.UTF_8), "AES"));
        String sent = Base64.encodeToString(cipher.doFinal("secret".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);

        AesUtil.decrypt(sent, "fedcba9876543210");
    }
}
