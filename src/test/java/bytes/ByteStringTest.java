/*
 * Checks that ByteString values compare and hash by content, print as lowercase hex inside
 * "Bytes(...)", and stay unchanged when the array they came from or the array they hand out is
 * modified.
 */
package bytes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class ByteStringTest {
    @Test
    public void equalByContentAndShownAsHex() {
        byte[] data = {0x00, (byte) 0xff, 0x7f, 0x0a};
        ByteString bytes = ByteString.of(data);
        assertEquals(ByteString.of(data.clone()), bytes);
        assertEquals(ByteString.of(data.clone()).hashCode(), bytes.hashCode());
        // ofRange takes an offset and a length, so (data, 1, 2) is the two bytes from index 1: ff
        // and 7f.
        assertEquals(ByteString.of(new byte[] {(byte) 0xff, 0x7f}), ByteString.ofRange(data, 1, 2));
        assertNotEquals(ByteString.of(new byte[] {0x00}), bytes);
        assertEquals("Bytes(00ff7f0a)", bytes.toString());
        // Copies in both directions: changing either array leaves the value alone.
        data[0] = 1;
        bytes.toByteArray()[1] = 1;
        assertArrayEquals(new byte[] {0x00, (byte) 0xff, 0x7f, 0x0a}, bytes.toByteArray());
    }

    @Test
    public void rejectsNullAndOutOfRange() {
        assertThrows(NullPointerException.class, () -> ByteString.of(null));
        // Offset 1 plus length 2 reaches index 3 of a two-byte array, past its end, so the range
        // is refused.
        assertThrows(IndexOutOfBoundsException.class, () -> ByteString.ofRange(new byte[2], 1, 2));
    }
}
