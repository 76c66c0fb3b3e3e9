// Stand-in for the Unicorn render engine SDK class io.unicorn.embedding.engine.FlutterJNI. The engine itself is not here.
package io.unicorn.embedding.engine;

public class FlutterJNI {
    public static void nativeInstallFlutterExternalAdapterImageProvider() { }
}
