// Stand-in for the Unicorn render engine SDK class io.unicorn.embedding.engine.mutatorsstack.FlutterMutatorsStack. The engine itself is not here.
package io.unicorn.embedding.engine.mutatorsstack;

public class FlutterMutatorsStack {
}
