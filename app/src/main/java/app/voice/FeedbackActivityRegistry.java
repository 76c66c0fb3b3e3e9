/*
 * Keeps the fully qualified class names of the screenshot-editing, feedback and photo-picking
 * activities, together with a map keyed by service name and a launch-callback slot.
 * containsActivity does an exact, case-sensitive lookup of a name against that list.
 */
package app.voice;

import android.text.TextUtils;

import com.alibaba.wireless.photopicker.ui.PhotoPickActivity;
import com.alibaba.wireless.photopicker.ui.PreViewActivity;
import com.alibaba.wireless.voiceofusers.mgr.TriggerMgr;
import com.alibaba.wireless.voiceofusers.ui.screenshot.PicEditActivity;
import com.alibaba.wireless.voiceofusers.ui.screenshot.ScreenshotFeedbackActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class FeedbackActivityRegistry {
    public TriggerMgr.ITriggerLaunchCallback callback;
    public final ArrayList activityNames = new ArrayList();
    public final HashMap serviceExclusions = new HashMap();

    public FeedbackActivityRegistry() {
        addActivity(PicEditActivity.class);
        addActivity(ScreenshotFeedbackActivity.class);
        addActivity(PhotoPickActivity.class);
        addActivity(PreViewActivity.class);
        serviceExclusions.put("mtop.1688.wireless.hygea.keludeBugUploadService", "-");
    }

    public final boolean containsActivity(String str) {
        for (String name : (ArrayList<String>) this.activityNames) {
            // A null or empty query never matches, whatever the list holds.
            if (!TextUtils.isEmpty(str) && str.equals(name)) {
                return true;
            }
        }
        return false;
    }

    public final void addActivity(Class cls) {
        String name = cls.getName();
        // Names are not deduplicated, so adding a class twice stores its name twice; lookups still
        // work.
        this.activityNames.add(name);
    }
}
