package com.mx.talbetia.lord.common.util;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 密码编码：发送前取 MD5（32 位小写十六进制）
 */
public class PasswordEncoder {

    public static String encode(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
            // BigInteger drops leading zero bytes, so %032x pads the result back to 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Any failure, a null password included, comes out as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
