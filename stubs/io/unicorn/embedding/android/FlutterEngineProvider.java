// Stand-in for the Unicorn render engine SDK interface io.unicorn.embedding.android.FlutterEngineProvider: an activity
// that gives the engine its Unicorn views use.
package io.unicorn.embedding.android;

public interface FlutterEngineProvider {
    io.unicorn.embedding.engine.FlutterEngine provideFlutterEngine(android.content.Context context);
}
