/*
 * Supplies tracking data for a view that sits in a list. dataAttach gets the view's position from
 * IdentityHelper.getIndexInList. getItemModel climbs to the first RecyclerView or ListView
 * ancestor, adjusts the position for header rows and fetches the matching entry from its adapter.
 * RecyclerView adapters are read by reflection on a private list field: the fixed "data" field of
 * an MRecyclerAdapter, or the field named by the attach key. Each entry can be narrowed by a data
 * path and is written into the result map as a string or as JSON, beside the index used, stored
 * under indexOfList.
 */
package com.alibaba.wireless.ut.extra.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.Adapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.sync.adapter.MRecyclerAdapter;
import com.alibaba.wireless.ut.core.IDataAttacher;
import com.alibaba.wireless.ut.extra.DataPathParser;
import com.alibaba.wireless.ut.util.IdentityHelper;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import viewmodel.ItemWrapper;

/* 附加数据的范围：ListView、RecyclerView、AliRecyclerAdapter、MRecyclerAdapter
 */
public class ListDataAttacher implements IDataAttacher<View> {
    /**
     * Static hook; when it supports a method's key, that method returns the hook's dispatch result
     * instead of running its body.
     */
    private static transient ISurgeon $surgeonFlag;

    /*
     * 通过反射机制获取Adapter中的数据集合
     */
    private Object getList(Object target, String fieldName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return surgeon.surgeon$dispatch("4", new Object[]{this, target, fieldName});
        }
        try {
            // Only fields declared on the adapter's exact runtime class are found; an inherited
            // field raises NoSuchFieldException, which, like the other caught reflection failures,
            // yields null.
            Field field = target.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(target);
        } catch (SecurityException | NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /*
     * 获取指定List中指定位置index的对象
     * @param view: View控件，类型为List的View
     * @param index: index 位置
     * @param listKey: 集合key
     * @param dataPath: 数据key
     * @param extras: 附加数据结果
     */
    public Object getItemModel(View view, int index, String listKey, String dataPath, Map<String, String> extras) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon.surgeon$dispatch("3", new Object[]{this, view, index, listKey, dataPath, extras});
        }
        Object item = null;
        // The first RecyclerView or ListView ancestor ends the walk even when no entry is found
        // there, so outer lists are never consulted.
        if (view.getParent() != null) {
            ViewParent parent = view.getParent();

            do {
                if (parent instanceof RecyclerView) {
                    RecyclerView.Adapter adapter;
                    if (parent instanceof TRecyclerView) {
                        adapter = ((TRecyclerView) parent).getAdapter();
                        //如果带Header，需要特殊处理
                        if (adapter instanceof TRecyclerView.HeaderViewAdapter) {
                            // With 2 headers, position 5 becomes data index 3, and the lookup then
                            // moves to the wrapped adapter.
                            int headersCount = ((TRecyclerView.HeaderViewAdapter) adapter).getHeadersCount();
                            index -= headersCount;
                            adapter = ((TRecyclerView.HeaderViewAdapter) adapter).getWrappedAdapter();
                        }
                    } else {
                        adapter = ((RecyclerView) parent).getAdapter();
                    }

                    // An MRecyclerAdapter always reads its "data" field whatever listKey says, and
                    // ItemWrapper entries are unwrapped only in this branch.
                    if (adapter instanceof MRecyclerAdapter) {
                        //如果是MRecyclerAdapter，获取data集合，下标为index
                        List data = (List) this.getList(adapter, "data");
                        // A header-shifted index that drops below zero, as for a header row
                        // itself, is rejected here and leaves item null.
                        if (data != null && index >= 0 && data.size() > index) {
                            item = data.get(index);
                            if (item instanceof ItemWrapper) {
                                item = ((ItemWrapper) item).getItem();
                            }
                            if (!TextUtils.isEmpty(dataPath)) {
                                item = DataPathParser.getValueByDataPath(item, dataPath);
                            }
                        }
                    } else if (!TextUtils.isEmpty(listKey)) {
                        if (adapter instanceof AliRecyclerAdapter) {
                            // An AliRecyclerAdapter header takes one position, so position 1 maps
                            // to list index 0.
                            index -= ((AliRecyclerAdapter) adapter).hasHeader() ? 1 : 0;
                        }
                        List list = (List) this.getList(adapter, listKey);
                        if (list != null && index >= 0 && list.size() > index) {
                            item = list.get(index);
                            if (!TextUtils.isEmpty(dataPath)) {
                                item = DataPathParser.getValueByDataPath(item, dataPath);
                            }
                        }
                    }
                    break;
                }

                // ListView entries come from the public Adapter.getItem, with no reflection,
                // header adjustment or ItemWrapper unwrapping.
                if (parent instanceof ListView) {
                    Adapter listAdapter = ((ListView) parent).getAdapter();
                    if (listAdapter.getCount() > index) {
                        item = listAdapter.getItem(index);
                        if (!TextUtils.isEmpty(dataPath)) {
                            item = DataPathParser.getValueByDataPath(item, dataPath);
                        }
                    }
                    break;
                }

                parent = parent.getParent();
            } while (parent instanceof View && !IdentityHelper.isSysView((View) parent));
        }

        // The recorded index is the one after any header subtraction, not the raw position passed
        // in.
        extras.put("indexOfList", String.valueOf(index));
        return item;
    }

    /*
     * 返回基类
     */
    @Override
    public Class getTargetClass() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Class) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return View.class;
    }

    /*
     * 获取数据附加(主逻辑)
     * @param view: View控件
     * @param tags: 注解标记
     * @param attachKeys: 用户需要附加的属性。如itemModel、itemModel.title等格式
     */
    @Override
    public Map<String, String> dataAttach(View view, Map<String, String> tags, Map<String, String> attachKeys) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Map) surgeon.surgeon$dispatch("1", new Object[]{this, view, tags, attachKeys});
        }
        // Collects the attached values and the indexOfList entry written by getItemModel.
        HashMap result = new HashMap();
        // Computed once and reused for every attach key.
        int index = IdentityHelper.getIndexInList(view);
        if (attachKeys != null) {
            Iterator iterator = attachKeys.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry entry = (Entry) iterator.next();
                // Only the first dot splits, so "itemModel.title.text" becomes listKey "itemModel"
                // and dataPath "title.text".
                String[] parts = ((String) entry.getValue()).split("\\.", 2);
                Object itemModel;
                if (parts.length > 1) {
                    //itemModel.title数据格式的格式
                    itemModel = this.getItemModel(view, index, parts[0], parts[1], result);
                    if (itemModel != null) {
                        // A String result is stored as is; other values are serialized with
                        // fastjson.
                        if (itemModel instanceof String) {
                            result.put(entry.getKey(), itemModel.toString());
                        } else {
                            result.put((String) entry.getKey(), JSON.toJSONString(itemModel));
                        }
                    }
                } else {
                    // With no dot, the value itself is the listKey and the whole entry is
                    // JSON-encoded, so even a String gains quotes.
                    itemModel = this.getItemModel(view, index, (String) entry.getValue(), null, result);
                    if (itemModel != null) {
                        result.put(entry.getKey(), JSON.toJSONString(itemModel));
                    }
                }
            }
        } else {
            // With no attach keys the whole entry is looked up with a null listKey, so only
            // MRecyclerAdapter and ListView sources can supply it.
            Object itemModel = this.getItemModel(view, index, null, null, result);
            if (itemModel != null) {
                result.put("itemModel", JSON.toJSONString(itemModel));
            }
        }

        return result;
    }
}
