/*
 * Links full plan content with the diff layer. extractConfigItem reduces content to id and version
 * pairs, the list type the diff algorithm takes. mergePlanConfigContent applies a patch to a copy
 * of the old content, using items taken from the delta content. Neither input content object is
 * changed, but the copy shares their item objects.
 */
package com.taobao.android.upp.syncconfig.configcontent;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.upp.diff.Patch;
import com.taobao.android.upp.diff.delta.AbstractDelta;
import com.taobao.android.upp.syncconfig.config.ConfigItem;
import com.taobao.android.upp.syncconfig.utils.UppDebugUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PlanConfigContentUtils {
    private static final String TAG = "PlanConfigContentUtils";

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    /**
     * 提取 config item信息, 包含 planId 和 planVersion
     */
    public static List<ConfigItem> extractConfigItem(PlanConfigContent planConfigContent)
            throws PlanConfigContentDisposeException {
        if (planConfigContent == null) {
            // Null content gives null, while content with no plans gives an empty list; each
            // item's delay value is left null.
            return null;
        }

        Collection<PlanConfigContentItem> newList = planConfigContent.getPlans();
        if (newList == null || newList.isEmpty()) {
            return new ArrayList<ConfigItem>();
        }
        List<ConfigItem> result = new ArrayList<>(newList.size());
        for (PlanConfigContentItem item : newList) {
            result.add(createConfigItem(item));
        }
        return result;
    }

    /**
     * 计划配置Content 数据合并操作
     */
    public static PlanConfigContent mergePlanConfigContent(PlanConfigContent oldPlanConfigContent, PlanConfigContent deltaPlanConfigContent, Patch<ConfigItem> patch)
            throws PlanConfigContentDisposeException {
        if (oldPlanConfigContent == null) {
            // With no old content, the delta content is copied whole and the patch is never read.
            return deltaPlanConfigContent != null ? deltaPlanConfigContent.shallowClone() : null;
        }

        PlanConfigContent result = oldPlanConfigContent.shallowClone();
        List<AbstractDelta<ConfigItem>> deltas = patch.getDeltas();
        for (AbstractDelta<ConfigItem> delta : deltas) {
            switch (delta.getType()) {
                //based on the delta type, do the corresponding operation.
                case INSERT:
                case CHANGE:
                    UppDebugUtils.logI(TAG, "INSERT / CHANGE : " + delta.getType());
                    // Insert and change are handled alike: the delta content's item for the
                    // revised plan id is added or replaces the old entry. A plan missing from the
                    // delta content aborts the whole merge with an exception.
                    String planIdChange = delta.getTarget().getContent().getPlanId();
                    PlanConfigContentItem itemChange = deltaPlanConfigContent.find(planIdChange);
                    if (itemChange == null) {
                        throw new PlanConfigContentDisposeException("数据合并异常！deltaPlanConfigContent 和 patch 不对应， 查看deltaPlanConfigContent 数据来源（服务端返回的数据！）");
                    }
                    result.update(planIdChange, deltaPlanConfigContent.find(planIdChange));
                    break;
                case DELETE:
                    UppDebugUtils.logI(TAG, "DELETE");
                    // The plan id comes from the source side, since a delete's target chunk holds
                    // null; deleting an id that is not present does nothing.
                    String planIdDelete = delta.getSource().getContent().getPlanId();
                    result.delete(planIdDelete);
                    break;
            }
        }
        return result;
    }


    /**
     * 提取配置信息
     */
    private static ConfigItem createConfigItem(PlanConfigContentItem planConfigContentItem) {
        return new ConfigItem(planConfigContentItem.getPlanId(), planConfigContentItem.getVersion(), null);
    }

}
