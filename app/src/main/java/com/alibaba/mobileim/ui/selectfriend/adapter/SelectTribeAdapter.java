/*
 * Shows chat groups as single-line BIG rows with a head image, a name and an optional check box.
 * Each row's checked state comes from a caller-supplied map keyed by the tribe id. The head starts
 * as the default tribe drawable, and the tribe's icon URL is then handed to YWImageLoadHelper. The
 * isChecked flag is fixed at construction and controls check box visibility for every row.
 */
package com.alibaba.mobileim.ui.selectfriend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.mobileim.fundamental.widget.image.load.YWImageLoadHelper;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.listitem.CoSingleLineItemView;

import java.util.List;
import java.util.Map;

public class SelectTribeAdapter extends BaseAdapter {
    private List<IXTribeItem> mTribeList;
    /**
     * Keyed by tribe id. It is read only in getView and never written here.
     */
    private Map<Long, Boolean> mCheckedMap;
    private Context mContext;
    private boolean isChecked;

    static {
        ReportUtil.addClassCallTime(1942410239);
    }

    public SelectTribeAdapter(Context context, List<IXTribeItem> tribes, Map<Long, Boolean> checkmap, boolean isChecked) {
        this.mTribeList = tribes;
        this.mContext = context;
        mCheckedMap = checkmap;
        this.isChecked = isChecked;
    }

    @Override
    public int getCount() {
        if (mTribeList != null)
            return mTribeList.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this reads mTribeList without a null check.
        return mTribeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CoSingleLineItemView itemView;
        View rootView = null;
        // A recycled convertView is cast to CoSingleLineItemView, so every row this list recycles
        // must be one.
        if (convertView != null) {
            itemView = (CoSingleLineItemView) convertView;
            rootView = convertView;
        } else {
            itemView = new CoSingleLineItemView(mContext);
            itemView.setType(CoSingleLineItemView.ItemType.BIG);
            itemView.showDividerMargin(true);
            rootView = itemView;
        }

        // Visibility is set before any data is bound, so rows with no usable tribe still follow
        // the flag.
        if (isChecked) {
            itemView.showCheckBox(true);
        } else {
            itemView.showCheckBox(false);
        }
        // The bounds check keeps a stale position from reading past a list that has shrunk.
        if (mTribeList != null && position < mTribeList.size()) {
            IXTribeItem tribe = mTribeList.get(position);

            // A null tribe or a tribe id of 0 gets no check state, image or title bound.
            if (tribe != null && tribe.getTribeId() != 0) {
                long tribeId = tribe.getTribeId();
                // A tribe id missing from the map shows as unchecked.
                itemView.mCheckBox.setChecked((mCheckedMap.get(tribeId) == null) ? false : mCheckedMap.get(tribeId));
                // Sets the default head before the icon load starts, so the row shows it whenever
                // the icon URL does not replace it.
                itemView.setHeadImageView(mContext.getResources().getDrawable(R.drawable.aliwx_tribe_head_default));
                YWImageLoadHelper loadHelper = new YWImageLoadHelper(mContext, itemView.getHeadImageView());
                loadHelper.setImageUrl(tribe.getTribeIcon());
                itemView.setTitleText(tribe.getShowName());
            }
        }
        return rootView;
    }
}
