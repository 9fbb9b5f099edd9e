/*
 * Computes MD5 digests and returns them as lowercase hex text. The file variant maps the whole
 * file read-only into memory and feeds that buffer to the digest. The string variants encode text
 * as UTF-8 first, and one of them puts a seed in front of the message. Each digest goes through
 * toHexString, which turns the 16-byte MD5 result into 32 characters. A missing algorithm or
 * encoding becomes a RuntimeException, except in the seeded variant, which logs the error and
 * returns null.
 */
package cc.vv.baselibrary.util;

import cc.vv.lklibrary.log.LogOperate;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5 {
    /**
     * Lookup table that maps each value from 0 to 15 to its hex digit.
     */
    private static final char[] hexDigits =
            { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * The private constructor prevents instances, since every member is static.
     */
    private MD5() {
    }

    /**
     * 将字节数组转化成小写十六进制字符串
     *
     * @param b 字节数组
     * @return 小写十六进制字符串, b 为 null 时返回空字符串
     */
    public static String toHexString(byte[] b) {
        if (b == null) { return ""; }
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte aB : b) {
            // The mask removes sign-extended bits after the shift. For example, byte 0xAB is -85;
            // -85 >> 4 is -6, and -6 & 0x0f is 10, giving 'a'. Then -85 & 0x0f is 11, giving 'b',
            // so the pair is "ab".
            sb.append(hexDigits[(aB >> 4) & 0x0f]);
            sb.append(hexDigits[aB & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * 计算文件内容的md5值
     *
     * @param file 输入文件
     * @return 32位小写md5字符串
     */
    public static String md5(File file) throws IOException {

        MessageDigest messagedigest;
        FileChannel ch = null;
        FileInputStream in = null;
        try {
            messagedigest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);

            ch = in.getChannel();
            // Maps from offset 0 for file.length() bytes, so the digest covers the file's length
            // as it is at the moment of this call.
            MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            messagedigest.update(byteBuffer);

            byte[] md5 = messagedigest.digest();
            return toHexString(md5);

        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } finally {
            // Because closing happens in finally, the stream and channel are released on success
            // and on any exception, including an IOException from opening or mapping.
            IOUtil.closeQuietly(in);
            IOUtil.closeQuietly(ch);
        }
    }

    /**
     * 计算字符串的md5值
     *
     * @param msg 输入内容
     * @return 32位小写md5字符串
     */
    public static String md5(String msg) {
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            byte[] md5 = messagedigest.digest(msg.getBytes("UTF-8"));
            return toHexString(md5);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 计算 seed 拼接 msg 后的md5值, 失败时返回 null
     */
    public static String md5(String msg, String seed) {
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            // The seed comes before msg, so seed "s" with msg "m" digests the bytes of "sm".
            byte[] md5 = messagedigest.digest((seed + msg).getBytes("UTF-8"));
            return toHexString(md5);
        } catch (Exception e) {
            LogOperate.e(e.getMessage(), e);
        }

        return null;
    }
}
