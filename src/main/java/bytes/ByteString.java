/*
 * Keeps a private copy of a byte range, so later writes to the caller's array do not show through.
 * Equality and hashing compare the contents, and toString shows the bytes as hex.
 */
package bytes;

import encoding.Hex;

import java.util.Arrays;

/**
 * An immutable sequence of bytes.
 */
public final class ByteString {
    private final byte[] bytes;

    /**
     * An offset or length outside the array makes System.arraycopy throw
     * IndexOutOfBoundsException; a negative length fails earlier, when the array is created, with
     * NegativeArraySizeException.
     */
    private ByteString(final byte[] data, final int offset, final int length) {
        bytes = new byte[length];
        System.arraycopy(data, offset, bytes, 0, length);
    }

    public static ByteString of(final byte[] data) {
        if (data == null) throw new NullPointerException("data must be non-null");
        return ofRange(data, 0, data.length);
    }

    public static ByteString ofRange(final byte[] data, final int offset, final int length) {
        if (data == null) throw new NullPointerException("data must be non-null");
        return new ByteString(data, offset, length);
    }

    /**
     * Returns a fresh copy, so callers cannot change the stored bytes.
     */
    public byte[] toByteArray() {
        byte[] result = new byte[bytes.length];
        System.arraycopy(bytes, 0, result, 0, bytes.length);
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof ByteString)) return false;
        final ByteString other = (ByteString) obj;
        return Arrays.equals(other.bytes, this.bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        return "Bytes(" + Hex.encode(bytes) + ")";
    }
}
