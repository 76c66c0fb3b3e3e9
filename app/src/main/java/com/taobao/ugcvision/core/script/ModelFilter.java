/*
 * Decides, for a given playback time, which models have just entered or just left their time
 * window. Each model's isAppearing flag serves as remembered state, so each change is reported
 * once.
 */
package com.taobao.ugcvision.core.script;

import com.taobao.ugcvision.core.script.models.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class ModelFilter {

    public static class FilterResult<T extends BaseModel> {
        public List<T> toAppearModels = new ArrayList<>();
        public List<T> toDisappearModels = new ArrayList<>();
    }

    public ModelFilter() {

    }

    /**
     * Each model lands in at most one list; one whose flag already matches its window, either
     * shown and inside or hidden and outside, goes in neither.
     */
    public <T extends BaseModel> FilterResult<T> filter(List<T> modelList, long mCurrentTime) {
        FilterResult<T> result = new FilterResult<>();
        for (T model : modelList) {
            if (appearFilter(model, mCurrentTime)) {
                result.toAppearModels.add(model);
            } else if (disappearFilter(model, mCurrentTime)) {
                result.toDisappearModels.add(model);
            }
        }
        return result;
    }


    /**
     * 出现过滤
     */
    public boolean appearFilter(BaseModel baseModel, long currentTime) {
        if (!baseModel.isAppearing && isInTimePeriod(baseModel, currentTime)) {
            baseModel.isAppearing = true;
            return true;
        }
        return false;
    }

    /**
     * 消失过滤
     */
    public boolean disappearFilter(BaseModel baseModel, long currentTime) {
        if (baseModel.isAppearing && !isInTimePeriod(baseModel, currentTime)) {
            baseModel.isAppearing = false;
            return true;
        }
        return false;
    }

    private boolean isInTimePeriod(BaseModel baseModel, long timestamp) {
        // Both ends are inclusive: a model from 1000 to 2000 is still in period at 2000 and is
        // first reported gone at a later time.
        return baseModel.from <= timestamp && baseModel.to >= timestamp;
    }
}
