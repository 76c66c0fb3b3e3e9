/*
 * Shows a two-row choice list in a popup and reports the picked row through the event bus. The
 * constructor builds the rows and an adapter. The adapter starts on the second row unless a JSON
 * value read from LiveAnchorSp matches one of the rows by both index and text. Tapping a row moves
 * the selection, and tapping the first row also opens a HunPiTipDialog. The OK button posts a
 * PopFinishEvent that names this class and carries the selected HunPiData under the HUN_PI key, so
 * PopUpController can close this popup and hand the map to the popup below it.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.hunpi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.util.DialogUtil;
import com.alibaba.wireless.anchor.view.pulishoffer.LiveAnchorSp;
import com.alibaba.wireless.anchor.view.pulishoffer.popup.BasePopUp;
import com.alibaba.wireless.anchor.view.pulishoffer.popup.PopFinishEvent;
import com.alibaba.wireless.belrevia.Dog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HunPiPopup extends BasePopUp {

    /**
     * Map key under which the OK handler stores the chosen HunPiData in the finish event's params.
     */
    public static String HUN_PI = "hunpi";
    private View hunPiView;
    private ListView mListView;
    private TextView mOk;
    private HunPiAdapter hunPiAdapter;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public HunPiPopup(Activity context) {
        super(context);
        hunPiView = LayoutInflater.from(context).inflate(R.layout.offerdata_hunpi_select, null);
        setContentView(hunPiView);
        mListView = hunPiView.findViewById(R.id.list);
        mOk = hunPiView.findViewById(R.id.ok);
        // The rows are built as index 0 and index 1. The adapter's default selection is position
        // 1, so the second row is chosen when nothing was stored.
        ArrayList<HunPiData> list = new ArrayList<HunPiData>();
        list.add(new HunPiData(0, "是"));
        list.add(new HunPiData(1, "否"));
        hunPiAdapter = new HunPiAdapter(context, list);
        mListView.setAdapter(hunPiAdapter);

        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the adapter's selection at click time, so it includes any taps made after
                // construction.
                HunPiData hunPiData = hunPiAdapter.getSelectIndex();
                PopFinishEvent finishEvent = new PopFinishEvent();
                HashMap map = new HashMap();
                map.put(HUN_PI, hunPiData);
                finishEvent.setParams(map);
                // The finish name is this class's canonical name, the same value getName returns,
                // so PopUpController finds this popup under it.
                finishEvent.setFinish(HunPiPopup.class.getCanonicalName());
                EventBus.getDefault().post(finishEvent);
            }
        });
    }


    static class HunPiAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<HunPiData> mDatas;

        /**
         * Position of the selected row in mDatas; getView highlights it and getSelectIndex returns
         * its item.
         */
        private int mSelectindex;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }

        public HunPiAdapter(Context context, List<HunPiData> data) {
            mInflater = LayoutInflater.from(context);
            if (data == null) {
                data = new ArrayList<HunPiData>();
            }

            // Stored choice as JSON text; when it is null or empty the default selection is kept.
            String hunpi = LiveAnchorSp.getInstance().getHunPi();

            mDatas = data;
            mSelectindex = 1;
            if (!TextUtils.isEmpty(hunpi)) {
                HunPiData m = JSON.parseObject(hunpi, HunPiData.class);
                for (int i = 0; i < mDatas.size(); i++) {
                    HunPiData data1 = mDatas.get(i);
                    // A match needs both the index and the text to agree. For example, a stored
                    // index 0 with row 0's text selects position 0, while any other value leaves
                    // position 1.
                    if (data1.index == m.index && m.str.equals(data1.str)) {
                        mSelectindex = i;
                        break;
                    }
                }
            }

        }

        /**
         * Returns the selected row's data object by looking up mSelectindex.
         */
        public HunPiData getSelectIndex() {
            return mDatas.get(mSelectindex);
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder hHolder = null;
            // Row recycling: a new row view stores its child views in a ViewHolder tag, and a
            // recycled row reads them back from that tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.offerdata_hunpi_item, parent, false);
                hHolder = new ViewHolder();
                hHolder.title = convertView.findViewById(R.id.hunpi_tv);
                hHolder.selectImg = convertView.findViewById(R.id.select_icon);
                convertView.setTag(hHolder);
            } else {
                hHolder = (ViewHolder) convertView.getTag();
            }
            hHolder.title.setText(mDatas.get(position).str);
            // Each bind resets both visibility and text color, because a recycled view may still
            // show the state of another position.
            if (mSelectindex == position) {
                hHolder.selectImg.setVisibility(View.VISIBLE);
                hHolder.title.setTextColor(Color.parseColor("#2830ED"));
            } else {
                hHolder.selectImg.setVisibility(View.INVISIBLE);
                hHolder.title.setTextColor(Color.parseColor("#666666"));
            }
            // A new listener is attached on each bind so that it captures this row's position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already selected does nothing, so the tip dialog is
                    // not shown again.
                    if (mSelectindex == position) {
                        return;
                    }
                    mSelectindex = position;
                    // Only choosing the first row shows the tip dialog; the selection changes
                    // either way.
                    if (position == 0) {
                        DialogUtil.show(new HunPiTipDialog(v.getContext()));
                    }

                    // Redraws all rows so the highlight moves to the new position.
                    notifyDataSetChanged();

                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView title;
            ImageView selectImg;
        }
    }
}
