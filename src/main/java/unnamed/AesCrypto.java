/*
 * Provides static helpers that AES-encrypt a string into Base64 text, reverse that, and decrypt an
 * IV-prefixed stream into a file. The string pair uses ECB with PKCS5 padding and a fixed key
 * through encrypt and decrypt. The stream path uses CFB without padding and reads its IV from the
 * first 16 bytes of the stream. Nothing is shared between calls except the algorithm name and a
 * static block that sets the crypto policy property when the class loads.
 */
package unnamed;

import android.util.Base64;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCrypto {
    private static String algorithm = "AES";

    static{
        // Runs once at class load, before any Cipher here is created, so that key lengths above
        // the default policy limit are allowed on runtimes that honour this property.
        Security.setProperty("crypto.policy", "unlimited");
    }

    /**
     * aes加密
     * @param data   加密数据
     */
    public static String encrypt(String data) {
        return encryptWithKey("REPLACE_WITH_32_BYTE_AES_KEY_HEX", data);
    }

    private static String encryptWithKey(String password, String data) {
        long startTime = System.currentTimeMillis();
        try {
            // The key is the UTF-8 bytes of the password, so its byte length sets the AES key
            // size; a length other than 16, 24 or 32 makes init throw, and the method then returns
            // null.
            final byte[] keyBytes = password.getBytes("utf-8");
            SecretKeySpec seckey = new SecretKeySpec(keyBytes, algorithm);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, seckey);
            // Base64.DEFAULT wraps long output with line breaks and ends it with a newline, so
            // callers must treat the result as multi-line text.
            return Base64.encodeToString(cipher.doFinal(data.getBytes("utf-8")), Base64.DEFAULT);
        } catch (Exception e) {
            // Any failure yields null; the finally block still logs the elapsed time.
            return null;
        } finally {
            Log.d("Aes256Utils", "aes encrypt duration " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    private static String decryptWithKey(String password, String data) {
        try {
            final byte[] keyBytes = password.getBytes("utf-8");
            SecretKeySpec seckey = new SecretKeySpec(keyBytes, algorithm);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, seckey);
            // Base64.DEFAULT decoding accepts the line-wrapped text that encryptWithKey produces.
            byte[] decode = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(decode, "utf-8");
        } catch (Exception e) {
            // On any failure the input comes back unchanged, so text that was never encrypted
            // passes through as is.
            return data;
        }
    }

    public static String decrypt(String data) {
        return decryptWithKey("REPLACE_WITH_32_BYTE_AES_KEY_HEX", data);
    }

    private static Boolean decryptStreamToFile(String password, InputStream fileIs, String filePath) {
        CipherOutputStream cos = null;
        FileOutputStream fos = null;
        try {
            final byte[] keyBytes = password.getBytes("utf-8");
            SecretKeySpec seckey = new SecretKeySpec(keyBytes, algorithm);
            Cipher cipher = Cipher.getInstance("AES/CFB/NOPADDING");
            // 流的前16字节为IV
            byte[] iv = new byte[16];
            // These 16 bytes become the CFB IV and are not written to the output file.
            fileIs.read(iv);
            cipher.init(Cipher.DECRYPT_MODE, seckey, new IvParameterSpec(iv));
            fos = new FileOutputStream(filePath);
            cos = new CipherOutputStream(fos, cipher);
            byte[] buffer = new byte[1024];
            int len;
            // Reads until end of stream (-1) and writes only the len bytes actually read; CFB
            // without padding keeps output length equal to input length.
            while ((len = fileIs.read(buffer)) >= 0) {
                cos.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                // Closing the cipher stream first pushes any remaining decrypted bytes into the
                // file stream. The caller's input stream is closed here as well.
                if (cos != null) {
                    cos.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (fileIs != null) {
                    fileIs.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Boolean decryptToFile(InputStream is, String filePath) {
        return decryptStreamToFile("REPLACE_16B_KEY_", is, filePath);
    }
}
