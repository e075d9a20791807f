package com.alviren.activity.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

@RunWith(RobolectricTestRunner.class)
public class DesUtilTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void encodeThenDecodeGivesTheTextBackAndEmptyStaysEmpty() {
        String encoded = DesUtil.encode(ctx, "张三 13800000000");
        assertNotEquals("张三 13800000000", encoded);
        assertEquals("张三 13800000000", DesUtil.decode(ctx, encoded));
        // Empty input gives empty output, while text that is not valid ciphertext gives null
        // rather than throwing.
        assertEquals("", DesUtil.decode(ctx, ""));
        assertNull(DesUtil.decode(ctx, "not des"));
    }

    @Test
    public void decodeOldUsesTheKeyStoredByTheOldVersion() throws Exception {
        // decodeOld reads its key from the "DesKey" preference.
        ctx.getSharedPreferences("text", Context.MODE_PRIVATE).edit().putString("DesKey", "0ld0ld0l").commit();
        // The key is 8 bytes, the DES key size, and it serves as the IV as well.
        byte[] key = "0ld0ld0l".getBytes(StandardCharsets.UTF_8);
        // This uses the same transformation as DesUtil, so only the key differs.
        Cipher cipher = Cipher.getInstance(DesUtil.ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
                new IvParameterSpec(key));
        String old = Base64.getEncoder().encodeToString(cipher.doFinal("driver01".getBytes(StandardCharsets.UTF_8)));

        assertEquals("driver01", DesUtil.decodeOld(ctx, old));
        // Text ciphered with the stored key does not decode under decode's own key.
        assertNull(DesUtil.decode(ctx, old));
    }
}
