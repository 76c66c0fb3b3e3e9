/*
 * Shows up to two promotion lines on the detail header, each with an optional "(start-end)" time
 * line, and opens a board listing all promotions when the header is tapped. createView binds two
 * content/time slots into arrays of length mMax. refreshUI fills the first min(list size, mMax)
 * slots and hides the rest. The first tap builds a PopUpView holding a PopUpBoard whose adapter
 * wraps the promotion list, attaches it to the hosting Activity when it has no parent, and shows
 * it; the board's button hides it again.
 */
package com.alibaba.wireless.detail.component.pricecomponent;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.component.componentdata.PromotionComponentData;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.netdata.offerdatanet.PromotionModel;
import com.alibaba.wireless.detail.widget.PopUpBoard;
import com.alibaba.wireless.detail.widget.PopUpView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.widget.PopupWindowHelper;
import com.pnf.dex2jar2;

import java.util.List;

/**
 * 优惠组件
 *
 */
public class PromotionComponent extends BaseComponet<PromotionComponentData> implements View.OnClickListener {

    /**
     * Slot count; createView fills indices 0 and 1 by hand, so changing it needs matching ids and
     * lookups there.
     */
    private int mMax = 2;
    private TextView[] mContents;
    private TextView[] mContentTimes;

    private PopUpView mPopupView;
    private PopUpBoard mPopupBoard;
    private PopupWindowHelper mPopupWindow;
    /**
     * Holder for the list-style content layout, created lazily by initContentView and reused
     * afterwards.
     */
    private ViewInfo mContent;

    public PromotionComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        View  view= LayoutInflater.from(getContext()).inflate(R.layout.cbu_detail_header_promotion, null);

        mContents = new TextView[mMax];
        mContents[0] = (TextView)view.findViewById(R.id.content);
        mContents[1] = (TextView)view.findViewById(R.id.content1);

        mContentTimes = new TextView[mMax];
        mContentTimes[0] = (TextView)view.findViewById(R.id.content_time);
        mContentTimes[1] = (TextView)view.findViewById(R.id.content_time1);

        view.setOnClickListener(this);

        return view;
    }

    @Override
    public void refreshUI() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        super.refreshUI();

        // Three promotions give N=2, so only the first two show; one promotion gives N=1, and the
        // second loop then hides slot 1.
        int N = Math.min(mData.getPromotionList().size(), mMax);
        StringBuilder sb = new StringBuilder();

        int i = 0;
        for (; i < N; i++) {
            PromotionModel model = mData.getPromotionList().get(i);

            mContents[i].setVisibility(View.VISIBLE);
            mContents[i].setText(model.getPromotionDesc());

            // each promotion shows only its own time range
            sb.setLength(0);
            // The time line is shown only when both start and end times are present, and hidden
            // otherwise.
            mContentTimes[i].setVisibility(View.GONE);
            if( !TextUtils.isEmpty(model.getStartTime()) )
            {
                if( !TextUtils.isEmpty(model.getEndTime()) )
                {
                    // Produces "(start-end)" with no spaces around the dash, while the popup rows
                    // use " - ".
                    sb.append("(").append(model.getStartTime());
                    sb.append("-");
                    sb.append(model.getEndTime()).append(")");

                    mContentTimes[i].setVisibility(View.VISIBLE);
                    mContentTimes[i].setText(sb.toString());
                }
            }



        }




        // Hides the unused content slots and their time views.
        for (; i < mMax; i++) {
            mContents[i].setVisibility(View.GONE);
            mContentTimes[i].setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);

        // The popup is built on the first tap and reused on later taps.
        if (mPopupView == null){
            initPopupView();
        }

        // Attaches only while detached, so repeated taps don't add the view to the Activity twice;
        // the cast requires the component's context to be an Activity.
        if (mPopupView.getParent() == null){
            mPopupView.addToActivity((Activity) getContext());
        }

        mPopupView.show();

        // Logs a page button click under the name "discount".
        UTLog.pageButtonClick("discount");
    }

    /**
     * Wraps the list content in a PopupWindowHelper, building the content first if needed so
     * setContentView receives a non-null root.
     */
    private void initPopupWindow(){
        mPopupWindow = new PopupWindowHelper(getContext());
        if (mContent == null){
            initContentView();
        }

        mPopupWindow.setContentView(mContent.root);
    }

    /**
     * The board's adapter takes the promotion list held by mData at the first tap; later refreshUI
     * calls don't rebuild it.
     */
    private void initPopupView(){
        if (mPopupView == null){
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

            mPopupBoard.setAdapter(new PromotionAdapter(getContext(),  mData.getPromotionList()));

            mPopupView.addContentView(mPopupBoard);
        }
    }

    /**
     * Inflates the promotion content layout, binds its list and close view, gives the list its own
     * adapter, and wires close to hide mPopupView when one exists.
     */
    private void initContentView(){
        if (mContent == null){
            mContent = new ViewInfo();
            mContent.root = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.cbu_detail_promotion_content, null);
            mContent.listView = (ListView) mContent.root.findViewById(R.id.listview);
            mContent.close = mContent.root.findViewById(R.id.close);
            mContent.adapter = new PromotionAdapter(getContext(),  mData.getPromotionList());
            mContent.listView.setAdapter(mContent.adapter);

            mContent.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPopupView != null){
                        mPopupView.unShow();
                    }
                }

            });
        }
    }

    /**
     * Groups the views of the list-style content layout with the adapter bound to its list.
     */
    private static final class ViewInfo{

        public ViewGroup root;
        public ListView listView;
        public View close;

        public PromotionAdapter adapter;
    }

    /**
     * Adapter for promotion rows in the popup lists; a null list counts as empty.
     */
    private static final class PromotionAdapter extends BaseAdapter {

        private Context mCtx;
        private List<PromotionModel> mData;

        PromotionAdapter(Context ctx, List<PromotionModel> models) {
            mCtx = ctx;
            mData = models;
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
            dex2jar2.b(dex2jar2.a() ? 1 : 0);
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            dex2jar2.b(dex2jar2.a() ? 1 : 0);
            ViewHolder holder = null;
            // New rows get a ViewHolder stored as the view's tag, and recycled rows reuse the tag
            // instead of looking up children again.
            if (convertView == null) {
                convertView = LayoutInflater.from(mCtx).inflate(R.layout.cbu_detail_item_promotion, parent, false);
                holder = ViewHolder.getViewHolder((ViewGroup) convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            PromotionModel model = mData.get(position);

            holder.content.setText(model.getPromotionDesc());

            // The time is hidden and cleared unless both start and end are set, so a recycled row
            // never keeps a previous item's time.
            if (TextUtils.isEmpty(model.getStartTime()) || TextUtils.isEmpty(model.getEndTime())){
                holder.time.setVisibility(View.GONE);
                holder.time.setText("");
            }else{
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText("(" + model.getStartTime()  +" - "+ model.getEndTime() + ")");
            }
            return convertView;
        }
    }

    /**
     * Caches a row's child views so getView does the findViewById lookups once per inflated row.
     */
    private static final class ViewHolder{

        public ViewGroup root;
        public TextView content;
        public TextView time;

        public static ViewHolder getViewHolder(ViewGroup viewGroup){
            ViewHolder holder = new ViewHolder();
            holder.root = viewGroup;
            holder.content = (TextView) viewGroup.findViewById(R.id.promotion);
            holder.time = (TextView) viewGroup.findViewById(R.id.time);

            return holder;
        }
    }
}
