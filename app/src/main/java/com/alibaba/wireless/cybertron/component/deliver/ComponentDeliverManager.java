/*
 * Carries out events that insert, delete or refresh list components. Targets are found by adapter
 * position through the paging list component, or by component name through the adapter. A refresh
 * with a nonzero duration changes a card's data only for a while. The first snapshot per attached
 * component is cached in originDataMap, keyed by its hash code, and the new data is bound. A
 * delayed task later restores the snapshot if the fragment is still added. The fragment, paging
 * list and adapter must be set before events arrive, and destroy releases them along with the
 * cache.
 */
package com.alibaba.wireless.cybertron.component.deliver;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.component.list.CTPagingListComponent;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.event.RHBComponentEvent;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.alibaba.wireless.util.Handler_;

import java.util.concurrent.ConcurrentHashMap;

public class ComponentDeliverManager {
    private CybertronFragment mFragment;
    private CTPagingListComponent pagingListComponent;
    private RocBaseAdapter adapter;
    // 缓存组件数据
    private ConcurrentHashMap<String, Object> originDataMap = new ConcurrentHashMap<>();

    public ComponentDeliverManager(CybertronFragment mFragment) {
        this.mFragment = mFragment;
    }

    public void setPagingListComponent(CTPagingListComponent pagingListComponent) {
        this.pagingListComponent = pagingListComponent;
    }

    public void setAdapter(RocBaseAdapter adapter) {
        this.adapter = adapter;
    }

    public void rhbInsertComponent(RHBComponentEvent rocComponentEvent) {
        // An index of -1 means no position was given; insertion needs a position and a name,
        // though only the event data goes into the new card.
        if (mFragment == null || rocComponentEvent.getIndex() == -1 || TextUtils.isEmpty(rocComponentEvent.getComponentName())) {
            return;
        }

        // The event's top-level fields are copied into a new JSONObject, so the inserted card does
        // not share the event's map.
        JSONObject cardData = new JSONObject();
        cardData.putAll(rocComponentEvent.getData());
        mFragment.insertCardToPosition(cardData, rocComponentEvent.getIndex(), 0);
    }

    public void rhbDeleteComponent(RHBComponentEvent rocComponentEvent) {
        // A given index takes precedence; the component name is consulted only when the index is
        // -1.
        if (rocComponentEvent.getIndex() != -1) {
            // The bounds check compares the adapter position with the paging list size, e.g. index
            // 5 against 5 components returns early.
            if (pagingListComponent == null || pagingListComponent.getComponents().size() == 0
                    || pagingListComponent.getComponents().size() <= rocComponentEvent.getIndex()) {
                return;
            }

            // The match is made on the attached component's adapter position, not on list order,
            // and only the first match is removed.
            for (Object component : pagingListComponent.getComponents()) {
                if (component instanceof DinamicUIComponent) {
                    DinamicUIComponent dinamicUIComponent = (DinamicUIComponent) component;
                    if ((dinamicUIComponent.getAttachedUIComponent() != null)
                            && dinamicUIComponent.getAttachedUIComponent().getPositionInAdapter() == rocComponentEvent.getIndex()) {
                        dinamicUIComponent.getAttachedUIComponent().removeSelf();
                        break;
                    }
                }
            }
        } else if (!TextUtils.isEmpty(rocComponentEvent.getComponentName())) {
            // The name path needs an adapter that holds data.
            if (adapter == null || adapter.getData().size() == 0) {
                return;
            }
            // Unlike the index path, every component with the matching name is removed, falling
            // back to the component itself when nothing is attached.
            for (RocUIComponent component : adapter.getComponents()) {
                if (rocComponentEvent.getComponentName().equals(component.getComponentName())) {
                    RocUIComponent attachUIComponent = component.getAttachedUIComponent() != null ? component.getAttachedUIComponent() : component;
                    if (attachUIComponent != null) {
                        attachUIComponent.removeSelf();
                    }
                }
            }
        }
    }

    public void rhbRefreshComponent(RHBComponentEvent rocComponentEvent, boolean isAppendData) {
        if (rocComponentEvent.getIndex() != -1) {
            if (pagingListComponent == null || pagingListComponent.getComponents().size() == 0
                    || pagingListComponent.getComponents().size() <= rocComponentEvent.getIndex()) {
                return;
            }

            for (Object component : pagingListComponent.getComponents()) {
                if (component instanceof DinamicUIComponent) {
                    DinamicUIComponent dinamicUIComponent =
                            (DinamicUIComponent) component;
                    if ((dinamicUIComponent.getAttachedUIComponent() != null)
                            && dinamicUIComponent.getAttachedUIComponent().getPositionInAdapter() == rocComponentEvent.getIndex()
                            && dinamicUIComponent.getAttachedUIComponent().getData() != null && rocComponentEvent.getData() != null) {
                        // The element found at indexOf is passed as the list-side component, whose
                        // data is updated alongside the attached one.
                        int indexOf = pagingListComponent.getComponents().indexOf(dinamicUIComponent.getAttachedUIComponent());
                        if (indexOf >= 0 && indexOf < pagingListComponent.getComponents().size()) {
                            // 更新原始数据组件（即脏组件）刷新Bind数据
                            refreshComponentWithDuration(dinamicUIComponent, (DinamicUIComponent) pagingListComponent.getComponents().get(indexOf),
                                    dinamicUIComponent.getAttachedUIComponent(), rocComponentEvent, isAppendData);
                        }
                        // The loop stops at the first component at that position, even when
                        // indexOf did not find it.
                        break;
                    }
                }
            }
        } else if (!TextUtils.isEmpty(rocComponentEvent.getComponentName())) {
            if (adapter == null || adapter.getData().size() == 0 || rocComponentEvent.getData() == null) {
                return;
            }
            for (RocUIComponent component : adapter.getComponents()) {
                if (rocComponentEvent.getComponentName().equals(component.getComponentName())) {
                    // 更新原始数据组件（即脏组件）刷新Bind数据
                    RocUIComponent attachUIComponent = component.getAttachedUIComponent();
                    // Each matching component serves as both origin and list-side component.
                    refreshComponentWithDuration(component, component, attachUIComponent, rocComponentEvent, isAppendData);
                }
            }
        }
    }

    public void refreshComponentWithDuration(final RocUIComponent<?> originComponent, final RocUIComponent<?> pagingListComponent,
                                             final RocUIComponent<?> attachUIComponent, final RHBComponentEvent rocComponentEvent, boolean isAppendData) {
        // A zero duration or non-Dinamic data does nothing at all: no data changes and no rollback
        // is scheduled.
        if (rocComponentEvent.getDuration() != 0 && attachUIComponent.getData() instanceof DinamicComponentData) {
            // putIfAbsent keeps the first snapshot, so overlapping timed refreshes of one
            // component roll back to the data from before the earliest one.
            originDataMap.putIfAbsent(String.valueOf(attachUIComponent.hashCode()),
                    ((DinamicComponentData) attachUIComponent.getData()).clone());
            Object refreshData = rocComponentEvent.getData();
            //区分追加还是替换
            if (isAppendData){
                ((DinamicComponentData)attachUIComponent.getData()).putAll(rocComponentEvent.getData());
                // In append mode the event fields are merged into the current data in place and
                // that merged object becomes the refresh source; otherwise the event data replaces
                // it.
                refreshData = attachUIComponent.getData();
            }
            try {
                // Round-tripping through a JSON string yields a new DinamicComponentData instance
                // rather than reusing the event or current object.
                attachUIComponent.setData(JSON.parseObject(String.valueOf(refreshData), DinamicComponentData.class));
                pagingListComponent.setData(attachUIComponent.getData());
                // The origin is rebound only while it still points to this attached component.
                if (originComponent.getAttachedUIComponent() == attachUIComponent) {
                    originComponent.bindData(attachUIComponent.getData());
                }
            } catch (Exception e) {
                Log.e("RHBComponentDeliver", "雷荷波投放组件数据全量更新时出现异常");
            }
            // The rollback is posted with the event's duration as the delay.
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // When the fragment is gone or detached, the rollback is skipped and the
                    // snapshot stays cached until destroy clears the map.
                    if (mFragment != null && mFragment.isAdded() && !mFragment.isDetached()) {
                        if (originDataMap == null || originDataMap.get(String.valueOf(attachUIComponent.hashCode())) == null) {
                            return;
                        }
                        try {
                            // The cached snapshot is parsed again, so the restored data is a
                            // separate copy from the cached clone.
                            Object cacheData = JSON.parseObject(String.valueOf(originDataMap.get(String.valueOf(attachUIComponent.hashCode()))), DinamicComponentData.class);
                            attachUIComponent.setData(cacheData);
                            pagingListComponent.setData(attachUIComponent.getData());
                            if (originComponent.getAttachedUIComponent() == attachUIComponent) {
                                originComponent.bindData(attachUIComponent.getData());
                            }
                            // Removing the entry lets a later timed refresh of this component take
                            // a fresh snapshot.
                            originDataMap.remove(String.valueOf(attachUIComponent.hashCode()));
                        } catch (Exception e) {
                            Log.e("RHBComponentDeliver", "雷荷波投放组件数据回滚更新时出现异常");
                        }
                    }
                }
            }, rocComponentEvent.getDuration());
        }
    }

    public void destroy() {
        // With the fragment nulled, pending rollbacks exit without touching any component.
        mFragment = null;
        pagingListComponent = null;
        adapter = null;
        originDataMap.clear();
        originDataMap = null;
    }
}
