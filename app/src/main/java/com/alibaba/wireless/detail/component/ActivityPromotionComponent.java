/*
 * Builds a titled list of coupon rows from the CouponListModel in the component data and puts a
 * 1dp divider after each row. Every refreshUI call clears and rebuilds the rows. Each row's
 * ViewHolder reads the coupon's action type. With "link", the action label opens the coupon's URL.
 * With "display", the whole row opens a shared popup that lists the coupon's display info through
 * PromotionAdapter. With "text", the action label is hidden. The popup board and popup view are
 * created lazily, then reused, and are attached to the hosting Activity the first time they are
 * shown.
 */
package com.alibaba.wireless.detail.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.component.componentdata.ActivityPromotionComponentData;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.netdata.offerdatanet.CouponDisplayInfo;
import com.alibaba.wireless.detail.netdata.offerdatanet.CouponListModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.CouponModel;
import com.alibaba.wireless.detail.widget.PopUpBoard;
import com.alibaba.wireless.detail.widget.PopUpView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.List;

public class ActivityPromotionComponent extends BaseComponet<ActivityPromotionComponentData> {

    private LinearLayout  mContainer;
    private View          mRoot;
    private LayoutInflater mInflater;
    private TextView mTitle;
    private PopUpBoard    mPopupBoard;
    private PopUpView     mPopupView;
    
    public ActivityPromotionComponent(Context context) {
        super(context);
        mInflater = LayoutInflater.from(mContext);
    }
    
    @Override
    protected View createView() {
        View root = mInflater.inflate(R.layout.cbu_detail_header_activity_promotion, null);
        mTitle = (TextView) root.findViewById(R.id.title);
        mContainer = (LinearLayout)root.findViewById(R.id.content);
        // This drawable is set on the container, while refreshUI also adds explicit divider views
        // after every row.
        mContainer.setDividerDrawable(new ColorDrawable(Color.parseColor("#efefef")));
        return root;
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        
        // Expects mData, its CouponListModel and the coupon list to be non-null, because none of
        // them is checked here.
        CouponListModel model = mData.getCouponListModel();
        
        mTitle.setText(model.getTitle());
        // Clearing first stops repeated refreshes from stacking duplicate rows.
        mContainer.removeAllViews();
        
        int N = model.getCouponList().size();
        for (int i = 0; i < N; i++) {
           CouponModel cm = model.getCouponList().get(i);
           
           View view = generateItemView(mContainer, cm);
           mContainer.addView(view);
           
           // A divider follows every row, including the last one, so N coupons give the container
           // 2N children.
           mContainer.addView(generateDivider(mContainer));
        }
    }

    private View generateDivider(ViewGroup parent){
        View v = new View(mContext);
        // The divider is full width and 1dp tall, converted to pixels through DisplayUtil.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(1));
        v.setBackgroundColor(Color.parseColor("#efefef"));
        v.setLayoutParams(lp);
        return v;
    }
    
    private View generateItemView(ViewGroup parent, CouponModel model){
        // The row is inflated against the parent with attachToRoot false, so it gets the
        // container's layout params, and refreshUI does the attaching through addView.
        View v = mInflater.inflate(R.layout.cbu_detail_header_activity_promotion_item, parent, false);
        ViewHolder holder = ViewHolder.getViewHolder((ViewGroup)v);
        holder.bindData(model);
        holder.bindEvent(new IEventHandle() {
            
            @Override
            public void showPopupView(String title, String close, BaseAdapter adapter) {
                  ActivityPromotionComponent.this.showPopupViewInternal(title, close, adapter);
            }
            
            @Override
            public void linkto(String link) {
                // Hands the parsed link URI to Nav.
                Nav.from(null).to(Uri.parse(link));
            }
        });
        v.setTag(holder);
        
        return v;
    }

    private static class ViewHolder{
        TextView icon;
        TextView title;
        TextView action;
        
        public CouponModel data;
        public ViewGroup root;
        
        public static ViewHolder getViewHolder(ViewGroup root){
            ViewHolder holder = new ViewHolder();
            holder.root = root;
            holder.icon = (TextView)root.findViewById(R.id.icon);
            holder.title = (TextView)root.findViewById(R.id.title);
            // The action label is the view with id desc.
            holder.action = (TextView)root.findViewById(R.id.desc);
            
            return holder;
        }
        
        public void bindData(CouponModel model){
            data = model;
            icon.setText(model.getCouponName());
            title.setText(model.getCouponDesc());
            
            action.setText(model.getActionName());
            // Only the action type "text" hides the action label; every other type leaves it
            // visible.
            action.setVisibility(View.VISIBLE);
            if ("text".equals(model.getActionType())) {
                action.setVisibility(View.GONE);
            } 
        }
        
        public void bindEvent(final IEventHandle handle){
            // The link listener goes on the action label only, and only when the URL is non-empty.
            // The display listener goes on the whole row, and only when there is display info. Any
            // other type gets no click listener.
            if ("link".equals(data.getActionType()) && !TextUtils.isEmpty(data.getLinkUrl())) {
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handle.linkto(data.getLinkUrl());
                    }
                });
            } else if ("display".equals(data.getActionType()) && data.getDisplayInfo() != null && data.getDisplayInfo().size() > 0) {
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new adapter is built from the coupon's display info on each click, and
                        // "关闭" is passed as the popup button text.
                        handle.showPopupView(data.getDisplayTitle(), "关闭", new PromotionAdapter(root.getContext(),data.getDisplayInfo()));
                    }
                });
            }
        }
    }
    

    private interface IEventHandle{
        void showPopupView(String title, String close,BaseAdapter adapter);
        void linkto(String link);
    }
    
    /**
     * The board and popup are each created once, and the board is added to the popup only when the
     * popup is first created. Later calls reuse both and replace only the title, the button text,
     * the button listener and the adapter.
     */
    private void showPopupViewInternal(String title,String close,BaseAdapter adapter){
        if(mPopupBoard == null){
            mPopupBoard = new PopUpBoard(mContext);
        }
        
        if(mPopupView == null){
            mPopupView = new PopUpView(mContext);
            mPopupView.addContentView(mPopupBoard);
        }
     
        mPopupBoard.setTitle(title);
        mPopupBoard.setButtonText(close);
        mPopupBoard.setButtonOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mPopupView.unShow();
            }
        });
        
        mPopupBoard.setAdapter(adapter);
        
        // The popup is attached only when it has no parent, so repeated shows do not add it twice.
        // mContext must be an Activity, or this cast throws.
        if(mPopupView.getParent() == null){
            mPopupView.addToActivity((Activity) mContext);
        }
        mPopupView.show();
    }
    
    private static class PromotionAdapter extends BaseAdapter{

        private Context mCtx;
        private List<CouponDisplayInfo> mData;
        
        PromotionAdapter(Context ctx,List<CouponDisplayInfo> list){
            mCtx = ctx;
            mData = list;
        }
        
        @Override
        public int getCount() {
            // A null list counts as zero rows, while getItem and getView index the list directly.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv ;
            // A styled TextView is built only when no recycled view is given; otherwise
            // convertView is reused. In both cases the text is then set for the position.
            if(convertView == null){
                tv = new TextView(mCtx);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setTextColor(Color.parseColor("#333333"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // 12dp horizontal and 15dp vertical padding, converted to pixels.
                tv.setPadding(DisplayUtil.dipToPixel(12), DisplayUtil.dipToPixel(15), DisplayUtil.dipToPixel(12), DisplayUtil.dipToPixel(15));
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tv.setLayoutParams(lp);
                
                convertView = tv;
            }else{
                tv = (TextView)convertView;
            }
            CouponDisplayInfo model = mData.get(position);
            tv.setText(model.getPromotionDesc());
            return convertView;
        }
        
    }
}
