package com.dorbedor.dict.arabicturk.free;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class DecrypterTest
{
    @Test
    public void decryptsFullAndShortBlock()
    {
        String text = "كتاب çağ ".repeat(100);
        byte[] utf8 = text.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // With the placeholder keys each block comes out turned left by one byte and loses its
        // last 24 bytes, so a block's text sits at bytes 1 to n-24.
        for (int from = 0; from < utf8.length; from += 1000) {
            int n = Math.min(1000, utf8.length - from);
            byte[] block = new byte[n + 24];
            System.arraycopy(utf8, from, block, 1, n);
            data.write(block, 0, block.length);
        }

        assertEquals(text, new Decrypter().decrypt(data.toByteArray()));
    }
}
