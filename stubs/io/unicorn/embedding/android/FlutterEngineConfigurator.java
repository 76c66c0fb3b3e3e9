// Stand-in for the Unicorn render engine SDK interface io.unicorn.embedding.android.FlutterEngineConfigurator: an activity
// that sets up an engine when a view takes it and cleans it up when the view lets it go.
package io.unicorn.embedding.android;

public interface FlutterEngineConfigurator {
    void configureFlutterEngine(io.unicorn.embedding.engine.FlutterEngine flutterEngine);

    void cleanUpFlutterEngine(io.unicorn.embedding.engine.FlutterEngine flutterEngine);
}
