/*
 * Computes MD5 digests as lowercase hexadecimal text, either of a string's UTF-8 bytes or of a
 * file read in 1024-byte chunks; both methods return null when any exception occurs.
 */
package com.ww.adas.widget.banner.uitls;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class MD5Util {

    /**
     * 计算字符串的MD5摘要，以十六进制字符串输出
     */
    public static String md5(String string) {
        try {
            // 生成一个MD5计算摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 计算md5函数
            md.update(string.getBytes("UTF-8"));

            byte[] array = md.digest();

            StringBuilder sb = new StringBuilder();
            for (byte anArray : array) {
                // Masking with 0xff turns a negative byte into 0 to 255, e.g. byte -1 becomes 255
                // and prints as ff rather than ffffffff.
                int value = anArray & 0xff;// 与运算
                // Single-digit values get a leading zero so every byte takes two characters, e.g.
                // 10 gives 0a, making the result 32 characters long.
                if (Integer.toHexString(value).length() == 1) {
                    sb.append("0").append(Integer.toHexString(value));
                } else {
                    sb.append(Integer.toHexString(value));
                }
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encodeFile(String filePath) {
        String value = null;
        try {
            File file = new File(filePath);
            MessageDigest digest = MessageDigest.getInstance("md5");
            FileInputStream in = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at end of file; only the len bytes actually read are fed to the
            // digest.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            byte[] array = digest.digest();

            StringBuffer sb = new StringBuffer();
            for (byte anArray : array) {
                String shaHex = Integer.toHexString(anArray & 0xFF);
                if (shaHex.length() == 1)
                    sb.append(0);
                sb.append(shaHex);
            }
            value = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

}
