/*
 * Paged-list view model. load runs the model's asyncLoadData on a TaskExecutor2 task, holding the
 * inherited lock and using page tokens from an IPaging that is replaced on each reset. It reports
 * progress as IView events through a DataEventForwarder, which posts them to the main-thread
 * handler. There EventDispatchTask passes each result to handleData, which stores or merges the
 * model data and rebuilds or extends both the model's item list and the observable list field of
 * wrapped item view models, then updates paging. paging and currentMode are written on the worker
 * thread; the list field is written on the main thread.
 */
package com.alibaba.wireless.mvvm.support.extra.viewmodel;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.data.LanneNorResponseData;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.mvvm.support.extra.view.IView;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.paging.IPaging;
import com.alibaba.wireless.mvvm.util.ViewModelUtil;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import logging.TaskExecutor2;

import mtopsdk.mtop.domain.BaseOutDo;

import viewmodel.ItemWrapper;

import com.alibaba.wireless.mvvm.support.extra.model.APagingModel;
import model.BaseViewModel;
import viewmodel.ItemViewModel;

public abstract class APagingVM<Data, Item, ItemVM extends ItemViewModel<Item>, Model extends APagingModel<Data, Item>> extends BaseViewModel<Data, Model> {
    private static transient ISurgeon $surgeonFlag;

    public IPaging paging;
    /**
     * Bound to the main looper, so every forwarded event and handleData call from a load runs on
     * the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The mode of the last load started, read by reload to repeat it; null before any load.
     */
    public Mode currentMode;

    public enum Mode {
        reset,
        loadMore
    }

    @Override // model.BaseViewModel
    public final boolean needsLoad() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        } else if (((APagingModel) getModel()).getItems().size() == 0) {
            return true;
        } else {
            return super.needsLoad();
        }
    }

    @Override // model.BaseViewModel
    public final void refresh() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // A refresh always starts over from the first page with a fresh paging object.
        load(Mode.reset);
    }

    @Override // model.BaseViewModel
    public final void reload() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Repeats the last load's mode, for example a failed loadMore is retried as loadMore;
        // before any load the superclass decides.
        Mode mode = this.currentMode;
        if (mode != null) {
            load(mode);
        } else {
            super.reload();
        }
    }

    @Override // model.BaseViewModel
    public final void onRelease() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // After the superclass's release, each item view model in the list field is released and
        // the field is set to null.
        super.onRelease();
        clearItems();
    }

    public IPaging<Item, Data> createPaging() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (IPaging) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // By default there is no paging, so both page tokens passed to asyncLoadData are null.
        return null;
    }

    public final IPaging getPaging() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return (IPaging) iSurgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return this.paging;
    }

    public final void load(Mode mode) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, mode});
            return;
        }
        // A loadMore with no data yet is treated as a reset; for example load(loadMore) on a fresh
        // model creates paging and loads the first page.
        if (mode != Mode.reset && ((APagingModel) getModel()).getData() == null) {
            mode = Mode.reset;
        }
        // The forwarder keeps this call's mode, so the result is handled in that mode even if a
        // later load changes currentMode.
        DataEventForwarder forwarder = new DataEventForwarder(this, mode);
        final Mode loadMode = mode;
        final DataEventForwarder target = forwarder;
        TaskExecutor2.execute(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override // java.lang.Runnable
            public final void run() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // Loads run one at a time: a second load's task waits on the lock until the first
                // finishes.
                synchronized (lock) {
                    try {
                        // currentMode is set before anything can fail, so reload repeats this mode
                        // even after an error.
                        currentMode = loadMode;
                        target.onDataEvent(new IView.LoadStartedEvent());
                        if (loadMode == Mode.reset) {
                            // Only a reset replaces paging; a loadMore keeps the paging that
                            // earlier results have already updated.
                            paging = createPaging();
                        }
                        IPaging currentPaging = paging;
                        String refreshPage;
                        String loadMorePage;
                        if (currentPaging != null) {
                            refreshPage = currentPaging.getRefreshPage();
                            loadMorePage = paging.getLoadMorePage();
                        } else {
                            refreshPage = null;
                            loadMorePage = null;
                        }
                        Object result;
                        try {
                            result = ((APagingModel) getModel()).asyncLoadData(loadMode, refreshPage, loadMorePage);
                        } catch (MVVMException e) {
                            // Load errors are reported as such only while a network is available
                            if (BaseViewModel.isNetworkAvailable(AppUtil.getApplication())) {
                                // The rethrown exception reaches the outer catch and becomes a
                                // MessageEvent with its message; without a network a NoNetEvent is
                                // sent instead, and the finally block still sends
                                // LoadFinishedEvent after it.
                                throw e;
                            }
                            target.onDataEvent(new IView.NoNetEvent());
                            return;
                        }
                        if (result != null) {
                            target.onDataEvent(new IView.ResultEvent(new Object[]{result}));
                        } else {
                            // A single-argument MVVMException has no message, so getMessage for
                            // this code gives the fixed failure text shown to the user.
                            throw new MVVMException(MVVMException.Error.netResultIsNull.toString());
                        }
                    } catch (MVVMException e) {
                        e.getCode();
                        target.onDataEvent(new IView.MessageEvent(e.getMessage()));
                    } catch (Throwable th2) {
                        th2.printStackTrace();
                        MVVMException.Error.dataIllegal.toString();
                        // Any other failure, including one thrown from paging or the model, is
                        // shown with the same fixed failure text.
                        target.onDataEvent(new IView.MessageEvent("加载失败"));
                    } finally {
                        // On every path, including the no-network return, LoadFinishedEvent is the
                        // last event of the load.
                        target.onDataEvent(new IView.LoadFinishedEvent());
                    }
                }
            }
        });
    }

    public abstract ItemVM createItemVM(Item item);

    public abstract OBListField getListField();

    /**
     * Runs on the main thread for load results, or on the caller's thread through handleResponse;
     * null data, or a BaseOutDo whose getData is null, changes nothing.
     */
    public void handleData(Mode mode, Data data) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, mode, data});
            return;
        }
        if (data != null) {
            boolean isOutDo = data instanceof BaseOutDo;
        }
        if (data != null && (!(data instanceof BaseOutDo) || ((BaseOutDo) data).getData() != null)) {
            // The first data, or any reset, replaces the model data; later pages are merged into
            // it in the given mode.
            if (((APagingModel) getModel()).getData() == null || mode == Mode.reset) {
                ((APagingModel) getModel()).setData(data);
            } else {
                ((APagingModel) getModel()).mergeData(mode, data);
            }
            // If data2list gives null, the item list and list field stay as they are, but paging
            // still processes the data.
            List items = ((APagingModel) getModel()).data2list(data);
            if (items != null) {
                // A reset clears the model's items before the new page is added, while loadMore
                // appends; so the items hold every page loaded since the last reset.
                if (mode == Mode.reset) {
                    ((APagingModel) getModel()).getItems().clear();
                }
                ((APagingModel) getModel()).getItems().addAll(items);
                ArrayList arrayList = new ArrayList();
                Iterator it = items.iterator();
                while (it.hasNext()) {
                    ItemViewModel itemVM = (ItemViewModel) createItemVM((Item) it.next());
                    // Items for which createItemVM returns null stay in the model's items but get
                    // no list entry, so the two lists can differ in length.
                    if (itemVM != null) {
                        itemVM.init();
                        arrayList.add(ViewModelUtil.wrap(itemVM));
                    }
                }
                // On reset the old item view models are released and the field nulled, so the
                // check below installs the new list rather than appending to it.
                if (mode == Mode.reset) {
                    if (getListField().get() != null && getListField().get().size() > 0) {
                        clearItems();
                    }
                    getListField().set((List) null);
                }
                if (getListField().get() == null) {
                    getListField().set(arrayList);
                } else {
                    getListField().addAll(arrayList);
                }
            }
            IPaging paging2 = this.paging;
            // Paging sees the whole response, then the first and last of all accumulated items;
            // with 20 items it gets items 0 and 19, with one item that item twice, and with none
            // processItem is not called.
            if (paging2 != null) {
                paging2.processData(data);
                if (((APagingModel) getModel()).getItems() != null) {
                    if (((APagingModel) getModel()).getItems().size() == 1) {
                        this.paging.processItem(((APagingModel) getModel()).getItems().get(0), ((APagingModel) getModel()).getItems().get(0));
                    } else if (((APagingModel) getModel()).getItems().size() > 1) {
                        this.paging.processItem(((APagingModel) getModel()).getItems().get(0), ((APagingModel) getModel()).getItems().get(((APagingModel) getModel()).getItems().size() - 1));
                    }
                }
            }
        }
    }

    /**
     * Applies a response as reset data directly on the caller's thread, followed by the same
     * notify sequence EventDispatchTask runs after a reset; any failure is printed and swallowed.
     */
    public final void handleResponse(LanneNorResponseData lanneNorResponseData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, lanneNorResponseData});
            return;
        }
        try {
            handleData(Mode.reset, (Data) lanneNorResponseData);
            notifyDataChanged();
            onDataLoaded();
            notifySyncManager();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Releases the ItemViewModel inside each ItemWrapper entry, then nulls the field; a null or
     * empty field is left untouched.
     */
    public final void clearItems() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this});
        } else if (getListField() != null && getListField().get() != null && getListField().get().size() > 0) {
            for (Object obj : getListField().get()) {
                if (obj instanceof ItemWrapper) {
                    ItemWrapper wrapper = (ItemWrapper) obj;
                    if (!(wrapper.getViewModel() == null || !(wrapper.getViewModel() instanceof ItemViewModel))) {
                        ((ItemViewModel) wrapper.getViewModel()).release();
                    }
                }
            }
            getListField().set((List) null);
        }
    }
}
