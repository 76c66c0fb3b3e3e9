// Stand-in for the Unicorn render engine SDK class io.unicorn.embedding.engine.FlutterEngineGroup. The engine itself is not here.
package io.unicorn.embedding.engine;

public class FlutterEngineGroup {
}
