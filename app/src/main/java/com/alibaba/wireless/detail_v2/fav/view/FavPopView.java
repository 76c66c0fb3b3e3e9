/*
 * Popup window listing an offer's favorite tag groups. The given JSON list is filtered to entries
 * that have a filterName, shown one name per row in FavPopListView, and read back by position
 * through getItemName. The parent view supplies a close button, an add button that opens the
 * tag-adding screen for a result, and the list. Item clicks go to whatever listener
 * setOnItemClickListener receives.
 */
package com.alibaba.wireless.detail_v2.fav.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.widget.popupwindow.BasePopupWindow;

import java.util.Iterator;
import java.util.List;

public class FavPopView extends BasePopupWindow {

    /**
     * Request code passed to startActivityForResult, so the hosting Activity can recognize the
     * add-tag result in its onActivityResult.
     */
    public static final int REQUEST_ADD_TAG = 4096;
    private LayoutInflater mLayoutInflater;
    private FavPopListView mFavPopListView;
    private LanneNorAdapter mLanneNorAdapter;
    private List<JSONObject> mDataList;
    private String mOfferId;

    /**
     * context must be an Activity, because the add button casts it to start the tag screen.
     * parentView must contain the close button, add button and list ids.
     */
    public FavPopView(final Context context, String offerId,  List<JSONObject> dataList, View parentView, int width, int height, int windowAnimations) {
        super(context, parentView, width, height, windowAnimations);

        mLayoutInflater = LayoutInflater.from(context);
        mOfferId = offerId;

        resolveData(dataList);
        //关闭按钮
        parentView.findViewById(R.id.qx_fav_action_pop_action_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavPopView.this.dismiss();
            }
        });

        //添加按钮
        parentView.findViewById(R.id.qx_fav_action_pop_action_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTLog.pageButtonClick("Fav_FastAddCustomTag_AddNewTag");
                // The popup closes before the tag screen opens. The implicit action is limited to
                // this app's package and carries the offer id.
                FavPopView.this.dismiss();
                Intent intent = new Intent("com.alibaba.android.workbench.fav.tag");
                intent.setPackage(AppUtil.getPackageName());
                intent.putExtra("offerId", mOfferId);
                ((Activity) context).startActivityForResult(intent, REQUEST_ADD_TAG);
            }
        });

        //ListView
        mFavPopListView = (FavPopListView) parentView.findViewById(R.id.qx_fav_action_pop_listview);
        mLanneNorAdapter = new LanneNorAdapter();
        mFavPopListView.setAdapter(mLanneNorAdapter);
    }

    //分组有可能为空
    private void resolveData(List<JSONObject> dataList) {
        if (!CollectionUtil.isEmpty(dataList)) {
            Iterator<JSONObject> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                JSONObject jsonObject = iterator.next();
                if (jsonObject == null || TextUtils.isEmpty(jsonObject.getString("filterName"))) {
                    iterator.remove();
                }
            }
        }
        this.mDataList = dataList;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mFavPopListView.setOnItemClickListener(onItemClickListener);
    }

    public String getItemName(int pos) {
        // Returns an empty string when the list is empty, pos is past its end, or the item is
        // null.
        if (!CollectionUtil.isEmpty(mDataList) && pos < mDataList.size()) {
            JSONObject item = mDataList.get(pos);
            if (item != null) {
                return item.getString("filterName");
            }
        }
        return "";
    }

    /**
     * Reads mDataList directly, so row positions match those used by getItemName and the item
     * click listener.
     */
    private class LanneNorAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return CollectionUtil.isEmpty(mDataList) ? 0 : mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A row is inflated only when no recycled view is given. The ViewHolder kept in the
            // tag avoids repeating findViewById on reuse.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.qx_fav_action_pop_item_layout, null);
                holder = new ViewHolder();
                holder.tagName = (TextView) convertView.findViewById(R.id.qx_fav_action_pop_item_tagname);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            JSONObject item = mDataList.get(position);
            // A null item shows blank text, which also clears any text left on a recycled row.
            if (item != null) {
                holder.tagName.setText(item.getString("filterName"));
            } else {
                holder.tagName.setText("");
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView tagName;
        }
    }
}
