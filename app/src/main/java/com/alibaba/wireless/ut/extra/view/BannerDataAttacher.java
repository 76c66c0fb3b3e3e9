/*
 * Supplies tracking data for a view inside a banner carousel. dataAttach takes the shown page of
 * the nearest enclosing LoopViewPager as the index. For each requested attach key it climbs to an
 * enclosing Banner whose adapter is an MPagerAdapter, reads that adapter's private data list by
 * reflection and picks the entry at that index. The entry is unwrapped from ItemWrapper,
 * optionally narrowed by a data path, and written into the result map as a string or as JSON. Both
 * upward walks stop at the first ancestor that is not a View or that IdentityHelper.isSysView
 * accepts.
 */
package com.alibaba.wireless.ut.extra.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.sync.adapter.MPagerAdapter;
import com.alibaba.wireless.ut.core.IDataAttacher;
import com.alibaba.wireless.ut.extra.DataPathParser;
import com.alibaba.wireless.ut.util.IdentityHelper;
import com.taobao.uikit.component.Banner;
import com.taobao.uikit.component.LoopViewPager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import viewmodel.ItemWrapper;

public class BannerDataAttacher implements IDataAttacher<View> {
    /**
     * Static hook checked at the start of each method; when it reports support for that method's
     * key, the method returns the hook's dispatch result and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    /*
     * 获取View所属Banner中的item索引
     */
    private int getIndexInList(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this, view});
        }
        // The index is the pager's current page, not the position of the page that holds the view,
        // so it reflects what is on screen.
        if (view.getParent() != null) {
            ViewParent parent = view.getParent();

            do {
                if (parent instanceof LoopViewPager) {
                    return ((LoopViewPager) parent).getCurrentItem();
                }

                parent = parent.getParent();
            } while (parent instanceof View && !IdentityHelper.isSysView((View) parent));
        }

        // -1 means no LoopViewPager ancestor was found before the walk stopped.
        return -1;
    }

    /*
     * 通过反射机制获取Adapter中的数据（私有）
     */
    private Object getList(Object target, String fieldName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return surgeon.surgeon$dispatch("5", new Object[]{this, target, fieldName});
        }
        try {
            // getDeclaredField looks only at fields declared on the target's exact runtime class,
            // so a field inherited by a subclass is not found; setAccessible lets a private field
            // be read.
            Field field = target.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(target);
        } catch (SecurityException | NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /*
     * 寻找所属Banner中指定位置index的对象，并按dataPath取值
     */
    public Object getItemModel(View view, int index, String listKey, String dataPath, Map<String, String> extras) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return surgeon.surgeon$dispatch("4", new Object[]{this, view, index, listKey, dataPath, extras});
        }
        Object item = null;
        // A view with no parent skips the walk and returns null, but its index is still recorded.
        if (view.getParent() != null) {
            ViewParent parent = view.getParent();

            do {
                if (parent instanceof Banner) {
                    Banner banner = (Banner) parent;
                    // A Banner whose adapter is not an MPagerAdapter, or whose list is missing or
                    // too short, does not end the search; the walk keeps climbing and may match an
                    // outer Banner.
                    if (banner.getAdapter() instanceof MPagerAdapter) {
                        List data = (List) this.getList((MPagerAdapter) banner.getAdapter(), "data");
                        // The checks bound the index from both sides; a -1 from
                        // getIndexInList does not reach data.get.
                        if (data != null && index >= 0 && data.size() > index) {
                            item = data.get(index);
                            if (item instanceof ItemWrapper) {
                                item = ((ItemWrapper) item).getItem();
                            }

                            // A null or empty dataPath keeps the whole entry; otherwise the value
                            // DataPathParser resolves for that path replaces it.
                            if (!TextUtils.isEmpty(dataPath)) {
                                item = DataPathParser.getValueByDataPath(item, dataPath);
                            }
                            // extras is the caller's result map, so indexOfList lands beside the
                            // attached values and is rewritten with the same index for every key.
                            extras.put("indexOfList", String.valueOf(index));
                            return item;
                        }
                    }
                }

                parent = parent.getParent();
            } while (parent instanceof View && !IdentityHelper.isSysView((View) parent));
        }
        // Also recorded when nothing matched, so indexOfList is present whenever this body runs,
        // even as -1.
        extras.put("indexOfList", String.valueOf(index));
        return item;
    }

    /*
     * 返回基类
     */
    @Override
    public Class getTargetClass() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Class) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return View.class;
    }

    /*
     * 获取Banner附加数据(主逻辑)
     */
    @Override
    public Map<String, String> dataAttach(View view, Map<String, String> tags, Map<String, String> attachKeys) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Map) surgeon.surgeon$dispatch("1", new Object[]{this, view, tags, attachKeys});
        }
        // Raw map that receives both the attached values and, through getItemModel, the
        // indexOfList entry.
        HashMap result = new HashMap();
        // Computed once and shared by every attach key.
        int index = this.getIndexInList(view);
        if (attachKeys != null) {
            Iterator iterator = attachKeys.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry entry = (Entry) iterator.next();
                // Only the first dot splits: "itemModel.title.text" gives listKey "itemModel" and
                // dataPath "title.text", while a value without a dot yields one part.
                String[] parts = ((String) entry.getValue()).split("\\.", 2);
                Object itemModel;
                if (parts.length > 1) {
                    itemModel = this.getItemModel(view, index, parts[0], parts[1], result);
                    if (itemModel != null) {
                        // String results are stored as is; any other value is serialized with
                        // fastjson.
                        if (itemModel instanceof String) {
                            result.put(entry.getKey(), itemModel.toString());
                        } else {
                            result.put((String) entry.getKey(), JSON.toJSONString(itemModel));
                        }
                    }
                } else {
                    // Without a dot the whole entry is requested and always JSON-encoded, so even
                    // a String value is stored with quotes.
                    itemModel = this.getItemModel(view, index, (String) entry.getValue(), null, result);
                    if (itemModel != null) {
                        result.put(entry.getKey(), JSON.toJSONString(itemModel));
                    }
                }
            }
        }

        return result;
    }


}
