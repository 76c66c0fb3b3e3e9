/*
 * Supplies the views for a ViewSwitcher that rotates through a list of hot words. createView
 * inflates one item layout and tags it with a HotWordViewHolder. bindView later finds that holder
 * from the tag and picks the word for the given index by wrapping around the words array. It then
 * binds the word's text, click handler and one-time exposure, and copies the word's text object,
 * url and trackInfo into the shared HotWordHolder singleton. setWords and setBackgroundColor
 * provide the state that bindView reads, so words must be set before binding has any effect.
 */
package com.alibaba.wireless.valdenor.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.widget.title.HotWordHolder;

import java.util.HashMap;

public final class HotWordsMarquee {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Colour string parsed with Color.parseColor in bindView and applied as each word's text
     * colour; it defaults to #66000000 in the constructor.
     */
    public String backgroundColor;
    /**
     * Word entries, each read as a JSONObject with optional text, url and trackInfo keys.
     */
    public JSONArray words;

    /**
     * Per-view holder stored as the item view's tag; bind fills it from one word entry.
     */
    public static final class HotWordViewHolder {
        private static transient ISurgeon $surgeonFlag;
        public JSONObject data;
        public View itemView;
        public TextView textView;

        public final void bind(JSONObject jSONObject) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                iSurgeon.surgeon$dispatch("3", new Object[]{this, jSONObject});
            } else if (this.itemView != null) {
                this.data = jSONObject;
                // Text is set only when the value is a String; a JSONObject text leaves the view's
                // previous text and is handed to HotWordHolder by bindView instead.
                if (jSONObject.get("text") instanceof String) {
                    this.textView.setText(jSONObject.getString("text"));
                }
                // Key 4 may take over the click setup; otherwise a BannerUrlClickListener built
                // from this holder is attached to the item view.
                if (!InstrumentAPI.support($surgeonFlag, "4")) {
                    View view = this.itemView;
                    if (view != null) {
                        view.setOnClickListener(new BannerUrlClickListener(this));
                    }
                } else {
                    $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
                }
                // When key 5 is supported, exposure reporting is dispatched and the local tracking
                // below is skipped.
                if (InstrumentAPI.support($surgeonFlag, "5")) {
                    $surgeonFlag.surgeon$dispatch("5", new Object[]{this, jSONObject});
                    return;
                }
                // Report the exposure only once per word
                try {
                    // The isTracked flag is written into the word's own JSONObject, so the same
                    // entry shown again by the switcher is not reported again; entries in a newly
                    // set array are untracked unless they already carry the flag.
                    if (!jSONObject.getBooleanValue("isTracked")) {
                        jSONObject.put("isTracked", true);
                        HashMap<String, String> hashMap = new HashMap<>();
                        if (jSONObject.containsKey("trackInfo")) {
                            JSONObject jSONObject2 = jSONObject.getJSONObject("trackInfo");
                            if (jSONObject2.containsKey("expoData")) {
                                hashMap.put("expo_data", jSONObject2.getString("expoData"));
                            }
                            if (jSONObject2.containsKey("spmd")) {
                                hashMap.put("spm-cnt", jSONObject2.getString("spmd"));
                            }
                        }
                        UTLog.viewExpose("hotWordsExpose", hashMap);
                    }
                } catch (Exception e) {
                    // Failures while building or sending the exposure are only printed, so bind
                    // does not throw from here.
                    e.printStackTrace();
                }
            }
        }

        /**
         * Builds a separate holder instance, not this one, and stores it as the view's tag, which
         * is how bindView finds it later.
         */
        public final void initHolder(View view) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this, view});
                return;
            }
            HotWordViewHolder hotWordViewHolder = new HotWordViewHolder();
            hotWordViewHolder.itemView = view;
            // The layout must contain plus_vip_marquee_content as a TextView, because bind writes
            // the word into it.
            hotWordViewHolder.textView = (TextView) view.findViewById(R.id.plus_vip_marquee_content);
            view.setTag(hotWordViewHolder);
        }
    }

    public HotWordsMarquee() {
        this.backgroundColor = "#66000000";
    }

    public final void bindView(View view, int i, boolean z) {
        HotWordViewHolder hotWordViewHolder;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, view, Integer.valueOf(i), Boolean.valueOf(z)});
            return;
        }
        ISurgeon iSurgeon2 = $surgeonFlag;
        // Key 7 may supply the lookup; otherwise the tag is used only when its class is exactly
        // HotWordViewHolder, so a null view, a missing tag or another tag type binds nothing.
        if (InstrumentAPI.support(iSurgeon2, "7")) {
            hotWordViewHolder = (HotWordViewHolder) iSurgeon2.surgeon$dispatch("7", new Object[]{this, view, HotWordViewHolder.class});
        } else {
            hotWordViewHolder = (view == null || view.getTag() == null || view.getTag().getClass() != HotWordViewHolder.class) ? null : (HotWordViewHolder) view.getTag();
        }
        if (hotWordViewHolder != null) {
            JSONArray jSONArray = this.words;
            if (view != null && jSONArray != null && jSONArray.size() != 0) {
                // The index wraps with modulo, so the switcher can keep counting up; for example,
                // index 7 with 3 words binds word 1.
                JSONObject jSONObject = jSONArray.getJSONObject(i % jSONArray.size());
                if (jSONObject != null) {
                    // Color.parseColor throws IllegalArgumentException for an unparseable string;
                    // setBackgroundColor filters out only empty ones.
                    hotWordViewHolder.textView.setTextColor(Color.parseColor(this.backgroundColor));
                    hotWordViewHolder.bind(jSONObject);
                    // Only an object-valued text goes to HotWordHolder, but url and trackInfo are
                    // copied for every bound word and overwrite the previous word's values in the
                    // singleton.
                    if (jSONObject.get("text") != null && jSONObject.get("text") instanceof JSONObject) {
                        HotWordHolder.getInstance().setWord(jSONObject.getJSONObject("text"));
                    }
                    HotWordHolder.getInstance().setLinkUrl(jSONObject.getString("url"));
                    HotWordHolder.getInstance().setTrackInfo(jSONObject.getJSONObject("trackInfo"));
                }
            }
        }
    }

    public final View createView(LayoutInflater layoutInflater, ViewSwitcher viewSwitcher) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (View) iSurgeon.surgeon$dispatch("5", new Object[]{this, layoutInflater, viewSwitcher});
        }
        // The view is inflated against the switcher for its layout params but is not attached
        // here.
        View inflate = layoutInflater.inflate(R.layout.plus_vip_marquee_content, viewSwitcher, false);
        new HotWordViewHolder().initHolder(inflate);
        return inflate;
    }

    public final JSONArray getWords() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "2") ? (JSONArray) iSurgeon.surgeon$dispatch("2", new Object[]{this}) : this.words;
    }

    public final void setBackgroundColor(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, str});
        } else if (!TextUtils.isEmpty(str)) {
            this.backgroundColor = str;
        }
    }

    public final void setWords(JSONArray jSONArray) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, jSONArray});
            return;
        }
        // The array is stored by reference, so bindView reads these same entries and the isTracked
        // marks are written into them.
        this.words = jSONArray;
    }
}
