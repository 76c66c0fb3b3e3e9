package bindview;

import android.content.res.Resources;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A view of a bound layout with its binding attributes (attribute name to the model path it reads,
 * as the layout declares them, e.g. "itemData" or "itemLayout"). The view syncs read them when
 * they set the view up.
 */
public class ViewContext {
    public final View view;
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public ViewContext(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    /** Adds a binding attribute; a missing name is refused. */
    public void addAttribute(String name, String value) {
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("binding attribute without a name");
        }
        attributes.put(name, value);
    }

    /** The model path bound to the attribute, or null. */
    public String getAttribute(String name) {
        return attributes.get(name);
    }

    /** The attributes in the order the layout declares them (the live map). */
    public Map<String, String> getAttributes() {
        return attributes;
    }

    public String getPackageName() {
        return view.getContext().getPackageName();
    }

    public Resources getResources() {
        return view.getResources();
    }
}
