/*
 * Shows tribe members with a name, a check box and an avatar whose gray effect marks offline
 * members. Rows are inflated from a layout, and their child views are cached in a ViewHolder
 * stored as the view's tag. Avatars are resolved through ContactHeadParser with a callback per
 * row. The actual loading runs in loadAsyncTask, which passes maxVisibleCount to the parser and
 * then starts it. Call setMaxVisibleCount before notifyDataSetChangedWithAsyncLoad so the
 * scheduled load uses that limit. Check state is read from a caller-supplied map keyed by member
 * uid.
 */
package com.alibaba.mobileim.ui.selectfriend.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.extend.GrayRoundRectFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.alibaba.mobileim.tribe.WXTribeMember;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

public class SelectTribeMemberAdapter extends WwAsyncBaseAdapter {

    private static final String TAG = "SelectTribeMemberAdapter";
    private List<YWTribeMember> mTribeMemberList;
    private boolean checked;
    private LayoutInflater mlayoutInflater;
    /**
     * Stays 0 until setMaxVisibleCount is called, and that value reaches the parser only in
     * loadAsyncTask.
     */
    private int maxVisibleCount;
    private ContactHeadParser mHelper;
    private YWIMKit ywimKit;

    private Map<String, Boolean> checkMap;

    static {
        ReportUtil.addClassCallTime(1988582405);
    }

    /**
     * The ywimKit argument must be non-null because its user context is read to build the head
     * parser.
     */
    public SelectTribeMemberAdapter(Activity activity, List<YWTribeMember> tribememberList, Map<String, Boolean> checkMap,
            boolean checked, YWIMKit ywimKit) {
        super();
        this.mTribeMemberList = tribememberList;
        this.checkMap = checkMap;
        this.checked = checked;
        mlayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ywimKit = ywimKit;
        mHelper = new ContactHeadParser(activity, this, this.ywimKit.getUserContext());
    }

    @Override
    public int getCount() {
        if (mTribeMemberList != null)
            return mTribeMemberList.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mTribeMemberList != null)
            return mTribeMemberList.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        WXNetworkImageView headView;
        CheckBox checkBox;
        TextView nameView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Relies on the tag set when the row was inflated below. A recycled view from any other
        // source would have no ViewHolder.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {

            convertView = mlayoutInflater.inflate(R.layout.aliwx_recent_select_item, parent, false);
            holder = new ViewHolder();
            holder.headView = (WXNetworkImageView) convertView.findViewById(R.id.recent_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.recent_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.recent_select_box);
            convertView.setTag(holder);
        }
        // Clears the gray effect first so a recycled row does not keep the previous member's
        // offline look before the new head resolves.
        GrayRoundRectFeature.safeSetGayFeature(holder.headView, false);
        if (checked) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        if (mTribeMemberList != null && position < mTribeMemberList.size()) {
            // Each list element must be a WXTribeMember; any other YWTribeMember subtype throws a
            // ClassCastException here.
            WXTribeMember tribe = (WXTribeMember) mTribeMemberList.get(position);

            // A null member returns the row with only the check box visibility updated.
            if (tribe == null)
                return convertView;
            String showName = tribe.getShowName();
            holder.nameView.setText(showName);
            // A uid missing from checkMap shows as unchecked.
            holder.checkBox.setChecked((checkMap.get(tribe.getUid()) == null) ? false : checkMap.get(tribe.getUid()));
            // The callback works on the holder captured for this row. On success it loads the URL
            // and grays the head when the member is offline. On error it shows the given bitmap as
            // the placeholder.
            mHelper.parse(tribe.getUserId(), tribe.getAppKey(), true, new ContactHeadParser.ContactHeadParserCallback() {
                @Override
                public void onSuccess(String url, boolean isOnline) {
                    IMImageViewConfig config = new IMImageViewConfig(url);
                    GrayRoundRectFeature.safeSetGayFeature(holder.headView, !isOnline);
                    holder.headView.setImageUrl(config);
                }

                @Override
                public void onError(Bitmap bitmap) {
                    holder.headView.setPlaceHoldDrawable(new BitmapDrawable(bitmap));
                }
            });
        }
        return convertView;
    }

    /**
     * Runs from the base class 100 ms after the last notifyDataSetChangedWithAsyncLoad. It uses
     * whatever maxVisibleCount holds at that moment.
     */
    @Override
    public void loadAsyncTask() {
        mHelper.setMaxVisible(maxVisibleCount);
        mHelper.loadAyncHead();
    }

    public int getMaxVisibleCount() {
        return maxVisibleCount;
    }

    public void setMaxVisibleCount(int maxVisibleCount) {
        this.maxVisibleCount = maxVisibleCount;
    }

}
