/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, and passes the ciphertext
 * around as Base64 text through Base64Util. Both directions build the same 8-byte key from the key
 * string and reuse those bytes as the IV. A value therefore decrypts only with the key string that
 * was passed to encrypt. The main method runs a round trip by hand and prints the results.
 */
package com.ralmevo.cloudinglighting.utils;

import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtil {

    public static String decrypt(String message, String key)throws Exception {

        Cipher cipher = null;

        String retStr = null;

        cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

        StringBuffer sbKey = new StringBuffer();

        // Repeats the key until it has at least 8 characters and then cuts it to 8. For example,
        // "hjxx" becomes "hjxxhjxx", and a 10-character key keeps only its first 8 characters.
        while (sbKey.length() < 8) {

            sbKey.append(key);

        }

        String keyString = sbKey.toString().substring(0, 8);
        String ivString = keyString;

        byte[] bytesrc = Base64Util.decode(message);

        DESKeySpec desKeySpec = new DESKeySpec(keyString.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
        IvParameterSpec iv = new IvParameterSpec(ivString.getBytes("UTF-8"));

        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);

        // Decodes the bytes with the platform default charset, which matches message.getBytes() in
        // encrypt.
        retStr = new String(cipher.doFinal(bytesrc));

        return retStr;
    }

    public static String encrypt(String message, String key)throws Exception {

        Cipher cipher = null;

        String retStr = null;

        cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

        StringBuffer sbKey = new StringBuffer();

        while (sbKey.length() < 8) {

            sbKey.append(key);

        }

        String keyString = sbKey.toString().substring(0, 8);
        String ivString = keyString;

        DESKeySpec desKeySpec = new DESKeySpec(keyString.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
        IvParameterSpec iv = new IvParameterSpec(ivString.getBytes("UTF-8"));

        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);

        retStr = Base64Util.encode(cipher.doFinal(message.getBytes()));

        return retStr;

    }


    /**
     * Prints one ciphertext and then a round trip that should echo the plaintext. The nines string
     * for length 4 is "9999", so the random int printed last falls in 0 to 9998.
     */
    public static void main(String[] args) {
        try {
            System.out.println(encrypt("fgecctv123456","hjxx"));
            System.out.println(decrypt(encrypt("fgecctv123456","hjxx"), "hjxx"));

            StringBuffer sbMaxSum = new StringBuffer();
            int length = 4;
            for (int i = 0; i < length; i++) {
                sbMaxSum.append("9");
            }
            Random r = new Random();
            int radomInt = r.nextInt(Integer.parseInt(sbMaxSum.toString()));

            System.out.println(radomInt);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
