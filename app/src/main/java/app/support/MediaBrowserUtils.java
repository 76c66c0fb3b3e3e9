/*
 * Reads the media browser parameters from an Intent extra. It returns them only when the extra is
 * a MediaBrowserParams; an absent extra (isInstance is false for null) or one of another type
 * gives null.
 */
package app.support;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.mediabrowser.bean.MediaBrowserParams;

import java.io.Serializable;

public final class MediaBrowserUtils {
    @Nullable
    public static Serializable getMediaBrowserParams(@NonNull Intent intent){
        Serializable serializableExtra = intent.getSerializableExtra("pissaro_taopai_param");
        return MediaBrowserParams.class.isInstance(serializableExtra)
                ? (Serializable) MediaBrowserParams.class.cast(serializableExtra) : null;
    }
}
