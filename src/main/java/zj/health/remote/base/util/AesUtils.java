package zj.health.remote.base.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with a 128-bit key made from the MD5 of the given key text (the user
 * name); cipher text is Base64.
 */
public class AesUtils {

    public static String encryptPass(String key, String plain) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes("UTF-8"));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Null when data is not cipher text made with this key.
     */
    public static String decrypt(String key, String data) throws UnsupportedEncodingException {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(out, "UTF-8");
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String key)
            throws GeneralSecurityException, UnsupportedEncodingException {
        byte[] k = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(k, "AES"));
        return cipher;
    }
}
