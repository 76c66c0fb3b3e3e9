// Stand-in for the Unicorn render engine SDK class io.unicorn.adapter.UnicornAdapterJNI. The engine itself is not here.
package io.unicorn.adapter;

public class UnicornAdapterJNI {
    public static <T> T instance() { return null; }
}
