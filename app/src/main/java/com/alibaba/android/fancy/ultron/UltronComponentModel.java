/*
 * Wraps one Ultron IDMComponent as a list model that can be diffed. The constructor passes the
 * base model three values: the container type, a name (the tag for components of type "biz",
 * otherwise the type) and the version from the container info. Two models are the same item when
 * they have the same concrete class and component id. Their contents also match when fields,
 * status and event maps agree, with events compared by their JSON in list order. The DX template
 * item is set separately and read by the DX delegate and component.
 */
package com.alibaba.android.fancy.ultron;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.component.BaseComponentModel;
import com.alibaba.android.fancy.model.DiffModel;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;

import java.util.List;
import java.util.Map;

public class UltronComponentModel extends BaseComponentModel {

    private static final String TAG = "UltronComponentModel";

    private IDMComponent data;
    private DXTemplateItem dxTemplateItem;

    /**
     * data must be non-null, because it is dereferenced before it is stored. The version falls
     * back to "" when there is no container info.
     */
    public UltronComponentModel(IDMComponent data) {
        super(data.getContainerType(),
                TextUtils.equals("biz", data.getType()) ? data.getTag() : data.getType(),
                data.getContainerInfo() != null ? data.getContainerInfo().getString("version") : "");
        this.data = data;
    }


    /**
     * Compares the keys of eventMap: the maps must have the same size, and a single null map
     * gives false.
     */
    private boolean checkEventMapEquals(Map<String, List<IDMEvent>> eventMap, Map<String, List<IDMEvent>> otherEventMap) {
        // The identity check also covers the case where both maps are null; if exactly one map is
        // null, the method falls through to false.
        if (eventMap == otherEventMap) {
            return true;
        }
        if (eventMap != null && otherEventMap != null) {
            if (eventMap.size() != otherEventMap.size()) {
                return false;
            }
            // The sizes are equal, so finding every key of this map in the other proves the key
            // sets are equal. Each list is then compared event by event.
            for (Map.Entry<String, List<IDMEvent>> eventEntry : eventMap.entrySet()) {
                List<IDMEvent> eventList = otherEventMap.get(eventEntry.getKey());
                if (eventList == null) {
                    return false;
                }
                if (!checkIDMEventsEquals(eventEntry.getValue(), eventList)) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    private boolean checkIDMEventEquals(IDMEvent event, IDMEvent other) {
        if (event == other) {
            return true;
        }
        JSONObject eventJSONObject = event.getEventJson();
        JSONObject otherEventJSONObject = other.getEventJson();
        // Two distinct events count as different when the JSON on either side is null, even if
        // both are null.
        if (eventJSONObject == null || otherEventJSONObject == null) {
            return false;
        }
        return eventJSONObject.equals(otherEventJSONObject);
    }

    private boolean checkIDMEventsEquals(List<IDMEvent> events, List<IDMEvent> otherEvents) {
        if (events == otherEvents) {
            return true;
        }
        if (events.size() != otherEvents.size()) {
            return false;
        }
        // Order matters: [a, b] and [b, a] are different.
        for (int i = 0; i < events.size(); i++) {
            if (!checkIDMEventEquals(events.get(i), otherEvents.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean areContentsTheSame(DiffModel other) {
        if (!(other instanceof UltronComponentModel)) {
            return false;
        }
        UltronComponentModel otherModel = (UltronComponentModel) other;

        boolean result = false;
        // Every part must hold. A change in any field value, in the status (which UltronComponent
        // uses to hide the view) or in any event list makes the contents differ, and DiffUtil then
        // rebinds the item.
        if (sameFloor(otherModel) //同类且同id
                && (data.getFields().equals(otherModel.data.getFields())
                && (data.getStatus() == otherModel.data.getStatus())
                && (checkEventMapEquals(data.getEventMap(), otherModel.data.getEventMap())))
        ) {
            result = true;
        }
        anetwork.channel.stat.a_2.e(TAG, "sameContent, this: " + this + ", other: " + otherModel + ", result: " + result);
        return result;
    }

    @Override
    public boolean areItemsTheSame(DiffModel other) {
        if (!(other instanceof UltronComponentModel)) {
            return false;
        }
        UltronComponentModel otherModel = (UltronComponentModel) other;
        // The identical instance is always the same item; a freshly built model for the
        // same component is matched by floor.
        if (this == other) {
            return true;
        }
        boolean result = sameFloor(otherModel);
        anetwork.channel.stat.a_2.e(TAG, "sameItem, this: " + this + ", other: " + otherModel + ", result: " + result);
        return result;
    }

    @Nullable
    public String getPosition() {
        // Returns "" when there is no data, and "body" when the component has no position.
        if (data == null) {
            return "";
        }
        String position = data.getPosition();
        return TextUtils.isEmpty(position) ? "body" : position;
    }

    public boolean sameFloor(UltronComponentModel other) {
        // Exact class equality means a subclass instance and a base instance with the same id are
        // different items.
        return getClass().equals(other.getClass())
                && getComponentId().equals(other.getComponentId());
    }

    @Override
    public Object getChangePayload(DiffModel other) {
        // No payload is produced, so a content change carries nothing beyond the new model.
        return null;
    }

    public IDMComponent getData() {
        return data;
    }

    public DXTemplateItem getDxTemplateItem() {
        return dxTemplateItem;
    }

    public void setDxTemplateItem(DXTemplateItem dxTemplateItem) {
        this.dxTemplateItem = dxTemplateItem;
    }

    @Override
    public String toString() {
        return "0x" + hashCode() +
                ", " + getClass().getSimpleName() +
                "[type: " + getComponentType() +
                ", name: " + getComponentName() +
                ", version: " + getComponentVersion() +
                ", position: " + getPosition() + "]";
    }
}
