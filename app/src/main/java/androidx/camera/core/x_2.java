/*
 * Empty type marked as needing API level 21; it has no members.
 */
package androidx.camera.core;

import androidx.annotation.RequiresApi;

@RequiresApi(21)
public final class x_2 {
}
