// Stand-in for the plugin registrant the Flutter tool generates: the project holds no plugin, so it registers none.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine engine) {
    }
}
