// Stand-in for the Unicorn render engine SDK class io.unicorn.embedding.engine.loader.c_2. The engine itself is not here.
package io.unicorn.embedding.engine.loader;

public class c_2 {
}
