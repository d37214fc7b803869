/*
 * Encodes and decodes method calls and success results as byte buffers made of MessageCodecs
 * values. A call is the method name followed by its arguments, and a success result is a single
 * zero byte followed by the value.
 */
package messaging;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// The standard method encoding, built on the standard message encoding's values.
public class MethodCodecs {
    /**
     * The class holds no fields, so one shared instance serves every caller.
     */
    public static final MethodCodecs STANDARD = new MethodCodecs();

    public ByteBuffer encodeMethodCall(MethodChannel.MethodCall call) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MessageCodecs.writeValue(out, call.method);
        MessageCodecs.writeValue(out, call.arguments);
        return MessageCodecs.wrap(out);
    }

    public MethodChannel.MethodCall decodeMethodCall(ByteBuffer call) {
        // Sets the caller's buffer to little-endian in place before reading. The name is read
        // first because Java evaluates constructor arguments left to right.
        call.order(ByteOrder.LITTLE_ENDIAN);
        return new MethodChannel.MethodCall((String) MessageCodecs.readValue(call), MessageCodecs.readValue(call));
    }

    public ByteBuffer encodeSuccessEnvelope(Object result) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        MessageCodecs.writeValue(out, result);
        return MessageCodecs.wrap(out);
    }
}
