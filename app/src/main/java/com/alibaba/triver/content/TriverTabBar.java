/*
 * Renders the mini-app tab bar as a TriverTabLayout on top of the BaseTabBar bookkeeping. Most
 * overridden methods call the base class first and then mirror the change onto the layout's tabs.
 * Each added tab carries its TabBarItemModel as tag and an inflated triver_view_tabbar view, and
 * updateTabItem redraws that view's name color and icon for the selected or normal state. Taps go
 * from the layout listener into switchTab, which may hand the switch to PushPagePoint or else to
 * the base class, while onSwitchTab moves the selected look between tabs. show and hide share
 * mHideAnimation so that showing cancels a running hide.
 */
package com.alibaba.triver.content;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.ViewSpecProvider;
import com.alibaba.ariver.app.api.ui.ViewUtils;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarBadgeModel;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarItemModel;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarModel;
import com.alibaba.ariver.app.ui.BaseTabBar;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.app.TriverAppContext;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.kit.api.point.PushPagePoint;
import com.alibaba.triver.kit.api.proxy.IDarkModeProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.utils.ResourceUtils;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

public class TriverTabBar extends BaseTabBar {

    private Context mContext;
    private App mApp;
    private AppContext mAppContext;
    /**
     * Layout holding the tab views; the constructor adds it to the given container.
     */
    private TriverTabLayout mTabLayout;
    /**
     * Tab currently drawn with the selected color and active icon; null after reset until the next
     * switch.
     */
    private TriverTabLayout.Tab mCurrentSelectedTab;
    /**
     * Routes both selection and reselection to switchTab; it is detached while the base class runs
     * create.
     */
    private TriverTabLayout.OnTabSelectedListener mOnTabSelectedListener;
    /**
     * Pending hide animation. Its end listener sets the layout GONE, so show clears it to keep a
     * late end from hiding the bar again.
     */
    private Animation mHideAnimation;

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    public TriverTabBar(Context context, App app, IFragmentManager fragmentManager, ViewGroup viewGroup) {
        super(app, fragmentManager);
        this.mContext = context;
        this.mAppContext = app.getAppContext();
        mTabLayout = new TriverTabLayout(context);
        // A zero indicator height hides the layout's selection underline; the selected look comes
        // only from colors and icons.
        mTabLayout.setSelectedTabIndicatorHeight(0);
        this.mApp = app;
        ViewSpecProvider viewSpecProvider = mAppContext.getViewSpecProvider();
        // Full width (-1), with the height taken from the app's tab bar height spec.
        viewGroup.addView(mTabLayout, new ViewGroup.LayoutParams(-1, ViewUtils.specToLayoutParam(viewSpecProvider.getTabBarHeightSpec())));
        // Scene 2 is passed in both tap cases, so tapping the already selected tab still goes
        // through switchTab.
        mOnTabSelectedListener = new TriverTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TriverTabLayout.Tab tab) {
                switchTab(tab.getPosition(), 2);
            }

            @Override
            public void onTabUnselected(TriverTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TriverTabLayout.Tab tab) {
                switchTab(tab.getPosition(), 2);
            }
        };

        // Force dark is disabled on the container only when the dark-mode proxy exists and reports
        // dark mode as enabled.
        if (RVProxy.get(IDarkModeProxy.class) != null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(context)) {
            RVProxy.get(IDarkModeProxy.class).disableForceDark(viewGroup);
        }
    }

    @Override
    public void init(TabBarModel tabBarModel) {
        super.init(tabBarModel);
    }

    @Override
    public void create(Page page) {
        // The listener is detached during base creation, so any tab selection made there does not
        // call switchTab, and it is attached again afterwards.
        mTabLayout.removeOnTabSelectedListener(mOnTabSelectedListener);
        super.create(page);
        mTabLayout.addOnTabSelectedListener(mOnTabSelectedListener);
        // Values up to 0xFFFFFF carry no alpha byte and are made opaque: 0x336699 becomes
        // 0xFF336699. A larger value keeps its own alpha, so 0x80336699 stays half transparent and
        // the app context is told the bar is transparent.
        long backgroundColor = getTabbarModel().getBackgroundColor();
        if (backgroundColor <= 0xFFFFFF) {
            backgroundColor |= 0xFF000000;
        }
        if (Color.alpha((int) backgroundColor) != 255) {
            ((TriverAppContext) mAppContext).applyTabBarTransparent(true);
        } else {
            ((TriverAppContext) mAppContext).applyTabBarTransparent(false);
        }
        mTabLayout.setBackgroundColor((int) backgroundColor);
        // The tab at the base class's current index is drawn as selected.
        mCurrentSelectedTab = mTabLayout.getTabAt(getCurrentIndex());
        updateTabItem(mCurrentSelectedTab, (TabBarItemModel) mCurrentSelectedTab.getTag(), true);
    }

    @Override
    public void addTabItem(int index, TabBarItemModel tabBarItemModel, boolean move) {
        super.addTabItem(index, tabBarItemModel, move);
        // The model is stored as the tag; updateTabItem, onSwitchTab and switchTab read it back
        // from there.
        TriverTabLayout.Tab addTab = mTabLayout.newTab().setTag(tabBarItemModel);
        addTab.setCustomView(View.inflate(mContext, R.layout.triver_view_tabbar, null));
        mTabLayout.addTab(addTab, index, move);
        // The move flag also decides whether the new tab is drawn in the selected state.
        updateTabItem(addTab, tabBarItemModel, move);
    }

    @Override
    public void removeTabItem(int index) {
        super.removeTabItem(index);
        mTabLayout.removeTabAt(index);
    }

    /**
     * Sets the name, colors it with the selected or normal color forced to full alpha, and loads
     * the active or normal icon. A null color becomes 0 and so draws opaque black. If the tab has
     * no custom view the method returns at once; if the chosen icon is empty it returns after the
     * text, leaving the old image in place.
     */
    private void updateTabItem(TriverTabLayout.Tab tab, TabBarItemModel tabBarItemModel, boolean isSelected) {
        View contentView = tab.getCustomView();
        if (contentView == null) {
            return;
        }
        TextView tabName = (TextView) contentView.findViewById(R.id.triver_tab_name);
        ImageView tabImage = (ImageView) contentView.findViewById(R.id.triver_tab_image);
        tabName.setText(tabBarItemModel.getName());
        String imageUrl = "";
        if (isSelected) {
            int selectedColor = getTabbarModel().getSelectedColor() != null ? getTabbarModel().getSelectedColor() : 0;
            tabName.setTextColor(0xFF000000 | selectedColor);
            imageUrl = tabBarItemModel.getActiveIcon();
        } else {
            int textColor = getTabbarModel().getTextColor() != null ? getTabbarModel().getTextColor() : 0;
            tabName.setTextColor(0xFF000000 | textColor);
            imageUrl = tabBarItemModel.getIcon();
        }
        if(TextUtils.isEmpty(imageUrl)){
            return;
        }
        // INTERNAL icons are read from the app's own resources: a path not already under
        // onlineHost is joined to it, loaded through ResourceLoadPoint for this app and decoded
        // from bytes. Any other icon goes to the image proxy as a URL.
        String onlineHost = BundleUtils.getString(mApp.getStartParams(), "onlineHost");
        ResourceUtils.ResourceType resourceType = ResourceUtils.getResourceType(imageUrl, onlineHost);
        if (resourceType == ResourceUtils.ResourceType.INTERNAL) {
            String originUrl = imageUrl;
            if(!imageUrl.startsWith(onlineHost)){
                originUrl = FileUtils.combinePath(onlineHost, imageUrl);
            }
            ResourceLoadPoint resourceLoadPoint = ExtensionPoint.as(ResourceLoadPoint.class).node(getApp()).create();
            ResourceLoadContext resourceLoadContext = ResourceLoadContext.newBuilder()
                    .originUrl(originUrl)
                    .build();
            Resource resource = resourceLoadPoint.load(resourceLoadContext);
            // An icon the loader cannot return leaves the current image unchanged.
            if (resource == null) {
                return;
            }
            byte[] bytes = resource.getBytes();
            tabImage.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        } else {
            RVProxy.get(IImageProxy.class).setImageUrl(tabImage, imageUrl, null);
        }
    }

    @Override
    public void show(Page page, @Nullable Animation animation) {
        super.show(page, animation);
        // A running hide is cancelled first. Its listener is removed so that its onAnimationEnd
        // cannot set the bar GONE after this show.
        if (mHideAnimation != null) {
            mHideAnimation.setAnimationListener(null);
            mHideAnimation = null;
            mTabLayout.clearAnimation();
        }
        // If the bar is visible after that, nothing more is needed. Otherwise it is made visible
        // before the animation starts, so it is drawn while animating.
        if (mTabLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (animation != null) {
            mTabLayout.setVisibility(View.VISIBLE);
            mTabLayout.clearAnimation();
            mTabLayout.startAnimation(animation);
        } else {
            mTabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide(@Nullable Animation animation) {
        super.hide(animation);
        if (mTabLayout.getVisibility() == View.GONE) {
            return;
        }
        // With an animation, the bar stays visible until the animation ends. The animation is kept
        // in mHideAnimation so that show can cancel it.
        if (animation != null) {
            mTabLayout.clearAnimation();
            mHideAnimation = animation;
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mHideAnimation = null;
                    mTabLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mTabLayout.startAnimation(animation);
        } else {
            mTabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTabBarBadge(int index, TabBarBadgeModel badge) {
        TriverTabLayout.Tab tab = mTabLayout.getTabAt(index);
        if (tab == null) {
            return;
        }
        // Empty text shows a dot, "0" removes the dot and other numbers show a count through
        // setMessageCount, so "-3" hides the view and "150" shows 99+. Text that is not a number
        // is logged and ignored. Dot and count share the same message view, so removing the dot
        // also hides a count.
        String badgeText = badge.getBadgeText();
        if (TextUtils.isEmpty(badgeText)) {
            showTabBarDot(index);
        } else {
            try {
                int messageCount = Integer.parseInt(badgeText);
                if (messageCount == 0) {
                    removeTabBarDot(index);
                } else {
                    TextView messageView = (TextView) tab.getCustomView().findViewById(R.id.triver_message_view);
                    setMessageCount(messageView, messageCount);
                }
            } catch (Exception e) {
                RVLogger.e("TriverTabBar", "setTabBarBadge error", e);
            }
        }
    }

    @Override
    public void removeTabBarBadge(int index) {
        TriverTabLayout.Tab tab = mTabLayout.getTabAt(index);
        if (tab == null) {
            return;
        }
        // A count of 0 hides the message view, which also hides a dot shown on it.
        TextView messageView = (TextView) tab.getCustomView().findViewById(R.id.triver_message_view);
        setMessageCount(messageView, 0);
    }

    @Override
    public void setTabItem(int index, TabBarItemModel tabBarItemModel) {
        super.setTabItem(index, tabBarItemModel);
        TriverTabLayout.Tab tab = mTabLayout.getTabAt(index);
        if (tab == null) {
            return;
        }
        //缓存
        TabBarItemModel item = getTabbarModel().getItems().get(index);
        if (!TextUtils.isEmpty(tabBarItemModel.getName())) {
            item.setName(tabBarItemModel.getName());
        }
        if (!TextUtils.isEmpty(tabBarItemModel.getIcon())) {
            item.setIcon(tabBarItemModel.getIcon());
        }
        if (!TextUtils.isEmpty(tabBarItemModel.getActiveIcon())) {
            item.setActiveIcon(tabBarItemModel.getActiveIcon());
        }
        if (!TextUtils.isEmpty(tabBarItemModel.getUrl())) {
            item.setUrl(tabBarItemModel.getUrl());
        }
        if (!TextUtils.isEmpty(tabBarItemModel.getTag())) {
            item.setTag(tabBarItemModel.getTag());
        }
        if (!TextUtils.isEmpty(tabBarItemModel.getLaunchParamsTag())) {
            item.setLaunchParamsTag(tabBarItemModel.getLaunchParamsTag());
        }
        updateTabItem(tab, item, tab == mCurrentSelectedTab);
        tab.setTag(item);
    }

    @Override
    public void reset() {
        super.reset();
        mTabLayout.removeAllTabs();
        // Cleared so that a later switch does not try to redraw a removed tab as unselected.
        mCurrentSelectedTab = null;
    }

    @Override
    protected void onSwitchTab(int selectedIndex) {
        super.onSwitchTab(selectedIndex);
        // Redraws only when the selection really moves: the new tab as selected, then the previous
        // one, if any, as unselected. The tab is recorded either way.
        TriverTabLayout.Tab curSelected = mTabLayout.getTabAt(selectedIndex);
        TabBarItemModel tabbarItem = (TabBarItemModel) curSelected.getTag();
        if (tabbarItem == null) {
            return;
        }
        if (curSelected != mCurrentSelectedTab) {
            //change selected status of tab
            updateTabItem(curSelected, tabbarItem, true);
            if (mCurrentSelectedTab != null) {
                updateTabItem(mCurrentSelectedTab, (TabBarItemModel) mCurrentSelectedTab.getTag(), false);
            }
        }
        mCurrentSelectedTab = curSelected;
    }

    @Override
    public boolean switchTab(int newSelectedIndex, int scene) {
        // An index with no tab, or a tab without a model, falls straight through to the base
        // switch.
        TriverTabLayout.Tab curSelected = mTabLayout.getTabAt(newSelectedIndex);
        if (curSelected == null) {
            return super.switchTab(newSelectedIndex, scene);
        }
        TabBarItemModel tabbarItem = (TabBarItemModel) curSelected.getTag();
        if (tabbarItem == null) {
            return super.switchTab(newSelectedIndex, scene);
        }
        // PushPagePoint gets the first chance, with the tab's url rebuilt by getPageUrl. When it
        // reports that it handled the switch, this returns false and the base switch is skipped.
        PushPagePoint pushPagePoint = ExtensionPoint.as(PushPagePoint.class).create();
        boolean result = pushPagePoint.switchTab(new TriverAppWrapper(mApp), getPageUrl(mApp, tabbarItem.getUrl()));
        if (result) {
            return false;
        } else {
            return super.switchTab(newSelectedIndex, scene);
        }
    }

    /**
     * Builds the page url on top of the "ori_url" start param, carrying the fragment of the given url as "page".
     */
    private String getPageUrl(App app, String url) {
        if (app.getStartParams() != null) {
            String oriUrl = app.getStartParams().getString("ori_url");
            if (!TextUtils.isEmpty(oriUrl)) {
                // Example: with ori_url set and a tab url whose fragment is pages/home, the result
                // is ori_url with page=pages/home appended. Without ori_url the tab url is
                // returned unchanged.
                return Uri.parse(oriUrl).buildUpon().appendQueryParameter("page", Uri.parse(url).getFragment()).build().toString();
            }
        }
        return url;
    }

    /**
     * The dot is drawn on the same message view as a count, replacing any count text.
     */
    public void showTabBarDot(int index) {
        TriverTabLayout.Tab tab = mTabLayout.getTabAt(index);
        if (tab == null) {
            return;
        }
        TextView messageView = (TextView) tab.getCustomView().findViewById(R.id.triver_message_view);
        setMessageDot(messageView, true);
    }

    public void removeTabBarDot(int index) {
        TriverTabLayout.Tab tab = mTabLayout.getTabAt(index);
        if (tab == null) {
            return;
        }
        TextView messageView = (TextView) tab.getCustomView().findViewById(R.id.triver_message_view);
        setMessageDot(messageView, false);
    }

    @Override
    public void changeTabBarStyle(TabBarModel tabBarModel, @Nullable Integer scene) {
        super.changeTabBarStyle(tabBarModel, scene);
        // Null colors are passed as 0, which setTabBarStyle turns into opaque black.
        setTabBarStyle(tabBarModel.getTextColor() != null ? tabBarModel.getTextColor() : 0,
                tabBarModel.getSelectedColor() != null ? tabBarModel.getSelectedColor() : 0,
                tabBarModel.getBackgroundColor());
    }

    /**
     * Applies the same background opacity rule as create. Only name colors change and icons are
     * not reloaded; the tab equal to mCurrentSelectedTab gets the selected color.
     */
    private void setTabBarStyle(int textColor, int selectedColor, long backgroundColor) {
        if (backgroundColor <= 0xFFFFFF) {
            backgroundColor |= 0xFF000000;
        }
        if (Color.alpha((int) backgroundColor) != 255) {
            ((TriverAppContext) mAppContext).applyTabBarTransparent(true);
        } else {
            ((TriverAppContext) mAppContext).applyTabBarTransparent(false);
        }
        mTabLayout.setBackgroundColor((int) backgroundColor);
        int tabCount = mTabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TriverTabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                if (tab == mCurrentSelectedTab) {
                    TextView tabNameView = (TextView) tab.getCustomView().findViewById(R.id.triver_tab_name);
                    tabNameView.setTextColor(0xFF000000 | selectedColor);
                } else {
                    TextView tabNameView = (TextView) tab.getCustomView().findViewById(R.id.triver_tab_name);
                    tabNameView.setTextColor(0xFF000000 | textColor);
                }
            }
        }
    }

    /**
     * Three ranges: 0 or less clears and hides the view, 1 to 99 shows the digits, and above 99
     * shows 99+. A visible count gets a badge 16 dp high and as wide as its text.
     */
    private void setMessageCount(TextView messageView, int messageCount) {
        if (messageCount <= 0) {
            messageView.setText("");
            messageView.setBackgroundResource(0);
            messageView.setVisibility(View.GONE);
        } else if (messageCount <= 99) {
            messageView.setText(messageCount + "");
            messageView.setBackgroundResource(R.drawable.triver_tabbar_message_more_bg);
            messageView.setVisibility(View.VISIBLE);
            int height = CommonUtils.dp2px(16);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) messageView.getLayoutParams();
            params.height = height;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            messageView.setLayoutParams(params);
        } else {
            messageView.setText("99+");
            messageView.setBackgroundResource(R.drawable.triver_tabbar_message_more_bg);
            messageView.setVisibility(View.VISIBLE);
            int height = CommonUtils.dp2px(16);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) messageView.getLayoutParams();
            params.height = height;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            messageView.setLayoutParams(params);
        }
    }

    /**
     * The dot is an empty 8 dp square with the dot background; hiding clears the text and
     * background as well.
     */
    private void setMessageDot(TextView messageView, boolean show) {
        if (show) {
            messageView.setText("");
            messageView.setBackgroundResource(R.drawable.triver_tabbar_message_dot_bg);
            messageView.setVisibility(View.VISIBLE);
            int width = CommonUtils.dp2px(8);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) messageView.getLayoutParams();
            params.height = width;
            params.width = width;
            messageView.setLayoutParams(params);
        } else {
            messageView.setText("");
            messageView.setBackgroundResource(0);
            messageView.setVisibility(View.GONE);
        }
    }
}
