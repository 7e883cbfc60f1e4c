/*
 * Encrypts a byte array with AES in CBC mode using PKCS5 padding and a key and IV built from fixed
 * strings, then returns the ciphertext as Base64 text. The public method passes work to the
 * private cipher step and only encodes when that step produced bytes.
 */
package unnamed;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密工具
 */
public final class AesEncryptor {

    /**
     * Any failure inside encrypt, including a null content array, shows up here as a null return
     * rather than an exception.
     */
    public static String encryptToBase64(byte[] content) {
        byte[] encrypt = encrypt(content);
        if (encrypt != null) {
            // Flag 0 is Base64.DEFAULT, so long output is split with line breaks and ends with a
            // newline; for example 20 input bytes pad to 32 cipher bytes, which become 44 Base64
            // characters plus the newline.
            return Base64.encodeToString(encrypt, 0);
        }
        return null;
    }

    /**
     * AES 加密
     */
    private static byte[] encrypt(byte[] content) {
        try {
            String key = "YOUR_AES_KEY_16B";
            String iv = "YOUR_AES_IV_16BY";
            // key.getBytes() uses the platform default charset, and the resulting byte count must
            // be a valid AES key size.
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);

            return cipher.doFinal(content, 0, content.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
