package com.alibaba.wireless.weex.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;
import com.alibaba.wireless.weex.ui.FollowEvent;
import com.alibaba.wireless.weex.ui.PopTipCloseEvent;
import com.alibaba.wireless.weex.ui.UpdateExtroInfoEvent;
import com.alibaba.wireless.weex.utils.ScreenUtils;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.LinearLayoutListView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.layout.WWDataChangeController;
import com.alibaba.wireless.widget.pop.PopItem;
import com.alibaba.wireless.widget.pop.PopManager;
import com.alibaba.wireless.widget.topbar.V6TopBarModel;
import com.alibaba.wireless.widget.view.RedDotImageView;
import com.taobao.weex.utils.WXResourceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXTopBarView extends RelativeLayout implements View.OnClickListener {
    private View root;
    private View topBarSplitLine;
    private ImageView mTitleIcon;
    private TextView mTitleTextView;
    private TextView mSubTitleTextView;
    private TextView badgeText;
    private View mPopupArrowIcon;
    private View mBtnBackArea;
    private ImageView mBtnBack;
    private View mBtnMoreArea;
    private RedDotImageView mBtnMore;
    private View.OnClickListener onOneOfMoreBtnClick;
    private LayoutInflater layoutInflater;
    private Context mContext;
    private View transparentView;
    private ImageView followIcon, followBadge;
    private ImageView badgeArrow;
    private ImageView badgeIcon;
    private ImageView badgeCloseBtn;
    private RelativeLayout badgeArea;
    private Animation linearAnimationIn, linearAnimationOut;
    private View.OnClickListener mBackClickListener;
    private View.OnClickListener onClickListener;
    private V6TopBarModel topBarModel;
    private ArrayList<PopItem> recentItems;
    private static final String wxTagId = "88000";
    private ImageService imageService = ServiceManager.get(ImageService.class);
    private boolean hasExtensionTitle = false;
    private String extensionTitle;
    private WWDataChangeController mWWDataChangeController;
    private PopManager popManager;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onViewCreate();
    }

    public void onViewCreate() {
        registerWW();
    }

    private void registerWW() {

        // Creates the controller only once per instance. Re-attaching registers the same
        // controller again, and onDetachedFromWindow unregisters it.
        if (mWWDataChangeController == null) {
            mWWDataChangeController = new WWDataChangeController(this.getContext(), new AlibabaTitleBarView.MenuInfoChangeCallBack() {
                @Override
                public void onMenuInfoChangeCallBack(MenuInfo menuInfo) {
                    setWWNumber(WWDataChangeController.getNoRedPointCount(), WWDataChangeController.getRedPointCount());
                }
            });
            mWWDataChangeController.bindMenuInfo(new MenuInfo());
            mWWDataChangeController.registerDataReceiver();
            // Applies the counts that already exist right away, so the badge is correct before the
            // first change callback arrives.
            if (WWDataChangeController.getNoRedPointCount() > 0 || WWDataChangeController.getRedPointCount() > 0) {
                setWWNumber(WWDataChangeController.getNoRedPointCount(), WWDataChangeController.getRedPointCount());
            }
        } else {
            mWWDataChangeController.registerDataReceiver();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mWWDataChangeController != null) {
            mWWDataChangeController.unregisterDataReceiver();
        }
    }

    /**
     * A non-red count takes priority and is shown as a number. Otherwise the red count is passed
     * with the flag off.
     */
    public void setWWNumber(int nonRedNum, int redNum) {
        if (nonRedNum > 0) {
            mBtnMore.setUnReadNum(nonRedNum, true);
        } else {
            mBtnMore.setUnReadNum(redNum, false);
        }
    }

    private List barBtnList, moreBtnList;

    public WXTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        root = layoutInflater.inflate(R.layout.weex_top_bar_view, this);
        topBarSplitLine = root.findViewById(R.id.top_bar_split_line);
        mBtnBack = (ImageView) findViewById(R.id.v5_common_return);
        mBtnBackArea = findViewById(R.id.v5_common_return_click_area);
        mBtnMore = (RedDotImageView) findViewById(R.id.v5_common_more_btn);
        mBtnMoreArea = findViewById(R.id.v5_common_more_btn_click_area);
        mPopupArrowIcon = findViewById(R.id.popup_arrow_icon);
        followIcon = (ImageView) findViewById(R.id.v5_common_follow_icon);
        badgeArrow = (ImageView) findViewById(R.id.top_badge_up_arrow);
        badgeArea = (RelativeLayout) findViewById(R.id.top_badge_bottom_area);
        badgeIcon = (ImageView) findViewById(R.id.top_badge_icon);
        badgeCloseBtn = (ImageView) findViewById(R.id.top_badge_close);
        badgeText = (TextView) findViewById(R.id.top_badge_text);
        followBadge = (ImageView) findViewById(R.id.v5_common_follow_badge);
        mTitleTextView = (TextView) findViewById(R.id.v5_common_title);
        mSubTitleTextView = (TextView) findViewById(R.id.v5_common_sub_title);
        mTitleIcon = (ImageView) findViewById(R.id.v5_common_icon);
        mTitleIcon.setVisibility(GONE);
        mBtnBack.setOnClickListener(this);
        mBtnBackArea.setOnClickListener(this);
        mBtnMore.setOnClickListener(this);
        mBtnMoreArea.setOnClickListener(this);
        mBtnMore.setImageResource(R.drawable.title_black_more_icon);
        mBtnMore.setDotVisibility(GONE);

        linearAnimationIn = AnimationUtils.loadAnimation(mContext, R.anim.pop_in_from_top);
        linearAnimationOut = AnimationUtils.loadAnimation(mContext, R.anim.pop_out_from_bottom);
    }

    public void setOnClickListener(final OnClickListener onClickListener) {
        // Wraps the given listener so that the one from setOnOneOfMoreBtnClick runs first. That
        // listener is read at click time, so it can be set before or after this call.
        this.onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOneOfMoreBtnClick != null) {
                    onOneOfMoreBtnClick.onClick(v);
                }
                // A null listener captured here is skipped, so only the more-button hook runs then.
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        };
    }

    private int position;

    public int getSelectedBtnIndex() {
        return position;
    }

    public void setOnOneOfMoreBtnClick(OnClickListener onClickListener) {
        this.onOneOfMoreBtnClick = onClickListener;
    }

    /**
     * The model must be non-null. Missing button lists are replaced with empty immutable lists, so
     * initView can size and index them without null checks.
     */
    public void setTopBarModel(V6TopBarModel topBarModel) {
        this.topBarModel = topBarModel;
        moreBtnList = topBarModel.getMoreBtnList();
        if (moreBtnList == null) {
            moreBtnList = Collections.emptyList();
        }

        barBtnList = topBarModel.getBarBtnList();
        if (barBtnList == null) {
            barBtnList = Collections.emptyList();
        }

        initView();
    }

    public V6TopBarModel getTopBarModel() {
        return topBarModel;
    }

    public View getRoot() {
        return root.findViewById(R.id.top_bar_base);
    }

    public void setSubTitle(String subtitle) {
        mSubTitleTextView.setVisibility(VISIBLE);
        mSubTitleTextView.setText(subtitle);
    }

    /**
     * Must run after a model is set, since every step reads topBarModel. It is safe to call again,
     * because the bar buttons are cleared and rebuilt each time.
     */
    public void initView() {
        if (topBarModel.getTopBarBackground() != null) {
            String bg = topBarModel.getTopBarBackground();
            // Only '#'-prefixed colours are applied. Any other non-empty value leaves the current
            // background unchanged.
            if (!TextUtils.isEmpty(bg) && bg.startsWith("#")) {
                int bgColor = WXResourceUtils.getColor(bg);
                root.findViewById(R.id.top_bar_bg).setBackgroundColor(bgColor);
            }
        }

        //标题图标
        final String titleImageUrl = topBarModel.getTitleImageUrl();
        if (!TextUtils.isEmpty(titleImageUrl)) {
            setIconMode();
            imageService.bindImage(mTitleIcon, titleImageUrl);
        } else {
            setTitleMode();
            mTitleTextView.setText(topBarModel.getTitle());
            if (topBarModel.getTitleBackgroud() != null) {
                String bg = topBarModel.getTitleBackgroud();
                if (!TextUtils.isEmpty(bg) && bg.startsWith("#")) {
                    int textColor = WXResourceUtils.getColor(bg);
                    mTitleTextView.setTextColor(textColor);
                }
            }
        }

        //副标题文本
        String subTitle = topBarModel.getSubTitle();
        String subTitleColor = topBarModel.getSubTitleBackground();

        if (!TextUtils.isEmpty(subTitle)) {
            mSubTitleTextView.setVisibility(VISIBLE);
            mSubTitleTextView.setText(subTitle);
        } else {
            mSubTitleTextView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(subTitleColor)) {
            // Unlike the other colours, this one goes through Color.parseColor without a '#'
            // check. A malformed value is ignored and the current colour stays.
            try {
                int textColor = Color.parseColor(subTitleColor);
                mSubTitleTextView.setTextColor(textColor);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        //异步加载背景图
        if (!TextUtils.isEmpty(topBarModel.getTopBarBackgroundPic())) {
            imageService.asynDownloadImageData(topBarModel.getTopBarBackgroundPic(), new ImageDataListener() {
                @Override
                public void onResponse(byte[] response, boolean isMemory) {
                    // The decoded drawable is handed to the UI thread through the handler, since
                    // this callback may not run on it. An image that fails to decode is ignored,
                    // and the background view stays as it was.
                    Bitmap bitmap = ImageUtil.convertBytesToBitmap(response);
                    if (bitmap == null) {
                        return;
                    }
                    final Drawable drawable = new BitmapDrawable(bitmap);
                    drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            ImageView imageView = (ImageView) WXTopBarView.this.root.findViewById(R.id.v5_background);
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageDrawable(drawable);
                        }
                    });
                }
            });
        }

        LinearLayoutListView listView = (LinearLayoutListView) findViewById(R.id.bar_btn_list);
        if (barBtnList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
        }
        listView.removeAllViews();
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return barBtnList.size();
            }

            @Override
            public Object getItem(int i) {
                return barBtnList.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(final int i, View view, ViewGroup viewGroup) {
                // Each entry must be a JSONObject. Views are inflated fresh on every call instead
                // of reusing the recycled view, because the badge and plain layouts differ.
                final JSONObject model = (JSONObject) barBtnList.get(i);
                final String badgeName = model.getString("badgeImage");
                boolean showBadge = model.getBooleanValue("isShowBadge");
                // The badge layout is used only when a badge image is present and "isShowBadge" is
                // true. Otherwise the plain item layout is inflated.
                if (!TextUtils.isEmpty(badgeName) && showBadge) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.v6_top_bar_item_badge, null);
                    ImageView itemIcon = (ImageView) view.findViewById(R.id.v5_top_bar_item_icon);
                    if (!TextUtils.isEmpty(model.getString("iconUrl"))) {
                        imageService.bindImage(itemIcon, model.getString("iconUrl"));
                    }
                    ImageView redCrile = (ImageView) view.findViewById(R.id.v5_top_bar_item_badge);
                    redCrile.setVisibility(View.VISIBLE);
                    imageService.bindImage(redCrile, badgeName);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.v6_top_bar_item, null);
                    ImageView itemIcon = (ImageView) view.findViewById(R.id.v5_top_bar_item_icon);
                    if (!TextUtils.isEmpty(model.getString("iconUrl"))) {
                        imageService.bindImage(itemIcon, model.getString("iconUrl"));
                    }
                }

                final ImageView itemIcon = (ImageView) view.findViewById(R.id.v5_top_bar_item_icon);
                itemIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores the tapped index before dispatching, so getSelectedBtnIndex
                        // already returns the new index when a handler asks for it during the
                        // click.
                        position = i;
                        executeOnClickEvent(view, model);
                    }
                });
                return view;
            }
        });
        // Each row is created only here, when the adapter's views are added to the linear layout.
        // The earlier removeAllViews call prevents rows from a previous model from stacking up.
        listView.bindLinearLayout(0);

        float progress = topBarModel.getGradientProgress();
        // A progress of -1 means no gradient, and the background stays fully opaque. Otherwise
        // progress in [0,1] scales the alpha, so 0.5 gives (int)127.5 = 127. mutate() keeps the
        // change from reaching other users of the same drawable.
        if (progress != -1) {
            root.findViewById(R.id.top_bar_bg).getBackground().mutate().setAlpha((int) (progress * 255));
        } else {
            root.findViewById(R.id.top_bar_bg).getBackground().mutate().setAlpha(255);
        }

        //设置是否显示关注按钮
        if (Boolean.valueOf(topBarModel.isShowFollow())) {
            followIcon.setVisibility(View.VISIBLE);
        } else {
            followIcon.setVisibility(View.GONE);
        }

        if ("dark".equals(topBarModel.getTopBarTheme())) {
            setDarkTheme();
        } else {
            setLightTheme();
        }

        boolean showBadge = topBarModel.isShowBadge();
        String badge = topBarModel.getBadgeImage();
        if (showBadge && !TextUtils.isEmpty(badge)) {
            followBadge.setVisibility(View.VISIBLE);
            imageService.bindImage(followBadge, badge);
        } else {
            followBadge.setVisibility(View.GONE);
        }

        boolean showPopTips = topBarModel.isShowPopTips();
        String popTipsText = topBarModel.getPopTipsText();
        String popTipsIcon = topBarModel.getPopTipsIcon();
        // The pop tip needs all three: the flag, a text and an icon. It hides itself after 3000 ms
        // whether or not the user closes it.
        if (showPopTips && !TextUtils.isEmpty(popTipsText) && !TextUtils.isEmpty(popTipsIcon)) {
            showBadge();
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideBadge();

                }
            }, 3000);
            badgeText.setText(popTipsText);
            imageService.bindImage(badgeIcon, popTipsIcon);
            badgeCloseBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a manual close posts PopTipCloseEvent. The automatic hide after 3000 ms
                    // posts nothing.
                    hideBadge();
                    EventBus.getDefault().post(new PopTipCloseEvent());
                }
            });
        } else {
            hideBadge();
        }

    }

    public void showMoreBtn(boolean isShow) {
        if (isShow) {
            RelativeLayout.LayoutParams params = (LayoutParams) mBtnMoreArea.getLayoutParams();
            // Hiding sets the width to 0 and uses INVISIBLE instead of GONE. Showing restores a
            // width of 50dp.
            params.width = ScreenUtils.dpToPx(getContext(), 50);
            mBtnMoreArea.setLayoutParams(params);
            mBtnMoreArea.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams params = (LayoutParams) mBtnMoreArea.getLayoutParams();
            params.width = 0;
            mBtnMoreArea.setLayoutParams(params);
            mBtnMoreArea.setVisibility(View.INVISIBLE);
        }
    }

    //设定额外title
    public void setExtensionMenu(String title, ArrayList<PopItem> menuItems) {
        hasExtensionTitle = true;
        this.extensionTitle = title;
        recentItems = menuItems;
    }

    private OnClickListener addFollowListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            FollowEvent followEvent = new FollowEvent();
            followEvent.setStatus(false);
            EventBus.getDefault().post(followEvent);

        }
    };

    private OnClickListener cancelFollowListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            FollowEvent followEvent = new FollowEvent();
            followEvent.setStatus(true);
            EventBus.getDefault().post(followEvent);
        }
    };

    /**
     * Rebuilds the items of the "more" menu from moreBtnList on every click, so changes to the
     * model show up the next time the menu opens. The parent argument is not used for positioning.
     */
    private void showPopupWindow(final View parent) {
        if (moreBtnList == null) {
            return;
        }
        // The first call creates the PopManager. Later calls only replace its items, so the
        // extension menu and other PopManager state carry over between openings.
        if (this.popManager == null && moreBtnList != null) {
            ArrayList<PopItem> datas = new ArrayList<PopItem>();
            transferItem(datas);
            // The context is cast to Activity, so this view must be inflated with an Activity
            // context, or the first click on "more" throws.
            this.popManager = new PopManager((Activity) getContext(), datas);
        } else {
            ArrayList<PopItem> datas = new ArrayList<PopItem>();
            transferItem(datas);
            this.popManager.updateItems(datas);
        }

        // The extension menu set through setExtensionMenu is re-applied on every opening, after
        // the items have been replaced.
        if (hasExtensionTitle) {
            this.popManager.setExtensionMenu(extensionTitle, recentItems);
        }
        if (this.popManager != null) {
            this.popManager.show();
        }
    }

    private void transferItem(ArrayList<PopItem> datas) {
        // Ids are formed by string concatenation, not addition: wxTagId "88000" followed by the
        // 1-based index, so the first item gets 880001 and the twelfth 8800012. Each id is unique
        // within one list, but the digit count grows with the index.
        for (int i = 1; i <= moreBtnList.size(); i++) {
            final JSONObject model = (JSONObject) moreBtnList.get(i - 1);
            PopItem.Builder builder = new PopItem.Builder();
            builder.withItemId(new Integer(wxTagId + i)).withName(model.getString("btnName"));

            int iconRes = 0;
            // A stored "iconRes" is cast to Integer, so a value of any other numeric type fails
            // the cast. Zero or negative values count as absent, and iconRes stays 0.
            if (model.get("iconRes") != null && ((Integer) model.get("iconRes")) > 0) {
                iconRes = ((Integer) model.get("iconRes"));
            }

            String url = null;
            if (model.getString("iconUrl") != null) {
                url = model.getString("iconUrl");
            }

            // A drawable resource takes precedence over "iconUrl". The URL is used only when no
            // positive resource id was given, and an item with neither has no icon.
            if (iconRes > 0) {
                builder.withIconDrawable(getContext().getResources().getDrawable(iconRes));
            } else if (url != null) {
                builder.withIconUrl(url);
            }

            // A "clickListener" entry wins over "clickUrl". Both are read again from the model
            // when the item is clicked, so later changes to the model are picked up.
            if (model.get("clickListener") != null) {
                builder.withClickListener(new PopItem.PopClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        ((OnClickListener) model.get("clickListener")).onClick(view);
                    }
                });
            } else if (model.get("clickUrl") != null) {
                builder.withClickListener(new PopItem.PopClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        final String url = (String) model.get("clickUrl");
                        Nav.from(null).to(Uri.parse(url));
                    }
                });
            }

            datas.add(builder.build());
        }
    }

    /**
     * Adds a share entry to moreBtnList only when the config allows it and no entry is already
     * named "分享". With the immutable empty list from setTopBarModel, the add call would throw.
     */
    private void perHandleMoreBtn() {
        if (!ShareConfig.shouldShowShareMoreBtn()) {
            return;
        }

        for (JSONObject model : (List<JSONObject>) moreBtnList) {
            String title = model.getString("btnName");
            if ("分享".equals(title)) {
                return;
            }
        }

        // add share item
        JSONObject shareModel = new JSONObject();
        shareModel.put("btnName", "分享");
        shareModel.put("iconUrl", "https://gw.alicdn.com/tfs/TB17ffbB4TpK1RjSZR0XXbEwXXa-200-200.png");
        shareModel.put("system", true);
        moreBtnList.add(shareModel);

    }

    private void dismissPopupWindowWithAnimation() {
        if (popManager != null) {
            popManager.dismissIfShowing();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.v5_common_return_click_area || v.getId() == R.id.v5_common_return) {
            if (mBackClickListener != null) {
                mBackClickListener.onClick(v);
            } else {
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        } else if (v.getId() == R.id.v5_common_more_btn) {
            showPopupWindow(topBarSplitLine);
        } else if (v.getId() == R.id.v5_common_more_btn_click_area) {
            showPopupWindow(topBarSplitLine);
        }
    }

    private void executeOnClickEvent(View v, final JSONObject model) {
        // A share entry is recognised only when its name is "分享" and its "system" flag is exactly
        // Boolean.TRUE. A server-sent button with the same name but no flag goes through the
        // normal action path.
        if ("分享".equals(model.get("btnName")) && Boolean.TRUE.equals(model.get("system"))) {
            // share
            Intent shareActivity = new Intent("com.alibaba.android.share.ShareActivity");
            ShareModel shareModel = new ShareModel();
            // The share title falls back to "分享" when the top bar has no title. The share URL
            // comes from the host Activity's "URL" extra and stays unset if that extra is missing.
            shareModel.setShareTitle(!TextUtils.isEmpty(topBarModel.getTitle()) ? topBarModel.getTitle() : "分享");
            if (getContext() instanceof Activity) {
                Intent currentActivityIntent = ((Activity) getContext()).getIntent();
                if (currentActivityIntent != null) {
                    shareModel.setShareUrl(currentActivityIntent.getStringExtra("URL"));
                }
            }
            shareActivity.putExtra("shareModel", shareModel);
            // Limiting the intent to this app's own package makes the implicit share action
            // resolve only inside this application.
            shareActivity.setPackage(getContext().getPackageName());
            getContext().startActivity(shareActivity);
        } else {

            OnClickListener clickListener = (OnClickListener) model.get("clickListener");
            String clickUrl = (String) model.get("clickUrl");
            JSONObject extraInfo = model.getJSONObject("extraInfo");
            String eventType = model.getString("actionType");
            // "actionType" "2" posts the extraInfo on the EventBus, and "1" navigates to clickUrl.
            // Any other value, or none, falls through to the item's own listener and then to the
            // listener passed to setOnClickListener, in that order.
            if (eventType != null && eventType.equals("2")) {
                UpdateExtroInfoEvent extroInfo = new UpdateExtroInfoEvent(extraInfo);
                EventBus.getDefault().post(extroInfo);
            } else if (eventType != null && eventType.equals("1")) {
                // An action of type "1" with an empty clickUrl does nothing. It does not fall back
                // to either listener.
                if (!TextUtils.isEmpty(clickUrl)) {
                    Nav.from(mContext).to(Uri.parse(clickUrl));
                }
            } else if (clickListener != null) {
                clickListener.onClick(v);
            } else if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        }
    }

    class MyPopupWidow extends PopupWindow {
        OnDismissListener listener;

        public MyPopupWidow(View contentView, int width, int height, boolean focusable) {
            super(contentView, width, height, focusable);
        }

        public void setBeforeDismissEvent(OnDismissListener listener) {
            this.listener = listener;
        }

        @Override
        public void showAsDropDown(View anchor) {

            // On API 24 only, the popup height is limited to the space below the anchor, measured
            // from the anchor's visible bottom to the bottom of the display.
            if (Build.VERSION.SDK_INT == 24) {
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                int h = DisplayMetrics.getheightPixels(anchor.getResources().getDisplayMetrics());
                setHeight(h - rect.bottom);
            }
            super.showAsDropDown(anchor);
        }

        @Override
        public void dismiss() {
            // The listener must be set before dismiss, or this throws. It is notified at once,
            // while the real dismissal waits 300 ms.
            listener.onDismiss();
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyPopupWidow.super.dismiss();
                }
            }, 300);
        }
    }

    public void setBackClickListener(OnClickListener listener) {
        mBackClickListener = listener;
    }

    public boolean setIcon(String icon) {
        if (TextUtils.isEmpty(icon)) {
            return false;
        }
        setIconMode();
        // A PNG data URI is decoded in place. Decode failures are caught and printed, and the
        // method still returns true. Any other string is treated as an image URL to download.
        if (icon.startsWith("data:image/png;base64,")) {
            byte[] bytes = null;
            try {
                bytes = Base64.decode(icon.replace("data:image/png;base64,", ""), Base64.DEFAULT);
                setIcon(bytes);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else {
            ImageService imageService = ServiceManager.get(ImageService.class);
            imageService.asynDownloadImageData(icon, new ImageDataListener() {
                @Override
                public void onResponse(final byte[] bytes, boolean isMemory) {
                    // Downloaded bytes are applied on the UI thread through the handler.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            setIcon(bytes);
                        }
                    });
                }
            });
        }
        return true;
    }


    private void setIcon(byte[] bytes) {
        // If the bytes do not decode to an image, the icon is left unchanged.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null || bitmap.isRecycled() || bitmap.getHeight() <= 0) {
            return;
        }

        int height = DisplayUtil.dipToPixel(47);
        // Scales the width so that the icon keeps its aspect ratio at a height of 47dp. For
        // example, a 200x100 bitmap with 47dp = 141px gives a width of 282px.
        float zoomSize = height * 1.0f / bitmap.getHeight();
        int width = (int) (bitmap.getWidth() * zoomSize);
        mTitleIcon.setImageBitmap(bitmap);

        LinearLayout.LayoutParams imageViewParams = (LinearLayout.LayoutParams) mTitleIcon.getLayoutParams();
        // The 48dp right margin is added only when the view has no layout params yet. Existing
        // params keep their own margins.
        if (imageViewParams == null) {
            imageViewParams = new LinearLayout.LayoutParams(width, height);
            imageViewParams.rightMargin = DisplayUtil.dipToPixel(48);
        } else {
            imageViewParams.width = width;
            imageViewParams.height = height;
        }
        mTitleIcon.setLayoutParams(imageViewParams);
    }

    public void setIconMode() {
        mTitleIcon.setVisibility(View.VISIBLE);
        mTitleTextView.setVisibility(View.GONE);
    }

    public void setTitleMode() {
        mTitleIcon.setVisibility(View.GONE);
        mTitleTextView.setVisibility(View.VISIBLE);
    }

    public void setRootBackground(String color) {
        if (!TextUtils.isEmpty(color) && color.startsWith("#")) {
            int bgColor = WXResourceUtils.getColor(color);
            root.findViewById(R.id.top_bar_bg).setBackgroundColor(bgColor);
        }
    }

    /**
     * The argument is a View visibility constant (VISIBLE, INVISIBLE or GONE) and is passed
     * straight through.
     */
    public void setBottomLine(int isShow) {
        if (root != null) {
            root.findViewById(R.id.top_bar_split_line).setVisibility(isShow);
        }
    }

    /**
     * Returns true when any style was applied. A "theme" key returns at once, even if the theme is
     * neither "light" nor "dark". Errors on individual keys are swallowed, and processing moves on
     * to the next key.
     */
    public boolean setStyle(JSONObject styles) {
        boolean isDirty = false;
        if (styles != null) {
            if (styles.containsKey("alpha")) {
                try {
                    float value = styles.getFloat("alpha");
                    root.setAlpha(value);
                    isDirty = true;
                } catch (Throwable t) {
                }
            }

            if (styles.containsKey("backgroundColor")) {
                try {
                    String value = styles.getString("backgroundColor");
                    //对方或许没有对topBarModel做初始化
                    if(null != topBarModel){
                        topBarModel.setTopBarBackground(value);
                    }
                    // Without a model, the given value is applied directly.
                    String bg = null != topBarModel ? topBarModel.getTopBarBackground() : value;
                    if (!TextUtils.isEmpty(bg) && bg.startsWith("#")) {
                        int bgColor = WXResourceUtils.getColor(bg);
                        root.findViewById(R.id.top_bar_bg).setBackgroundColor(bgColor);
                    }
                    isDirty = true;
                } catch (Throwable t) {

                }
            }
            if (styles.containsKey("theme")) {
                try {
                    String theme = styles.getString("theme");
                    if ("light".equals(theme)) {
                        setLightTheme();
                    } else if ("dark".equals(theme)) {
                        setDarkTheme();
                    }
                    return true;
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
        return isDirty;
    }

    private void setLightTheme() {
        mBtnBack.setImageResource(R.drawable.title_black_back_icon);
        mBtnMore.setNumColor(Color.parseColor("#eb3625"));
        mBtnMore.setImageResource(R.drawable.title_black_more_icon);
        mBtnMore.setWhiteNumRedBackgroud();

        // Both themes need a model. When showFollow is false the follow icon keeps its image and
        // listener, and initView hides it in that case.
        if (topBarModel.isShowFollow() && topBarModel.isFollow()) {
            followIcon.setImageResource(R.drawable.follow_icon_black);
            followIcon.setOnClickListener(cancelFollowListener);
        } else if (topBarModel.isShowFollow() && !topBarModel.isFollow()) {
            followIcon.setImageResource(R.drawable.unfollow_icon_black);
            followIcon.setOnClickListener(addFollowListener);
        }
    }

    private void setDarkTheme() {
        mBtnBack.setImageResource(R.drawable.title_white_back_icon);
        mBtnMore.setNumColor(Color.parseColor("#FFFFFF"));
        mBtnMore.setImageResource(R.drawable.title_white_more_icon);
        mBtnMore.setBlackNumWhiteBackgroud();
        if (topBarModel.isShowFollow() && topBarModel.isFollow()) {
            followIcon.setImageResource(R.drawable.follow_icon_white);
            followIcon.setOnClickListener(cancelFollowListener);
        } else if (topBarModel.isShowFollow() && !topBarModel.isFollow()) {
            followIcon.setImageResource(R.drawable.unfollow_icon_white);
            followIcon.setOnClickListener(addFollowListener);
        }
    }

    private void showBadge() {
        if (badgeArrow != null && badgeArea != null) {
            badgeArea.setVisibility(VISIBLE);
            badgeArrow.setVisibility(VISIBLE);
        }

    }

    private void hideBadge() {
        if (badgeArrow != null && badgeArea != null) {
            badgeArea.setVisibility(GONE);
            badgeArrow.setVisibility(GONE);
        }

    }
}
