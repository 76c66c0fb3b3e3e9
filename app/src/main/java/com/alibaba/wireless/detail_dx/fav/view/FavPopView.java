/*
 * Shows a popup that lists tag entries by their filterName, with a close button and an add-new-tag
 * button. The constructor first filters the supplied list in place through resolveData. It then
 * wires both buttons and attaches the inner adapter, which reads the same mDataList field. The add
 * button dismisses the popup and starts an activity for result with REQUEST_ADD_TAG and the offer
 * id, so the host Activity must handle that request code. Row clicks go to the listener given to
 * setOnItemClickListener, and getItemName turns a clicked position back into its filterName.
 */
package com.alibaba.wireless.detail_dx.fav.view;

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
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.widget.popupwindow.BasePopupWindow;

import java.util.Iterator;
import java.util.List;

public class FavPopView extends BasePopupWindow {

    private LanneNorAdapter mLanneNorAdapter;
    private LayoutInflater mLayoutInflater;
    private List<JSONObject> mDataList;
    private FavPopListView mFavPopListView;
    private String mOfferId;
    /**
     * The context must be an Activity, because the add handler casts it to start the activity for
     * result. resolveData runs before the adapter is attached, so the first layout already sees
     * only the filtered entries.
     */
    public FavPopView(final Context context, String offerId, List<JSONObject> reseponseModel, View contentView, int width, int height, int apearLocation) {
        super(context, contentView, width, height, apearLocation);
        mLayoutInflater = LayoutInflater.from(context);
        this.mOfferId = offerId;
        resolveData(reseponseModel);
        contentView.findViewById(R.id.qx_fav_action_pop_action_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.qx_fav_action_pop_action_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The implicit intent is limited to this app's own package, so only a component
                // inside the app can receive the tag request.
                Intent intent = new Intent("com.alibaba.android.workbench.fav.tag");
                intent.setPackage(AppUtil.getPackageName());
                intent.putExtra("offerId", mOfferId);
                ((Activity) context).startActivityForResult(intent, REQUEST_ADD_TAG);
                DetailUTHelper.commitClickEvent(context,"Fav_FastAddCustomTag_AddNewTag");
            }
        });
        mFavPopListView = contentView.findViewById(R.id.qx_fav_action_pop_listview);
        mLanneNorAdapter = new LanneNorAdapter();
        mFavPopListView.setAdapter(mLanneNorAdapter);
    }

    // Drops entries that are null or have no filter name
    private void resolveData(List<JSONObject> reseponseModel) {
        // Entries are removed from the caller's own list, so that list must support
        // Iterator.remove. A null or empty list is stored as it is.
        if (!CollectionUtil.isEmpty(reseponseModel)) {
            Iterator<JSONObject> iterator = reseponseModel.iterator();
            while (iterator.hasNext()) {
                JSONObject objectData = iterator.next();
                if (objectData == null || TextUtils.isEmpty(objectData.getString("filterName"))) {
                    iterator.remove();
                }
            }
        }
        mDataList = reseponseModel;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        mFavPopListView.setOnItemClickListener(itemClickListener);
    }

    public class LanneNorAdapter extends BaseAdapter{

        private class ViewHolder{
            private TextView tagName;
        }
        @Override
        public int getCount() {
            // A null list gives zero rows instead of throwing.
            if(CollectionUtil.isEmpty(mDataList)){
                return 0;
            }
            return mDataList.size();
        }

        @Override
        public Object getItem(int i) {
            return mDataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are recycled: each row is inflated once and its TextView is cached in the view
            // tag, so later binds skip findViewById.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.qx_fav_action_pop_item_layout, null);
                holder = new ViewHolder();
                holder.tagName = convertView.findViewById(R.id.qx_fav_action_pop_item_tagname);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            JSONObject objectData = mDataList.get(i);
            // After resolveData no null entries should remain, but a null entry still shows as
            // blank text rather than failing.
            if (objectData != null) {
                holder.tagName.setText(objectData.getString("filterName"));
            } else {
                holder.tagName.setText("");
            }
            return convertView;
        }
    }

    public String getItemName(int i) {
        // On an empty list, or a position at or past the size, this returns an empty string
        // instead of throwing.
        if (!CollectionUtil.isEmpty(mDataList) && i < mDataList.size()) {
            JSONObject objectData = mDataList.get(i);
            if (objectData != null) {
                return objectData.getString("filterName");
            }
        }
        return "";
    }

    /**
     * This request code, 0x1000 or 4096, is the one the host Activity's onActivityResult must
     * match to get the add-tag result.
     */
    public static final int REQUEST_ADD_TAG = 0x1000;
}
