/*
 * Binds a method-call handler to a named channel on a BinaryMessenger. Each incoming message is
 * decoded into a MethodCall by the channel's codec and handed to the handler with a Result. The
 * handler's answer is then encoded and sent back through that message's Reply.
 */
package messaging;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;
    private final MethodCodecs codec;

    // The flags are ignored.
    public MethodChannel(BinaryMessenger messenger, String name, MethodCodecs codec, int flags) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        // A null handler is passed to the messenger as null rather than wrapped. Otherwise each
        // message is decoded before the handler runs, so if decoding throws, the handler is never
        // called.
        messenger.setMessageHandler(name, handler == null ? null
                : (message, reply) -> handler.onMethodCall(codec.decodeMethodCall(message), new Result() {
                    @Override
                    public void success(Object result) {
                        reply.reply(codec.encodeSuccessEnvelope(result));
                    }

                    @Override
                    public void notImplemented() {
                        // notImplemented replies with null instead of an encoded envelope, so the
                        // sender gets no payload at all.
                        reply.reply(null);
                    }
                }));
    }

    public static class MethodCall {
        public final String method;
        public final Object arguments;

        public MethodCall(String method, Object arguments) {
            this.method = method;
            this.arguments = arguments;
        }
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void notImplemented();
    }
}
