package com.obrevo.ocau_mobile_verification_android.Common.utils;

import java.security.Key;

import javax.crypto.Cipher;

public class EncryptUtils {

    /**
     * RSA/ECB/PKCS1Padding with the public key (Base64 of its X.509 encoding), in blocks of the
     * key's size in bytes less the 11 bytes of padding.
     */
    public static byte[] encrypt(String text, String publicKey) throws Exception {
        Key key = CipherUtil.getPublicKey(publicKey);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return CipherUtil.doFinalInBlocks(cipher, text.getBytes("UTF-8"), CipherUtil.getKeyBytes(key) - 11);
    }
}
