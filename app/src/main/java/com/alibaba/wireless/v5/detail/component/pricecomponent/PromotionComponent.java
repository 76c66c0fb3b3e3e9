/*
 * Shows up to two promotions inline, each with an optional time span, and opens a popup listing
 * every promotion when tapped. createView binds two description/time slots and makes the whole
 * view clickable. refreshUI fills the slots from mData's promotion list and hides any left over.
 * The first click builds a PopUpView holding a PopUpBoard backed by PromotionAdapter, and later
 * clicks reuse it.
 */
package com.alibaba.wireless.v5.detail.component.pricecomponent;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.detail.component.BaseComponet;
import com.alibaba.wireless.v5.detail.component.componentdata.PromotionComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.PromotionModel;
import com.alibaba.wireless.detail.widget.PopUpBoard;
import com.alibaba.wireless.detail.widget.PopUpView;
import com.alibaba.wireless.widget.PopupWindowHelper;

import java.util.List;

public class PromotionComponent extends BaseComponet<PromotionComponentData> implements View.OnClickListener{
    private TextView[]                      mContents;
    private TextView[]                      mContentTimes;
    /**
     * Number of inline slots. createView binds only indexes 0 and 1, so this must stay in step
     * with the ids bound there.
     */
    private int                             mMax          = 2;
    private PopUpView mPopupView;
    private PopUpBoard mPopupBoard;
    private PopupWindowHelper               mPopupWindow;
    private ViewInfo                        mContent;
    
    public PromotionComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.detail_header_promotion,
                                                              null);
        mContents = new TextView[mMax];
        mContents[0] = (TextView) view.findViewById(R.id.content);
        mContents[1] = (TextView) view.findViewById(R.id.content1);
        
        mContentTimes = new TextView[mMax];
        mContentTimes[0] = (TextView) view.findViewById(R.id.content_time);
        mContentTimes[1] = (TextView) view.findViewById(R.id.content_time1);
        
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void refreshUI() {
        super.refreshUI();

        // The promotion list must be non-null. With 3 promotions N is 2, so both slots are filled
        // and the third appears only in the popup. With 1 promotion N is 1, and the loop below
        // hides slot 1.
        int N = Math.min(mData.getPromotionList().size(), mMax);
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (; i < N; i++) {
            PromotionModel model = mData.getPromotionList().get(i);
            mContents[i].setVisibility(View.VISIBLE);
            mContents[i].setText(model.getPromotionDesc());
            // The time view is only shown when both times exist, and hidden otherwise.
            if(!TextUtils.isEmpty(model.getStartTime()) && !TextUtils.isEmpty(model.getEndTime())){
                // One builder serves every slot, so it is cleared first; the result is
                // "(start-end)" with no spaces, unlike the popup rows.
                sb.setLength(0);
                sb.append("(").append(model.getStartTime());
                sb.append("-");
                sb.append(model.getEndTime()).append(")");
                mContentTimes[i].setVisibility(View.VISIBLE);
                mContentTimes[i].setText(sb.toString());
            } else {
                mContentTimes[i].setVisibility(View.GONE);
                mContentTimes[i].setText("");
            }
        }
        // Both the description and time views are hidden for unused slots.
        for (i = N; i < mMax; i++) {
            mContents[i].setVisibility(View.GONE);
            mContentTimes[i].setVisibility(View.GONE);
            mContentTimes[i].setText("");
        }
    }

    @Override
    public void onClick(View v) {
        if(mPopupView == null) {
            initPopupView();
        }
        // The popup is attached only while it has no parent, so repeat clicks show the same
        // instance without adding it twice. The cast requires this component's context to be an
        // Activity.
        if(mPopupView.getParent() == null) {
            mPopupView.addToActivity((Activity)getContext());
        }
        mPopupView.show();
        UTLog.pageButtonClick("discount");
    }

    private void initPopupWindow() {
        mPopupWindow = new PopupWindowHelper(getContext());
        if (mContent == null) {
            initContentView();
        }
        mPopupWindow.setContentView(mContent.root);
    }

    /**
     * Runs once, on the first click: the adapter gets the list mData returns at that moment, and
     * later refreshUI calls do not rebuild it. The close button only hides the popup and leaves it
     * attached for the next show.
     */
    private void initPopupView() {
        if(mPopupView == null) {
            mPopupView = new PopUpView(getContext());
            mPopupBoard = new PopUpBoard(getContext());
            mPopupBoard.setTitle("优惠规则");
            mPopupBoard.setButtonText("关闭");
            mPopupBoard.setButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupView.unShow();
                }
            });
            mPopupBoard.setAdapter(new PromotionAdapter(getContext(), mData.getPromotionList()));
            mPopupView.addContentView(mPopupBoard);
        }
    }
    
    private void initContentView() {
        if (mContent == null) {
            mContent = new ViewInfo();
            mContent.root = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.detail_promotion_content,
                                                                                  null);
            mContent.listView = (ListView) mContent.root.findViewById(R.id.listview);
            mContent.close = mContent.root.findViewById(R.id.close);

            mContent.adapter = new PromotionAdapter(getContext(), mData.getPromotionList());
            mContent.listView.setAdapter(mContent.adapter);
            mContent.close.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if(mPopupView != null) {
                        mPopupView.unShow();
                    }
                }
            });
        }
    }

    /**
     * Adapter over the full promotion list for the popup. getCount treats a null list as empty, so
     * getItem and getView are reached only for positions below the list size.
     */
    private static final class PromotionAdapter extends BaseAdapter {

        private Context mCtx;

        private List<PromotionModel> mData;

        PromotionAdapter(Context ctx, List<PromotionModel> list) {
            this.mCtx = ctx;
            this.mData = list;
        }

        @Override
        public int getCount() {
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
            // New rows are inflated and keep their ViewHolder in the view tag; recycled rows read
            // it back, so every row inflated here must carry that tag.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mCtx).inflate(R.layout.detail_item_promotion, parent, false);
                holder = ViewHolder.getViewHolder((ViewGroup)convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            PromotionModel model = mData.get(position);
            holder.content.setText(model.getPromotionDesc());
            // The time reads "(start - end)" with spaces. It is hidden and cleared when either
            // time is missing so that a recycled row does not keep an earlier promotion's time.
            if(!TextUtils.isEmpty(model.getStartTime())
                    && !TextUtils.isEmpty(model.getEndTime())) {
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText("("+model.getStartTime()+" - "+model.getEndTime()+")");
            }else {
                holder.time.setVisibility(View.GONE);
                holder.time.setText("");
            }
            return convertView;
        }
    }

    /**
     * Caches a row's description and time views so they are looked up once per inflated row rather
     * than on every bind.
     */
    private static final class ViewHolder {
        public ViewGroup root;
        public TextView  content;
        public TextView  time;

        public static ViewHolder getViewHolder(ViewGroup root) {
            ViewHolder holder = new ViewHolder();
            holder.root = root;
            holder.content = (TextView) root.findViewById(R.id.promotion);
            holder.time = (TextView) root.findViewById(R.id.time);
            return holder;
        }
    }

    private static final class ViewInfo {
        public ViewGroup    root;
        public ListView     listView;
        public View         close;
        public PromotionAdapter adapter;
    }
}
