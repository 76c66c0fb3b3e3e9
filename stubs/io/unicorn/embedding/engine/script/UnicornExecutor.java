// Stand-in for the Unicorn render engine SDK class io.unicorn.embedding.engine.script.UnicornExecutor. The engine itself is not here.
package io.unicorn.embedding.engine.script;

public class UnicornExecutor {
}
