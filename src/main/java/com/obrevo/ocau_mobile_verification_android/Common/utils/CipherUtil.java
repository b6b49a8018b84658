package com.obrevo.ocau_mobile_verification_android.Common.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class CipherUtil {

    /**
     * Decrypts the config token's content: Base64 of RSA/ECB/PKCS1Padding blocks made with the
     * private key, undone here with the public key (Base64 of its X.509 encoding).
     */
    public static String decrypt(String content, String key) throws Exception {
        Key publicKey = getPublicKey(key);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        byte[] data = Base64.decode(content, Base64.NO_WRAP);
        return new String(doFinalInBlocks(cipher, data, getKeyBytes(publicKey)), "UTF-8");
    }

    static Key getPublicKey(String key) throws Exception {
        byte[] keyBytes = Base64.decode(key, Base64.NO_WRAP);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    static int getKeyBytes(Key key) {
        return (((RSAKey) key).getModulus().bitLength() + 7) / 8;
    }

    /**
     * Runs the cipher over data in blocks of blockSize bytes and joins the results.
     */
    static byte[] doFinalInBlocks(Cipher cipher, byte[] data, int blockSize) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += blockSize) {
            out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        return out.toByteArray();
    }
}
