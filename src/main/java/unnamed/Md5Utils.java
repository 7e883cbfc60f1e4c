/*
 * Computes MD5 digests of strings, files and streams and renders the 16-byte result as 32 hex
 * characters. String input is encoded with the platform default charset, so the same text can hash
 * differently on a device with another default. Failures are not thrown: the string variants
 * return null, and the file and stream variants return an empty string.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public final class Md5Utils {
    private static final char[] HEX_DIGITS_UPPER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static final char[] HEX_DIGITS_LOWER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Each byte becomes two table lookups, high nibble first, then low nibble; for example byte
     * 0xA7 (-89) gives index 10 then 7, so "A7".
     */
    public static final String md5HexUpper(final String s) {
        char[] hexDigits = HEX_DIGITS_UPPER;
        try {
            byte[] buf = s.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(buf);
            byte[] md = mdInst.digest();
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byteValue = md[i];
                str[k++] = hexDigits[byteValue >>> 4 & 0xf];
                str[k++] = hexDigits[byteValue & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gives lowercase hex: negative bytes are shifted into 0..255, and values below 16 get a
     * leading zero so every byte yields exactly two characters; -16 becomes 240 and then "f0",
     * while 5 becomes "05".
     */
    public static String md5Hex(String param) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(param.getBytes());
            byte bt[] = md.digest();
            StringBuffer stringBuffer = new StringBuffer("");
            for (int i = 0; i < bt.length; i++) {
                int value = bt[i];
                if (value < 0) {
                    value += 256;
                }
                if (value < 16) stringBuffer.append("0");
                stringBuffer.append(Integer.toHexString(value));
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Delegates to streamMd5, which closes the stream itself; a file that cannot be opened gives
     * an empty string.
     */
    public static String fileMd5(String filePath) {
        StringBuffer md5Buffer = new StringBuffer();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            return streamMd5(fis);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            MediaFiles.INSTANCE.closeQuietly(fis);
        }
        return md5Buffer.toString();
    }


    public static String streamMd5(InputStream is) {
        StringBuffer md5Buffer = new StringBuffer();
        try {
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int readByteLength = 0;
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // Reads until read reports no more bytes, and only the bytes actually read in each
            // pass enter the digest.
            while ((readByteLength = is.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, readByteLength);
            }
            byte[] resultBytes = messageDigest.digest();
            // 字节数组转换 为 十六进制 数
            for (int i = 0; i < resultBytes.length; i++) {
                int temp = 0;
                if (resultBytes[i] >= 0) {
                    temp = resultBytes[i];
                } else {
                    temp = 256 + resultBytes[i];
                }
                // Adding 256 forces a three-digit hex number, and dropping the first digit leaves
                // two digits with any leading zero: 10 gives 266, then "10a", then "0a".
                md5Buffer.append(Integer.toString(256 + temp, 16).substring(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return md5Buffer.toString();
    }
}
