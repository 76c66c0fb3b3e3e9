package com.taobao.message.chat.component.category;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import com.taobao.message.chat.component.category.model.CategoryModel;
import com.taobao.message.chat.util.DynamicTimeSampleTransformer;
import com.taobao.message.chat.util.ObjectUtil;
import com.taobao.message.chat.util.QuickHandlerScheduler;
import com.taobao.message.container.common.custom.appfrm.ListChangedEvent;
import com.taobao.message.container.common.custom.appfrm.Pipe;
import com.taobao.message.kit.dataprovider.ListDataProvider;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.event.TreeEvent;
import com.taobao.message.tree.facade.NodeDataProvider;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.facade.TreeOpFacadeInterface;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Builds category models from tree TREE_ID and publishes full-list section events through a single
 * pipe shared by all callers.
 */
public class ModelCategory {
    public final static String TREE_ID = "1";
    /**
     * Section data providers are keyed by node id only, so the same node under another identifier
     * reuses the provider created first.
     */
    private Map<String, NodeDataProvider<CategoryModel>> mProviders = new ConcurrentHashMap<>(4);
    /**
     * Marks which model codes already have a tree event subscription, so refresh wires up the
     * event stream at most once per code.
     */
    private Map<String, Boolean> mListen2Event = new ConcurrentHashMap<>(2);

    private Pipe<SectionEvent> mPipe = new Pipe<>();
    private CompositeDisposable mDisposables = new CompositeDisposable();
    private QuickHandlerScheduler mMainScheduler = new QuickHandlerScheduler(new Handler(Looper.getMainLooper()));
    /**
     * Sampling window passed to the throttling transformer for tree change events; being static,
     * it applies to every instance.
     */
    public static long sTimeSpan = 300;
    public ModelCategory() {

    }

    /**
     * 返回SectionList的全量数据
     *
     * @param identifier
     * @param model
     * @param contentNode
     * @param treeOpFacade
     * @return
     */
    private Observable<List<CategoryModel>> fetchFullContentModels(final String identifier,
                                                                   final CategoryModel model,
                                                                   final ContentNode contentNode, final TreeOpFacadeInterface treeOpFacade) {
        // Wraps the section's child list fetch so it can be zipped alongside the other observables
        // in convert.
        return Observable.just(model).flatMap(new Function<CategoryModel, ObservableSource<List<CategoryModel>>>() {
            @Override
            public ObservableSource<List<CategoryModel>> apply(final CategoryModel categoryModel) throws Exception {
                return treeOpFacade.list(TREE_ID, contentNode.getNodeId()).observeOn(mMainScheduler).map(new Function<List<ContentNode>, List<CategoryModel>>() {
                    @Override
                    public List<CategoryModel> apply(List<ContentNode> contentNodes) throws Exception {
                        // The provider is cleared and refilled on every fetch, so categoryModels
                        // always reflects the latest child list rather than accumulating entries.
                        NodeDataProvider<CategoryModel> providerModel = getProvider(identifier, contentNode.getNodeId());
                        providerModel.clearData();
                        providerModel.addData(tran2Model(contentNodes), FetchType.FetchTypeOld);
                        model.categoryModels = providerModel.getListData();
                        return model.categoryModels;
                    }
                });
            }
        });
    }

    /**
     * Emits once, after every section child fetch and the top-level list have each produced a
     * value; a section that never emits holds back the whole result.
     */
    public Observable<List<CategoryModel>> convert(List<ContentNode> contentNodes, String identifier, TreeOpFacadeInterface treeFacade, String modelCode) {
        List<CategoryModel> categoryModels = new ArrayList<>();
        List<Observable<List<CategoryModel>>> observables = new ArrayList<>();
        for (ContentNode contentNode : contentNodes) {
            CategoryModel model = tran2Model(contentNode);
            if (model == null) {
                continue;
            }
            // tran2Model already sets context, so this assignment only repeats it.
            model.context = contentNode;
            categoryModels.add(model);
            if ("component.message.category.section".equals(model.component)) {
                observables.add(processSectionContent(identifier, model, contentNode, treeFacade, modelCode));
            }
        }

        // Always added last, so the zip emits even when there are no sections.
        observables.add(Observable.just(categoryModels));

        // The combiner ignores the zipped values and returns the top-level list, whose section
        // models were filled in as a side effect of the child fetches.
        return Observable.zip(observables, new ModelCategoryCombiner(categoryModels));
    }

    public Observable<Map<String, Object>> getModelData(final String identifier, String modelCode) {

        final TreeOpFacadeInterface treeFacade = TreeOpFacade.identifier(identifier);

        // Listens for tree events with mode 1, starting with a single fetch so subscribers receive
        // a current view map before any change arrives.
        return treeFacade.eventBus(TREE_ID, modelCode, 1).map(new Function<TreeEvent, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> apply(TreeEvent treeEvent) throws Exception {
                        return firstViewMap(treeEvent);
                    }
                })
                .startWith(treeFacade.fetch(TREE_ID, modelCode).map(new Function<ContentNode, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> apply(ContentNode contentNode) throws Exception {
                        return contentNode.getViewMap();
                    }
                }));

    }

    public Observable<Integer> getUnreadNum(final String identifier, String modelCode) {
        final TreeOpFacadeInterface treeFacade = TreeOpFacade.identifier(identifier);

        // An event with an empty node list yields 0 unread; otherwise the first node's view map
        // decides the count.
        return treeFacade.eventBus(TREE_ID, modelCode, 1).map(new Function<TreeEvent, Integer>() {
            @Override
            public Integer apply(TreeEvent treeEvent) throws Exception {

                List<ContentNode> list = treeEvent.getNodeList();
                if (list != null && list.size() > 0) {
                    return processContentNum(list.get(0).getViewMap());
                }

                return 0;
            }
        }).startWith(treeFacade.fetch(TREE_ID, modelCode).map(new Function<ContentNode, Integer>() {
            @Override
            public Integer apply(ContentNode contentNode) throws Exception {
                return processContentNum(contentNode.getViewMap());
            }
        }));
    }

    @SuppressLint("CheckResult")
    public void refresh(final String identifier, final String modelCode) {

        final TreeOpFacadeInterface treeFacade = TreeOpFacade.identifier(identifier);
        // The check and the put are separate steps, so two refresh calls racing for the same code
        // could both subscribe to events.
        Boolean listened = mListen2Event.get(modelCode);
        if (listened == null) {
            mListen2Event.put(modelCode, true);

            // Event bursts are sampled before each full reload, which keeps the number of list
            // refetches down.
            treeFacade.eventBus(TREE_ID, modelCode, 2)
                    .compose(new DynamicTimeSampleTransformer<TreeEvent>(sTimeSpan))
                    .flatMap(new Function<TreeEvent, ObservableSource<SectionEvent>>() {
                        @Override
                        public ObservableSource<SectionEvent> apply(TreeEvent treeEvent) throws Exception {

                            return fetchFullModels(identifier, treeFacade, modelCode);
                        }
                    }).subscribeWith(mPipe);
        }
        // Always runs an immediate full load, including on the first call after the subscription
        // is set up.
        fetchFullModels(identifier, treeFacade, modelCode).subscribeWith(mPipe);

    }

    private Observable<SectionEvent> fetchFullModels(final String identifier, final TreeOpFacadeInterface treeFacade, final String modelCode) {
        return treeFacade.list(TREE_ID, modelCode)
                .flatMap(new Function<List<ContentNode>, ObservableSource<List<CategoryModel>>>() {
                    @Override
                    public ObservableSource<List<CategoryModel>> apply(List<ContentNode> contentNodes) throws Exception {
                        return convert(contentNodes, identifier, treeFacade, modelCode);
                    }
                }).observeOn(mMainScheduler).map(new Function<List<CategoryModel>, SectionEvent>() {
                    @Override
                    public SectionEvent apply(List<CategoryModel> categoryModels) throws Exception {
                        // Type 2 marks a full replacement covering the whole list, from index 0
                        // through size.
                        return new SectionEvent(categoryModels, 2, 0, categoryModels.size());
                    }
                });
    }

    /**
     * Disposes the pipe as well; this instance cannot be refreshed again after release.
     */
    public void release() {
        mDisposables.dispose();
        mPipe.dispose();
    }
    /**
     * 返回SectionList的拉取到更改的模型
     *
     * @param identifier
     * @param model
     * @param contentNode
     * @param treeOpFacade
     * @return
     */
    @SuppressLint("CheckResult")
    private Observable<List<CategoryModel>> processSectionContent(final String identifier, final CategoryModel model,
                                                   final ContentNode contentNode,
                                                   final TreeOpFacadeInterface treeOpFacade, String modelCode) {

        return fetchFullContentModels(identifier, model, contentNode, treeOpFacade);
    }

    public Observable<SectionEvent> modelPipe() {
        return mPipe.getObservable();
    }

    private static class ModelCategoryCombiner implements Function<Object[], List<CategoryModel>> {
        private List<CategoryModel> mModels;

        private ModelCategoryCombiner(List<CategoryModel> models) {
            mModels = models;
        }

        @Override
        public List<CategoryModel> apply(Object[] objects) throws Exception {
            return mModels;
        }
    }

    public static class SectionEvent extends ListChangedEvent<CategoryModel> {

        public int section;

        public SectionEvent(List<CategoryModel> ls, int type, int from, int count) {
            this(ls, type, from, count, -1);
        }

        public SectionEvent(List<CategoryModel> ls, int type, int from, int count, int section) {
            super(ls, type, from, count, -1);
            this.section = section;
        }
    }

    /**
     * With tipType 0, the raw tip number is returned. With any other type, a positive number
     * becomes -1, for example type 1 with number 5 gives -1, and anything else gives 0.
     */
    public  static int processContentNum(Map<String, Object> viewMap) {
        int customNum = ObjectUtil.toInt(viewMap.get("view.tipNumber"));
        int type = ObjectUtil.toInt(viewMap.get("view.tipType"));

        if (type == 0) {
            return customNum;
        } else if (customNum > 0) {
            return -1;
        } else {
            return 0;
        }
    }

    public static CategoryModel tran2Model(ContentNode contentNode) {
        CategoryModel model = new CategoryModel(contentNode.getViewMap());
        model.context = contentNode;
        return model;
    }

    public static List<CategoryModel> tran2Model(List<ContentNode> contentNodes) {
        List<CategoryModel> models = new ArrayList<>();
        for (ContentNode node : contentNodes) {
            CategoryModel model = tran2Model(node);
            models.add(model);
        }
        return models;
    }

    /**
     * The view map step of getModelData, as the tree's IntSwitchFunction calls it.
     */
    static Map<String, Object> getViewMap2(TreeEvent event) {
        return firstViewMap(event);
    }

    /**
     * Returns the top node's own view map instead of a copy; the new empty map is used only when
     * the event has no nodes.
     */
    private static Map<String, Object> firstViewMap(TreeEvent event) {
        Map<String, Object> compatible = new HashMap<>();
        List<ContentNode> list = event.getNodeList();
        if(list != null && list.size() > 0){
            ContentNode topNode = list.get(0);
            return topNode.getViewMap();
        }

        return compatible;
    }

    private NodeDataProvider<CategoryModel> getProvider(String identifier, String nodeId) {
        NodeDataProvider<CategoryModel> provider = mProviders.get(nodeId);
        if (provider == null) {
            provider = new NodeDataProvider<CategoryModel>(identifier);
            // Providers are set to reverse order before FetchTypeOld data is added to them.
            provider.reverse(true);
            mProviders.put(nodeId, provider);
        }
        return provider;
    }
}
