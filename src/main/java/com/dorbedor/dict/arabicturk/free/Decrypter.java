/*
 * Decodes a byte buffer in four passes over 1024-byte blocks: XOR with one key, a per-block byte
 * permutation, XOR with a second key, then dropping the last 24 bytes of each block and decoding
 * the rest as UTF-8. The passes modify the caller's array in place.
 */
package com.dorbedor.dict.arabicturk.free;

import java.io.UnsupportedEncodingException;

public class Decrypter
{
    byte[] earlyXorKey;
    byte[] lateXorKey;
    int[] shuffleKey;

    public Decrypter()
    {
        // XOR key applied last (placeholder values)
        byte[] arr = new byte[1024];
        lateXorKey = arr;

        // Block permutation key (placeholder values)
        int[] sh = new int[1024];
        shuffleKey = sh;

        // XOR key applied first (placeholder values)
        byte[] brr = new byte[1024];
        earlyXorKey = brr;
    }

    public String decrypt(byte[] data)
    {
        int length = data.length;

        int x = 0;
        int index = 0;
        int y = 0;
        byte val;
        int block_start = 0;
        int block_length = 0;
        int block_size = 0;



        // Xor with early key
        for (x=1; x <= length; x++) {
            // The key index is x mod 1024 with x starting at 1, so data[0] uses key[1] and
            // data[1023] uses key[0].
            index = x;
            while (index >= 1024) {
                index -= 1024;
            }
            data[x-1] = (byte)(data[x-1] ^ earlyXorKey[index]);
        }


        // Shuffle
        index = 0;
        int[] shuffleKey2 = new int[1024];

        for (x=0; x<length; x+=1024) {
            block_size = length - x;
            if (block_size > 1024) {
                block_size = 1024;
            }

            index = 0;
            // Keeps only key entries below block_size, in key order, so a short final block of 300
            // bytes is permuted using just the entries under 300.
            for (y=0; y<=1023; y++) {
                if (shuffleKey[y] < block_size) {
                    shuffleKey2[index] = shuffleKey[y];
                    index++;
                }
            }

            // Swaps run from the last position down to the first, and reversing that order would
            // give a different result.
            for (y=block_size-1; y>=0 ; y--) {
                val = data[y + x];
                data[y + x] = data[shuffleKey2[y] + x];
                data[shuffleKey2[y] + x] = val;
            }
        }


        // Xor with late key
        for (x=1; x <= length; x++) {
            index = x;
            while (index >= 1024) {
                index -= 1024;
            }
            data[x-1] = (byte)(data[x-1] ^ lateXorKey[index]);
        }


        // Remove extra space
        int extra_space_length = 24 + 24 * ((length - 1) / 1024);
        int new_length = (length - extra_space_length);
        byte[] extra_space_removed = new byte[new_length];

        x = 0;
        index = 0;
        y = 0;
        while(x < length)
        {
            block_start = x / 1024 * 1024;
            block_length = length - block_start;
            if (block_length > 1024) {
                block_length = 1024;
            }
            // For length 1100 the second block starts at 1024 with length 76, so only bytes below
            // 1076 are kept.
            if (x < (block_start + block_length) - 24) {
                extra_space_removed[y] = data[x];
                y++;
            }
            x++;
        }

        String str;
        try
        {
            str = new String(extra_space_removed, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // Java always supports UTF-8, so this fixed message replaces the decoded text only if
            // that lookup fails.
            str = "error while decoding";
        }

        return str;
    }
}
