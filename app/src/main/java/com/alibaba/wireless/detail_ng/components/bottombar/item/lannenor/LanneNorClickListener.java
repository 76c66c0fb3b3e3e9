/*
 * Forwards a tag chip's click to the adapter's item listener, passing the tag's "filterName"
 * string. The adapter and tag JSON are fixed at construction, and nothing happens when the adapter
 * has no listener set.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item.lannenor;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class LanneNorClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    public final FavTagsItemAdapter adapter;
    public final JSONObject tag;

    @Override
    public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        // When the surgeon hook reports support for key "1", the click goes to the hook and the
        // default path is skipped.
        if (!InstrumentAPI.support(surgeon, "1")) {
            if (this.adapter.itemListener != null) {
                this.adapter.itemListener.callBackTagName(this.tag.getString("filterName"));
            }
            return;
        }
        surgeon.surgeon$dispatch("1", new Object[]{this, view});
    }

    public LanneNorClickListener(FavTagsItemAdapter favTagsItemAdapter, JSONObject jSONObject) {
        this.adapter = favTagsItemAdapter;
        this.tag = jSONObject;
    }
}
