// Stand-in for the markdown-span SDK's lookup of the text view a rendered markdown text is shown in
// (a span holding its view), kept under a renamed one-word package. The markdown renderer is not
// here, so no text carries a view and the lookup finds none.
package textspan;

import android.text.Spanned;
import android.view.View;

public final class SpannedViewResolver {
    private SpannedViewResolver() {
    }

    public static View resolve(Spanned text) {
        return null;
    }
}
