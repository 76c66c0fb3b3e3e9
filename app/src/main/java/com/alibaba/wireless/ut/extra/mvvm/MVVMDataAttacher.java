/*
 * Works on two sides of MVVM tracking. When the tracker is open, the constructor installs a bind
 * hook that registers an MVVMObserver on each bound view model's event bus. It also wraps the
 * onClick, openUrl and onTouch event syncs so bound views get a tracking key ending in
 * MVVMObserver.MVVM_SUFFIX. Tagging is allowed only if MVVMObserver.trackAllMVVM is set or
 * CommonHelper.isCommitFormConfig accepts the key, the same gate MVVMObserver uses before
 * committing. dataAttach turns a click, item click or ClickEvent into string tracking parameters.
 */
package com.alibaba.wireless.ut.extra.mvvm;

import android.taobao.windvane.jsbridge.a_2;
import android.taobao.windvane.jsbridge.b_2;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.binding.BindingManager;
import com.alibaba.wireless.mvvm.binding.IEventSync;
import com.alibaba.wireless.mvvm.binding.SyncRegister;
import com.alibaba.wireless.mvvm.support.BindSupport;
import com.alibaba.wireless.ut.constants.GlobalsContext;
import com.alibaba.wireless.ut.constants.TrackerConstants;
import com.alibaba.wireless.ut.core.IDataAttacher;
import com.alibaba.wireless.ut.extra.DataPathParser;
import com.alibaba.wireless.ut.util.CommonHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import bindevent.ClickEvent;
import mvvmevent.ExposeEvent;
import ut.ItemClickEvent;
import ut.ViewClickEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import binding.BindItem;

public class MVVMDataAttacher implements IDataAttacher<Object> {

    /**
     * Setup happens only if GlobalsContext.trackerOpen is true when this is constructed;
     * dataAttach works either way.
     */
    public MVVMDataAttacher() {
        if (GlobalsContext.trackerOpen) {
            BindSupport.getInstance().setBindHooker(new BindSupport.BindHooker() {
                @Override
                public void hook(BindContext context, View view) {
                    if (context == null) {
                        return;
                    }

                    if (context.iViewModel == null) {
                        return;
                    }

                    // Each hook call makes a new observer on the view model's event bus. The model
                    // is handed over only when it is a BindItem, and MVVMObserver uses its data
                    // when a ViewClickEvent has no item model.
                    MVVMObserver mvvmObserver = new MVVMObserver();
                    context.iViewModel.getEventBus().register(mvvmObserver);
                    if (context.iViewModel instanceof BindItem) {
                        mvvmObserver.setViewModel((BindItem) context.iViewModel);
                    }

                    // Views are tagged only when the context has a position; the key is
                    // currentXpath plus the suffix. An existing tag is never overwritten, so the
                    // first key set on a view is kept.
                    if (context.position != null) {
                        String key = context.currentXpath + MVVMObserver.MVVM_SUFFIX;
                        if (!MVVMObserver.trackAllMVVM && !CommonHelper.isCommitFormConfig(key)) {
                            return;
                        }
                        if (view != null && view.getTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME_MVVM) == null) {
                            view.setTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME_MVVM, key);
                        }
                    }
                }
            });

            // For each wrapped sync, the current sync is fetched before the wrapper is registered.
            // The wrapper then runs the current sync first and only afterwards tags, so tracking
            // never replaces the binding. If no sync is found, the wrapper only tags.
            final SyncRegister syncRegister = BindingManager.syncRegister;

            // wrap the existing event syncs so bound views get tagged for tracking
            IEventSync eventSync = syncRegister.getSync("onClick".toLowerCase());
            final IEventSync click = eventSync;
            syncRegister.register("onClick", new IEventSync() {
                @Override
                public void bindEvent(View view, String attribute, BindContext bindContext) {
                    if (click != null) {
                        click.bindEvent(view, attribute, bindContext);
                    }
                    // The key is the builder returned by b_2.d for the attribute, with the suffix
                    // appended.
                    String key = b_2.d(attribute).append(MVVMObserver.MVVM_SUFFIX).toString();
                    if (!MVVMObserver.trackAllMVVM && !CommonHelper.isCommitFormConfig(key)) {
                        return;
                    }
                    if (view.getTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME_MVVM) == null) {
                        view.setTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME_MVVM, key);
                    }
                }
            });

            eventSync = syncRegister.getSync("openUrl".toLowerCase());
            final IEventSync openUrl = eventSync;
            syncRegister.register("openUrl", new IEventSync() {
                @Override
                public void bindEvent(View view, String attribute, BindContext bindContext) {
                    if (openUrl != null) {
                        openUrl.bindEvent(view, attribute, bindContext);
                    }
                    StringBuilder builder = new StringBuilder();
                    // For openUrl the key is built by a_2.h from the context's currentXpath, a dot
                    // and the attribute, then given the suffix.
                    a_2.h(builder, bindContext.currentXpath, ".", attribute);
                    String key = builder.append(MVVMObserver.MVVM_SUFFIX).toString();
                    if (!MVVMObserver.trackAllMVVM && !CommonHelper.isCommitFormConfig(key)) {
                        return;
                    }
                    if (view.getTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME_MVVM) == null) {
                        view.setTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME_MVVM, key);
                    }
                }
            });

            eventSync = syncRegister.getSync("onTouch".toLowerCase());
            final IEventSync touch = eventSync;
            syncRegister.register("onTouch", new IEventSync() {
                @Override
                public void bindEvent(View view, String attribute, BindContext bindContext) {
                    if (touch != null) {
                        touch.bindEvent(view, attribute, bindContext);
                    }
                    String key = b_2.d(attribute).append(MVVMObserver.MVVM_SUFFIX).toString();
                    if (!MVVMObserver.trackAllMVVM && !CommonHelper.isCommitFormConfig(key)) {
                        return;
                    }
                    if (view.getTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME_MVVM) == null) {
                        view.setTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME_MVVM, key);
                    }
                }
            });
        }
    }

    /**
     * The first map is ignored. Each map1 entry maps an output key to a data path resolved against
     * the item model; String results are kept as is, and others are serialized with fastjson. For
     * example, {"offerId": "data.id"} with id 42 as an Integer gives offerId -> "42". Without
     * map1, the whole model is serialized under "itemModel".
     */
    @Override
    public Map<String, String> dataAttach(Object object, Map<String, String> map, Map<String, String> map1) {
        Map<String, String> returnMap = new HashMap<String, String>();
        if (object instanceof ViewClickEvent) {
            Object itemModel = ((ViewClickEvent) object).getItemModel();
            if (map1 != null) {
                Iterator<Map.Entry<String, String>> it = map1.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> item = it.next();
                    Object obj = DataPathParser.getValueByDataPath(itemModel, item.getValue());
                    if (obj instanceof String) {
                        returnMap.put(item.getKey(), obj.toString());
                    } else {
                        returnMap.put(item.getKey(), JSON.toJSONString(obj));
                    }
                }
            } else {
                returnMap.put("itemModel", JSON.toJSONString(itemModel));
            }
        } else if (object instanceof ItemClickEvent) {
            ItemClickEvent event = (ItemClickEvent) object;
            Object itemModel = event.getItem().getItemData();
            if (map1 != null) {
                Iterator<Map.Entry<String, String>> it = map1.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> item = it.next();
                    Object obj = DataPathParser.getValueByDataPath(itemModel, item.getValue());
                    if (obj instanceof String) {
                        returnMap.put(item.getKey(), obj.toString());
                    } else {
                        returnMap.put(item.getKey(), JSON.toJSONString(obj));
                    }
                }
            } else {
                returnMap.put("itemModel", JSON.toJSONString(itemModel));
            }

            // Item clicks also carry "isLongClick" (only when true) and the item position as a
            // decimal string.
            if (event.isLongClick()) {
                returnMap.put("isLongClick", "true");
            }
            returnMap.put("position", event.getItem().itemPosition() + "");
        } else if (object instanceof ExposeEvent) {
            // expose events carry no extra data
        } else if (object instanceof ClickEvent) {
            // The view model is cast to BindItem and the field at the event path is read; only a
            // String value is added, as "openUrlPath".
            ClickEvent event = (ClickEvent) object;
            BindItem item = (BindItem) event.getViewModel();
            IObserableField field = item.getValue(event.getPath());
            if (field != null && field.get() instanceof String) {
                returnMap.put("openUrlPath", field.get().toString());
            }
        }

        return returnMap;
    }

    @Override
    public Class getTargetClass() {
        return Object.class;
    }
}
