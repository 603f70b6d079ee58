/*
 * Encodes bytes as standard Base64 text. encode(byte[]) turns line breaks on and goes through
 * encodeBytes to the ranged encode. That method walks the input in three-byte groups and has
 * encode3to4 write each group as four table characters. A final group of one or two bytes is
 * padded with '='.
 */
package com.sytadex.go.utils;

/**
 * <p>Encodes to Base64 notation.</p>
 */
public class Base64 {

    /**
     * The 64 output characters in index order; each six-bit value picks its character here.
     */
    private final static byte[] ENCODE_TABLE = new byte[]{
        'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
            'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
            'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X',
            'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f',
            'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n',
            'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
            'w', 'x', 'y', 'z', '0', '1', '2', '3',
            '4', '5', '6', '7', '8', '9', '+', '/'
    };

    private final static byte[] DECODE_TABLE = {
        -9, -9, -9, -9, -9, -9, -9, -9, -9, -5, // Decimal 0 - 9
        -5, -9, -9, -5, -9, -9, -9, -9, -9, -9, // Decimal 10 - 19
        -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, // Decimal 20 - 29
        -9, -9, -5, -9, -9, -9, -9, -9, -9, -9, // Decimal 30 - 39
        -9, -9, -9, 62, -9, -9, -9, 63, 52, 53, // Decimal 40 - 49
        54, 55, 56, 57, 58, 59, 60, 61, -9, -9, // Decimal 50 - 59
        -9, -1, -9, -9, -9, 0, 1, 2, 3, 4, // Decimal 60 - 69
        5, 6, 7, 8, 9, 10, 11, 12, 13, 14, // Decimal 70 - 79
        15, 16, 17, 18, 19, 20, 21, 22, 23, 24, // Decimal 80 - 89
        25, -9, -9, -9, -9, -9, -9, 26, 27, 28, // Decimal 90 - 99
        29, 30, 31, 32, 33, 34, 35, 36, 37, 38, // Decimal 100 - 109
        39, 40, 41, 42, 43, 44, 45, 46, 47, 48, // Decimal 110 - 119
        49, 50, 51, -9, -9, -9, -9 // Decimal 120 - 126
    };

    /**
     * Encodes 3 bytes into 4 bytes.
     */
    private static byte[] encode3to4(byte[] source, int srcOffset, int numSigBytes, byte[] destination, int destOffset) {
        // 1           2           3
        // 01234567890123456789012345678901 Bit position
        // --------000000001111111122222222 Array position from threeBytes
        // --------|    ||    ||    ||    | Six bit groups to index ENCODE_TABLE
        // >>18 >>12 >> 6 >> 0 Right shift necessary
        // 0x3F 0x3F 0x3F Additional AND

        // Create buffer with zero-padding if there are only one or two
        // significant bytes passed in the array.
        // We have to shift left 24 in order to flush out the 1's that appear
        // when Java treats a value as negative that is cast from a byte to an int.
        int inBuff = (numSigBytes > 0 ? ((source[srcOffset] << 24) >>> 8) : 0)
                | (numSigBytes > 1 ? ((source[srcOffset + 1] << 24) >>> 16) : 0)
                | (numSigBytes > 2 ? ((source[srcOffset + 2] << 24) >>> 24) : 0);

        // numSigBytes decides how many characters come from the table; missing bytes were zero in
        // inBuff and are written as '='. Any other count writes nothing.
        switch (numSigBytes) {
            case 3:
                // No mask is needed here: inBuff holds at most 24 bits, so this shift leaves a
                // value from 0 to 63.
                destination[destOffset] = ENCODE_TABLE[(inBuff >>> 18)];
                destination[destOffset + 1] = ENCODE_TABLE[(inBuff >>> 12) & 0x3f];
                destination[destOffset + 2] = ENCODE_TABLE[(inBuff >>> 6) & 0x3f];
                destination[destOffset + 3] = ENCODE_TABLE[(inBuff) & 0x3f];
                return destination;
            case 2:
                destination[destOffset] = ENCODE_TABLE[(inBuff >>> 18)];
                destination[destOffset + 1] = ENCODE_TABLE[(inBuff >>> 12) & 0x3f];
                destination[destOffset + 2] = ENCODE_TABLE[(inBuff >>> 6) & 0x3f];
                destination[destOffset + 3] = '=';
                return destination;
            case 1:
                destination[destOffset] = ENCODE_TABLE[(inBuff >>> 18)];
                destination[destOffset + 1] = ENCODE_TABLE[(inBuff >>> 12) & 0x3f];
                destination[destOffset + 2] = '=';
                destination[destOffset + 3] = '=';
                return destination;
            default:
                return destination;
        } 
    }    

    /**
     * Encodes a byte array into Base64 notation.
     * Does not GZip-compress data.
     * 
     * @param source
     *            The data to convert
     */
    public static String encode(byte[] source) throws Exception {
        // Line breaks are always on here, so output longer than 76 characters contains '\n'.
        return encodeBytes(source, true);
    } 

    /**
     * Encodes a byte array into Base64 notation.
     *
     * @param source The data to convert
     * @param breakLines Break lines every 76 characters.
     */
    private static String encodeBytes(byte[] source, boolean breakLines) throws Exception {
        // A null source throws NullPointerException, because source.length is read first.
        return encode(source, 0, source.length, breakLines);
    }

    /**
     * Encodes a byte array into Base64 notation.
     *
     * @param source The data to convert
     * @param off Offset in array where conversion should begin
     * @param len Length of data to convert
     */
    public static String encode(byte[] source, int off, int len, boolean breakLines) throws Exception {
        // Sizes the output: for len 4, len43 is 5, plus 4 for padding, giving 9 bytes; 8 are used
        // and the String is cut at outPos.
        int len43 = len * 4 / 3;
        byte[] outBuff = new byte[(len43) + ((len % 3) > 0 ? 4 : 0) // padding 
            + (breakLines ? (len43 / 76) : 0)]; // new lines

        int inPos = 0;
        int outPos = 0;
        // Full groups stop once fewer than three bytes remain: for len 4, one group runs at 0 and
        // one byte is left for the tail.
        int len2 = len - 2;
        int lineLength = 0;
        // off is added only when reading source; inPos and outPos both count from 0.
        for (; inPos < len2; inPos += 3, outPos += 4) {
            encode3to4(source, inPos + off, 3, outBuff, outPos);

            lineLength += 4;
            if (breakLines && lineLength == 76) {
                // The newline goes after the four characters just written, and outPos moves one
                // extra so the next group follows it.
                outBuff[outPos + 4] = '\n';
                outPos++;
                lineLength = 0;
            } // end if: end of line
        } // end for: each piece of array

        // A tail of one or two bytes is written as one padded group of four.
        if (inPos < len) {
            encode3to4(source, inPos + off, len - inPos, outBuff, outPos);
            outPos += 4;
        } 

        // Every byte written is ASCII, so ISO-8859-1 maps each one to one char; only the first
        // outPos bytes are used.
        return new String(outBuff, 0, outPos, "iso-8859-1");
    } 
}
