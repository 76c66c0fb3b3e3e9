/*
 * Connects a plugin container's title bar to bridge calls. The constructor inflates a custom
 * center view into the bar and takes the back and close buttons from the bar itself. setTitle,
 * addRightItem and removeRightItem parse a JSON string and report success or failure through the
 * given CallbackContext. Right-side items carry the caller's tag, so removeRightItem can find them
 * later. Back and close taps pass through listener objects that are switched by setBackEnable and
 * setCloseEnable, and they either fire a "back"/"close" event on the container or call its
 * back()/close() directly.
 */
package com.alibaba.wireless.plugin.container.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.container.RapRenderContainer;
import com.alibaba.wireless.plugin.pkg.model.PluginTitle;
import com.alibaba.wireless.plugin.utlis.BridgeResultUtils;
import com.alibaba.wireless.plugin.utlis.ResourceUtils;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

public class RapNavigatorAdapter implements INavigatorSetter {

    public static final String TAG = "NavigatorBar";
    // 导航container
    private LinearLayout mRightIconsLayout;
    /**
     * Shows the text title. Only this view, not the image title, gets the url click handler.
     */
    private TextView mMainTitle;
    private TextView mSubTitle;
    private ImageView mCloseIv;
    private ImageView mBackImage;
    private LinearLayout mSubTitleLayout;
    private LinearLayout mTitleLayout;
    private ImageView mLeftSubIcon;
    private ImageView mRightSubIcon;
    /**
     * Shows the image title. setTitle makes it visible in place of mMainTitle when an iconImage is
     * given.
     */
    private AlibabaImageView mMainTitleIv;
    private AlibabaTitleBarView mNavigatorBar;
    /**
     * Single listener instance shared by the back button, performBackClick and setBackEnable, so
     * toggling it affects every route.
     */
    private OnBackItemClickListener mBackLisenter;// back click listener
    private OnCloseItemClickListener mCloseListener;// close click listener

    private ImageService mImageService;

    private Context mContext;
    /**
     * Receives the back and close actions, and decides through shouldShowClose whether the close
     * button appears.
     */
    private RapRenderContainer mRapContainer;

    /**
     * All four fields must be assigned before initView runs, because it reads mContext and
     * mNavigatorBar and its close-button step reads mRapContainer.
     */
    public RapNavigatorAdapter(Context context, AlibabaTitleBarView navigatorBar, RapRenderContainer rapRenderContainer) {
        mNavigatorBar = navigatorBar;
        mContext = context;
        mRapContainer = rapRenderContainer;

        mImageService = ServiceManager.get(ImageService.class);

        initView();
    }

    private void initView() {
        // Inflated with no parent, then handed to the title bar as its center view further down.
        RelativeLayout mCustomNavigatorbar = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.rap_nav_center_custom_layout, null);

        mMainTitle = (TextView) mCustomNavigatorbar.findViewById(R.id.rap_nav_bar_title_tv);
        mMainTitleIv = (AlibabaImageView) mCustomNavigatorbar.findViewById(R.id.rap_nav_bar_main_iv);
        mSubTitle = (TextView) mCustomNavigatorbar.findViewById(R.id.rap_nav_bar_sub_title_tv);
        mSubTitleLayout = (LinearLayout) mCustomNavigatorbar.findViewById(R.id.rap_nav_sub_title_layout);
        mLeftSubIcon = (ImageView) mCustomNavigatorbar.findViewById(R.id.rap_nav_sub_title_left_image);
        mRightSubIcon = (ImageView) mCustomNavigatorbar.findViewById(R.id.rap_nav_sub_title_right_image);

        // These two views belong to the title bar, not the custom layout. The close view may be
        // null, which showOrDismissCloseButton checks.
        mCloseIv = mNavigatorBar.getClusterClose();
        mBackImage = mNavigatorBar.getBackImage();

        mRightIconsLayout = (LinearLayout) mCustomNavigatorbar.findViewById(R.id.rap_nav_right_icons_layout);
        mTitleLayout = (LinearLayout) mCustomNavigatorbar.findViewById(R.id.rap_nav_title_layout);

        // Empties the bar's own title before the custom center view is installed.
        mNavigatorBar.setTitle("");
        mNavigatorBar.setCenterCustomView(mCustomNavigatorbar);
        mBackLisenter = new OnBackItemClickListener();
        // The close listener must exist before showOrDismissCloseButton below, which attaches it
        // when the container allows closing.
        mCloseListener = new OnCloseItemClickListener();
        mBackImage.setOnClickListener(mBackLisenter);

        /**
         * 根据容器状态显示或隐藏关闭按钮
         */
        showOrDismissCloseButton();
    }

    /**
     * Updates the title block from a JSON string. An image title wins over text, and an optional
     * subtitle line can carry its own link and side icons. Returns true only after a success
     * result has been sent.
     */
    @Override
    public boolean setTitle(final String strParam, final CallbackContext callbackContext) {
        //strParam is empty
        if (TextUtils.isEmpty(strParam)) {
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", "", callbackContext);
            return false;
        }

        //empty json
        JSONObject jsonObject = JSONObject.parseObject(strParam);
        // An empty object such as "{}" hides the whole title block and still counts as success.
        if (0 == jsonObject.size()) {
            mTitleLayout.setVisibility(View.GONE);
            BridgeResultUtils.sendSuccessResult(callbackContext);
            return true;
        }

        // Parses the same string a second time, now into the PluginTitle model whose getters drive
        // the rest of the method.
        PluginTitle title = JSONObject.parseObject(strParam, PluginTitle.class);

        // MainTitle
        /**
         * 如果title为空就消失title
         */
        if (title == null) {
            clearSubTitleIcons();
            mTitleLayout.setVisibility(View.GONE);
            return false;
        }

        // A later call shows the title block again after an empty-object call hid it.
        if (mTitleLayout.getVisibility() == View.GONE) {
            mTitleLayout.setVisibility(View.VISIBLE);
        }
        String iconUrl = title.getIconImage();
        String text = title.getText();
        // For {"iconImage":"a","text":"b"} only the image is shown and the text view is hidden.
        // The text is then ignored.
        if (!TextUtils.isEmpty(iconUrl)) {
            /**
             * rap的title中有图片，则显示图片title
             */
            mMainTitleIv.setVisibility(View.VISIBLE);
            mMainTitle.setVisibility(View.GONE);
            mImageService.bindImage(mMainTitleIv, iconUrl);
        } else if (!TextUtils.isEmpty(text)) {
            //否则就显示传过来的文本title, MaintTitleTv
            mMainTitleIv.setVisibility(View.GONE);
            mMainTitle.setVisibility(View.VISIBLE);
            mMainTitle.setText(TextUtils.isEmpty(text) ? "" : text);
        } else {
            // With neither image nor text, the layout stays visible and a failure is sent to the
            // callback.
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", "", callbackContext);
            return false;
        }
        final String url = title.getUrl();
        // A title without url clears the click target set by an earlier call.
        if (!TextUtils.isEmpty(url)) {
            // Each call replaces the previous listener, so the title link always reflects the
            // latest setTitle.
            mMainTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Nav.from(mContext).to(Uri.parse(url));
                }
            });
        } else {
            mMainTitle.setOnClickListener(null);
        }
        String textColor = title.getTextColor();
        if (!TextUtils.isEmpty(textColor)) {
            // Converts the color string through ResourceUtils. The text keeps its previous color
            // when no textColor is given.
            int color = ResourceUtils.getColor(textColor);
            mMainTitle.setTextColor(color);
        }

        // SubTitle
        final String subText = title.getSubText();
        // Without a subtitle the main title uses 18 and returns early after sending the success
        // result.
        if (TextUtils.isEmpty(subText)) {
            mSubTitleLayout.setVisibility(View.GONE);
            mMainTitle.setTextSize(18);
            BridgeResultUtils.sendSuccessResult(callbackContext);
            return true;
        }

        mSubTitleLayout.setVisibility(View.VISIBLE);
        mSubTitle.setText(subText);
        // With a subtitle the main title shrinks from 18 to 15 so both lines fit together.
        mMainTitle.setTextSize(15);
        final String subUrl = title.getSubUrl();
        if (!TextUtils.isEmpty(subUrl)) {
            mSubTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Nav.from(mContext).to(Uri.parse(subUrl));
                }
            });
        } else {
            mSubTitle.setOnClickListener(null);
        }
        String subTextColor = title.getTextColor();
        if (!TextUtils.isEmpty(textColor)) {
            int color = ResourceUtils.getColor(subTextColor);
            mSubTitle.setTextColor(color);
        }

        // Left Icon in SubTitle Layout
        clearSubTitleIcons();
        String subLeftIconUrl = title.getSubLeftIconImage();
        if (!TextUtils.isEmpty(subLeftIconUrl)) {
            mLeftSubIcon.setVisibility(View.VISIBLE);
            mImageService.bindImageWithoutStrategy(mLeftSubIcon, subLeftIconUrl);
        }

        // Right Icon in subTitleLayout
        String subRightIconUrl = title.getSubRightIconImage();
        if (!TextUtils.isEmpty(subRightIconUrl)) {
            mRightSubIcon.setVisibility(View.VISIBLE);
            mImageService.bindImageWithoutStrategy(mRightSubIcon, subRightIconUrl);
        }
        BridgeResultUtils.sendSuccessResult(callbackContext);
        return true;
    }

    /**
     * Hides both subtitle side icons. It is used on each setTitle path that reaches the subtitle
     * icons or a null title.
     */
    private void clearSubTitleIcons() {
        mLeftSubIcon.setVisibility(View.GONE);
        mRightSubIcon.setVisibility(View.GONE);
    }

    /**
     * Appends one tappable item to the right side of the bar. Image items are preferred over text
     * items, and each later tap reports back through the same callbackContext.
     */
    @Override
    public boolean addRightItem(String strParam, final CallbackContext callbackContext) {
        //addRightItem strParam is empty
        if (TextUtils.isEmpty(strParam)) {
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", "", callbackContext);
            return false;
        }
        JSONObject jsonObj = JSONObject.parseObject(strParam);
        //addRightItem jsonObj is null
        if (null == jsonObj) {
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", "", callbackContext);
            return false;
        }

        String mText = jsonObj.getString("text");

        String mTag = jsonObj.getString("tag");

        String iconUrl = jsonObj.getString("iconImage");
        if (TextUtils.isEmpty(iconUrl) && TextUtils.isEmpty(mText)) {
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", "", callbackContext);
            return false;
        }

        // The limit depends on the bar's "more" button. For example, if it is visible and one item
        // exists, the call fails. Without it, 0 or 1 existing items pass and 2 fail, so at most
        // two items are allowed.
        boolean hasMore = mNavigatorBar.getMoreBtnVisibility() == View.VISIBLE;
        int childCount = mRightIconsLayout.getChildCount();

        if (hasMore) {
            if (childCount > 0) {
                BridgeResultUtils.sendFailResult("RAP_FAILURE", "can only add one icon", callbackContext);
                return false;
            }
        } else {
            if (childCount > 1) {
                BridgeResultUtils.sendFailResult("RAP_FAILURE", "can only add two icons", callbackContext);
                return false;
            }
        }

        View rightImageView = createRightIconView(mText, iconUrl, mTag);
        if (null == rightImageView) {
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", "can only add one icon", callbackContext);
            return false;
        }

        // Each tap sends a notify result on the callbackContext captured here, separate from the
        // success result sent once below.
        rightImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BridgeResultUtils.sendNotifyResult(null, callbackContext);
            }
        });
        // Added at the end of the layout, so items appear in the order they were added.
        mRightIconsLayout.addView(rightImageView);
        BridgeResultUtils.sendSuccessResult(callbackContext);
        return true;
    }

    /**
     * Builds the view for a right item. An icon gets a fixed 50dp-wide image that fills the bar
     * height, and text gets a wrap-content TextView. Returns null when both are empty.
     */
    private View createRightIconView(String mText, String iconUrl, String tag) {
        if (!TextUtils.isEmpty(iconUrl)) {
            AlibabaImageView imageView = new AlibabaImageView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtil.dipToPixel(50), LinearLayout.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(lp);
            // The tag is stored under VIEW_TAG_NAVIGATOR so removeRightItem can match it. A null
            // tag is stored too, but it never matches because the instanceof check fails.
            imageView.setTag(R.id.VIEW_TAG_NAVIGATOR, tag);
            mImageService.bindImage(imageView, iconUrl);
            return imageView;
        } else if (!TextUtils.isEmpty(mText)) {
            TextView tv = new TextView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(lp);
            tv.setText(mText);
            tv.setTag(R.id.VIEW_TAG_NAVIGATOR, tag);
            return tv;
        }
        return null;
    }

    /**
     * Removes the right item whose stored tag equals the given "tag". With duplicate tags only the
     * first one in layout order is removed.
     */
    @Override
    public boolean removeRightItem(String strParam, CallbackContext callbackContext) {
        if (TextUtils.isEmpty(strParam)) {
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", "", callbackContext);
            return false;
        }

        JSONObject jsonObj = JSONObject.parseObject(strParam);
        if (null == jsonObj) {
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", "", callbackContext);
            return false;
        }
        String targetTag = jsonObj.getString("tag");
        if (TextUtils.isEmpty(targetTag)) {
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", "", callbackContext);
            return false;
        }

        // The count is read once. That holds because the loop returns right after removing a view,
        // so indices never shift during iteration.
        int childCount = mRightIconsLayout.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View childView = mRightIconsLayout.getChildAt(index);
            Object tag = childView.getTag(R.id.VIEW_TAG_NAVIGATOR);
            if (null != tag && tag instanceof String) {
                String stringTag = (String) tag;
                if (targetTag.equals(stringTag)) {
                    mRightIconsLayout.removeView(childView);
                    BridgeResultUtils.sendSuccessResult(callbackContext);
                    return true;
                }
            }
        }
        // Reached when no child carries the requested tag, including when the layout is empty.
        BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", "", callbackContext);
        return false;
    }

    /**
     * Shows the close button and attaches mCloseListener when the container allows closing.
     * Otherwise it hides the button and detaches the listener. Returns false only when the bar has
     * no close view.
     */
    @Override
    public boolean showOrDismissCloseButton() {
        if (null == mCloseIv) {
            // no close button in title bar
            return false;
        }
        if (mRapContainer.shouldShowClose()) {
            mCloseIv.setVisibility(View.VISIBLE);
            mCloseIv.setOnClickListener(mCloseListener);
        } else {
            mCloseIv.setVisibility(View.GONE);
            mCloseIv.setOnClickListener(null);
        }
        return true;
    }

    /**
     * Simulates a tap on the back button, so it goes through mBackLisenter exactly like a user
     * tap, whichever mode setBackEnable last chose.
     */
    public void performBackClick() {
        mBackImage.performClick();
    }

    /**
     * Passes the inverse of enable to setProxy. For example, setBackEnable(false) calls
     * setProxy(true).
     */
    @Override
    public void setBackEnable(boolean enable) {
        mBackLisenter.setProxy(!enable);
    }

    @Override
    public void setCloseEnable(boolean enable) {
        mCloseListener.setProxy(!enable);
    }

    /**
     * Close handling. onProxyClick only fires a "close" event to the container, while
     * onNormalClick closes the container directly.
     */
    public class OnCloseItemClickListener extends OnProxyClickListener {

        private OnCloseItemClickListener() {
            super();
        }

        @Override
        public void onProxyClick(View view) {
            mRapContainer.fireEvent("close", null);
        }

        @Override
        public void onNormalClick(View view) {
            mRapContainer.close();
        }
    }

    /**
     * Back handling. onProxyClick only fires a "back" event to the container, while onNormalClick
     * asks the container to go back directly.
     */
    public class OnBackItemClickListener extends OnProxyClickListener {

        private OnBackItemClickListener() {
            super();
        }

        @Override
        public void onProxyClick(View view) {
            mRapContainer.fireEvent("back", null);
        }

        @Override
        public void onNormalClick(View view) {
            mRapContainer.back();
        }
    }
}
