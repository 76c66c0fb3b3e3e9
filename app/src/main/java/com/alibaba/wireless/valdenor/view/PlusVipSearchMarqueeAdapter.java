/*
 * Supplies the item views of a rotating marquee from a JSON array of hot-word items. A caller
 * inflates rows with onCreateView, which tags each row with a ViewHolder, and then fills rows with
 * onUpdateView for an index that wraps around the array. Each update colors and binds the row,
 * gives it a click that navigates to the item's url, and logs one exposure per item. It also
 * pushes the item's word, url and tracking info into the shared HintManager instance.
 */
package com.alibaba.wireless.valdenor.view;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.widget.title.HintManager;

import java.util.HashMap;
import java.util.Map;

public class PlusVipSearchMarqueeAdapter {
    /**
     * Each method here hands its call to the InstrumentAPI handler registered for its id, when one
     * exists, instead of running its body.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Must be a string that Color.parseColor accepts, since it is parsed on every onUpdateView;
     * the setter ignores null or empty input and keeps the current color.
     */
    private String contentTextColor = "#66000000";
    public void setContentTextColor(String textColor) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, textColor});
            return;
        }
        if (TextUtils.isEmpty(textColor)) return;
        this.contentTextColor = textColor;
    }


    private JSONArray mData;

    public void setData(JSONArray data) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, data});
            return;
        }
        mData = data;
    }

    public JSONArray getData() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (JSONArray) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return mData;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (View) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, inflater, parent});
        }
        View v = inflater.inflate(R.layout.plus_vip_marquee_content, parent, false);
        // create builds its own new holder and tags the view with it; that tag is what
        // onUpdateView later looks up.
        ViewHolder vh = new ViewHolder();
        vh.create(v);
        return v;
    }


    public void onUpdateView(View view, int index, boolean isHead) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, view, index, isHead});
            return;
        }
        // Views that did not come from onCreateView carry no holder tag and are left untouched.
        ViewHolder holder = getTagObj(view, ViewHolder.class);
        if (holder == null) {
            return;
        }
        JSONArray datas = mData;
        if (view == null || datas == null || datas.size() == 0) {
            return;
        }
        // The index wraps around the array, so index 7 with 3 items shows item 1 and the marquee
        // can cycle indefinitely.
        JSONObject data = datas.getJSONObject(index % datas.size());
        if (data == null) {
            return;
        }
        holder.title.setTextColor(Color.parseColor(contentTextColor));
        holder.bindData(data);
        // A JSONObject text goes to HintManager.setWord, while a String text is shown in the row
        // by bindData; url and trackInfo are always forwarded, as null when the item lacks them.
        if(data.get("text")!=null && data.get("text") instanceof JSONObject){
            HintManager.getInstance().setWord(data.getJSONObject("text"));
        }
        HintManager.getInstance().setHint(data.getString("url"));
        HintManager.getInstance().setTrackInfo(data.getJSONObject("trackInfo"));
    }

    private <T> T getTagObj(View v, Class<T> cls) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (T) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, v, cls});
        }
        if (v == null || cls == null) {
            return null;
        }
        Object tag = v.getTag();
        // The class must match exactly, so a tag holding a subclass instance also yields null.
        if (tag == null || tag.getClass() != cls) {
            return null;
        }
        return cls.cast(tag);
    }

    /**
     * Holds the row's root and title views plus the item bound most recently, which the click
     * handler reads at click time.
     */
    public static class ViewHolder {
        private static transient ISurgeon $surgeonFlag;
        View root;
        TextView title;
        JSONObject data;

        ViewHolder() {}

        ViewHolder create(View v) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (ViewHolder) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
            }
            ViewHolder vh = new ViewHolder();
            vh.root = v;
            vh.title = (TextView) v.findViewById(R.id.plus_vip_marquee_content);
            v.setTag(vh);
            return vh;
        }

        public void bindData(JSONObject itemData) {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                $surgeonFlag.surgeon$dispatch("3", new Object[]{this, itemData});
                return;
            }
            if (root == null) {
                return;
            }

            data = itemData;

            // Only a String text is shown; for any other type the title keeps the text it had
            // before.
            if(itemData.get("text") instanceof String){
                title.setText(itemData.getString("text"));
            }

            bindEvent();
            commitEvent(itemData);
        }

        void bindEvent() {

            if (InstrumentAPI.support($surgeonFlag, "4")) {
                $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
                return;
            }
            if (root != null) {
                root.setOnClickListener(new View.OnClickListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onClick(View v) {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                            return;
                        }
                        // Reads the holder's current data, so a reused row navigates to the item
                        // it shows now; an item without a url does nothing.
                        String url = data.getString("url");
                        if (url == null) {
                            return;
                        }
                        Nav.from(null).to(Uri.parse(url));
                    }
                });
            }
        }

        public void commitEvent(JSONObject data) {
            if (InstrumentAPI.support($surgeonFlag, "5")) {
                $surgeonFlag.surgeon$dispatch("5", new Object[]{this, data});
                return;
            }
            try {
               if(data!=null){
                   // The isTracked flag is written into the item itself, so when the marquee wraps
                   // back to the same item its exposure is not logged a second time.
                   if(!data.getBooleanValue("isTracked")){
                       data.put("isTracked",true);
                       HashMap<String,String> map = new HashMap<>();
                       // Only the keys present in trackInfo are copied, renamed to expo_data and
                       // spm-cnt; without trackInfo an empty map is still sent.
                       if(data.containsKey("trackInfo")){
                           JSONObject obj = data.getJSONObject("trackInfo");
                           if(obj.containsKey("expoData")){
                               map.put("expo_data",obj.getString("expoData"));
                           }
                           if(obj.containsKey("spmd")){
                               map.put("spm-cnt",obj.getString("spmd"));
                           }
                       }
                       UTLog.viewExpose("hotWordsExpose",map);
                   }

               }
            } catch (Exception e) {
                // Any failure while building the map, for example a trackInfo key whose value is
                // null, is printed and that exposure is not sent.
                e.printStackTrace();
            }
        }

        public void setListener() {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            }
        }
    }

    public void setListener() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
    }
}
