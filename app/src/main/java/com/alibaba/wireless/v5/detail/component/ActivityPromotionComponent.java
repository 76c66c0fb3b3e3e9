/*
 * A detail-page component that shows a titled list of coupon rows from
 * ActivityPromotionComponentData and reacts to taps on them. refreshUI rebuilds the list on every
 * call. For each CouponModel it inflates a row and wraps it in a ViewHolder, which fills the texts
 * and wires the click behaviour by action type. A 1dp divider follows each row. A "link" row opens
 * its URL through Nav. A "display" row opens a popup listing that coupon's display entries through
 * PromotionAdapter. The popup board and view are created lazily, reused on later taps and attached
 * to the hosting Activity only once.
 */
package com.alibaba.wireless.v5.detail.component;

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

import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.detail.component.componentdata.ActivityPromotionComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.CouponDisplayInfo;
import com.alibaba.wireless.detail.netdata.offerdatanet.CouponListModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.CouponModel;
import com.alibaba.wireless.detail.widget.PopUpBoard;
import com.alibaba.wireless.detail.widget.PopUpView;

import java.util.List;

public class ActivityPromotionComponent extends BaseComponet<ActivityPromotionComponentData> {
    private TextView mTitle;
    private LinearLayout mContainer;
    private View mRoot;
    private PopUpBoard mPopupBoard;
    private PopUpView mPopupView;

    /**
     * Field initializers run after the super constructor, so this reads mContext as BaseComponet's
     * constructor leaves it.
     */
    private LayoutInflater mInflater = LayoutInflater.from(mContext);

    public ActivityPromotionComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View root = mInflater.inflate(R.layout.detail_header_activity_promotion, null);
        mTitle = (TextView) root.findViewById(R.id.title);
        mContainer = (LinearLayout) root.findViewById(R.id.content);
        mContainer.setDividerDrawable(new ColorDrawable(Color.parseColor("#efefef")));
        return root;
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        CouponListModel model = mData.getCouponListModel();
        mTitle.setText(model.getTitle());

        // Old rows are removed first so that repeated refreshUI calls do not stack duplicate rows.
        mContainer.removeAllViews();

        int N = model.getCouponList().size();

        for (int i = 0; i < N; i++) {
            CouponModel cm = model.getCouponList().get(i);
            View view = generateItemView(mContainer, cm);
            mContainer.addView(view);
            // A divider is added after every row, including the last. For example, 3 coupons give
            // 6 children.
            mContainer.addView(generateDivider(mContainer));

        }

    }

    private View generateDivider(ViewGroup parent) {
        View v = new View(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(1));
        v.setBackgroundColor(Color.parseColor("#efefef"));
        v.setLayoutParams(lp);
        return v;
    }

    private View generateItemView(ViewGroup parent, CouponModel model) {
        // Inflating with the parent but without attaching gives the row LinearLayout params.
        // refreshUI adds it itself.
        View v = mInflater.inflate(R.layout.detail_header_activity_promotion_item, parent, false);

        // The cast relies on the row layout's root being a ViewGroup.
        ViewHolder holder = ViewHolder.getViewHolder((ViewGroup) v);
        holder.bindData(model);
        // ViewHolder is static and keeps no reference to the component. Its clicks come back
        // through this handler to reach Nav and the popup.
        holder.bindEvent(new IEventHandle() {
            @Override
            public void linkto(String link) {
                Nav.from(null).to(Uri.parse(link));
            }

            @Override
            public void showPopupView(String title, String close, BaseAdapter adapter) {
                showPopupViewInternal(title, close, adapter);
            }
        });
        v.setTag(holder);
        return v;
    }

    private void showPopupViewInternal(String title, String close, BaseAdapter adapter) {
        // The board and popup are built once. The board is placed in the popup only when the popup
        // is first created, so later calls reuse both.
        if (mPopupBoard == null) {
            mPopupBoard = new PopUpBoard(mContext);
        }

        if (mPopupView == null) {
            mPopupView = new PopUpView(mContext);
            mPopupView.addContentView(mPopupBoard);
        }
        mPopupBoard.setTitle(title);
        mPopupBoard.setButtonText(close);
        // The close listener, title, button text and adapter are replaced on each call, so the
        // popup shows the data of the row tapped last.
        mPopupBoard.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupView.unShow();
            }
        });
        mPopupBoard.setAdapter(adapter);
        // The popup is attached only if it has no parent yet, so repeated taps do not add it
        // twice. The cast requires mContext to be an Activity.
        if (mPopupView.getParent() == null) {
            mPopupView.addToActivity((Activity) mContext);
        }

        mPopupView.show();
    }

    /**
     * Lets the static ViewHolder trigger navigation and popups without holding the outer
     * component.
     */
    private interface IEventHandle {
        public void showPopupView(String title, String close, BaseAdapter adapter);

        public void linkto(String link);
    }

    private static class ViewHolder {
        public TextView icon;
        public TextView title;
        public TextView action;
        public ViewGroup root;
        public CouponModel data;

        public static ViewHolder getViewHolder(ViewGroup root) {
            ViewHolder holder = new ViewHolder();
            holder.root = root;
            holder.icon = (TextView) root.findViewById(R.id.icon);
            holder.title = (TextView) root.findViewById(R.id.title);
            // The action text is the view with id desc, not one named after the action.
            holder.action = (TextView) root.findViewById(R.id.desc);
            return holder;
        }

        public void bindData(CouponModel model) {
            this.data = model;
            icon.setText(model.getCouponName());
            title.setText(model.getCouponDesc());
            action.setText(model.getActionName());
            // The action is made visible first and hidden only for the "text" type.
            action.setVisibility(View.VISIBLE);
            if ("text".equals(model.getActionType())) {
                action.setVisibility(View.GONE);
            }
        }

        public void bindEvent(final IEventHandle handle) {
            // "link" puts a listener on the action text and needs a non-empty URL. "display" puts
            // it on the whole row and needs at least one display entry. Any other type gets no
            // listener.
            if ("link".equals(data.getActionType()) && !TextUtils.isEmpty(data.getLinkUrl())) {
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handle.linkto(data.getLinkUrl());
                    }
                });
            } else if ("display".equals(data.getActionType()) && data.getDisplayInfo() != null
                    && data.getDisplayInfo().size() > 0) {
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new PromotionAdapter is built on each tap, using "关闭" as the close
                        // button label.
                        handle.showPopupView(
                                data.getDisplayTitle(),
                                "关闭",
                                new PromotionAdapter(root.getContext(), data
                                        .getDisplayInfo()));
                    }
                });
            }
        }
    }

    private static class PromotionAdapter extends BaseAdapter {
        private Context mCtx;

        private List<CouponDisplayInfo> mData;

        PromotionAdapter(Context ctx, List<CouponDisplayInfo> list) {
            this.mCtx = ctx;
            this.mData = list;
        }

        @Override
        public int getCount() {
            // A null list counts as empty. getItem and getView would fail only if called anyway.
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
            TextView tv;
            // A recycled view is reused as is. A new one is styled once with 14sp dark text and
            // 12dp horizontal and 15dp vertical padding.
            if (convertView == null) {
                tv = new TextView(mCtx);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setTextColor(Color.parseColor("#333333"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv.setPadding(DisplayUtil.dipToPixel(12), DisplayUtil.dipToPixel(15),
                        DisplayUtil.dipToPixel(12), DisplayUtil.dipToPixel(15));
                // AbsListView.LayoutParams is the params type that list-style adapter views expect
                // for their children.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                tv.setLayoutParams(lp);
                convertView = tv;
            } else {
                tv = (TextView) convertView;
            }

            CouponDisplayInfo model = mData.get(position);
            // Only the promotion description of each display entry is shown.
            tv.setText(model.getPromotionDesc());

            return convertView;
        }
    }
}
