/*
 * Home-page toolbar that connects a search field, a chat entry button and an overflow menu to
 * navigation, and slides itself in and out with lazily loaded animations. A menu item either posts
 * a named event on the default EventBus or resolves a URL resource, tags it with a fixed spm value
 * and opens it. The search field and chat button are routed through onClick. The chat target comes
 * from setLoginId, so a chat tap does nothing until that is called; the card link and search URL
 * are filled with the member id inherited from the base toolbar. show and hidden share one
 * in-progress flag, so either call is ignored while an animation is running.
 */
package com.alibaba.wireless.mellerel.uikit.widget.index;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import animation3.TracedAnimationListener;

import app.data2.BindingHolder;
import app.nav2.NavRouter;

import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.mellerel.activity.WNSearchActivity;
import com.alibaba.wireless.mellerel.uikit.widget.WNBaseToolBar;

import de.greenrobot.event.EventBus;

import service.ServiceLocator;

import navigation.Navigator2;

import tracking.share.SpmUrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 首页的toolBar
 */
public class WNIndexToolBar extends WNBaseToolBar {

    // 搜索栏
    private TextView mSearch;

    // 旺信入口
    private ImageButton mWang;

    // 旺旺id
    private String mLoginId;

    // 显示、隐藏动画
    private Animation mAnimationIn;
    private Animation mAnimationOut;

    // 判断动画是否正在进行
    private volatile boolean isAnimationIng;

    public WNIndexToolBar(Context context) {
        super(context);
    }

    public WNIndexToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WNIndexToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Picks one of two outcomes per item id: the share and add-to-desktop items only post an
     * event, and every other known id maps to a URL resource. The search item also logs a button
     * click before its URL is chosen.
     */
    @Override
    public void dealWithMenuClick(MenuItem item) throws Exception {
        int itemId = item.getItemId();
        String url = null;
        // 是否通知，不进行跳转
        boolean isMessage = false;
        if (itemId == R.id.menu_wn_home_card) {
            url = buildCardUrlWithMemberId();
        } else if (itemId == R.id.menu_wn_home_share) {
            EventBus.getDefault().post(new BindingHolder("share"));
            isMessage = true;
        } else if (itemId == R.id.menu_wn_home_feedback) {
            url = getResources().getString(R.string.wn_menu_feed_url);
        } else if (itemId == R.id.menu_wn_home_help) {
            url = getResources().getString(R.string.wn_menu_help_url);
        } else if (itemId == R.id.menu_wn_home_order) {
            url = getResources().getString(R.string.wn_menu_order_url);
        } else if (itemId == R.id.menu_wn_home_index) {
            url = getResources().getString(R.string.wn_menu_index_url);
        } else if (itemId == R.id.menu_wn_home_wang) {
            url = getResources().getString(R.string.wn_menu_wang_url);
        } else if (itemId == R.id.menu_wn_home_desktop) {
            EventBus.getDefault().post(new BindingHolder("addDesktop"));
            isMessage = true;
        } else if (itemId == R.id.menu_wn_search) {
            UTLog.pageButtonClick("more_search");
            url = getResources().getString(R.string.wn_menu_search_url);
        }

        // Event-only items stop here, so posting an event never also triggers navigation.
        if (isMessage) {
            return;
        }
        // An unrecognised item id leaves url null, and an empty resource string is treated the
        // same way, so nothing is opened in either case.
        if (!TextUtils.isEmpty(url)) {
            url = SpmUrlUtil.appendSpm(url, "a262gh.10415722.0.0");
            Navigator2.openUrl(null, url);
        }
    }

    /**
     * Assigns the inherited back and more views along with this class's own views;
     * registerClickListener dereferences mWang and mSearch, so it must run after this.
     */
    @Override
    public void findAllViewByIds() {
        mBack = findViewById(R.id.widget_wn_navigator_back);
        mMore = findViewById(R.id.widget_wn_navigator_more);

        mWang = findViewById(R.id.widget_wn_navigator_wang);
        mSearch = findViewById(R.id.widget_wn_navigator_search);
    }

    @Override
    public int getCurrentLayoutId() {
        return R.layout.widget_wn_index_toolbar_layout;
    }

    @Override
    public int getMenuResId() {
        return R.menu.menu_wn_index_more;
    }

    /**
     * Slides the bar out; it stays visible during the animation and becomes INVISIBLE only when
     * the animation ends.
     */
    public void hidden() {
        if (getContext() == null) {
            return;
        } else if (isAnimationIng) {
            return;
        }
        // The animation and its listener are built once and reused until the view is detached.
        if (mAnimationOut == null) {
            mAnimationOut = AnimationUtils.loadAnimation(getContext(), R.anim.anim_wn_video_tool_bar_out);
            mAnimationOut.setAnimationListener(new TracedAnimationListener() {
                @Override
                public final void onAnimationEnd(final Animation animation) {
                    isAnimationIng = false;
                    setVisibility(View.INVISIBLE);
                }

                @Override
                public final void onAnimationStart(final Animation animation) {
                    isAnimationIng = true;
                }
            });
        }
        startAnimation(mAnimationOut);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.widget_wn_navigator_search) {
            forward2SearchWithUrl(v);
        } else if (id == R.id.widget_wn_navigator_wang) {
            forward2WNWangXinWithLoginId(mLoginId);
        }
    }

    /**
     * Nulling both animations makes show and hidden reload them and attach fresh listeners if the
     * view is attached again.
     */
    @Override
    public void onDetachedFromWindow() {
        // 清除动画的缓存
        clearAnimation();
        mAnimationIn = null;
        mAnimationOut = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void registerClickListener() {
        mWang.setOnClickListener(this);
        mSearch.setOnClickListener(this);
    }

    public void setLoginId(String loginId) {
        mLoginId = loginId;
    }

    /**
     * Slides the bar in, setting it VISIBLE as the animation starts so the slide can be seen.
     */
    public void show() {
        if (getContext() == null) {
            return;
        } else if (isAnimationIng) {
            return;
        }
        if (mAnimationIn == null) {
            mAnimationIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_wn_video_tool_bar_in);
            mAnimationIn.setAnimationListener(new TracedAnimationListener() {
                @Override
                public final void onAnimationEnd(final Animation animation) {
                    isAnimationIng = false;
                }

                @Override
                public final void onAnimationStart(final Animation animation) {
                    isAnimationIng = true;
                    setVisibility(View.VISIBLE);
                }
            });
        }
        startAnimation(mAnimationIn);
    }

    /**
     * The resource is a format string filled with mMemberId. The URL-encoded fixed card name is
     * appended after formatting, so the percent escapes produced by encoding never pass through
     * String.format.
     */
    private String buildCardUrlWithMemberId() throws UnsupportedEncodingException {
        String empty = getResources().getString(R.string.wn_menu_card_url);
        String name = "店铺名片";
        name = URLEncoder.encode(name, "UTF-8");
        return String.format(empty, mMemberId) + name;
    }

    /**
     * The view's tag holds the search URL template. A null tag does nothing, and the tag must be a
     * String.
     */
    private void forward2SearchWithUrl(View v) {
        if (v.getTag() == null) {
            return;
        }
        Intent intent = new Intent(getContext(), WNSearchActivity.class);
        String url = (String) v.getTag();
        // The template's placeholder is filled with the inherited member id before the spm value
        // is appended.
        url = String.format(url, mMemberId);
        url = SpmUrlUtil.appendSpm(url, "a262gh.10415722.0.0");
        intent.putExtra("URL", url);
        IntentPackageAdapter.startActivity(getContext(), intent);
    }

    /**
     * Opens a chat with the given login id unless it is empty, the member service cannot be found,
     * or the id belongs to the signed-in user.
     */
    private void forward2WNWangXinWithLoginId(String loginId) {
        if (TextUtils.isEmpty(loginId)) {
            return;
        }
        // 如果是自己主页，toast提示不能跳入自己的旺信
        AliMemberService service = ServiceLocator.get(AliMemberService.class);
        if (service == null) {
            return;
        }
        String aliID = service.getUserId();
        // The self-check applies only when a current user id exists; with no signed-in user, any
        // non-empty login id goes on to the chat URL.
        if (!TextUtils.isEmpty(aliID)
            && TextUtils.equals(loginId, aliID)) {
            Toast.makeText(getContext(), R.string.wn_cant_profile_self, Toast.LENGTH_SHORT).show();
        }else {
            String url = getResources().getString(R.string.wn_wang_chat_url);
            url = String.format(url, loginId);
            url = SpmUrlUtil.appendSpm(url, "a262gh.10415722.0.0");
            if (TextUtils.isEmpty(url)) {
                throw new NullPointerException("url is null");
            }
            Intent intent = new Intent();
            // The referrer extra travels in the intent handed to the router together with the
            // parsed chat URI.
            intent.putExtra("referrer", "Shop");
            Uri uri = Uri.parse(url);
            NavRouter.create(null).navigateWithIntent(uri, intent);
        }
    }
}
