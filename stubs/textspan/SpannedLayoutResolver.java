// Stand-in for the markdown-span SDK's lookup of the text layout a rendered markdown text carries
// (a span holding its Layout), kept under a renamed one-word package. The markdown renderer is not
// here, so no text carries a layout and the lookup finds none.
package textspan;

import android.text.Layout;
import android.text.Spanned;

public final class SpannedLayoutResolver {
    private SpannedLayoutResolver() {
    }

    public static Layout resolve(Spanned text) {
        return null;
    }
}
