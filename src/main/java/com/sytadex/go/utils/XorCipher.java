/*
 * Scrambles strings by XOR with the bytes of a key and wraps the result in Base64. decrypt
 * reverses this, since XOR with the same bytes twice restores the input. Both return null on any
 * exception.
 */
package com.sytadex.go.utils;

/**
 * <p>异或加密/解密类。</p>
 *
 */
public class XorCipher {

    /**
     * 用 byte 值与数据的每个字节异或，并返回新数组。
     *
     * @param data 要进行异或操作的数据
     * @param key 用来对数据进行异或的值
     * @return 异或操作后的数据
     */
    public static byte[] xor(byte[] data, byte key) {
        int size = data.length;
        byte[] result = new byte[size];
        // Always writes into a new array; data itself is not changed.
        for (int i = 0; i < data.length; i++) {
            result[i] = (byte)(data[i] ^ key);
        }
        return result;
    }

    /**
     * 依次用密钥的每个字节与数据异或。
     *
     * @param data 要进行异或操作的数据
     * @param key 用来对数据进行异或的值
     * @return 异或操作后的数据
     */
    public static byte[] xor(byte[] data, byte[] key) {
        // Each key byte is applied to the whole array in turn, so the effect equals one XOR with
        // all key bytes combined: key {0x0F, 0xF0} acts like 0xFF. An empty key returns data
        // itself.
        for (int i = 0; i < key.length; i++) {
            data = xor(data, key[i]);
        }
        return data;
    }

    /**
     * 对指定的要加密的字符串进行异或加密，返回 Base64 编码过的加密字符串。
     *
     * @param clear 要加密的字符串
     * @param key 用来加密的密钥
     * @return	加密后的 Base64 编码过的字符串
     */
    public static String encrypt(String clear, String key) {
        try {
            return Base64.encode(xor(clear.getBytes("utf-8"), key.getBytes("utf-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 对指定的已用 Base64 加密过的字符串进行解密并返回解密过的字符串。
     *
     * @param base64	要解密的字符串
     * @param key	用来解密的密钥
     * @return	解密后的字符串
     */
    public static String decrypt(String base64, String key) {
        try {
			String raw = new String(xor(Base64Decoder.decode(base64), key
					.getBytes("utf-8")), "utf-8");
            return raw;
        } catch (Exception e) {
            e.printStackTrace();
        }
		return null;
    }

}
