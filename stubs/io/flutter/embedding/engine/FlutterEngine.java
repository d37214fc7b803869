// Stand-in for the Flutter engine: a plain class with no members.
package io.flutter.embedding.engine;

public class FlutterEngine {
}
