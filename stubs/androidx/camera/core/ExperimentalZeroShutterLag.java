// Stand-in for CameraX androidx.camera.core.ExperimentalZeroShutterLag: marks the experimental zero-shutter-lag
// capture API.
package androidx.camera.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ExperimentalZeroShutterLag {
}
