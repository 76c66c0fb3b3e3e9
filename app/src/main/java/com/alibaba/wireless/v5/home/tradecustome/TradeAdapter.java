/*
 * Builds a recycler adapter for groups of selectable items. Each row shows a group image and up to
 * seven check items, with separator views between them. setList flattens a SparseArray of groups
 * into a list. Each row's TradeVH lays out its group's TreeMap of items in key order. Every check
 * toggle passes through the holder's own listener, which resizes the text. It then reaches the
 * adapter-level listener, which keeps subscribeList of checked item ids and reports to
 * changeListener whether any item is still selected.
 */
package com.alibaba.wireless.v5.home.tradecustome;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerAdapter;
import com.alibaba.wireless.widget.component.CheckItem;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class TradeAdapter extends AliRecyclerAdapter {

    private Context mContext;
    /**
     * Null until setList runs, so the count, bind and toggle paths all treat null as "no data".
     */
    private List<TradeGroupModel> data;
    /**
     * Ids taken from the tags of checked items, in the order they were checked; an unchecked id is
     * removed by equality.
     */
    private List<String> subscribeList = new ArrayList<String>();
    private CompoundButton.OnCheckedChangeListener changeListener;

    public TradeAdapter(Context context) {
        super();
        mContext = context;
    }

    /**
     * SparseArray values are read by index, which runs in ascending key order. Null values are
     * skipped, so a list position need not equal the array key.
     */
    public void setList(SparseArray<TradeGroupModel> array) {
        data = new ArrayList<TradeGroupModel>(array.size());
        for (int i = 0; i < array.size(); i++) {
            if (array.valueAt(i) != null) {
                data.add(array.valueAt(i));
            }
        }
        notifyDataSetChanged();
    }

    public List<String> getSubscribeList() {
        return subscribeList;
    }

    @Override
    public int getDataItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setChangeListener(CompoundButton.OnCheckedChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.v6_activity_home_trade_pop_item, parent, false);
        TradeVH vh = new TradeVH(v);

        // Each holder gets its own listener. A toggle adds or removes the id that updateCheckItem
        // stored as the button's tag.
        vh.setOnCheckedChanged(new CheckItem.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CheckItem buttonView, boolean isChecked) {
                if (data == null)
                    return;

                if (isChecked) {
                    subscribeList.add((String) buttonView.getTag());
                } else {
                    subscribeList.remove(buttonView.getTag());
                }

                // The outer listener receives a null button and only a flag for whether at least
                // one id remains. For example, checking two items and unchecking one leaves size
                // 1, so it gets true.
                if (changeListener != null) {
                    if (subscribeList.size() == 0) {
                        changeListener.onCheckedChanged(null, false);
                    } else {
                        changeListener.onCheckedChanged(null, true);
                    }
                }

            }
        });

        return vh;
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder viewHolder, int position) {
        if (data == null)
            return;

        TradeVH holder = (TradeVH) viewHolder;

        TradeGroupModel groupModel = data.get(position);

        if (groupModel == null)
            return;
        String url = groupModel.imgUrl;
        // An empty or null url skips the image load entirely.
        if(!TextUtils.isEmpty(url)) {
            ImageService imageService = ServiceManager.get(ImageService.class);
            imageService.bindImage(holder.img, url);
        }


        holder.updateView(groupModel.data);
    }

    /**
     * Holds one row's view references, with seven check-item slots and matching separator slots.
     */
    public static class TradeVH extends AliViewHolder {

        public CheckItem[] checkItems;
        public View[] lines;

        public static int[] checkIds = new int[]{R.id.trade_check_item_1, R.id.trade_check_item_2, R.id.trade_check_item_3, R.id.trade_check_item_4, R.id.trade_check_item_5, R.id.trade_check_item_6, R.id.trade_check_item_7};
        /**
         * A zero entry means that slot has no separator view. getLine returns null for it, and
         * updateLine leaves it alone.
         */
        public static int[] lineIds = new int[]{0, R.id.trade_check_line_1, R.id.trade_check_line_2, R.id.trade_check_line_3, 0, R.id.trade_check_line_4, R.id.trade_check_line_5};
        public AlibabaImageView img;

        public TradeVH(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            checkItems = new CheckItem[7];
            lines = new View[7];
            for (int i = 0; i < 7; i++) {
                final CheckItem checkItem = getCheckItem(i);
                // The item's own listener runs first and enlarges checked text. It reads the
                // listener field when the event fires, so setOnCheckedChanged may be called after
                // initViews.
                checkItem.setOnCheckedChangeListener(new CheckItem.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CheckItem buttonView, boolean isChecked) {
                        if (isChecked) {
                            buttonView.setTextSize(10);
                        } else {
                            buttonView.setTextSize(9);
                        }

                        if (listener != null) {
                            listener.onCheckedChanged(buttonView, isChecked);
                        }

                    }
                });
                // Converts 12 dip to pixels so the label height scales with screen density.
                checkItem.getTextView().setHeight(DisplayUtil.dipToPixel(12));

            }

            img = (AlibabaImageView) itemView.findViewById(R.id.trade_item_img);
        }

        public void setOnCheckedChanged(CheckItem.OnCheckedChangeListener listener){
            this.listener = listener;
        }

        private CheckItem.OnCheckedChangeListener listener;

        /**
         * TreeMap values come out in ascending key order, which fixes slot order. At most seven
         * items fill slots. The remaining slots are hidden so a recycled row shows no stale items.
         * For example, a map of three entries shows slots 0 to 2 and hides slots 3 to 6.
         */
        public void updateView(TreeMap<Integer, TradeItemModel> map) {
            int i = 0;
            for (TradeItemModel item : map.values()) {
                if (i > 6) {
                    break;
                }
                updateCheckItem(i, item);
                updateLine(i, item);
                i++;
            }

            for (; i < 7; i++) {
                updateCheckItem(i, null);
                updateLine(i, null);
            }

        }

        /**
         * Looks up the view once per slot and reuses the cached reference afterwards.
         */
        private CheckItem getCheckItem(int index) {
            CheckItem item;
            if (checkItems[index] == null) {
                item = (CheckItem) itemView.findViewById(checkIds[index]);
                checkItems[index] = item;
            } else {
                item = checkItems[index];
            }

            return item;
        }

        /**
         * Slots with a zero id are never cached. Every call for them returns null without a
         * lookup.
         */
        private View getLine(int index) {
            View view;
            if (lines[index] == null){
                if (lineIds[index] == 0){
                    view = null;
                }else {
                    view = itemView.findViewById(lineIds[index]);
                    lines[index] = view;
                }
            }else {
                view = lines[index];
            }

            return view;
        }

        private void updateCheckItem(int index, TradeItemModel item) {
            CheckItem checkItem = getCheckItem(index);
            if (item == null) {
                checkItem.setVisibility(View.GONE);
            } else {
                checkItem.setVisibility(View.VISIBLE);
                checkItem.setIconDrawable(item.norUrl,item.selUrl, DisplayUtil.dipToPixel(20), DisplayUtil.dipToPixel(20));
                checkItem.setText(item.name);
                // The tag carries the item id that the adapter's toggle listener adds to
                // subscribeList.
                checkItem.setTag(item.id);
            }
        }

        private void updateLine(int index, TradeItemModel item){
            View checkItem = getLine(index);
            if (checkItem != null) {
                if (item == null) {
                    checkItem.setVisibility(View.GONE);
                } else {
                    checkItem.setVisibility(View.VISIBLE);
                }
            }
        }

    }
}
