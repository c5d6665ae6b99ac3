/*
 * Checks that the helper calls on e_2 match chained Hasher calls: each must hand back the very
 * hasher it was given, and after the same thirteen values go through both paths the two SHA-256
 * digests must be equal.
 */
package com.google.firebase.crashlytics.buildtools.reloc.com.google.common.hash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class E2Test {

    @Test
    public void eachHelperForwardsItsValueToTheHasher() {
        Hasher viaHelpers = Hashing.sha256().newHasher();
        Hasher direct = Hashing.sha256().newHasher();
        byte[] bytes = {1, 2, 3, 4};

        assertSame(viaHelpers, e_2.b(viaHelpers, (byte) 7));
        assertSame(viaHelpers, e_2.d(viaHelpers, bytes));
        // Offset 1 and length 2, so only the bytes 2 and 3 go in here.
        assertSame(viaHelpers, e_2.e(viaHelpers, bytes, 1, 2));
        assertSame(viaHelpers, e_2.c(viaHelpers, ByteBuffer.wrap(bytes)));
        assertSame(viaHelpers, e_2.k(viaHelpers, (short) 300));
        assertSame(viaHelpers, e_2.i(viaHelpers, 70000));
        assertSame(viaHelpers, e_2.j(viaHelpers, 1L << 40));
        assertSame(viaHelpers, e_2.h(viaHelpers, 1.5f));
        assertSame(viaHelpers, e_2.g(viaHelpers, 2.5d));
        assertSame(viaHelpers, e_2.a(viaHelpers, true));
        assertSame(viaHelpers, e_2.f(viaHelpers, 'x'));
        assertSame(viaHelpers, e_2.m(viaHelpers, "chars"));
        assertSame(viaHelpers, e_2.l(viaHelpers, "text", StandardCharsets.UTF_8));

        // The same values in the same order as the helper calls; a digest depends on order, so
        // this chain has to follow them exactly.
        direct.putByte((byte) 7).putBytes(bytes).putBytes(bytes, 1, 2).putBytes(ByteBuffer.wrap(bytes))
                .putShort((short) 300).putInt(70000).putLong(1L << 40).putFloat(1.5f).putDouble(2.5d)
                .putBoolean(true).putChar('x').putUnencodedChars("chars").putString("text", StandardCharsets.UTF_8);

        // Both hashers are finished here; a Guava Hasher is not meant to be used again after
        // hash().
        assertEquals(direct.hash(), viaHelpers.hash());
    }
}
