// Stand-in for the Flutter accessibility bridge: only its Action enum.
package io.flutter.view;

public class AccessibilityBridge {
    public enum Action {
        TAP,
        LONG_PRESS
    }
}
