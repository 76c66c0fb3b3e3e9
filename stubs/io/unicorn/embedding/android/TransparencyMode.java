// Stand-in for the Unicorn (Weex 2 render engine) enum io.unicorn.embedding.android.TransparencyMode: whether a Unicorn
// view is drawn opaque or see-through. The engine itself is not here.
package io.unicorn.embedding.android;

public enum TransparencyMode {
    opaque, transparent
}
