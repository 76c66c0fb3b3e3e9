// Stand-in for CameraX androidx.camera.core.impl.TagBundle: the keyed tags that CameraX puts on a capture
// request (request.getTag()), read back from the capture results.
package androidx.camera.core.impl;

import java.util.HashMap;
import java.util.Map;

public class TagBundle {
    private final Map<String, Object> tags;

    public TagBundle(Map<String, Object> tags) {
        this.tags = new HashMap<String, Object>(tags);
    }

    public Object getTag(String key) {
        return tags.get(key);
    }
}
