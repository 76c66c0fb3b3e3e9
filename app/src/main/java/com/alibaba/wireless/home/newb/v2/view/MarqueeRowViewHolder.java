/*
 * Binds one to-do marquee row to the views of an inflated layout, in one of two modes. Expanded
 * mode (bindExpendData) shows the full title and subtitle, a 36dp icon and the action button.
 * Capsule mode (bindData, changeCapsule) shows the mini title and subtitle, a 26dp icon and the
 * capsule background, and hides the action. create must run first because it fills the view fields
 * that every bind method uses. Images load through Phenix, whose success listener scales the
 * bitmap and sets it as a rounded background on the target view. Each bind then reports a view
 * exposure whose spm-cnt joins spmb, "daiban", the item's spmd and a mode suffix.
 */
package com.alibaba.wireless.home.newb.v2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.home.dinamic.GradientDrawableUtils;
import com.alibaba.wireless.home.newb.v2.model.TodoListMarqueeItem;
import com.alibaba.wireless.home.newb.v2.util.MarqueeItemUtil;
import com.alibaba.wireless.home.newb.v2.util.RoundLayout;
import com.alibaba.wireless.home.utils.BackgroundUtils;
import com.alibaba.wireless.home.utils.DataTrackHelper;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.title.SpmUtil;
import com.alibaba.wireless.workbench.util.DxMeasureUtils;
import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.uc.webview.export.multiprocess.helper.Log;

import java.util.HashMap;
import java.util.List;

/**
 * Holds the views of one row plus the state shared between binds. create sets the view fields,
 * each bind sets mContext, and bindExpendData alone sets firstTodoListMarqueeItem.
 */
class MarqueeRowViewHolder {
    View root;
    DynamicLinearLayout titleLinearLayout;
    DynamicLinearLayout subTitleLinearLayout;
    LinearLayout mMsgContainer;
    LinearLayout mTodoListContainer;
    ImageView mGoodsImage;
    ImageView mCapsuleBackground;
    RoundLayout mCapsuleBackgroundContainer;
    LinearLayout mAction;
    /**
     * Only bindExpendData writes this. changeMiniText reads its mini titles, so it shows the item
     * last bound in expanded mode, not a capsule item passed to bindData.
     */
    TodoListMarqueeItem firstTodoListMarqueeItem;

    /**
     * changeCapsule and setShowInnerBackground reuse this context, so they need an earlier
     * bindExpendData or bindData to have set it.
     */
    Context mContext;

    /**
     * True once mini titles are shown. checkChangeMiniTitile reads it to decide whether an
     * overflowing row first switches text or instead drops the action.
     */
    boolean isMiniTitle = false;
    /**
     * Prefix for exposure and click event names. For spmd "7" in expanded mode the name is
     * "home_newb_page_daiban_7_tonglan".
     */
    public static final String VIEW_PAGE_DAIBAN_NAME = "home_newb_page_daiban_";
    public static final String VIEW_PAGE_DAIBAN_JIAONANG_NAME = "jiaonang";
    public static final String VIEW_PAGE_DAIBAN_TONGLAN_NAME = "tonglan";

    /**
     * Looks up every child view by id and starts the goods image as a 26dp square. It stores the
     * holder as the view's tag so a caller holding only the view can get it back.
     */
    static MarqueeRowViewHolder create(View view) {
        MarqueeRowViewHolder marqueeRowViewHolder = new MarqueeRowViewHolder();
        marqueeRowViewHolder.root = view;
        marqueeRowViewHolder.mGoodsImage = view.findViewById(R.id.goods_image);
        ViewGroup.LayoutParams layoutParams = marqueeRowViewHolder.mGoodsImage.getLayoutParams();
        layoutParams.height = DxMeasureUtils.dipToPixel(26);
        layoutParams.width = DxMeasureUtils.dipToPixel(26);
        marqueeRowViewHolder.mGoodsImage.setLayoutParams(layoutParams);
        marqueeRowViewHolder.mCapsuleBackground = view.findViewById(R.id.capsule_background_image);
        marqueeRowViewHolder.mCapsuleBackgroundContainer = view.findViewById(R.id.capsule_background_container);
        marqueeRowViewHolder.titleLinearLayout = view.findViewById(R.id.title_linear_layout);
        marqueeRowViewHolder.subTitleLinearLayout = view.findViewById(R.id.sub_title_linear_layout);

        marqueeRowViewHolder.mMsgContainer = view.findViewById(R.id.todo_list_msg_content);
        marqueeRowViewHolder.mTodoListContainer = view.findViewById(R.id.todo_list_marquee_inner_container);
        marqueeRowViewHolder.mAction = view.findViewById(R.id.action);
        view.setTag(marqueeRowViewHolder);
        return marqueeRowViewHolder;
    }

    /**
     * Title and subtitle are bound first, then the capsule is hidden, the icon is sized and
     * loaded, the action is bound and the margins are set. The exposure comes last, so an empty
     * spmb skips only tracking and leaves the views fully bound.
     */
    void bindExpendData(TodoListMarqueeItem todoListMarqueeItem, Context context) {
        if (root == null || todoListMarqueeItem == null) {
            return;
        }
        mContext = context;
        firstTodoListMarqueeItem = todoListMarqueeItem;
        // Reset so that a later checkChangeMiniTitile on this reused row can switch it to mini
        // text again.
        isMiniTitle = false;

        List<TodoListMarqueeItem.TitleItem> title = todoListMarqueeItem.getTitle();

        bindTitleData(title, TodoListMarqueeItem.TitleType.TITLE);

        List<TodoListMarqueeItem.TitleItem> subTitle = todoListMarqueeItem.getSubTitle();

        bindSubTitleData(subTitle, TodoListMarqueeItem.TitleType.SUB_TITLE);

        // INVISIBLE rather than GONE, so the container still takes its space in the layout while
        // drawing nothing.
        mCapsuleBackgroundContainer.setVisibility(View.INVISIBLE);
        setGoodsImageWidth(36);
        // The 36 values are dp and bindImageUrl converts them to pixels, but the radius is already
        // in pixels.
        bindImageUrl(todoListMarqueeItem, 36, 36, DisplayUtil.dipToPixel(4));

        bindAction(todoListMarqueeItem);
        //处理layout展开和胶囊的参数
        resetExpendLayout();


        HashMap<String, String> trackParams = new HashMap<>();
        String spmbValue = DataTrackHelper.getSpmb();
        if (TextUtils.isEmpty(spmbValue)) {
            return;
        }
        // With spmb "S" and spmd "7" this gives "S.daiban.7/tonglan".
        trackParams.put("spm-cnt", spmbValue + "." + "daiban" + "." + todoListMarqueeItem.getSpmd() + "/" + VIEW_PAGE_DAIBAN_TONGLAN_NAME);

        DataTrack.getInstance().viewExpose("", VIEW_PAGE_DAIBAN_NAME + todoListMarqueeItem.getSpmd() + "_" + VIEW_PAGE_DAIBAN_TONGLAN_NAME, 0, trackParams);
    }

    /**
     * Capsule-mode bind, also reached through changeCapsule when the marquee switches items. It
     * does not touch firstTodoListMarqueeItem, so changeMiniText still uses the expanded item.
     */
    void bindData(TodoListMarqueeItem todoListMarqueeItem, Context context) {
        if (root == null || todoListMarqueeItem == null) {
            return;
        }
        mContext = context;
        //跑马灯切换文案，隐藏action
        if (mAction != null) {
            mAction.setVisibility(View.GONE);
        }
        isMiniTitle = true;
        List<TodoListMarqueeItem.TitleItem> miniTitle = todoListMarqueeItem.getMiniTitle();

        bindTitleData(miniTitle, TodoListMarqueeItem.TitleType.MINI_TITLE);

        List<TodoListMarqueeItem.TitleItem> miniSubTitle = todoListMarqueeItem.getMiniSubTitle();

        bindSubTitleData(miniSubTitle, TodoListMarqueeItem.TitleType.MINI_SUB_TITLE);

        bindCapsuleBackground(todoListMarqueeItem, context);

        setGoodsImageWidth(26);
        float radius = DisplayUtil.dipToPixel(4);
        // An iconType of exactly "default" keeps 4dp corners. Any other value, null included,
        // gives 20dp corners.
        if (!TextUtils.equals("default", todoListMarqueeItem.getIconType())) {
            radius = DisplayUtil.dipToPixel(20);
        }
        bindImageUrl(todoListMarqueeItem, 26, 26, radius);
        //处理layout展开和胶囊的参数
        resetCapsuleLayout();

        HashMap<String, String> trackParams = new HashMap<>();
        String spmbValue = DataTrackHelper.getSpmb();
        if (TextUtils.isEmpty(spmbValue)) {
            return;
        }
        // Same spm-cnt scheme as the expanded exposure, ending in "/jiaonang" instead of
        // "/tonglan".
        trackParams.put("spm-cnt", spmbValue + "." + "daiban" + "." + todoListMarqueeItem.getSpmd() + "/" + VIEW_PAGE_DAIBAN_JIAONANG_NAME);

        DataTrack.getInstance().viewExpose("", VIEW_PAGE_DAIBAN_NAME + todoListMarqueeItem.getSpmd() + "_" + VIEW_PAGE_DAIBAN_JIAONANG_NAME, 0, trackParams);
    }

    /**
     * Makes the capsule visible and fills its inner image with a picture or gradient. The
     * container itself gets the drawable resource as its background and rounded corners.
     */
    private void bindCapsuleBackground(TodoListMarqueeItem todoListMarqueeItem, Context context) {
        mCapsuleBackgroundContainer.setVisibility(View.VISIBLE);

        bindBackgroundData(mCapsuleBackground, todoListMarqueeItem, context);

        Drawable capsuleDrawable = mContext.getResources().getDrawable(R.drawable.todo_list_capsule_bg);
        float radius = DisplayUtil.dipToPixel(20);
        //只对左侧两个角做圆角裁剪
        mCapsuleBackgroundContainer.setRadius(radius, 0, 0, radius);
        BackgroundUtils.setBackground(mCapsuleBackgroundContainer, capsuleDrawable);

    }

    /**
     * Uses a remote image when backgroundImage is set, otherwise a gradient from backgroundColors.
     * If the colors are null or empty it returns without setting anything, so a reused view keeps
     * whatever background it had before.
     */
    public void bindBackgroundData(ImageView view, TodoListMarqueeItem rawCapsuleInfo, Context context) {
        if (rawCapsuleInfo == null) {
            return;
        }
        String backgroundUrl = rawCapsuleInfo.getBackgroundImage();
        if (TextUtils.isEmpty(backgroundUrl)) {
            List<String> backgroundColors = rawCapsuleInfo.getBackgroundColors();
            GradientDrawable gradientDrawable = null;
            if (backgroundColors == null || backgroundColors.size() == 0) {
                Log.d("MarqueeItemUtil", "[bindBackgroundData] getBackgroundColors is null");
                return;
            } else {
                int[] colors = new int[backgroundColors.size()];
                try {
                    for (int i = 0; i < backgroundColors.size(); i++) {
                        // Color.parseColor throws on a string it cannot read. One bad entry, as in
                        // ["#FF0000", "bad"], sends the catch to replace the whole array with the
                        // fixed two-color fallback.
                        colors[i] = Color.parseColor(backgroundColors.get(i));
                    }
                } catch (Exception e) {
                    colors = new int[]{Color.parseColor("#ffFBE7D9"), Color.parseColor("#ffFFF4ED")};
                }
                gradientDrawable = GradientDrawableUtils.getGradientDrawable(context, 0, 0, 0, 0, GradientDrawable.Orientation.LEFT_RIGHT, colors, 1);
                // The helper builds the gradient left to right, and this call then changes it to a
                // top-left to bottom-right diagonal.
                gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
                BackgroundUtils.setBackground(view, gradientDrawable);
            }
        } else {
            try {
                // The background bitmap is scaled to 136 by 34 dp with a radius of 0. Any rounding
                // of the capsule comes from the container's radius, not from this drawable.
                int width = DisplayUtil.dipToPixel(136);
                int height = DisplayUtil.dipToPixel(34);
                float roundRadius = 0;
                //兜底，避免出现badCase。执行到此处时backgroundImage肯定不为空
                if (TextUtils.isEmpty(backgroundUrl)) {
                    return;
                }
                // releasableDrawable(true) matches the listener, which casts the result to
                // ReleasableBitmapDrawable and releases it after use.
                Phenix.instance().load(backgroundUrl).limitSize(view, width, height).releasableDrawable(true).succListener(getIPhenixListener(view, width, height, roundRadius)).fetch();
            } catch (Exception e) {
                Log.e("MarqueeItemUtil", "bindImageUrl", e);
            }
        }
    }

    /**
     * Sets expanded-mode margins. It writes every margin that resetCapsuleLayout changes, so
     * switching modes in either order leaves no stale value. The casts need the title, subtitle
     * and message views inside LinearLayouts and mTodoListContainer inside a FrameLayout.
     */
    void resetExpendLayout() {
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleLinearLayout.getLayoutParams();
        titleParams.topMargin = 0;
        titleLinearLayout.setLayoutParams(titleParams);

        LinearLayout.LayoutParams subTitleParams = (LinearLayout.LayoutParams) subTitleLinearLayout.getLayoutParams();
        subTitleParams.topMargin = DisplayUtil.dipToPixel(4);
        subTitleParams.bottomMargin = 0;
        subTitleLinearLayout.setLayoutParams(subTitleParams);

        LinearLayout.LayoutParams msgParams = (LinearLayout.LayoutParams) mMsgContainer.getLayoutParams();
        msgParams.leftMargin = DisplayUtil.dipToPixel(6);
        mMsgContainer.setLayoutParams(msgParams);

        FrameLayout.LayoutParams todoListParams = (FrameLayout.LayoutParams) mTodoListContainer.getLayoutParams();
        todoListParams.leftMargin = DisplayUtil.dipToPixel(12);
        mTodoListContainer.setLayoutParams(todoListParams);
    }

    /**
     * Capsule counterpart of resetExpendLayout. Title top margin is 4dp instead of 0, subtitle
     * top/bottom is 1/3dp instead of 4/0, message left is 4dp instead of 6, and container left is
     * 6dp instead of 12.
     */
    void resetCapsuleLayout() {
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleLinearLayout.getLayoutParams();
        titleParams.topMargin = DisplayUtil.dipToPixel(4);
        titleLinearLayout.setLayoutParams(titleParams);

        LinearLayout.LayoutParams subTitleParams = (LinearLayout.LayoutParams) subTitleLinearLayout.getLayoutParams();
        subTitleParams.topMargin = DisplayUtil.dipToPixel(1);
        subTitleParams.bottomMargin = DisplayUtil.dipToPixel(3);
        subTitleLinearLayout.setLayoutParams(subTitleParams);

        LinearLayout.LayoutParams msgParams = (LinearLayout.LayoutParams) mMsgContainer.getLayoutParams();
        msgParams.leftMargin = DisplayUtil.dipToPixel(4);
        mMsgContainer.setLayoutParams(msgParams);

        FrameLayout.LayoutParams todoListParams = (FrameLayout.LayoutParams) mTodoListContainer.getLayoutParams();
        todoListParams.leftMargin = DisplayUtil.dipToPixel(6);
        mTodoListContainer.setLayoutParams(todoListParams);
    }

    void bindTitleData(List<TodoListMarqueeItem.TitleItem> titleInfo, TodoListMarqueeItem.TitleType titleType) {
        // Cleared first so that rebinding a reused row replaces the title pieces instead of
        // appending to them.
        titleLinearLayout.removeAllViews();
        titleLinearLayout.addViewsToLayout(titleInfo, titleType);
    }

    void bindSubTitleData(List<TodoListMarqueeItem.TitleItem> subTitleData, TodoListMarqueeItem.TitleType titleType) {
        // Same clear-then-fill order as bindTitleData, for the subtitle row.
        subTitleLinearLayout.removeAllViews();
        subTitleLinearLayout.addViewsToLayout(subTitleData, titleType);
    }


    /**
     * Loads the first icon URL into the goods image as a dp square through ImageService. A null or
     * empty icon list throws inside the try and is only logged.
     */
    void bindGoodsImage(TodoListMarqueeItem todoListMarqueeItem, int dp) {
        int width = DisplayUtil.dipToPixel(dp);
        ImageService imageService = ServiceManager.get(ImageService.class);

        try {
            imageService.bindImage(mGoodsImage, todoListMarqueeItem.getIcon().get(0), width, width);
        } catch (Exception e) {
            Log.e("MarqueeItemUtil", "bindGoodsImage", e);
        }
    }

    /**
     * Acts only on a final, non-null drawable and ignores intermediate progressive results. Any
     * failure inside, including a failed cast, is logged and the event still returns true.
     */
    public IPhenixListener<SuccPhenixEvent> getIPhenixListener(final View parentView, final int width, final int height, final float roundRadius) {
        return new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                try {
                    if (event.getDrawable() != null && !event.isIntermediate()) {
                        ReleasableBitmapDrawable bitmapDrawable = (ReleasableBitmapDrawable) event.getDrawable();
                        scaleBitmapDrawable(parentView, bitmapDrawable, width, height, roundRadius);
                        // release is called only after scaleBitmapDrawable has set the new
                        // background from this drawable's bitmap.
                        bitmapDrawable.release();
                    }
                } catch (Exception e) {
                    com.alibaba.wireless.core.util.Log.e("MarqueeItemUtil", e.toString());
                }

                return true;
            }
        };
    }

    /**
     * Scales width and height separately, so the aspect ratio is not kept. A 272x68 bitmap aimed
     * at 136x34 px scales by 0.5 on both axes, while 100x50 aimed at 72x72 scales by 0.72 and
     * 1.44. The result goes on the view's background, not an ImageView source, which is why
     * setGoodsRadius inspects the background.
     */
    public void scaleBitmapDrawable(View parentView, BitmapDrawable bitmapDrawable, int dstWidth, int dstHeight, float roundRadius) {
        if (parentView != null && bitmapDrawable != null) {
            Bitmap realBitmap = bitmapDrawable.getBitmap();
            Matrix matrix = new Matrix();
            float scaleWidth = (float) dstWidth / (float) realBitmap.getWidth();
            float scaleHeight = (float) dstHeight / (float) realBitmap.getHeight();
            matrix.postScale(scaleWidth, scaleHeight);
            Bitmap scaledBitmap = Bitmap.createBitmap(realBitmap, 0, 0, realBitmap.getWidth(), realBitmap.getHeight(), matrix, true);
            parentView.setBackgroundColor(Color.TRANSPARENT);
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(parentView.getResources(), scaledBitmap);
            roundedBitmapDrawable.setGravity(Gravity.TOP | Gravity.LEFT);
            roundedBitmapDrawable.setCornerRadius(roundRadius);
            parentView.setBackground(roundedBitmapDrawable);
        }
    }

    /**
     * Takes the first icon URL. An empty URL returns and leaves the previous picture in place,
     * while a null or empty icon list throws and is caught and logged.
     */
    public void bindImageUrl(TodoListMarqueeItem todoListMarqueeItem, int imageWidth, int imageHeight, float roundRadius) {
        try {
            String imageUrl = todoListMarqueeItem.getIcon().get(0);
            int width = DisplayUtil.dipToPixel(imageWidth);
            int height = DisplayUtil.dipToPixel(imageHeight);
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            }
            Phenix.instance().load(imageUrl).limitSize(mGoodsImage, width, height).releasableDrawable(true).succListener(getIPhenixListener(mGoodsImage, width, height, roundRadius)).fetch();
        } catch (Exception e) {
            Log.e("MarqueeItemUtil", "bindImageUrl", e);
        }
    }

    void bindAction(TodoListMarqueeItem todoListMarqueeItem) {
        // An item without an action hides mAction. In capsule mode bindData has already hidden it.
        if (mAction == null || todoListMarqueeItem == null || todoListMarqueeItem.getAction() == null) {
            if (mAction != null) {
                mAction.setVisibility(View.GONE);
            }
            return;
        }
        //可能设置为隐藏，需要显示
        if (mAction != null) {
            mAction.setVisibility(View.VISIBLE);
        }
        // Every style field is optional and is applied only when present. parseColor and
        // parseFloat are not guarded here, so a malformed value throws out of bindAction.
        TodoListMarqueeItem.Action action = todoListMarqueeItem.getAction();
        TextView textView = mAction.findViewById(R.id.action_text);
        if (textView != null) {
            textView.setText(action.getValue());
            String textColor = action.getTextColor();
            if (!TextUtils.isEmpty(textColor)) {
                textView.setTextColor(Color.parseColor(textColor));
            }
            String fontSize = action.getFontSize();
            if (!TextUtils.isEmpty(fontSize)) {
                // The value is read in sp, so "12" gives 12sp.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(fontSize));
            }

            String alpha = action.getTextAlpha();
            if (!TextUtils.isEmpty(alpha)) {
                // View alpha runs from 0 to 1, so "0.6" gives 60% opacity.
                textView.setAlpha(Float.parseFloat(alpha));
            }
            String fontWeight = action.getFontWeight();
            // Only the exact string "500" selects bold. Anything else, null included, resets to
            // normal, so a reused view does not keep bold from an earlier item.
            if (TextUtils.equals(fontWeight, "500")) {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

        // Each bind replaces this listener, which captures the item bound at that moment. If
        // getNavnUrl returns an empty URL, a tap does nothing. The click event always uses the
        // tonglan suffix.
        mAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String targetUrl = MarqueeItemUtil.getNavnUrl(todoListMarqueeItem);
                if (!TextUtils.isEmpty(targetUrl)) {
                    //打点
                    HashMap<String, String> trackParams = new HashMap<>();
                    String spmbValue = DataTrackHelper.getSpmb();
                    if (TextUtils.isEmpty(spmbValue)) {
                        // With no spmb the click skips tracking and opens the target page without
                        // the spm query.
                        Navn.from().to(Uri.parse(targetUrl));
                        return;
                    }
                    String spmStr = spmbValue + "." + "daiban" + "." + todoListMarqueeItem.getSpmd() + "/" + VIEW_PAGE_DAIBAN_TONGLAN_NAME;
                    trackParams.put("spm-cnt", spmStr);
                    trackParams.put("spm-cnt-source", "custom");
                    trackParams.put("arg1_none_prefix", "true");
                    DataTrack.getInstance().viewClick("", VIEW_PAGE_DAIBAN_NAME + todoListMarqueeItem.getSpmd() + "_" + VIEW_PAGE_DAIBAN_TONGLAN_NAME, trackParams);

                    // The same spm string that was tracked is added to the target URL before
                    // navigating.
                    targetUrl = SpmUtil.appendUriQuery(targetUrl, spmStr);
                    Navn.from().to(Uri.parse(targetUrl));
                }
            }
        });
    }

    /**
     * Rebinds in capsule mode with the context stored by an earlier bind.
     */
    public void changeCapsule(TodoListMarqueeItem todoListMarqueeItem) {
        bindData(todoListMarqueeItem, mContext);
    }

    /**
     * Reads measured widths, so it gives a real answer only after layout, when getWidth is no
     * longer 0. At density 3, with a title of 800px and an action of 200px, the total is
     * 800+168+200+36=1204, which exceeds 1080. The first overflow switches to mini text, and a
     * second overflow while already mini hides the action. Only the title's width is counted.
     */
    public void checkChangeMiniTitile(int widthPixels) {
        //56是左侧商品图片，12是右侧操作栏距离右侧的边距
        int actionWidth = 0;
        if (mAction != null) {
            actionWidth = mAction.getWidth();
        }
        int totalWidth = titleLinearLayout.getWidth() + DisplayUtil.dipToPixel(56) + actionWidth + DisplayUtil.dipToPixel(12);
        if (totalWidth > widthPixels) {
            if (!isMiniTitle) {
                changeMiniText();
            } else {
                if (mAction != null && mAction.getVisibility() == View.VISIBLE) {
                    mAction.setVisibility(View.GONE);
                }
            }
        }
    }

    public void changeMiniText() {
        // The flag is set before the null check, so even with no stored item a later overflow goes
        // straight to hiding the action.
        isMiniTitle = true;

        if (firstTodoListMarqueeItem == null) {
            return;
        }
        bindTitleData(firstTodoListMarqueeItem.getMiniTitle(), TodoListMarqueeItem.TitleType.MINI_TITLE);
        bindSubTitleData(firstTodoListMarqueeItem.getMiniSubTitle(), TodoListMarqueeItem.TitleType.MINI_SUB_TITLE);

    }

    /**
     * The radius is in dp. It only adjusts a GradientDrawable or the RoundedBitmapDrawable set by
     * scaleBitmapDrawable. Any other background, or none because the image has not loaded yet, is
     * left unchanged.
     */
    public void setGoodsRadius(float imageRadius) {
        if (mGoodsImage != null) {
            float roundRadius = DisplayUtil.dipToPixel(imageRadius);
            Drawable imageViewBg = mGoodsImage.getBackground();
            if (imageViewBg instanceof GradientDrawable) {
                GradientDrawable drawable = (GradientDrawable) imageViewBg;
                drawable.setCornerRadius(roundRadius);
                mGoodsImage.invalidate();
            } else if(imageViewBg instanceof RoundedBitmapDrawable){
                    RoundedBitmapDrawable roundedBitmapDrawable = (RoundedBitmapDrawable)imageViewBg;
                    roundedBitmapDrawable.setCornerRadius(roundRadius);
                    mGoodsImage.invalidate();
            }
        }
    }

    /**
     * Reapplies the capsule background and sets the container VISIBLE through
     * bindCapsuleBackground, even when the row was bound in expanded mode.
     */
    public void setShowInnerBackground(TodoListMarqueeItem todoListMarqueeItem) {
        bindCapsuleBackground(todoListMarqueeItem, mContext);
        mCapsuleBackgroundContainer.invalidate();
    }

    /**
     * Sets width and height to the same dp value, always a square. If the field is null it looks
     * the view up again by id.
     */
    public void setGoodsImageWidth(int dp) {
        View view = this.mGoodsImage;
        if (view == null) {
            view = root.findViewById(R.id.goods_image);
        }
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = DisplayUtil.dipToPixel(dp);
            layoutParams.width = DisplayUtil.dipToPixel(dp);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Handles clicks on the whole row. The action view keeps its own listener from bindAction.
     */
    void bindEvent(View.OnClickListener onClickListener) {
        if (root != null) {
            root.setOnClickListener(onClickListener);
        }
    }
}
