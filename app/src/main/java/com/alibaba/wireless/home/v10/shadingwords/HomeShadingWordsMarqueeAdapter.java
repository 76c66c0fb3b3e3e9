/*
 * Supplies the rows of a hot-word marquee from a JSON array. Rows are inflated from the
 * marquee_content layout, either synchronously or asynchronously, and each is paired with a holder
 * when it is created. onUpdateView later picks the entry for a row index, binds it through the
 * holder found in the row's tag, and publishes that entry's word, link and tracking info to the
 * shared HotWordHolder. setData, setConfig, setMarqueeTime and setUse24V1Style store state that
 * later calls read, so data must be set before updates produce output. Every method first asks
 * InstrumentAPI whether its own string key is supported and, if so, passes the call and its
 * arguments to the surgeon dispatch instead of running its own body.
 */
package com.alibaba.wireless.home.v10.shadingwords;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.utils.AsyncLayoutInflateUtil;
import com.alibaba.wireless.widget.title.Config;
import com.alibaba.wireless.widget.title.HotWordHolder;

public class HomeShadingWordsMarqueeAdapter {

    /**
     * Static, so it is shared by all instances; each method reads it once into a local so the
     * support check and the dispatch use the same reference.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Interval reported by getMarqueeTime; it stays 0 until setMarqueeTime is called, and its unit
     * is whatever the caller uses.
     */
    private int time = 0;
    /**
     * When true, onUpdateView restyles the content text after binding; it is false until
     * setUse24V1Style changes it.
     */
    private boolean use24V1Style = false;
    private boolean mIsRed;

    /**
     * Entries are picked by row index modulo size; while this is null or empty, onUpdateView does
     * nothing.
     */
    private JSONArray mData;
    private Config config;

    public Config getConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Config) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return config;
    }

    public JSONArray getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (JSONArray) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return mData;
    }

    /**
     * 跑马灯时间
     */
    public int getMarqueeTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return ((Integer) surgeon.surgeon$dispatch("13", new Object[]{this})).intValue();
        }
        return time;
    }

    /**
     * 跑马灯动画时间
     */
    public int getMarqueeAnimationTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return ((Integer) surgeon.surgeon$dispatch("15", new Object[]{this})).intValue();
        }
        // Without a dispatch the animation time is fixed at 0; no setter or field feeds it.
        return 0;
    }

    public BaseRowViewHolder getRowViewHolder() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (BaseRowViewHolder) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // Returns a fresh holder on each call and keeps no reference to it, so later lookups have
        // to go through the row's tag.
        return new RowViewHolder();
    }

    /**
     * 取出 tag 中的对象
     */
    public <T> T getTagObj(View rowView, Class<T> cls) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (T) surgeon.surgeon$dispatch("16", new Object[]{this, rowView, cls});
        }
        if (rowView == null || cls == null) {
            return null;
        }
        Object viewTag = rowView.getTag();
        // The class comparison is exact: a tag whose class is a subclass of cls gets null, as does
        // a missing tag.
        if (viewTag == null || viewTag.getClass() != cls) {
            return null;
        }
        return (T) viewTag;
    }

    /**
     * 通过 rowview 取出 rowviewholder
     */
    public BaseRowViewHolder getTagObjHolder(View rowView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (BaseRowViewHolder) surgeon.surgeon$dispatch("7", new Object[]{this, rowView});
        }
        // Only a tag whose class is exactly RowViewHolder is found. If getRowViewHolder is
        // dispatched to return another holder type, onUpdateView and updateConfig return early for
        // those rows.
        return getTagObj(rowView, RowViewHolder.class);
    }

    public void onAsyncCreateView(Context context, ViewGroup parent, AsyncLayoutInflater.OnInflateFinishedListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, context, parent, listener});
            return;
        }
        // 异步加载布局，完成后先创建 holder 再回调
        AsyncLayoutInflateUtil.asyncInflate(context, R.layout.marquee_content, parent,
                (view, resId, p1) -> {
                    // The holder comes from getRowViewHolder, so a dispatched override of that
                    // method also applies to asynchronously inflated rows.
                    getRowViewHolder().create(view);
                    listener.onInflateFinished(view, resId, p1);
                });
    }

    public View onCreateView(LayoutInflater factory, ViewGroup parent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (View) surgeon.surgeon$dispatch("5", new Object[]{this, factory, parent});
        }
        // attachToRoot is false, so parent only supplies layout params and the caller adds the
        // view itself.
        View rowView = factory.inflate(R.layout.marquee_content, parent, false);
        getRowViewHolder().create(rowView);
        return rowView;
    }

    public void onUpdateView(View rowView, int index, boolean singleWordShow) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, rowView, Integer.valueOf(index), Boolean.valueOf(singleWordShow)});
            return;
        }
        // Rows without a matching holder tag are left untouched, even when data is available.
        BaseRowViewHolder rowViewHolder = getTagObjHolder(rowView);
        if (rowViewHolder == null) {
            return;
        }
        TextView widget = (TextView) rowView.findViewById(R.id.content);
        JSONArray data = mData;
        if (data == null || data.size() == 0) {
            return;
        }
        // The index wraps around the data, so index 7 with 3 entries binds entry 1. The index must
        // not be negative, because Java's % keeps the sign: -1 with 3 entries gives -1.
        JSONObject jSONObject = data.getJSONObject(index % data.size());
        if (jSONObject == null) {
            return;
        }
        rowViewHolder.bindData(jSONObject, singleWordShow);
        // The style is applied after bindData, so it is the last change to the text's colour and
        // size made in this method.
        if (use24V1Style) {
            // 24V1 样式：灰色 13sp 文字
            widget.setTextColor(Color.parseColor("#999999"));
            widget.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }
        // 搜索behavir曝光，点击信息设置
        Object word = jSONObject.get("word");
        // A JSONObject value is forwarded and a plain string word is stored as an object carrying
        // only its text. Any other type, or a missing key, leaves the last word held by
        // HotWordHolder in place.
        if (word != null && word instanceof JSONObject) {
            HotWordHolder.getInstance().setWord((JSONObject) word);
        } else if (word instanceof String) {
            JSONObject plainWord = new JSONObject();
            plainWord.put("text", word);
            HotWordHolder.getInstance().setWord(plainWord);
        }
        // Set for every bound entry, even when the word was left unchanged; a missing linkUrl or
        // trackInfo stores null. HotWordHolder is reached through getInstance, so the most
        // recently bound row decides its contents.
        HotWordHolder.getInstance().setLinkUrl(jSONObject.getString("linkUrl"));
        HotWordHolder.getInstance().setTrackInfo(jSONObject.getJSONObject("trackInfo"));
    }

    public void redIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        mIsRed = true;
    }

    // --------- 动态 Accessors -------------

    public void setConfig(Config config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, config});
            return;
        }
        this.config = config;
    }

    public void setData(JSONArray data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, data});
            return;
        }
        // Only the reference is stored; rows are not refreshed here, and the new entries appear on
        // the next onUpdateView.
        this.mData = data;
    }

    public void setMarqueeTime(int time) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, Integer.valueOf(time)});
            return;
        }
        this.time = time;
    }

    public void setUse24V1Style(boolean use24V1Style) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, Boolean.valueOf(use24V1Style)});
            return;
        }
        this.use24V1Style = use24V1Style;
    }

    public void updateConfig(View rowView, Config config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, rowView, config});
            return;
        }
        BaseRowViewHolder rowViewHolder = getTagObjHolder(rowView);
        if (rowViewHolder == null) {
            return;
        }
        // Uses the same tag lookup as onUpdateView, so rows without a RowViewHolder tag ignore the
        // config; the adapter's own config field is not changed.
        rowViewHolder.updateConfig(config);
    }
}
