/*
 * Lets a parser walk a byte array from a position up to a limit. The reset methods reuse or
 * replace the array and rewind the position to 0.
 */
package util;

// A byte array with a read position and a limit; reads are big-endian.
public final class ParsableByteArray {
    public byte[] data = new byte[0];
    public int position;
    public int limit;

    public void reset(int limit, byte[] data) {
        // Keeps a reference to the caller's array, so later changes to that array are seen by
        // reads here.
        this.data = data;
        this.limit = limit;
        this.position = 0;
    }

    /**
     * Keeps the current array when it is long enough, without clearing it. A new zeroed array is
     * made only when data.length < limit.
     */
    public void reset(int limit) {
        if (data.length < limit) {
            data = new byte[limit];
        }
        this.limit = limit;
        this.position = 0;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void ensureCapacity(int n) {
        if (data.length < n) {
            // copyOf keeps the existing bytes and zero-fills the new tail.
            data = java.util.Arrays.copyOf(data, n);
        }
    }

    public int peekUnsignedByte() {
        // Reads the byte at the current position without advancing it.
        return data[position] & 0xFF;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        // Java evaluates the left read first, so the bytes 0x12 then 0x34 give 0x1234, which is
        // 4660.
        return readUnsignedByte() << 8 | readUnsignedByte();
    }

    /**
     * The bytes 0x01, 0x02, 0x03 give 0x010203, which is 66051.
     */
    public int readUnsignedInt24() {
        return readUnsignedShort() << 8 | readUnsignedByte();
    }

    public void skipBytes(int n) {
        position += n;
    }

    public void readBytes(byte[] to, int offset, int length) {
        System.arraycopy(data, position, to, offset, length);
        position += length;
    }
}
