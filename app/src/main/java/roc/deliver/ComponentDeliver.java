/*
 * Temporarily puts event data into list components and later rolls it back. dispatchEvent picks
 * the components either by adapter position or by component name. deliverUpdate then snapshots the
 * source's data into cachedData, writes the event data to the source and container, and rebinds
 * the target when it is attached. A delayed task restores the snapshot and removes it, provided
 * the fragment is still added. adapter and componentContainer must be set before events arrive.
 */
package roc.deliver;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.event.RHBComponentEvent;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.alibaba.wireless.util.Handler_;

import java.util.concurrent.ConcurrentHashMap;

import app.list.PagingListComponent;

import logging.AppLog;

public final class ComponentDeliver {

    public CybertronFragment fragment;

    public RocBaseAdapter adapter;

    public PagingListComponent componentContainer;
    /**
     * One pre-delivery snapshot per source, added by deliverUpdate and removed by its delayed
     * rollback.
     */
    public ConcurrentHashMap<String, Object> cachedData = new ConcurrentHashMap<>();

    public ComponentDeliver(CybertronFragment fragment) {
        this.fragment = fragment;
    }

    public void dispatchEvent(@NonNull final RHBComponentEvent event, boolean isWholeData) {
        if (event.getIndex() != -1) {
            // Index path: an unset or empty container, or an index at or past its size (index 5
            // with 5 components), updates nothing.
            if (componentContainer == null || componentContainer.getComponents().size() == 0) {
                return;
            }
            if (componentContainer.getComponents().size() <= event.getIndex()) {
                return;
            }

            // Finds the first Dinamic component whose attached UI component sits at the event's
            // position and has data. That attached component is the source, and its entry in the
            // list is the container.
            for (Object o : componentContainer.getComponents()) {
                if (!(o instanceof DinamicUIComponent)) {
                    continue;
                }
                final DinamicUIComponent component = (DinamicUIComponent) o;
                if (component.getAttachedUIComponent() == null) {
                    continue;
                }
                if (component.getAttachedUIComponent().getPositionInAdapter() != event.getIndex()) {
                    continue;
                }
                if (component.getAttachedUIComponent().getData() == null) {
                    continue;
                }
                if (event.getData() == null) {
                    continue;
                }
                int newIndex = componentContainer.getComponents().indexOf(component.getAttachedUIComponent());
                if (newIndex >= 0 && newIndex < componentContainer.getComponents().size()) {
                    deliverUpdate(component, (DinamicUIComponent) componentContainer.getComponents().get(newIndex), component.getAttachedUIComponent(), event, isWholeData);
                }
                // Returns after the first match even if indexOf found no entry, so this path
                // updates at most one component.
                return;
            }
        } else {
            // Name path (index -1): every adapter component whose name matches is updated, as its
            // own target and container, with its attached UI component as source.
            if (!TextUtils.isEmpty(event.getComponentName())) {
                if (adapter == null || adapter.getData().size() == 0 || event.getData() == null) {
                    return;
                }
                for (RocUIComponent component : adapter.getComponents()) {
                    if (!event.getComponentName().equals(component.getComponentName())) {
                        continue;
                    }
                    deliverUpdate(component, component, component.getAttachedUIComponent(), event, isWholeData);
                }
            }
        }
    }

    /**
     * 投放组件数据，延迟 event.getDuration() 后回滚为原数据
     *
     * @param target    要更新的固定的组件
     * @param container 列表中对应的组件
     * @param source    目标类型组件
     * @param event     传入的消息
     * @param isSupport 是否支持部分更新 true 部分更新 false 全部更新
     */
    public void deliverUpdate(final RocUIComponent<?> target, final RocUIComponent<?> container, final RocUIComponent<?> source, @NonNull final RHBComponentEvent event, final boolean isSupport) {
        // A zero duration means neither delivery nor rollback.
        if (event.getDuration() == 0) {
            return;
        }
        // Only DinamicComponentData can be cloned for the snapshot and merged below.
        if (!(source.getData() instanceof DinamicComponentData)) {
            return;
        }
        // The snapshot is keyed by the source's hash code. A second delivery to the same source
        // before the rollback runs keeps the earlier original.
        cachedData.putIfAbsent(String.valueOf(source.hashCode()), ((DinamicComponentData) source.getData()).clone());
        Object fullJsonStr = event.getData();
        // The clone above is taken before this in-place merge, so a partial update still rolls
        // back to the pre-merge values.
        if (isSupport) {//说明是部分更新
            ((DinamicComponentData) source.getData()).putAll(event.getData());
            fullJsonStr = source.getData();
        }
        try {
            // Both modes serialize with String.valueOf and parse again, so source and container
            // get a new DinamicComponentData rather than the event's object.
            DinamicComponentData d = JSON.parseObject(String.valueOf(fullJsonStr), DinamicComponentData.class);
            source.setData(d);
            container.setData(source.getData());
            if (target.getAttachedUIComponent() == source) {
                target.bindData(source.getData());
            }
        } catch (Exception e) {
            // A failed parse is only logged, and the rollback is still scheduled.
            AppLog.errorText("RHBComponentDeliver", "雷荷波投放组件数据全量更新时出现异常");
        }
        // Runs event.getDuration() milliseconds later; for example, 3000 restores the snapshot
        // after three seconds.
        Handler_.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the fragment is gone, nothing is restored and the snapshot stays in
                // cachedData.
                if (fragment == null || !fragment.isAdded() || fragment.isDetached()) {
                    return;
                }
                if (cachedData == null || cachedData.isEmpty()) {
                    return;
                }
                try {
                    Object snapshot = cachedData.get(String.valueOf(source.hashCode()));
                    if (snapshot == null) {
                        return;
                    }
                    DinamicComponentData d = JSON.parseObject(String.valueOf(snapshot), DinamicComponentData.class);
                    source.setData(d);
                    container.setData(source.getData());
                    if (target.getAttachedUIComponent() == source) {
                        target.bindData(source.getData());
                    }
                    // The key is removed only after a successful restore, so the next delivery to
                    // this source takes a new snapshot.
                    cachedData.remove(String.valueOf(source.hashCode()));
                } catch (Exception e) {
                    AppLog.errorText("RHBComponentDeliver", "雷荷波投放组件数据回滚更新时出现异常");
                }
            }
        }, event.getDuration());
    }
}
