/*
 * Wraps one IDMComponent as a floor for the floor container, reading its type, name and version
 * once at construction. sameItem decides identity by the component id, while sameContent compares
 * fields, status and event maps. The event maps go through a chain of helpers that moves from map,
 * to event list, to a single event's JSON. Both comparisons log their result only when
 * Constants.DEBUG is set.
 */
package com.alibaba.global.floorcontainer.support.ultron;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.global.floorcontainer.Constants;
import com.alibaba.global.floorcontainer.vm.BaseFloorViewModel;
import com.alibaba.global.floorcontainer.vm.FloorViewModel;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;

import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;

public class UltronFloorViewModel extends BaseFloorViewModel {

    private static final String TAG = "UltronFloorViewModel";

    private IDMComponent data;

    private String floorType;
    private String floorName;
    private String floorVersion;

    static {
        Dog.watch(410, "com.alibaba.global:floor-container-support");
    }

    public UltronFloorViewModel(IDMComponent data) {
        this.data = data;
        this.floorType = data.getContainerType();
        // Components of type "biz" use their tag as the floor name and every other type uses the
        // type itself; for example type "biz" with tag "banner" gives "banner", and type "title"
        // gives "title".
        this.floorName = TextUtils.equals("biz", data.getType()) ? data.getTag() : data.getType();
        // Missing container info yields an empty version string rather than null.
        this.floorVersion = data.getContainerInfo() != null ? data.getContainerInfo().getString("version"):"";
    }

    @Override
    public boolean sameItem(FloorViewModel other) {
        // The cast is reached only when sameFloor returns true, because && short-circuits; the ids
        // are compared with equals, so this component's id must be non-null.
        boolean result = sameFloor(other) && this.data.getId().equals(((UltronFloorViewModel) other).data.getId());
        if (Constants.DEBUG) {
            Log.v(TAG, "sameItem, this: " + this + ", other: " + other + ", result: " + result);
        }
        return result;
    }

    @Override
    public boolean sameContent(FloorViewModel other) {
        // A ConcurrentModificationException raised while the fields or event maps are being
        // compared is treated as a difference, so the floor is reported as changed instead of the
        // exception reaching the caller.
        try {
            boolean result = sameFloor(other) && this.data.getFields().equals(((UltronFloorViewModel) other).data.getFields())
                    && this.data.getStatus() == ((UltronFloorViewModel) other).data.getStatus()
                    && checkEventMapEquals(this.data.getEventMap(), ((UltronFloorViewModel) other).data.getEventMap());
            if (Constants.DEBUG) {
                Log.v(TAG, "sameContent, this: " + this + ", other: " + other + ", result: " + result);
            }
            return result;
        }catch (ConcurrentModificationException concurrentModificationException) {
            Log.d(TAG, "产生数据同步异常 sameContent() called with: this: "+this.data.getFields()+",other = [" + ((UltronFloorViewModel)other).data.getFields() + "]");
            return false;
        }

    }

    /**
     * Two maps match when they hold the same keys and each key's event lists match in order;
     * identical references, including two nulls, return true at once.
     */
    private boolean checkEventMapEquals(Map<String, List<IDMEvent>> map1, Map<String, List<IDMEvent>> map2) {
        if (map1 == map2) {
            return true;
        }
        // Maps of different sizes differ, so a map2 with extra keys is not equal.
        if (map2 != null && map1.size() != map2.size()) {
            return false;
        }
        for (Map.Entry<String, List<IDMEvent>> entry1 : map1.entrySet()) {
            List<IDMEvent> events2 = map2.get(entry1.getKey());
            // A key that is present in map1 but absent from map2, or mapped to null there, means
            // the maps differ.
            if (events2 == null) {
                return false;
            }
            if (!checkIDMEventsEquals(entry1.getValue(), events2)) {
                return false;
            }
        }
        return true;
    }

    private boolean checkIDMEventsEquals(List<IDMEvent> events1, List<IDMEvent> events2) {
        if (events1 == events2) {
            return true;
        }
        // Lists are compared position by position, so the same events in a different order do not
        // match: [a, b] against [b, a] returns false.
        if (events1.size() != events2.size()) {
            return false;
        }
        for (int i = 0; i < events1.size(); i++) {
            IDMEvent event1 = events1.get(i);
            IDMEvent event2 = events2.get(i);
            if (!checkIDMEventEquals(event1, event2)) {
                return false;
            }
        }
        return true;
    }

    private boolean checkIDMEventEquals(IDMEvent event1, IDMEvent event2) {
        if (event1 == event2) {
            return true;
        }
        // Events are compared only by their event JSON; once the references differ, event1 must be
        // non-null.
        return event1.getEventJson().equals(event2.getEventJson());
    }

    public IDMComponent getData() {
        return data;
    }

    @Override
    public String getFloorType() {
        return floorType;
    }

    @Override
    public String getFloorName() {
        return floorName;
    }

    @Override
    public String getFloorVersion() {
        return floorVersion;
    }
}
