// Stand-in for the Unicorn render engine SDK class io.unicorn.embedding.engine.FlutterEngineCache. The engine itself is not here.
package io.unicorn.embedding.engine;

public class FlutterEngineCache {
    public static <T> T getInstance() { return null; }
}
