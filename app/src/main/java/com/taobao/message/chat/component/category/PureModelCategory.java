/*
 * Loads the children of a tree node as category models and sends them through a pipe as section
 * events. The first refresh of a node also subscribes to that node's tree events. The events are
 * sampled and each one triggers a fresh full load into the same pipe. Every refresh also runs one
 * load right away. Section items get their own children listed, and the result is emitted only
 * after those lists arrive.
 */
package com.taobao.message.chat.component.category;

import android.annotation.SuppressLint;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.chat.component.category.model.CategoryModel;
import com.taobao.message.chat.util.DynamicTimeSampleTransformer;
import com.taobao.message.container.common.custom.appfrm.Pipe;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.event.TreeEvent;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.facade.TreeOpFacadeInterface;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PureModelCategory implements IModelCategory {

    private static final String TAG = "PureModelCategory";
    /**
     * Tree id passed to every facade call in this class.
     */
    public static final String TREE_ID = "1";

    /**
     * Sampling window for tree events. It is read through a function on each sampling step, so
     * changing this static value affects subscriptions that already exist.
     */
    public static long sTimeSpan = 300;
    public static long sRebaseTimeSpan = 1500;

    /**
     * Every section event produced here goes into this pipe, and modelPipe exposes it to
     * subscribers.
     */
    private Pipe<ModelCategory.SectionEvent> mPipe = new Pipe<>();
    private CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Node ids whose tree events are already subscribed. Repeated refreshes of one node never add
     * a second subscription.
     */
    private Map<String, Boolean> mListen2Event = new ConcurrentHashMap<>(2);

    static {
        Dog.watch(297, "com.taobao.android:message_chat");
    }

    @Override
    public Observable<ModelCategory.SectionEvent> modelPipe() {
        return mPipe.getObservable();
    }

    @Override
    @SuppressLint("CheckResult")
    public void refresh(String identifier, String nodeId){
        TreeOpFacadeInterface facade = TreeOpFacade.identifier(identifier);
        // subscribe to tree events only once per node
        if (mListen2Event.get(nodeId) == null) {
            mListen2Event.put(nodeId, true);
            facade.eventBus(TREE_ID, nodeId, 2)
                    .compose(new DynamicTimeSampleTransformer<TreeEvent>(new Function<Void, Long>() {
                        @Override
                        public Long apply(Void aVoid) throws Exception {
                            return sTimeSpan;
                        }
                    }, sTimeSpan))
                    .flatMap((Function<TreeEvent, Observable<ModelCategory.SectionEvent>>)event -> fetchFullModels(identifier, facade, nodeId))
                    .subscribeWith(mPipe);
        }
        fetchFullModels(identifier, facade, nodeId).subscribeWith(mPipe);
    }

    /**
     * Lists the node's children, converts them together with any section contents, and wraps the
     * whole list in one section event.
     */
    private Observable<ModelCategory.SectionEvent> fetchFullModels(String identifier, TreeOpFacadeInterface facade, String nodeId){
        return facade.list(TREE_ID, nodeId)
                .flatMap((Function<List<ContentNode>, Observable<List<CategoryModel>>>)list -> convert(list, identifier, facade, nodeId))
                .map(new Function<List<CategoryModel>, ModelCategory.SectionEvent>() {
                    @Override
                    public ModelCategory.SectionEvent apply(List<CategoryModel> list) throws Exception {
                        return new ModelCategory.SectionEvent(list, 2, 0, list.size());
                    }
                });
    }

    /**
     * Section entries add a child-loading source. The zip function discards those results and
     * emits orgList, whose section models have had their child lists filled in by then. For
     * example, three nodes with one section zip two sources into one emission.
     */
    private Observable<List<CategoryModel>> convert(List<ContentNode> list, String identifier, TreeOpFacadeInterface facade, String nodeId) {
        List<CategoryModel> orgList = new ArrayList<>();
        List<Observable<List<CategoryModel>>> observables = new ArrayList<>();
        for (ContentNode cn : list) {
            CategoryModel categoryModel = tran2Model(cn);
            if (categoryModel != null) {
                categoryModel.context = cn;
                orgList.add(categoryModel);
                if ("component.message.category.section".equals(categoryModel.component)) {
                    observables.add(processSectionContent(identifier, categoryModel, cn, facade, nodeId));
                }
            }
        }
        // With no sections this is the only source. Without it, zipping an empty list would
        // complete without emitting, and the refresh would produce no event.
        observables.add(Observable.just(orgList));
        return Observable.zip(observables, new Function<Object[], List<CategoryModel>>() {
            @Override
            public List<CategoryModel> apply(Object[] objects) throws Exception {
                return orgList;
            }
        });
    }

    @SuppressLint("CheckResult")
    private Observable<List<CategoryModel>> processSectionContent(String identifier, CategoryModel categoryModel, ContentNode contentNode, TreeOpFacadeInterface facade, String nodeId) {

        return fetchFullContentModels(identifier, categoryModel, contentNode, facade);
    }

    /**
     * Lists the section node's own children and stores them on the section model as
     * categoryModels. That side effect is what convert relies on.
     */
    private Observable<List<CategoryModel>> fetchFullContentModels(String identifier, CategoryModel categoryModel, ContentNode cn, TreeOpFacadeInterface facade) {
        return Observable.just(categoryModel)
                .flatMap(new Function<CategoryModel, ObservableSource<List<CategoryModel>>>() {
                    @Override
                    public ObservableSource<List<CategoryModel>> apply(CategoryModel categoryModel) throws Exception {
                        return facade.list(TREE_ID, cn.getNodeId())
                                .map(new Function<List<ContentNode>, List<CategoryModel>>() {
                                    @Override
                                    public List<CategoryModel> apply(List<ContentNode> list1) throws Exception {
                                        categoryModel.categoryModels = tran2Model(list1);
                                        return categoryModel.categoryModels;
                                    }
                                });
                    }
                });
    }

    /**
     * Builds the model from the node's view map and keeps the node itself as its context.
     */
    public static CategoryModel tran2Model(ContentNode context) {
        CategoryModel model = new CategoryModel(context.getViewMap());
        model.context = context;
        return model;
    }

    public static List<CategoryModel> tran2Model(List<ContentNode> list) {
        List<CategoryModel> categoryModels = new ArrayList<>();
        for (ContentNode cn : list) {
            categoryModels.add(tran2Model(cn));
        }
        return categoryModels;
    }

    /**
     * Disposes the pipe, so no more section events are emitted after release.
     */
    public void release() {
        mDisposables.dispose();
        mPipe.dispose();
    }
}
