/*
 * Builds and drives a row of second-level label tabs from a JSON array. Each entry gets a text
 * label and a small red dot inside its own RelativeLayout cell in the tab_layout_wrapper_2label
 * container. Views are found again through generated ids held in two parallel lists indexed by
 * entry position, so textIdList, redDotIdList and data must keep the same order. init2LabelView
 * must run before the style, visibility and red-dot methods, because they look views up by those
 * ids. A click restyles the labels, hides the chosen dot and posts a Tab2LabelEvent with the
 * entry's "type" on the default EventBus.
 */
package com.alibaba.wireless.findfactory.ifactory.component.tab;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.findfactory.ifactory.event.Tab2LabelEvent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Des 普通tab落地页二级分类 UI 和items
 **/
public class IFactoryTab2LabelView implements View.OnClickListener {

    private transient static ISurgeon $surgeonFlag;

    private View superView;
    private LinearLayout tabLayout;
    /**
     * Generated view ids of the red dots, one per data entry, filled by init2LabelView.
     */
    private List<Integer> redDotIdList;
    private List<Integer> textIdList;
    private JSONArray data;
    /**
     * Index of the currently selected label; visibleRedDot never shows the dot at this index.
     */
    private int positon;

    /**
     * Only stores the host view and the entries; no views exist until init2LabelView runs.
     */
    public IFactoryTab2LabelView(View v, JSONArray item) {
        superView = v;
        data = item;
        textIdList = new ArrayList<>();
        redDotIdList = new ArrayList<>();
    }

    public void init2LabelView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }

        // Each init starts with the first entry selected, matching addTextView, which styles index
        // 0 as selected.
        positon = 0;
        // The container is looked up once and reused on later calls.
        if (tabLayout == null) {
            tabLayout = (LinearLayout) superView.findViewById(R.id.tab_layout_wrapper_2label);
        }
        LinearLayout.LayoutParams laParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(36));
        tabLayout.setLayoutParams(laParams);
        tabLayout.setVisibility(View.VISIBLE);
        // Ids are generated before the cells are built because addTextView and addRedDot read them
        // by index.
        initIdList(textIdList, data.size());
        initIdList(redDotIdList, data.size());
        for (int i = 0; i < data.size(); i++) {
            RelativeLayout rl = new RelativeLayout(superView.getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtil.dipToPixel(60), ViewGroup.LayoutParams.MATCH_PARENT);
            // The first cell gets a 10dp left margin and the rest get 8dp; the top margin of 12 is
            // in raw pixels, not dp.
            if (i == 0) {
                lp.setMargins(DisplayUtil.dipToPixel(10), 12, 0, 0);
            } else {
                lp.setMargins(DisplayUtil.dipToPixel(8), 12, 0, 0);
            }
            rl.setLayoutParams(lp);
            // The cell is attached under superView before its children are added, because
            // addRedDot hides the dot by looking it up through superView.
            tabLayout.addView(rl);

            // Text is added before the dot, so the 8dp dot at the right edge of the 60dp cell
            // (52dp to 60dp) overlaps the left-aligned 56dp label and draws above it.
            addTextView(rl, i);
            addRedDot(rl, i);
        }
        UTLog.viewExpose("factoryDynamicSecondTabExpose");
    }

    private void addRedDot(RelativeLayout parent, int pos) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, parent, pos});
            return;
        }

        ImageView iv = new ImageView(superView.getContext());
        iv.setBackgroundResource(R.mipmap.i_factory_tab_red_dot_small);
        iv.setId(redDotIdList.get(pos));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DisplayUtil.dipToPixel(8), DisplayUtil.dipToPixel(8));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        iv.setLayoutParams(lp);
        parent.addView(iv);
        // Dots start hidden; only visibleRedDot makes one appear.
        invisibleRedDot(pos);
    }

    private void addTextView(RelativeLayout parent, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, parent, i});
            return;
        }

        // Each entry must hold a "title"; if it is missing, get returns null and toString throws.
        JSONObject jo = data.getJSONObject(i);
        String tv = jo.get("title").toString();
        TextView textView = new TextView(superView.getContext());
        textView.setText(tv);
        textView.setTextSize(12);
        textView.setId(textIdList.get(i));
        textView.setGravity(Gravity.CENTER);
        if (i == 0) {
            textView.setTextColor(Color.parseColor("#3773FF"));
            textView.setBackgroundResource(R.drawable.i_factory_tab_2label_bg_selected);
        } else {
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setBackgroundResource(R.drawable.i_factory_tab_2label_bg);
        }

        textView.setClickable(true);
        textView.setOnClickListener(this);
        RelativeLayout.LayoutParams textLay = new RelativeLayout.LayoutParams(DisplayUtil.dipToPixel(56), DisplayUtil.dipToPixel(28));
        textLay.addRule(RelativeLayout.CENTER_VERTICAL);
        textLay.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        parent.addView(textView, textLay);
    }

    /**
     * Appends size fresh ids from View.generateViewId, so the ids don't collide with other ids
     * made by the same generator.
     */
    private void initIdList(List list, int size) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, list, size});
            return;
        }

        for (int i = 0; i < size; i++) {
            list.add(View.generateViewId());
        }
    }

    /**
     * Records pos as selected, hides its dot and restyles every label. A pos outside 0 to size-1
     * leaves all labels unselected but still updates positon.
     */
    public void refreshTextStyle(int pos) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, pos});
            return;
        }

        positon = pos;
        for (int i = 0; i < textIdList.size(); i++) {
            if (i == pos) {
                invisibleRedDot(pos);
                TextView tvSelected = (TextView) superView.findViewById(textIdList.get(i));
                tvSelected.setTextColor(Color.parseColor("#3773FF"));
                tvSelected.setBackgroundResource(R.drawable.i_factory_tab_2label_bg_selected);
            } else {
                TextView tvUnSelected = (TextView) superView.findViewById(textIdList.get(i));
                tvUnSelected.setTextColor(Color.parseColor("#666666"));
                tvUnSelected.setBackgroundResource(R.drawable.i_factory_tab_2label_bg);

            }
        }
    }

    public void invisibleTabs() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }

        tabLayout.setVisibility(View.GONE);
    }

    public void visibleTabs() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }

        tabLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The dot is hidden rather than removed, so the cell keeps its layout; position must index a
     * generated id, or get throws.
     */
    public void invisibleRedDot(int position) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, position});
            return;
        }

        ImageView redDot = (ImageView) superView.findViewById(redDotIdList.get(position));
        redDot.setVisibility(View.INVISIBLE);
    }

    public void visibleRedDot(int position) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, position});
            return;
        }

        // Example: with label 2 selected (positon is 2), visibleRedDot(2) returns here, while
        // visibleRedDot(0) shows dot 0.
        if (positon == position) {
            return;
        }

        ImageView redDot = (ImageView) superView.findViewById(redDotIdList.get(position));
        redDot.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, v});
            return;
        }

        if (data == null) {
            return;
        }

        // Each entry is checked against the clicked view's id. On a match, the label is restyled
        // first, then the entry's type is posted as a Tab2LabelEvent and logged as subType.
        for (int i = 0; i < data.size(); i++) {
            String type = data.getJSONObject(i).getString("type");
            if (v.getId() == textIdList.get(i)) {
                refreshTextStyle(i);
                Tab2LabelEvent event = new Tab2LabelEvent(type);
                EventBus.getDefault().post(event);

                HashMap<String, String> params = new HashMap<>();
                params.put("subType", type);
                UTLog.pageButtonClickExt("factoryDynamicSecondTabClick", params);
            }
        }
    }

}
