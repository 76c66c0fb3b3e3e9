package app.span;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.Layout;
import android.widget.TextView;

/** Text layout settings shared by the rich-text views. */
public final class AppInitializer {
    private AppInitializer() {
    }

    /** Stretches the text so each full line reaches both edges (word spacing grows). */
    @TargetApi(Build.VERSION_CODES.O)
    public static void justify(TextView view) {
        view.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
    }
}
