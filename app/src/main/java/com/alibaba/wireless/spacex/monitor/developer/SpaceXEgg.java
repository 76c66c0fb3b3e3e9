/*
 * Shows a developer screen that lists SpaceX config and cache entries in a ListView and lets each
 * entry be opened or copied. onCreate fills two parallel lists through addItem: values holds the
 * labels the ArrayAdapter shows, and items holds the same label plus optional detail content and a
 * JSON flag. A tap looks up the Item at the tapped position and opens SpaceXEggContent with its
 * content and flag. A long press copies the Item's label to the clipboard.
 */
package com.alibaba.wireless.spacex.monitor.developer;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.spacex.SpacexConfig;
import com.alibaba.wireless.spacex.cache.SpacexCacheDevelop;
import app.orange.Md5Util;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.ta.utdid2.device.UTDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpaceXEgg extends Activity {
    private static transient ISurgeon $surgeonFlag;

    ListView listView;

    List<Item> items = new ArrayList<Item>();
    List<String> values = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When InstrumentAPI reports support for index "1" on the static surgeon, the whole call
        // goes to surgeon$dispatch and the body below is skipped; every method here uses the same
        // guard with its own index.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spacex_egg);
        listView = (ListView) findViewById(R.id.list);

        // A null content puts the value inside the label itself, so tapping this row does nothing
        // and only a long press, which copies the label, uses it.
        addItem("Config Type->\n" + SpacexCacheDevelop.getConfigType(), null);
        addItem("线上索引->\n", SpacexCacheDevelop.getOnlineProtocol());
        addItem("灰度索引->\n", SpacexCacheDevelop.getGrayProtocol());
        // Uses the three-argument overload so the content screen gets isJson false; every other
        // row goes through the two-argument overload, which sets it to true.
        addItem("线上和灰度策略->\n", SpacexCacheDevelop.getStrategy(), false);
        addItem("DeviceID->\n" + SpacexConfig.getDeviceID(), null);
        addItem("DeviceMD5->\n" + Md5Util.md5(SpacexConfig.getDeviceID()), null);
        addItem("UTdid->\n" + UTDevice.getUtdid(AppBaseUtil.getApplication()), null);

        // cache in memory
        for (Map.Entry<String, JSONObject> e : SpacexCacheDevelop.getAllInMemory().entrySet()) {
            // A null cache value still gets a fixed placeholder as content, so the row remains
            // tappable instead of being skipped by the click handler.
            if(e.getValue() == null) {
                addItem("Memory->\n" + e.getKey(), "值为空");
            } else {
                addItem("Memory->\n" + e.getKey(), e.getValue().toJSONString());
            }
        }
        // online and gray caches
        for (Map.Entry<String, JSONObject> e : SpacexCacheDevelop.getAllOnlineInCache().entrySet()) {
            if(e.getValue() == null) {
                addItem("Online->\n" + e.getKey(), "值为空");
            } else {
                addItem("Online->\n" + e.getKey(), e.getValue().toJSONString());
            }
        }
        for (Map.Entry<String, JSONObject> e : SpacexCacheDevelop.getAllGrayInCache().entrySet()) {
            if(e.getValue() == null) {
                addItem("Gray->\n" + e.getKey(), "值为空");
            } else {
                addItem("Gray->\n" + e.getKey(), e.getValue().toJSONString());
            }
        }

        // The adapter only sees the label strings; the matching Item for a row is found by
        // position in items.
        ArrayAdapter adapter = new ArrayAdapter(
                this,
                android.R.layout.simple_list_item_1,
                android.R.id.text1,
                values);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, adapterView, view, position, id});
                    return;
                }
                // Indexing items by the list position works because both addItem overloads append
                // to values and items in the same order.
                Item item = items.get(position);
                // Rows built with null content, such as the device ID rows, are ignored on tap.
                if(item != null && item.content != null) {
                    Intent intent = new Intent(SpaceXEgg.this, SpaceXEggContent.class);
                    intent.putExtra("content", item.content);
                    intent.putExtra("isJson", item.json);
                    startActivity(intent);
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    // The dispatcher's Boolean is returned as the handled result of the long
                    // press.
                    return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, adapterView, view, position, id});
                }
                Item item = items.get(position);
                // Copies the label, which for these rows includes the key or the embedded value,
                // not the detail content.
                setClipboardText(SpaceXEgg.this, item.name);
                ToastUtil.showToast("已经复制到剪切板");
                // Returning true marks the long press as consumed.
                return true;
            }
        });
    }

    /**
     * Appends to both lists together so that position-based lookups stay aligned; changing only
     * one list would make taps open the wrong entry.
     */
    private void addItem(String name, String content) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, name, content});
            return;
        }
        values.add(name);
        items.add(new Item(name, content));
    }

    private void addItem(String name, String content, boolean json) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, name, content, json});
            return;
        }
        values.add(name);
        items.add(new Item(name, content, json));
    }

    /**
     * Any exception while getting the clipboard service or setting the clip is caught and logged,
     * so a failed copy does not crash the screen; the toast in the long-press handler is still
     * shown afterwards.
     */
    public void setClipboardText(Context context, String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, context, text});
            return;
        }
        try {
            ClipboardManager clip = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(null, text);
            clip.setPrimaryClip(clipData);
        } catch (Exception e) {
            Log.e("ClipboardUtil", "setClipboardText error" + e);
        }
    }


    /**
     * One list row: name is the shown label, content is what the detail screen receives, and json
     * is passed as the isJson extra.
     */
    static public class Item {
        String name;
        String content;
        boolean json;

        public Item(String name, String content) {
            this.name = name;
            this.content = content;
            json = true;
        }


        public Item(String name, String content, boolean json) {
            this.name = name;
            this.content = content;
            this.json = json;
        }
    }
}
