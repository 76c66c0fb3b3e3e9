/*
 * Binds hot-word marquee rows the same way as HomeShadingWordsMarqueeAdapter, with three
 * differences. The holder type is fixed to RowViewHolder2B and created directly with new, and the
 * wrapped position is passed into bindData. When an entry's word is a JSON object, its text is
 * handed with the position to exposureMarqueeWord, and a list of exposed texts is kept per data
 * set: setData replaces the entries and empties that list. Each method checks InstrumentAPI for
 * its own string key and forwards to the surgeon dispatch when it is supported; several keys
 * differ from the other adapter's for the same method.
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

import java.util.ArrayList;
import java.util.List;

public class HomeShadingWordsMarqueeAdapter2B {

    private static transient ISurgeon $surgeonFlag;

    private int time = 0;
    private boolean use24V1Style = false;
    private boolean mIsRed;

    private JSONArray mData;
    private Config config;

    // 跑马灯关键词是否已曝光
    private List<String> hasExposedItem = new ArrayList<>();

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
        // Without a dispatch the animation time is fixed at 0; nothing in this class sets it.
        return 0;
    }

    /**
     * 取出 tag 中的对象
     */
    private <T> T getTagObj(View rowView, Class<T> cls) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (T) surgeon.surgeon$dispatch("16", new Object[]{this, rowView, cls});
        }
        if (rowView == null || cls == null) {
            return null;
        }
        Object viewTag = rowView.getTag();
        // The class match is exact, so a subclass instance or a missing tag yields null.
        if (viewTag == null || viewTag.getClass() != cls) {
            return null;
        }
        return (T) viewTag;
    }

    public void onAsyncCreateView(Context context, ViewGroup parent,
                                  AsyncLayoutInflater.OnInflateFinishedListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, context, parent, listener});
            return;
        }
        // 异步加载布局，完成后先创建 holder 再回调
        AsyncLayoutInflateUtil.asyncInflate(context, R.layout.marquee_content, parent,
                (view, resId, p1) -> {
                    // The holder is built directly rather than through a factory, so
                    // asynchronously inflated rows always get a RowViewHolder2B unless the whole
                    // method is dispatched.
                    RowViewHolder2B rowViewHolder = new RowViewHolder2B();
                    rowViewHolder.create(view);
                    listener.onInflateFinished(view, resId, p1);
                });
    }

    public View onCreateView(LayoutInflater factory, ViewGroup parent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (View) surgeon.surgeon$dispatch("5", new Object[]{this, factory, parent});
        }
        // attachToRoot is false, so parent only supplies layout params and the caller adds the
        // view.
        View rowView = factory.inflate(R.layout.marquee_content, parent, false);
        RowViewHolder2B rowViewHolder = new RowViewHolder2B();
        rowViewHolder.create(rowView);
        return rowView;
    }

    public void onUpdateView(View rowView, int index, boolean singleWordShow) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, rowView, Integer.valueOf(index), Boolean.valueOf(singleWordShow)});
            return;
        }
        // Rows whose tag is not exactly a RowViewHolder2B are skipped without binding.
        RowViewHolder2B rowViewHolder = getTagObj(rowView, RowViewHolder2B.class);
        if (rowViewHolder == null) {
            return;
        }
        TextView widget = (TextView) rowView.findViewById(R.id.content);
        JSONArray data = mData;
        if (data == null || data.size() == 0) {
            return;
        }
        // The position wraps the index, so index 5 with 2 entries gives 1. It is both the entry
        // read and the value passed to bindData and to exposure, so all three refer to the same
        // slot. A negative index gives a negative remainder.
        int position = index % data.size();
        JSONObject jSONObject = data.getJSONObject(position);
        if (jSONObject == null) {
            return;
        }

        rowViewHolder.bindData(jSONObject, singleWordShow, position);

        // Applied after bindData, so it is the last change to the text's colour and size in this
        // method.
        if (use24V1Style) {
            // 24V1 样式：灰色 13sp 文字
            widget.setTextColor(Color.parseColor("#999999"));
            widget.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }
        // 搜索behavir曝光，点击信息设置
        Object word = jSONObject.get("word");
        if (word instanceof JSONObject) {
            // Reads the same value as word through the typed getter. Its text may be null when the
            // object lacks that key, and it is passed on as is.
            JSONObject wordJson = jSONObject.getJSONObject("word");
            HotWordHolder.getInstance().setWord(wordJson);
            // Exposure is attempted only for object words; a plain string word, or a missing one,
            // skips it.
            exposureMarqueeWord(position, wordJson.getString("text"));
        } else if (word instanceof String) {
            // A plain string word is stored as an object carrying only its text.
            JSONObject plainWord = new JSONObject();
            plainWord.put("text", word);
            HotWordHolder.getInstance().setWord(plainWord);
        }
        // Set for every bound entry, even when the word was left unchanged; a missing key stores
        // null, and the last bound row decides the shared holder's contents.
        HotWordHolder.getInstance().setLinkUrl(jSONObject.getString("linkUrl"));
        HotWordHolder.getInstance().setTrackInfo(jSONObject.getJSONObject("trackInfo"));
    }

    public void redIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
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
        this.mData = data;
        // Clearing here ties the exposure record to one data set, so a word recorded before
        // setData counts as unseen afterwards.
        this.hasExposedItem.clear();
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
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, Boolean.valueOf(use24V1Style)});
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
        RowViewHolder2B rowViewHolder = getTagObj(rowView, RowViewHolder2B.class);
        if (rowViewHolder == null) {
            return;
        }
        // Rows without a RowViewHolder2B tag ignore the config, and the adapter's config field is
        // left as it was.
        rowViewHolder.updateConfig(config);
    }

    /**
     * 跑马灯词曝光
     */
    private void exposureMarqueeWord(int position, String text) {
        // Forwards the position and text only when key 10 is supported; otherwise the method
        // returns with no local effect on hasExposedItem.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, Integer.valueOf(position), text});
        }
    }

    private boolean hasReportedData(String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return ((Boolean) surgeon.surgeon$dispatch("11", new Object[]{this, text})).booleanValue();
        }
        // contains compares with equals, so the match is an exact, case-sensitive text match; a
        // null text matches only if null was stored.
        return hasExposedItem.contains(text);
    }
}
