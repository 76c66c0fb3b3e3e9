/*
 * Computes the delta list between an old and a revised list of config items, matching items by
 * plan id rather than by position. When only one side is null, each item on the other side becomes
 * an insert or a delete. Otherwise both lists are indexed into maps: insert and change deltas
 * follow revised-list order, then deletes follow old-list order. The optional listener is told
 * when the work starts and ends.
 */
package com.taobao.android.upp.syncconfig.config;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.upp.diff.Chunk;
import com.taobao.android.upp.diff.DiffAlgorithmI;
import com.taobao.android.upp.diff.DiffAlgorithmListener;
import com.taobao.android.upp.diff.delta.AbstractDelta;
import com.taobao.android.upp.diff.delta.ChangeDelta;
import com.taobao.android.upp.diff.delta.DeleteDelta;
import com.taobao.android.upp.diff.delta.InsertDelta;
import com.taobao.android.upp.diff.exception.DiffException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanConfigDiffAlgorithm implements DiffAlgorithmI<ConfigItem> {
    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    @Override
    public List<AbstractDelta<ConfigItem>> computeDiff(List<ConfigItem> old, List<ConfigItem> revised, DiffAlgorithmListener progress) throws DiffException {
        if (progress != null) {
            progress.diffStart();
        }

        List<AbstractDelta<ConfigItem>> result = new ArrayList<>();

        // When both lists are null, the last branch runs with nothing to loop over and an empty
        // list is returned.
        if (old == null && revised != null) {
            // 新增
            for (ConfigItem revisedItem : revised) {
                result.add(new InsertDelta(new Chunk<ConfigItem>(null), new Chunk<>(revisedItem)));
            }

        } else if (old != null && revised == null) {
            // 删除
            for (ConfigItem oldItem : old) {
                result.add(new DeleteDelta(new Chunk(oldItem), new Chunk<ConfigItem>(null)));
            }

        } else {
            // If a list repeats a plan id, the later item overwrites the earlier one in its map.
            Map<String, ConfigItem> oldMap = new HashMap<>();
            Map<String, ConfigItem> revisedMap = new HashMap<>();

            if (old != null && !old.isEmpty()) {
                for (ConfigItem item : old) {
                    oldMap.put(item.getPlanId(), item);
                }
            }

            if (revised != null) {
                for (ConfigItem item : revised) {
                    if (!oldMap.containsKey(item.getPlanId())) {
                        // 新增
                        result.add(new InsertDelta(new Chunk<ConfigItem>(null), new Chunk<>(item)));
                    } else {
                        // 可能存在变更
                        ConfigItem configItem = oldMap.get(item.getPlanId());
                        // Only the version is compared, so a changed delay value alone yields no
                        // delta. Example: old {A v1, B v1} and revised {A v2, C v1} give change A,
                        // then insert C, then delete B.
                        if (configItem != null && !configItem.getVersion().equals(item.getVersion())) {
                            result.add(new ChangeDelta(new Chunk<>(configItem), new Chunk<>(item)));
                        }
                    }
                    revisedMap.put(item.getPlanId(), item);
                }
            }

            if (old != null && !old.isEmpty()) {
                for (ConfigItem item : old) {
                    if (!revisedMap.containsKey(item.getPlanId())) {
                        result.add(new DeleteDelta(new Chunk<>(item), new Chunk<ConfigItem>(null)));
                    }
                }
            }
        }

        if (progress != null) {
            progress.diffEnd();
        }
        return result;
    }
}
