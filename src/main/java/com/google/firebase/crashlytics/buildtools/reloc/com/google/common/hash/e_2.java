/*
 * Static helpers that pass one value, array, buffer or character sequence to the matching put
 * method of the given Hasher and return that call's result typed as PrimitiveSink. Nothing is
 * stored between calls, and null or out-of-range arguments behave as the Hasher's own method does.
 */
package com.google.firebase.crashlytics.buildtools.reloc.com.google.common.hash;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class e_2 {

  public static PrimitiveSink b(Hasher hasher, byte b) {
    return hasher.putByte(b);
  }

  public static PrimitiveSink d(Hasher hasher, byte[] b) {
    return hasher.putBytes(b);
  }

  /**
   * off and len pick the slice of b that is hashed.
   */
  public static PrimitiveSink e(Hasher hasher, byte[] b, int off, int len) {
    return hasher.putBytes(b, off, len);
  }

  public static PrimitiveSink c(Hasher hasher, ByteBuffer buf) {
    return hasher.putBytes(buf);
  }

  public static PrimitiveSink k(Hasher hasher, short s) {
    return hasher.putShort(s);
  }

  public static PrimitiveSink i(Hasher hasher, int i) {
    return hasher.putInt(i);
  }

  public static PrimitiveSink j(Hasher hasher, long l) {
    return hasher.putLong(l);
  }

  public static PrimitiveSink h(Hasher hasher, float f) {
    return hasher.putFloat(f);
  }

  public static PrimitiveSink g(Hasher hasher, double d) {
    return hasher.putDouble(d);
  }

  public static PrimitiveSink a(Hasher hasher, boolean b) {
    return hasher.putBoolean(b);
  }

  public static PrimitiveSink f(Hasher hasher, char c) {
    return hasher.putChar(c);
  }

  /**
   * Feeds the chars without any charset encoding, unlike l, which hashes the chars after encoding
   * them with the given charset.
   */
  public static PrimitiveSink m(Hasher hasher, CharSequence chars) {
    return hasher.putUnencodedChars(chars);
  }

  public static PrimitiveSink l(Hasher hasher, CharSequence chars, Charset charset) {
    return hasher.putString(chars, charset);
  }
}
