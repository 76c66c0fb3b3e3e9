package app.camera;

import androidx.camera.core.impl.MutableOptionsBundle;

/** Collects camera config options, each kept with its priority, in a mutable bundle. */
public class OptionsBuilder {
    public final MutableOptionsBundle mutableConfig = MutableOptionsBundle.create();
}
