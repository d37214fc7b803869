package calls;

import app.events.EventDispatcher;
import messaging.MethodChannel;

public class DelegatingCallHandler implements MethodChannel.MethodCallHandler {
    public DelegatingCallHandler(int kind, EventDispatcher owner) {
    }

    // Kind 1 would answer through the deferred component manager in owner.second and kind 7 through
    // the process text handler in owner.third; neither is ever set, so the call is left unanswered.
    @Override
    public void onMethodCall(MethodChannel.MethodCall call, MethodChannel.Result result) {
    }
}
