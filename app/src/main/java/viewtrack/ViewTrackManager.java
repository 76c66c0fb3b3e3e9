package viewtrack;

import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.ut.constants.TrackerConstants;
import com.alibaba.wireless.ut.util.CommonHelper;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.viewtracker.api.IDataCommit;
import com.alibaba.wireless.viewtracker.api.TrackerManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Exposure of tracked views (views carrying an exposure name tag): a view in sight for the first
 * time is recorded in {@link #exposeCache} under "page_viewName"; when it leaves sight its exposure
 * is committed with the time it was in sight, and the record is dropped so it counts as new when
 * it comes back. A view counts as in sight when at least half of its area is on screen.
 */
public final class ViewTrackManager {

    private static final ViewTrackManager INSTANCE = new ViewTrackManager();

    /** The views in sight, by page name and view name. */
    public final Map<String, Exposure> exposeCache = new ConcurrentHashMap<>();

    private ViewTrackManager() {
    }

    public static ViewTrackManager getInstance() {
        return INSTANCE;
    }

    /**
     * Re-checks the tracked views under root: new ones are recorded, and recorded views of the
     * current page that are no longer in sight under root are committed. A trigger type of 1 with
     * root's window out of focus takes every view as out of sight.
     */
    public void triggerViewCalculate(int triggerType, View root, HashMap<String, String> commonInfo) {
        if (root == null) {
            return;
        }
        String page = PageUtil.getPageName();
        Map<String, Exposure> inSight = new HashMap<>();
        if (!(triggerType == 1 && !root.hasWindowFocus())) {
            collect(root, page, inSight);
        }
        long now = SystemClock.elapsedRealtime();
        String prefix = page + "_";
        Iterator<Map.Entry<String, Exposure>> it = exposeCache.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Exposure> entry = it.next();
            if (entry.getKey().startsWith(prefix) && entry.getValue().root == root && !inSight.containsKey(entry.getKey())) {
                it.remove();
                commit(commonInfo, entry.getValue(), now);
            }
        }
        record(root, inSight, now);
    }

    /** Records the tracked views under view that are in sight and not yet recorded. */
    public void trackExposure(int triggerType, View view, HashMap<String, String> commonInfo) {
        if (view == null) {
            return;
        }
        Map<String, Exposure> inSight = new HashMap<>();
        collect(view, PageUtil.getPageName(), inSight);
        record(view, inSight, SystemClock.elapsedRealtime());
    }

    private void record(View root, Map<String, Exposure> inSight, long now) {
        for (Map.Entry<String, Exposure> entry : inSight.entrySet()) {
            if (!exposeCache.containsKey(entry.getKey())) {
                Exposure exposure = entry.getValue();
                exposure.root = root;
                exposure.startTime = now;
                exposeCache.put(entry.getKey(), exposure);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void collect(View view, String page, Map<String, Exposure> inSight) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = CommonHelper.getExposeViewName(view);
        if (!TextUtils.isEmpty(name) && isHalfInSight(view)) {
            Object params = view.getTag(TrackerConstants.VIEW_TAG_PARAM);
            Exposure exposure = new Exposure();
            exposure.viewName = name;
            exposure.params = params instanceof Map ? new HashMap<>((Map<String, String>) params) : new HashMap<String, String>();
            inSight.put(page + "_" + name, exposure);
        }
        if (view instanceof ViewGroup && !CommonHelper.isViewTraverseEnd(view)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), page, inSight);
            }
        }
    }

    private static boolean isHalfInSight(View view) {
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        long area = (long) view.getWidth() * view.getHeight();
        return area > 0 && 2L * rect.width() * rect.height() >= area;
    }

    private static void commit(Map<String, String> commonInfo, Exposure exposure, long now) {
        IDataCommit commit = TrackerManager.getInstance().getTrackerCommit();
        if (commit != null) {
            commit.commitExposureEvent(commonInfo, exposure.viewName, exposure.params, now - exposure.startTime);
        }
    }

    /** One tracked view in sight: its name, its tracking params and since when it is in sight. */
    public static final class Exposure {
        public String viewName;
        public Map<String, String> params;
        public long startTime;
        View root;
    }
}
