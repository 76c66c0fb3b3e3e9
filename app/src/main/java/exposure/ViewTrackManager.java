package exposure;

import com.alibaba.wireless.ut.DataTrack;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The exposure records of the views seen so far, by page, view and list position. When a page is
 * left its records are handed on: batched ones (more than one sighting) go out as one exposure
 * each with their summed duration, and all of them are dropped so the page's views count as new
 * on the next visit.
 */
public final class ViewTrackManager {
    private static final ViewTrackManager INSTANCE = new ViewTrackManager();

    public final Map<String, Object> records = new ConcurrentHashMap<>();

    private ViewTrackManager() {
    }

    public static ViewTrackManager getInstance() {
        return INSTANCE;
    }

    /** Commits and drops the records of the page; type is the exposure kind the page left with. */
    public static void commitPageExposure(int type, String pageName) {
        if (pageName == null) {
            return;
        }
        Iterator<Map.Entry<String, Object>> it = INSTANCE.records.entrySet().iterator();
        while (it.hasNext()) {
            Object value = it.next().getValue();
            if (!(value instanceof ExposureRecord)) {
                continue;
            }
            ExposureRecord record = (ExposureRecord) value;
            if (!pageName.equals(record.pageName)) {
                continue;
            }
            if (record.count > 1) {
                DataTrack.getInstance().viewExpose(record.pageName, record.viewName, record.totalDuration, record.args);
            }
            it.remove();
        }
    }
}
