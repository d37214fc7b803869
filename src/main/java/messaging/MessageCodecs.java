/*
 * encodeMessage writes a value tree into a byte stream, and decodeMessage reads it back through
 * readValue. Both sides use the same type bytes and the same size-prefix format. Lists and maps
 * nest through recursive calls. Only null, Boolean, Integer, Long, Double, String, byte[], List
 * and Map can be written; any other value throws.
 */
package messaging;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// The standard message encoding: a type byte then the value, little-endian; doubles are aligned to 8.
public class MessageCodecs implements MessageCodec {
    public static final MessageCodecs STANDARD = new MessageCodecs();

    @Override
    public ByteBuffer encodeMessage(Object message) {
        if (message == null) {
            // A top-level null becomes a null buffer, not type 0, and decodeMessage turns a null
            // buffer back into null.
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeValue(out, message);
        return wrap(out);
    }

    @Override
    public Object decodeMessage(ByteBuffer message) {
        // Reading starts at the buffer's current position, and this call switches the buffer
        // itself to little-endian order.
        return message == null ? null : readValue(message.order(ByteOrder.LITTLE_ENDIAN));
    }

    static ByteBuffer wrap(ByteArrayOutputStream out) {
        return ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
    }

    static void writeValue(ByteArrayOutputStream out, Object value) {
        // Type 0 appears only inside lists and maps, because encodeMessage returns early for a
        // top-level null.
        if (value == null) {
            out.write(0);
        } else if (value instanceof Boolean) {
            out.write((Boolean) value ? 1 : 2);
        } else if (value instanceof Integer) {
            out.write(3);
            writeLE(out, (Integer) value, 4);
        } else if (value instanceof Long) {
            out.write(4);
            writeLE(out, (Long) value, 8);
        } else if (value instanceof Double) {
            out.write(6);
            // Padding is counted from the start of the message. After the type byte at offset 0,
            // seven zeros follow and the double starts at offset 8.
            while (out.size() % 8 != 0) {
                out.write(0);
            }
            writeLE(out, Double.doubleToLongBits((Double) value), 8);
        } else if (value instanceof String) {
            out.write(7);
            // The size prefix counts UTF-8 bytes, not characters.
            writeBytes(out, ((String) value).getBytes(StandardCharsets.UTF_8));
        } else if (value instanceof byte[]) {
            out.write(8);
            writeBytes(out, (byte[]) value);
        } else if (value instanceof List) {
            out.write(12);
            // Sizes count elements for lists and maps, but bytes for strings and byte arrays.
            writeSize(out, ((List<?>) value).size());
            for (Object item : (List<?>) value) {
                writeValue(out, item);
            }
        } else if (value instanceof Map) {
            out.write(13);
            writeSize(out, ((Map<?, ?>) value).size());
            // Entries are written in the map's iteration order; readValue rebuilds them into a
            // HashMap.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                writeValue(out, entry.getKey());
                writeValue(out, entry.getValue());
            }
        } else {
            // Types outside the list, such as Float or Short, reach this branch and throw.
            throw new IllegalArgumentException("Unsupported value: " + value);
        }
    }

    private static void writeLE(ByteArrayOutputStream out, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            // Writes the low byte first; write keeps only the low 8 bits of its argument.
            out.write((int) (value >>> (8 * i)));
        }
    }

    private static void writeSize(ByteArrayOutputStream out, int size) {
        // Sizes 0 to 253 take one byte, 254 marks a 2-byte size up to 65535, and 255 marks a
        // 4-byte size. For example, 300 is written as 254, 0x2C, 0x01.
        if (size < 254) {
            out.write(size);
        } else if (size <= 0xffff) {
            out.write(254);
            writeLE(out, size, 2);
        } else {
            out.write(255);
            writeLE(out, size, 4);
        }
    }

    private static void writeBytes(ByteArrayOutputStream out, byte[] bytes) {
        writeSize(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    // The buffer must be in little-endian order.
    static Object readValue(ByteBuffer buffer) {
        // Reading past the end of the buffer throws BufferUnderflowException.
        byte type = buffer.get();
        switch (type) {
            case 0:
                return null;
            case 1:
                return true;
            case 2:
                return false;
            case 3:
                return buffer.getInt();
            case 4:
                return buffer.getLong();
            case 6:
                // Rounds the position up to a multiple of 8, so 1 becomes 8. This matches the
                // encoder's padding only when the message starts at position 0.
                buffer.position((buffer.position() + 7) & ~7);
                return buffer.getDouble();
            case 7:
            case 8:
                byte[] bytes = new byte[readSize(buffer)];
                buffer.get(bytes);
                // Types 7 and 8 share one layout; only the returned type differs.
                return type == 7 ? new String(bytes, StandardCharsets.UTF_8) : bytes;
            case 12:
                int length = readSize(buffer);
                List<Object> list = new ArrayList<>(length);
                for (int i = 0; i < length; i++) {
                    list.add(readValue(buffer));
                }
                return list;
            case 13:
                int size = readSize(buffer);
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    // The key is read before the value because Java evaluates arguments left to
                    // right; a repeated key keeps the last value.
                    map.put(readValue(buffer), readValue(buffer));
                }
                return map;
            // Any type byte not handled above, such as 5, is rejected.
            default:
                throw new IllegalArgumentException("Message corrupted");
        }
    }

    private static int readSize(ByteBuffer buffer) {
        // Masking with 0xff reads the byte as unsigned, so 254 and 255 compare correctly.
        int size = buffer.get() & 0xff;
        if (size < 254) {
            return size;
        }
        // The short is masked so sizes up to 65535 read as unsigned; the 4-byte form is read as a
        // signed int.
        return size == 254 ? buffer.getShort() & 0xffff : buffer.getInt();
    }
}
