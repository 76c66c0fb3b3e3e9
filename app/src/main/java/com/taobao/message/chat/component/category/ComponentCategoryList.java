/*
 * Shows a category list component that builds its model, view and presenter when it mounts, seeds
 * the presenter from a shared cache, and hands per-child settings to child components. Addon items
 * come from the props, or from the runtime biz data when the props list is empty. They are kept in
 * a name-keyed map that getChildProps reads later. Events from the container reach the presenter,
 * and the view-type event resizes the conversation list's recycled view pool. The lookup helpers
 * match list entries by the unique key of each CategoryModel's content node and turn list indexes
 * into view positions past the headers.
 */
package com.taobao.message.chat.component.category;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.chat.api.component.category.ContractCategoryList;
import com.taobao.message.chat.component.category.cache.CategoryListCache;
import com.taobao.message.chat.component.category.model.CategoryModel;
import com.taobao.message.chat.component.category.view.CategoryListWidget;
import com.taobao.message.chat.component.category.view.ItemViewObject;
import com.taobao.message.chat.util.QuickHandlerScheduler;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.BaseComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

@ExportComponent(name = ComponentCategoryList.NAME, preload = true)
public class ComponentCategoryList
    extends BaseComponentGroup<
        ContractCategoryList.Props,
        ContractCategoryList.State,
        ViewCategoryList,
        PresenterCategoryList,
        ModelCategory
        >
    implements ContractCategoryList.ICategoryList, AutoRefresh {

    public static final String NAME = "component.message.category.list";

    protected ModelCategory mModel;

    protected ViewCategoryList mView;

    protected PresenterCategoryList mPresenter;

    /**
     * Addon items keyed by item name. Filled at the end of componentWillMount and read by
     * getChildProps, so child props requested before mounting get no extra data.
     */
    Map<String, ContractCategoryList.Item> map = new HashMap<>();

    /**
     * Copied from the props in componentWillMount. When true, componentDidMount drops the view's
     * minimum shimmer time to zero.
     */
    boolean isNoShimmerHead = false;

    static {
        Dog.watch(28, "com.taobao.android:message_chat_contract");
        Dog.watch(297, "com.taobao.android:message_chat");
    }

    /**
     * Reports the visible range and the visible CategoryModel rows, each tagged with its content
     * node's unique key. Any exception is swallowed, so callers may get only the positions, or an
     * empty map.
     */
    @Override
    public Map<String, Object> getSnapshot() {
        Map<String, Object> data = new HashMap<>();
        try {
            Pair<Integer, Integer> pair = mView.findFirstAndLastVisibleItemPosition();
            data.put("firstVisiblePosition", pair.first);
            data.put("lastVisiblePosition", pair.second);

            // subList excludes its end index, so the end is one past the last visible row to keep
            // it in visibleItems, and at most the list size when the footer is the last visible
            // row. For example, positions 2 and 6 yield rows 2, 3, 4, 5 and 6.
            List<ItemViewObject> itemViewObjects = mPresenter.listData.subList(pair.first, Math.min(pair.second + 1, mPresenter.listData.size()));
            Vector<Map<String, Object>> items = new Vector<>();
            for (ItemViewObject vo : itemViewObjects) {
                // The unique key is written into the item's own data map, so the snapshot entries
                // are the same maps the view objects hold.
                if (vo.data == null) {
                    vo.data = new HashMap<>();
                }
                if (vo.dataObject instanceof CategoryModel) {
                    vo.data.put("uniqueKey", ((CategoryModel)vo.dataObject).getContentNode().getUniqueKey());
                    items.add(vo.data);
                }
            }
            data.put("visibleItems", items);
        } catch (Exception e) {

        }
        return data;
    }

    /**
     * The model, view and presenter must exist before super.componentWillMount runs. The presenter
     * gets its cached initial data and props first.
     */
    @Override
    public void componentWillMount(ContractCategoryList.Props props) {
        isNoShimmerHead = props.isNoShimmerHead;
        mModel = new ModelCategory();
        mView = new ViewCategoryList(this);
        mPresenter = new PresenterCategoryList(mModel);
        // Presenter work is scheduled on a handler bound to the main looper.
        mPresenter.setScheduler(new QuickHandlerScheduler(new Handler(Looper.getMainLooper())));
        CategoryListCache categoryListCache = GlobalContainer.getInstance().get(CategoryListCache.class);
        // When the container holds no cache, the presenter starts with no initial data.
        if (categoryListCache != null) {
            mPresenter.setInitData(categoryListCache.get(props.modelCode), categoryListCache.isOnlyPartData());
        }
        mPresenter.setProps(props, getRuntimeContext());
        super.componentWillMount(props);
        // Addons from the runtime biz data are used only when the props carry none. Their JSON
        // "addons" string is parsed as an array of items.
        if (props.addons.isEmpty()) {
            JSONObject jsonObject = JSON.parseObject(getRuntimeContext().getBizData());
            if (jsonObject != null) {
                if (jsonObject.getString("addons") != null) {
                    props.addons = JSON.parseArray(jsonObject.getString("addons"), ContractCategoryList.Item.class);
                }
            }
        }
        // If two items share a name, the later one replaces the earlier one in the map.
        for (ContractCategoryList.Item item : props.addons) {
            map.put(item.name, item);
        }
    }

    @Override
    public void componentDidMount() {
        if (isNoShimmerHead) {
            mView.setMinShimmerTime(0L);
        }
        super.componentDidMount();
    }

    /**
     * Only the event name goes on to the presenter. A new bubble event is built from it, and the
     * notify event's other fields are not copied.
     */
    @Override
    public void onReceive(NotifyEvent event) {
        super.onReceive(event);
        BubbleEvent<NotifyEvent> bubbleEvent = new BubbleEvent<>(event.name);
        mPresenter.handleEvent(bubbleEvent);
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // intArg0 holds the view type whose recycled pool gets room for 20 views. The event counts
        // as handled even when there is no view yet.
        if ("component.message.category.conversation.viewtype".equals(event.name)) {
            if (mView != null) {
                CategoryListWidget listWigdget = (CategoryListWidget) mView.getView();
                listWigdget.getConversationRecycleView().getRecycledViewPool().setMaxRecycledViews(event.intArg0, 20);
            }
            return true;
        } else {
            return super.handleEvent(event);
        }
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // The model is released after the base class has unmounted.
        mModel.release();
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Nullable
    @Override
    public ViewCategoryList getViewImpl() {
        return mView;
    }

    @Nullable
    @Override
    public PresenterCategoryList getPresenterImpl() {
        return mPresenter;
    }

    @Nullable
    @Override
    public ModelCategory getModelImpl() {
        return mModel;
    }

    /**
     * Returns props whose extra is the matching addon's bizData, or null when no addon has that
     * name. The second conversation child reuses the addon of the first.
     */
    @Override
    public Object getChildProps(String name, ContractCategoryList.Props parentProps) {
        CategoryBaseProps categoryBaseProps = new CategoryBaseProps();
        ContractCategoryList.Item p = map.get(name);
        if ("component.message.category.conversation2".equals(name)) {
            p = map.get("component.message.category.conversation");
        }
        categoryBaseProps.setExtra(p != null ? p.bizData : null);
        return categoryBaseProps;
    }

    /**
     * Keeps only the entries backed by a CategoryModel, in list order.
     */
    public List<CategoryModel> getListData() {
        List<CategoryModel> datas = new ArrayList<>();
        for (ItemViewObject vo : mPresenter.getViewObjects()) {
            if (vo.dataObject instanceof CategoryModel) {
                datas.add((CategoryModel)vo.dataObject);
            }
        }
        return datas;
    }

    public List<ItemViewObject> getListVO() {
        return mPresenter.getViewObjects();
    }

    public void setEmptyView(View view) {
        if (mView != null) {
            mView.setEmptyView(view);
        }
    }

    public void setOnLoadEmptyViewListener(ViewCategoryList.OnLoadEmptyViewListener listener) {
        if (mView != null) {
            mView.setOnLoadEmptyViewListener(listener);
        }
    }

    public void setOnDataChecker(OnDataChecker onDataChecker) {
        if (mPresenter != null) {
            mPresenter.setOnDataChecker(onDataChecker);
        }
    }

    public static interface OnDataChecker {
        boolean isEmpty(List<CategoryModel> datas);
    }

    /**
     * Null until componentWillMount has created the view.
     */
    public Pair<Integer, Integer> findFirstAndLastVisibleItemPosition() {
        if (mView != null) {
            return mView.findFirstAndLastVisibleItemPosition();
        }
        return null;
    }

    /**
     * Linear scan that returns the first CategoryModel entry whose key equals uniqueKey, or null.
     */
    @Override
    public ItemViewObject getVOByKey(String uniqueKey) {
        for (ItemViewObject vo : mPresenter.getViewObjects()) {
            if (vo.dataObject instanceof CategoryModel) {
                if (TextUtils.equals(getUniqueKeyFromVO(vo), uniqueKey)) {
                    return vo;
                }
            }
        }
        return null;
    }

    /**
     * Matches by unique key rather than by object identity, then adds the header count to get the
     * view position. For example, with 2 headers the entry at index 3 is looked up at position 5.
     */
    @Override
    public View getItemViewByVO(ItemViewObject vo) {
        if (mView != null && vo != null) {
            List<ItemViewObject> vos = getListVO();
            for (int i = 0; i < vos.size(); i++) {
                if (TextUtils.equals(getUniqueKeyFromVO(vo), getUniqueKeyFromVO(vos.get(i)))) {
                    return mView.findViewByPosition(i + mView.getHeaderViewsCount());
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the data object is not a CategoryModel or its content node is null,
     * because the exception is caught.
     */
    @Nullable
    private String getUniqueKeyFromVO(ItemViewObject vo) {
        String uniqueKey = null;
        try {
            uniqueKey = ((CategoryModel)vo.dataObject).getContentNode().getUniqueKey();
        } catch (Exception e) {

        }
        return uniqueKey;
    }

    @Override
    public void addHeader(View v) {
        mView.addHeaderView(v);
    }

    @Override
    public void addHeader(int index, View header) {
        mView.addHeaderView(0, header);
    }

    @Override
    public void addFooter(View v) {
        mView.addFooterView(v);
    }

    @Override
    public void refresh() {
        if (mView != null) {
            mView.refresh();
        }
    }
}
