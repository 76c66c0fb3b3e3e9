/*
 * Loads category models from ModelCategory, turns them into list items, inserts configured addon
 * items and publishes the result through the observable "categorylist" list. setProps must come
 * before start, because start reads mProps and mOpenContext. start subscribes to the model pipe
 * and then triggers a refresh. Each section event updates the normal/empty state, and type-2
 * events also rebuild the whole list. Bubble events either refresh the list or navigate from a
 * clicked item, and end disposes every subscription.
 */
package com.taobao.message.chat.component.category;

import android.content.ContextWrapper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.api.component.category.ContractCategoryList;
import com.taobao.message.chat.component.category.model.CategoryModel;
import com.taobao.message.chat.component.category.view.ItemViewObject;
import com.taobao.message.chat.component.category.view.conversation.ConversationViewObject;
import com.taobao.message.chat.util.ObjectUtil;
import com.taobao.message.container.common.custom.appfrm.ObservableExArrayList;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.IEventDispatcher;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.kit.util.ValueUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class PresenterCategoryList extends BaseReactPresenter<ContractCategoryList.State>{

    /**
     * Bound as "categorylist" and replaced wholesale through reset, both on each type-2 section
     * event and in setInitData.
     */
    protected ObservableExArrayList<ItemViewObject> listData = new ObservableExArrayList<ItemViewObject>();

    private ContractCategoryList.Props mProps;

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Maps a model index to how many extra view objects that model produced beyond the first
     * (vos.size()-1). For example, a model with two children yields three items and is stored as
     * 2.
     */
    private TreeMap<Integer, Integer> mMap4Offset = new TreeMap<>();

    private ModelCategory mModelImpl;
    private ComponentCategoryList.OnDataChecker mOnDataChecker;
    protected OpenContext mOpenContext;

    private final IEventDispatcher mDispatcher;
    /**
     * True until the first section event has been processed; it blocks resume-triggered state
     * updates before that point and makes the load statistic commit exactly once.
     */
    private AtomicBoolean mFirstLoad = new AtomicBoolean(true);
    private static final String TAG = "PresenterCategoryList";

    public PresenterCategoryList(@NonNull ModelCategory modelImpl) {
        mModelImpl = modelImpl;
        mDispatcher = this;
    }

    public void setProps(ContractCategoryList.Props props, OpenContext context) {
        mProps = props;
        mOpenContext = context;
        // Kept in disposables so that end() also releases the lifecycle subscription.
        disposables.add(context.getPageLifecycle().subscribe(lifecycle -> onPageLifecycle(lifecycle)));
    }

    // Refreshes the list state when the page resumes after the first load
    private void onPageLifecycle(PageLifecycle lifecycle) {
        switch (lifecycle) {
            case PAGE_RESUME:
                // A resume that arrives before any section event has loaded is ignored.
                if (!mFirstLoad.get()) {
                    setState(new ContractCategoryList.State(true));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void start() {
        // Taken before subscribing and refreshing, so dataLoadTime covers the whole refresh round
        // trip.
        final long startTime = System.currentTimeMillis();
        setState(new ContractCategoryList.State("normal", false));
        setListProperty("categorylist", listData);

        HashMap<String, Object> bizContext = new HashMap<>();
        bizContext.put("startPointTime", startTime);
        // The subscription is made before refresh is called, so an event emitted during the
        // refresh still reaches onSectionLoaded. bizContext is shared by every event, so
        // attachContext overwrites its uiStartTime each time.
        disposables.add(mModelImpl.modelPipe().subscribe(event -> onSectionLoaded(this, bizContext, startTime, event)));
        mModelImpl.refresh(mOpenContext.getIdentifier(),mProps.modelCode);
    }

    @Override
    public void end() {
        super.end();
        disposables.dispose();
    }

    /**
     * Clears the refreshing flag for every event type, but only type 2 rebuilds the list, using
     * the window from getFrom() of length getCount(). For example, from=2 and count=3 converts
     * ls[2], ls[3] and ls[4].
     */
    static void onSectionLoaded(PresenterCategoryList self, HashMap bizContext, long start, ModelCategory.SectionEvent event) throws Exception {
        self.setProperty("refreshing", false);
        List<CategoryModel> ls = event.getList();

        if (event.getType() == 2) {
            ArrayList<ItemViewObject> data = new ArrayList<>();
            self.resetOffset();
            for (int i = 0; i < event.getCount(); i++) {
                int index = event.getFrom() + i;
                List<ItemViewObject> vos = self.convert(ls.get(index));
                // addAll is false when convert returned nothing, so no offset is recorded for that
                // index.
                if (data.addAll(vos)) {
                    self.putOffset(index, vos.size() - 1);
                }
            }

            // Addons are inserted before attachContext runs, so they also receive bizContext
            // entries and an idx.
            self.plusAddons(data);
            self.attachContext(data, bizContext);

            self.listData.reset(data);
        }
        // Emptiness is judged on the full model list, not the converted items. A registered
        // checker replaces the size-zero test.
        boolean empty = self.mOnDataChecker != null ? self.mOnDataChecker.isEmpty(ls) : ls.size() == 0;
        self.setState(new ContractCategoryList.State(!empty ? "normal" : "empty", false));


        // getAndSet makes the statistic fire only for the first event handled.
        if (self.mFirstLoad.getAndSet(false)) {
            HashMap<String, String> dimens = new HashMap<>();
            // "0" when the page was opened with onTab true, otherwise "1".
            dimens.put("type", self.mOpenContext.getParam().getBoolean("onTab") ? "0" : "1");

            HashMap<String, Double> measures = new HashMap<>();
            measures.put("dataLoadTime", (double) System.currentTimeMillis() - start);
            measures.put("loadSize", (double) ls.size());
            MsgMonitor.commitStat("messageBox", "MainPageLoad", dimens, measures);
        }
    }

    /**
     * An addon is placed only when its index type is "order". It starts at position value and
     * skips forward past items whose priority is higher than its own. For example, value=1,
     * priority=0 and item priorities [100,100,0] stop at i=2, so the addon is inserted there. With
     * condition "alongBelow", it is placed only when value+1 < data.size().
     */
    private void plusAddons(List<ItemViewObject> data) {
        for (ContractCategoryList.Item item : mProps.addons) {
            ItemViewObject vo = new ItemViewObject();
            vo.componentName = item.name;
            if (item.ext != null) {
                vo.data.putAll(item.ext);
            }
            long value = 0;
            String type = null;
            String condition = null;
            int priority = 0;
            // Any parse failure is swallowed. Fields parsed before the failure keep their values
            // and later ones stay at their defaults, so a failure before type is read leaves type
            // null and the addon is skipped.
            try {
                value = ObjectUtil.toLong(item.index.get("value"));
                type = ObjectUtil.toString(item.index.get("type"),null);
                condition = ObjectUtil.toString(item.index.get("condition"),null);
                priority = ObjectUtil.toInt(item.index.get("priority"));
            } catch (Exception e) {
            }

            if ("order".equals(type)) {
                if (!"alongBelow".equals(condition) || 1+value < data.size()) {
                    int i = (int) value;
                    while (i < data.size() && data.get(i).priority > priority) {
                        i++;
                    }

                    // Reaching or passing the end of the list appends the addon instead of
                    // inserting it.
                    if (i > data.size()-1) {
                        data.add(vo);
                    } else {
                        data.add(i, vo);
                    }
                }
            }
        }
    }

    /**
     * bizContext is never empty when checked, because uiStartTime is put into it first. The idx
     * values are assigned before section items are removed, so they count those items.
     */
    private void attachContext(List<ItemViewObject> data, HashMap<String, Object> bizContext) {
        bizContext.put("uiStartTime", System.currentTimeMillis());
        List<ItemViewObject> needRemove = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            ItemViewObject vo = data.get(i);

            if (vo == null) {
                continue;
            }

            if (vo.ext == null) {
                vo.ext = new HashMap<String, Object>();
            }

            if (!CollectionUtil.isEmpty(bizContext)) {
                vo.ext.putAll(bizContext);
            }
            vo.ext.put("idx", i);
            // Section items stay only during this pass and are removed after the loop; a non-empty
            // ext.ccode is logged when one is found.
            if("component.message.category.section".equals(vo.componentName)){
                needRemove.add(vo);
                String ccode = ValueUtil.getString(vo.data,"ext.ccode");
                if (!TextUtils.isEmpty(ccode)) {
                    MessageLog.e(TAG, ccode);
                }
            }
        }
        if(!CollectionUtil.isEmpty(needRemove)){
            data.removeAll(needRemove);
        }
    }

    /**
     * Produces the parent item first, then one item per child. For example, two children give
     * [parent, child0, child1], with hasPadding set on child1 only.
     */
    private List<ItemViewObject> convert(CategoryModel ca) {
        List<ItemViewObject> items = new ArrayList<>();
        ItemViewObject vo = tranDO2VO(ca);

        if (vo != null) {
            items.add(vo);
        }

        if (ca.categoryModels != null && ca.categoryModels.size() > 0) {
            for (int i = 0; i < ca.categoryModels.size(); i++) {
                ItemViewObject vo1 = tranDO2VO(ca.categoryModels.get(i));
                if (vo1 != null) {
                    // The default priority of 100 makes plusAddons step past children for addons
                    // whose priority is below 100, so those addons don't split a child group.
                    if (vo1.priority < 1) {
                        vo1.priority = 100;
                    }

                    if (i == ca.categoryModels.size() - 1) {
                        vo1.hasPadding = true;
                    }
                    items.add(vo1);
                }
            }
        }

        return items;
    }

    @Override
    public void setState(ContractCategoryList.State state) {
        super.setState(state);
    }

    /**
     * The flag set here is cleared by onSectionLoaded when the model's next event arrives.
     */
    private void onRefresh() {
        setProperty("refreshing", true);
        mModelImpl.refresh(mOpenContext.getIdentifier(),mProps.modelCode);
    }

    /**
     * Navigates to the model's actionUrl only when the item wraps a CategoryModel, and reports the
     * click as handled in every case.
     */
    private boolean onItemClick(int position, ItemViewObject viewObject) {
        MessageLog.e("MSGAPM", "category item click:" + System.currentTimeMillis());
        if (viewObject.dataObject instanceof CategoryModel) {
            // Falls back to the application context when there is no open context or it has no
            // context.
            ContextWrapper context = mOpenContext != null && mOpenContext.getContext() != null ? mOpenContext.getContext() : Env.getApplication();
            new Nav(context).e(((CategoryModel) viewObject.dataObject).actionUrl);
        }

        return true;
    }

    private void putOffset(int position, int count) {
        this.mMap4Offset.put(position, count);
    }

    private void resetOffset() {
        this.mMap4Offset.clear();
    }

    /**
     * Returns true only for the two event names handled here. A click position indexes listData,
     * which also contains addon items.
     */
    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        boolean handled = true;
        switch (bubbleEvent.name) {
            case "event.message.category.refresh":
                onRefresh();
                break;
            case "event.message.category.item.click":
                int position = bubbleEvent.intArg0;
                ItemViewObject vo = listData.get(position);
                onItemClick(position, vo);
                break;
            default:
                handled = false;
        }
        return handled;
    }


    // Members that ComponentCategoryList calls.
    // The cached list (CategoryListCache.get) is shown until the model's first section event replaces it.
    public void setInitData(Object initData, boolean onlyPartData) {
        // Input that is not a List is ignored, and entries that are not CategoryModel are skipped.
        // Unlike section events, no addons, context, idx or offsets are applied here.
        if (initData instanceof List) {
            ArrayList<ItemViewObject> data = new ArrayList<>();
            for (Object o : (List<?>) initData) {
                if (o instanceof CategoryModel) {
                    data.addAll(convert((CategoryModel) o));
                }
            }
            listData.reset(data);
        }
    }

    /**
     * Returns the live observable list itself, so later resets are visible through the returned
     * reference.
     */
    public List<ItemViewObject> getViewObjects() {
        return listData;
    }

    // Decides whether the loaded models count as an empty list (by default: no models).
    public void setOnDataChecker(ComponentCategoryList.OnDataChecker onDataChecker) {
        mOnDataChecker = onDataChecker;
    }

    /**
     * Chooses the item kind in this order: a model with children becomes a title item; an empty or
     * conversation component becomes a ConversationViewObject filled from view.* keys; a section
     * without children returns null; anything else keeps its component name. A null model yields
     * an empty ItemViewObject rather than null.
     */
    @Nullable
    public ItemViewObject tranDO2VO(CategoryModel ca) {
        ItemViewObject ret = new ItemViewObject();

        if (ca != null) {
            if (ca.categoryModels != null && ca.categoryModels.size() > 0) {
                ret.componentName = "component.message.category.title";
            } else if (TextUtils.isEmpty(ca.component) || "component.message.category.conversation".equals(ca.component)) {
                ConversationViewObject vo = new ConversationViewObject();
                ret = vo;

                vo.title = ObjectUtil.toString(ca.getData().get("view.title"), "");
                vo.extTitle = ObjectUtil.toString(ca.getData().get("view.extTitle"), "");
                vo.titleTip = ObjectUtil.toString(ca.getData().get("view.tag"), "");
                vo.headPic = ObjectUtil.toString(ca.getData().get("view.headIcon"), "");
                vo.content = ObjectUtil.toString(ca.getData().get("view.content"), "");
                vo.rightContent = ObjectUtil.toString(ca.getData().get("view.rightContent"), null);
                vo.leftIcon = ObjectUtil.toString(ca.getData().get("view.leftIcon"), null);
                vo.rightIcon = ObjectUtil.toString(ca.getData().get("view.rightIcon"), null);
                vo.unReadNum = ObjectUtil.toInt(ca.getData().get("view.tipNumber"));
                vo.speakerInfo = ObjectUtil.toString(ca.getData().get("view.notice"), "");
                vo.dialogFlags = ObjectUtil.toInt(ca.getData().get("view.dialogFlags"));
                // Only a sticked value of 1 marks the conversation as pinned.
                vo.isPinned = ObjectUtil.toInt(ca.getData().get("view.sticked")) == 1 ? true : false;
                vo.summaryType = ObjectUtil.toInt(ca.getData().get("var.summaryType"));
                vo.tipType = ObjectUtil.toInt(ca.getData().get("view.tipType"));

            } else if("component.message.category.section".equals(ca.component) && ca.categoryModels.size() == 0) {
                return null;

            } else {
                ret.componentName = ca.component;
            }

            // This runs after the branches, so an explicit conversation component is renamed to
            // conversation2, while an empty component leaves componentName as
            // ConversationViewObject sets it.
            if("component.message.category.conversation".equals(ca.component)) {
                ret.componentName = "component.message.category.conversation2";
            }

            // The sort fields, dataObject and raw data are set on every path that doesn't return
            // null.
            ret.time = ObjectUtil.toLong(ca.getData().get("sort.key"));
            ret.priority = ObjectUtil.toInt(ca.getData().get("sort.priority"));
            ret.dataObject = ca;
            ret.data = ca.getData();
        }

        return ret;
    }

}
