/*
 * Renders a list of offers two to a row, each cell showing a square cover, title, a main price, a
 * struck-through original price, a sale-status bar and an action button. getView inflates or
 * recycles a row, sizes both covers through relayout and attaches click listeners once, then
 * bindData fills the left and right cells from indexes 2n and 2n+1. Each cell picks one of three
 * phases by comparing server time with the plan's start and end: before start, selling, or missed.
 * Before start the button sends a subscribe or cancel request through ShanPiBO; on success it
 * flips the item's isSubMsg flag and calls notifyDataSetChanged, which redraws the button. The
 * adapter shares the plan model, the item list and the cached cell width across all rows.
 */
package com.alibaba.wireless.v5.shanpi.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DateUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.request.V5RequestListener2;
import com.alibaba.wireless.v5.shanpi.fragment.ShanPiFragment;
import com.alibaba.wireless.v5.shanpi.model.ShanPiPlanContentItemModel;
import com.alibaba.wireless.v5.shanpi.model.ShanPiPlanModel;
import com.alibaba.wireless.v5.shanpi.mtop.AlertPlanResponseData;
import com.alibaba.wireless.v5.shanpi.mtop.ShanPiBO;
import com.alibaba.wireless.v5.shanpi.mtop.ShanPiCancelAlertPlanResponseData;

import java.util.Date;
import java.util.List;

/**
 * Each list row shows two items, left and right, so row n holds data indexes 2n and 2n+1.
 */
public class ShanPiContentAdapter extends BaseAdapter {

    /**
     * Supplies the start and end times that choose each cell's phase, plus the planId, bizType and
     * topOfferIds sent with reminder requests; the constructor reads startTime right away, so it
     * must be non-null.
     */
    private ShanPiPlanModel mPlanModel;
    /**
     * The list is kept as passed in, and each RealHolder.position indexes it directly. Only
     * getCount checks for null; getItem, getModel and both bindData methods call mData.size() or
     * mData.get() without a check.
     */
    private List<ShanPiPlanContentItemModel> mData = null;
    /**
     * The plan start formatted once as hours and minutes, and inserted into every pre-start
     * message.
     */
    private String mStartTimeStr;
    private Resources mResource;
    private ImageService mImageService;
    /**
     * Zero means not yet computed; once set, it is both the cover's side length and the target
     * size passed to the image loader.
     */
    private int mItemWidth;

    /**
     * The start-time string and the image service are resolved here once, not per bind, so later
     * changes to planModel.startTime do not update the displayed start time.
     */
    public ShanPiContentAdapter(ShanPiPlanModel planModel, List<ShanPiPlanContentItemModel> data) {
        mPlanModel = planModel;
        mData = data;
        mStartTimeStr = DateUtil.format_HH_MM(new Date(mPlanModel.startTime));
        mResource = AppUtil.getApplication().getResources();
        mImageService = (ImageService) ServiceManager.get(ImageService.class);
    }

    @Override
    public int getCount() {
        // Rows are half the item count rounded up, so 5 items give 3 rows, and a null list gives
        // 0.
        return mData != null ? (mData.size() % 2 == 0) ? mData.size()/2 : mData.size()/2 + 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        // The last row of an odd-sized list returns a one-element array.
        return (position * 2 + 1 < mData.size()) ? new ShanPiPlanContentItemModel[] { mData.get(position * 2), mData.get(position * 2 + 1) }
                : new ShanPiPlanContentItemModel[] {mData.get(position * 2)};
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            // Inflating with the parent but attachToRoot false gives the row layout params from
            // the ListView without adding it, as an adapter must.
            convertView = LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.v6_shan_dian_pi_content_item, parent, false);
            // The layout is expected to contain both shanpi_item_1 and shanpi_item_2; the
            // strike-through lines below dereference both halves.
            holder = ViewHolder.findView(convertView);
            // Strike-through is applied once, at inflation; recycled views keep it.
            holder.left.price.getPaint().setFlags(holder.left.price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.right.price.getPaint().setFlags(holder.right.price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Relayout and click listeners are set only for new views; listeners read
            // holder.position at click time, so rebinding a recycled view is enough.
            relayout(holder);
            bindEvent(holder);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs on every call, new or recycled, so all visible state of a cell must be set in
        // bindData and not in the inflation branch.
        bindData(holder, position);
        return convertView;
    }

    /**
     * Wires each half on its own; both halves share the row's ViewHolder but keep separate
     * positions.
     */
    private void bindEvent(final ViewHolder holder) {
        bindEvent(holder.left);
        bindEvent(holder.right);
    }

    /**
     * Both anonymous listeners capture this RealHolder, not a model, which lets one listener serve
     * any item the recycled cell later shows.
     */
    private void bindEvent(final RealHolder holder) {
        holder.root.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The model is looked up at click time via the holder's current position, not
                // captured at bind time.
                ShanPiPlanContentItemModel model = getModel(holder);
                if (null != model && !TextUtils.isEmpty(model.link)) {
                    // Tapping the cell body opens the offer link in any phase, unlike the button,
                    // whose action depends on the time.
                    Nav.from(null).to(Uri.parse(model.link));
                    // The click event is logged only when navigation was attempted, with the link
                    // as its parameter.
                    UTLog.pageButtonClickExt("offerClick", "url=" + model.link);
                }
            }
        });
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ShanPiPlanContentItemModel model = getModel(holder);
                if (null != model) {
                    // Uses the same server clock as bindData, so the click action matches the
                    // phase the cell was drawn in, unless the start time passes between bind and
                    // tap.
                    long now = TimeStampManager.getServerTime();
                    // Before the sale starts the button toggles the reminder; from the start time
                    // on, it opens the offer link.
                    if (now < mPlanModel.startTime) {
                        if (model.isSubMsg) {
                            // isSubMsg true means the item is already subscribed, so this branch
                            // cancels; only offerId and bizType are sent.
                            ShanPiBO.getInstance().cancelAlertShanPiPlan(model.offerId, mPlanModel.bizType,
                                    new V5RequestListener2<ShanPiCancelAlertPlanResponseData>() {
                                        @Override
                                        public void onUIDataArrive(Object apiContext, ShanPiCancelAlertPlanResponseData res) {
                                            // Only a result of "success" (trimmed) counts as
                                            // cancelled; a null or empty result shows the failure
                                            // toast.
                                            if (null == res
                                                    || TextUtils.isEmpty(res.result)
                                                    || !"success".equals(res.result.trim()))
                                            {
                                                // A response that arrives but lacks a "success"
                                                // result leaves isSubMsg unchanged, so the button
                                                // keeps showing "取消提醒".
                                                ToastUtil.show(AppUtil.getApplication(), "亲，取消提醒失败，请稍后再试");
                                            }
                                            else {
                                                // The flag is flipped locally and the list redrawn,
                                                // so the button shows "提醒我" again.
                                                model.isSubMsg = false;
                                                notifyDataSetChanged();
                                            }
                                        }

                                        @Override
                                        public void onUINoData() {
                                            // The no-data and no-network callbacks only toast;
                                            // neither touches the model or redraws.
                                            ToastUtil.show(AppUtil.getApplication(), "亲，取消提醒失败，请稍后再试");
                                        }

                                        @Override
                                        public void onUINoNet() {
                                            ToastUtil.show(AppUtil.getApplication(), "亲，无网络，请稍后再试");
                                        }

                                        @Override
                                        public void onUIProgress(Object apiContext, String desc, int size, int total) {

                                        }
                                    });
                            // The log is written right after the request is sent, before any
                            // response, so it records the tap whatever the result.
                            UTLog.pageButtonClickExt(ShanPiFragment.formatLogTime(mPlanModel.startTime) + "_cancelReminding");
                        }
                        else {
                            // Subscribing sends the plan-wide fields along with the item's
                            // offerId: topOfferIds, bizType, planId, a true flag, and the start
                            // and end times.
                            ShanPiBO.getInstance().alertShanPiPlan(model.offerId, mPlanModel.topOfferIds,
                                    mPlanModel.bizType, mPlanModel.planId, true, mPlanModel.startTime, mPlanModel.endTime,
                                    new V5RequestListener2<AlertPlanResponseData>() {
                                        @Override
                                        public void onUIDataArrive(Object apiContext, AlertPlanResponseData res) {
                                            if (null == res
                                                    || TextUtils.isEmpty(res.result)
                                                    || !"success".equals(res.result.trim()))
                                            {
                                                // The failure rule matches the cancel path: a null
                                                // response, or one whose trimmed result is not
                                                // "success", shows this toast.
                                                ToastUtil.show(AppUtil.getApplication(), "亲，提醒失败，请稍后再试");
                                            }
                                            else {
                                                // Marks the item subscribed so the next bind draws
                                                // the "取消提醒" style.
                                                model.isSubMsg = true;
                                                notifyDataSetChanged();
                                            }
                                        }

                                        @Override
                                        public void onUINoData() {
                                            ToastUtil.show(AppUtil.getApplication(), "亲，提醒失败，请稍后再试");
                                        }

                                        @Override
                                        public void onUINoNet() {
                                            ToastUtil.show(AppUtil.getApplication(), "亲，无网络，请稍后再试");
                                        }

                                        @Override
                                        public void onUIProgress(Object apiContext, String desc, int size, int total) {

                                        }
                                    });
                            // As with cancel, the log is written right after the request is sent,
                            // not after it succeeds.
                            UTLog.pageButtonClickExt(ShanPiFragment.formatLogTime(mPlanModel.startTime) + "_remindMe");
                        }
                    }
                    else {
                        // From the start time on, the button opens the link in both the selling
                        // and the missed phase, even when the cell reads "抢光了".
                        if (!TextUtils.isEmpty(model.link)) {
                            Nav.from(null).to(Uri.parse(model.link));
                            UTLog.pageButtonClickExt(ShanPiFragment.formatLogTime(mPlanModel.startTime) + "_offerClick");
                        }
                    }
                }
            }
        });
    }

    /**
     * holder.position is a flat index into mData, set in bindData, not a list row number.
     */
    private ShanPiPlanContentItemModel getModel(RealHolder holder) {
        // Returns null for the initial -1 or for a position beyond the current data.
        return (holder.position >= 0 && holder.position < mData.size()) ? mData.get(holder.position) : null;
    }

    /**
     * Both halves of every row get the same width, so the two covers in a row are always equal
     * squares.
     */
    private void relayout(ViewHolder holder) {
        // Item width is computed once and cached; e.g. a 1080px screen with 20px padding gives
        // (1080-40)/2 = 520.
        if (mItemWidth == 0) {
            int padding = mResource.getDimensionPixelSize(R.dimen.shanpi_plan_content_item_padding);
            int width = DisplayUtil.getScreenWidth();
            width = width - padding * 2;
            mItemWidth = width / 2;
        }
        // The trailing 0 goes into the unused height parameter.
        relayout(holder.left, mItemWidth, 0);
        relayout(holder.right, mItemWidth, 0);
    }

    /**
     * Reuses existing layout params when present so their type-specific fields are kept; only
     * width and height are overwritten.
     */
    private void relayout(RealHolder holder, int w, int h) {
        ViewGroup.LayoutParams lp = holder.cover.getLayoutParams();
        if (null == lp) {
            // The cover is made square, w by w; the h argument is not used.
            lp = new ViewGroup.LayoutParams(w, w);
        }
        else {
            lp.width = w;
            lp.height = w;
        }
        holder.cover.setLayoutParams(lp);
    }

    /**
     * Holds one inflated row: the two cell holders and the row's root view.
     */
    private static class ViewHolder {
        public RealHolder left;
        public RealHolder right;

        public ViewGroup root;

        /**
         * The row root is cast to ViewGroup, so the row layout's top element must be a ViewGroup.
         */
        public static ViewHolder findView(View v) {
            ViewHolder holder = new ViewHolder();
            holder.root = (ViewGroup) v;
            ViewGroup v1 = (ViewGroup) v.findViewById(R.id.shanpi_item_1);
            ViewGroup v2 = (ViewGroup) v.findViewById(R.id.shanpi_item_2);

            holder.left = RealHolder.findView(v1);
            holder.right = RealHolder.findView(v2);

            return holder;
        }
    }

    /**
     * Caches one cell's views; position starts at -1, so getModel returns null for a cell that has
     * never been bound.
     */
    private static class RealHolder {
        public int position = -1;

        public ViewGroup root;
        public ImageView cover;
        public TextView isMobile;
        public TextView isFreePostage;

        public TextView title;
        public TextView thunderPrice;
        public TextView price;

        public ViewGroup msgBar;
        public ProgressBar progress;
        public TextView message;
        public TextView button;

        /**
         * Every lookup is a cast with no null check, so any of these ids missing from the cell
         * layout leaves a null field that bindData will dereference.
         */
        public static RealHolder findView(ViewGroup v) {
            RealHolder holder = null;

            if (null == v) {
                // A missing sub-view yields a null RealHolder, and later use of it would throw.
                return null;
            }

            holder = new RealHolder();
            holder.root = v;
            holder.cover = (ImageView) v.findViewById(R.id.item_cover);
            holder.isMobile = (TextView) v.findViewById(R.id.is_mobile);
            holder.isFreePostage = (TextView) v.findViewById(R.id.is_free_postage);

            holder.title = (TextView) v.findViewById(R.id.item_title);
            holder.thunderPrice = (TextView) v.findViewById(R.id.thunder_price);
            holder.price = (TextView) v.findViewById(R.id.price);

            holder.msgBar = (ViewGroup) v.findViewById(R.id.msg_bar);
            holder.progress = (ProgressBar) v.findViewById(R.id.sale_progress);
            holder.message = (TextView) v.findViewById(R.id.message);
            holder.button = (TextView) v.findViewById(R.id.button);

            return holder;
        }
    }

    /**
     * The left index 2n is always within the list, because getCount never returns a row that has
     * no left item.
     */
    private void bindData(ViewHolder holder, int position) {
        bindData(holder.left, mData.get(position * 2 + 0), position * 2 + 0);
        if (position * 2 + 1 < mData.size()) {
            // The right cell exists only when the list has an item at 2n+1; for 5 items, row 2
            // binds only index 4.
            bindData(holder.right, mData.get(position * 2 + 1), position * 2 + 1);
        }
        else {
            // A missing right item hides the right cell with INVISIBLE, keeping its space so the
            // left cell stays half width.
            bindData(holder.right, null, 0);
        }
    }

    /**
     * Exactly 10000 falls into the else branch and prints "10000.0". String.format uses the
     * default locale, so the decimal separator follows the device setting.
     */
    private String formatPrice(float price) {
        String text = "";
        // Values above 10000 are shown in units of 万 with two decimals, so 25000 becomes "2.50万";
        // smaller values use Float.toString, e.g. "99.0".
        if (price > 10000.f) {
            float pri = price / 10000.f;
            String ret = String.format("%.2f", pri);
            text = ret + "万" ;
        }
        else {
            text = "" + price;
        }
        return text;
    }


    /**
     * A null model leaves the cell's old texts and holder.position in place, but its listeners
     * cannot fire while the root is INVISIBLE.
     */
    public void bindData(RealHolder holder, ShanPiPlanContentItemModel model, int position) {
        if (null == model) {
            // INVISIBLE keeps the layout slot; holder.position is left unchanged.
            holder.root.setVisibility(View.INVISIBLE);
        }
        else {
            holder.position = position;
            holder.root.setVisibility(View.VISIBLE);
            // The placeholder is set first so a recycled cell doesn't show the previous item's
            // image while loading.
            holder.cover.setImageResource(R.drawable.v5_miss);
            // Loads the cover at mItemWidth square, the same size relayout set, with v5_miss as
            // the placeholder.
            mImageService.bindImage(holder.cover, model.offerImgUrl, R.drawable.v5_miss, mItemWidth, mItemWidth);

            // Both badges use GONE, so a hidden badge frees its space in the cell layout.
            holder.isMobile.setVisibility(model.wirelessSupportOnly ? View.VISIBLE : View.GONE);
            holder.isFreePostage.setVisibility(model.isFreePostage ? View.VISIBLE : View.GONE);

            // The title is set directly; a null title clears the TextView.
            holder.title.setText(model.title);

            float thunderPrice = 0;
            // A thunderPrice of 0 means no flash price, so the normal price is shown instead.
            if (model.thunderPrice == 0) {
                thunderPrice = model.price;
            }
            else {
                thunderPrice = model.thunderPrice;
            }

            // The main price has no currency sign, while the struck-through original price below
            // gets "￥". When thunderPrice is 0, both show the same number.
            holder.thunderPrice.setText(formatPrice(thunderPrice));
            holder.price.setText("￥" + formatPrice(model.price));

            // These defaults matter only for progress, which stays 0 in the pre-start and missed
            // phases; every other value is set in both branches.
            int barBg = 0;
            int msgFontColor = 0;
            String msgStr = null;
            int btnBg = 0;
            int btnFontColor = 0;
            String btnStr = null;
            int progress = 0;

            long now = TimeStampManager.getServerTime();
            // Server time is used, not device time, to decide the phase against the plan's start
            // and end.
            if (now < mPlanModel.startTime) {
                // Every pre-start cell shows the same start-time message; only the colors and the
                // button text depend on isSubMsg.
                msgStr = mResource.getString(R.string.shanpi_sale_start, mStartTimeStr);
                if (model.isSubMsg) {// 已经订阅了
                    barBg = R.drawable.bg_rect_gray_light;
                    msgFontColor = mResource.getColor(R.color.shanpi_cancel_alert_font_1);
                    btnBg = R.drawable.bg_solid_gray_light;
                    btnFontColor = mResource.getColor(R.color.shanpi_cancel_alert_font);
                    btnStr = "取消提醒";
                }
                else {// 未订阅
                    barBg = R.drawable.bg_rect_green;
                    msgFontColor = mResource.getColor(R.color.shanpi_alert_font);
                    btnBg = R.drawable.bg_solid_green;
                    btnFontColor = Color.WHITE;
                    btnStr = "提醒我";
                }
            }
            else if (now >= mPlanModel.startTime) {
                // Selling needs both remaining stock and a time before endTime; running out of
                // stock or passing the end time gives the missed style.
                if (model.availStock > 0 && now < mPlanModel.endTime) {// 抢购中
                    barBg = R.drawable.bg_rect_orange;
                    msgFontColor = mResource.getColor(R.color.shanpi_now_font);
                    // The sold count is followed by soldOutNumUnit when that unit is non-empty;
                    // the missed branch builds the same text in one expression.
                    msgStr = mResource.getString(R.string.shanpi_sale_count, model.totalStatSale);
                    msgStr += TextUtils.isEmpty(model.soldOutNumUnit) ? "" : model.soldOutNumUnit;
                    btnBg = R.drawable.bg_solid_orange;
                    btnFontColor = Color.WHITE;
                    btnStr = "闪电抢批";
                    // This is the sold share as a percent of sold plus remaining; e.g. 30 sold and
                    // 70 left gives 30. availStock > 0 here, so the divisor is never 0.
                    progress = (int) ((float) (model.totalStatSale * 100) / (model.availStock + model.totalStatSale));
                }
                else {// 错过了
                    barBg = R.drawable.bg_rect_gray_normal;
                    msgFontColor = mResource.getColor(R.color.shanpi_missed_font);
                    msgStr = mResource.getString(R.string.shanpi_sale_count, model.totalStatSale)
                            + (TextUtils.isEmpty(model.soldOutNumUnit) ? "" : model.soldOutNumUnit);
                    btnBg = R.drawable.bg_solid_gray_normal;
                    btnFontColor = Color.WHITE;
                    btnStr = "抢光了";
                }
            }

            // All seven values are applied every bind, so a recycled cell never keeps the previous
            // item's bar, message or button style.
            holder.msgBar.setBackgroundResource(barBg);
            holder.progress.setProgress(progress);
            holder.message.setTextColor(msgFontColor);
            holder.message.setText(msgStr);
            holder.button.setBackgroundResource(btnBg);
            holder.button.setTextColor(btnFontColor);
            holder.button.setText(btnStr);
        }
    }

}
