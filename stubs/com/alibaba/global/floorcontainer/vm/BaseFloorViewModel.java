// Stand-in for the outside class BaseFloorViewModel (com.alibaba.global.floorcontainer.vm, not served): the members that the app calls, with plain default answers.
package com.alibaba.global.floorcontainer.vm;

import android.text.TextUtils;

/** A floor named by type, name and version; two floors are the same floor when all three match. */
public class BaseFloorViewModel extends FloorViewModel {
    public BaseFloorViewModel() {
    }

    public String getFloorName() {
        return null;
    }

    public String getFloorType() {
        return null;
    }

    public String getFloorVersion() {
        return null;
    }

    /** Type, name and version, so that a new template version gets a new view. */
    @Override
    public String getViewTypeId() {
        return getFloorType() + "_" + getFloorName() + "_" + getFloorVersion();
    }

    public boolean sameContent(FloorViewModel floorViewModel) {
        return false;
    }

    public boolean sameFloor(FloorViewModel floorViewModel) {
        if (!(floorViewModel instanceof BaseFloorViewModel)) {
            return false;
        }
        BaseFloorViewModel other = (BaseFloorViewModel) floorViewModel;
        return TextUtils.equals(getFloorType(), other.getFloorType())
                && TextUtils.equals(getFloorName(), other.getFloorName())
                && TextUtils.equals(getFloorVersion(), other.getFloorVersion());
    }

    public boolean sameItem(FloorViewModel floorViewModel) {
        return sameFloor(floorViewModel);
    }
}
