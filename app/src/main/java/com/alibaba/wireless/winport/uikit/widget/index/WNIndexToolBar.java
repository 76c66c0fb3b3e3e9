/*
 * Supplies the index page's toolbar to WNBaseToolBar: its layout, menu and view ids, click wiring
 * for the search and chat buttons, and the actions behind each overflow menu entry. A menu entry
 * either posts an EventBus event for share or add-to-desktop, or resolves a URL from string
 * resources, tags it with a fixed spm value and forwards to it. show and hidden slide the toolbar
 * in and out with lazily loaded animations. A single flag guards both, so a new animation cannot
 * start while another runs. The search button reads its URL template from the view tag, and the
 * chat button depends on setLoginId having been called first.
 */
package com.alibaba.wireless.winport.uikit.widget.index;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.zenlarex.forwing.util.ForwardHelper;
import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.winport.activity.WNSearchActivity;
import com.alibaba.wireless.mellerel.model.WNPageSpm;
import com.alibaba.wireless.winport.model.event.WNEventData;
import com.alibaba.wireless.winport.uikit.scroll.behavior.WNAnimationListener;
import com.alibaba.wireless.winport.uikit.widget.WNBaseToolBar;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WNIndexToolBar extends WNBaseToolBar implements View.OnClickListener {

    private Animation mAnimationIn;

    private Animation mAnimationOut;

    /**
     * Set in each animation's start callback and cleared in its end callback; volatile, and read
     * by show and hidden before they start anything.
     */
    private volatile boolean isAnimationIng;

    private ImageButton mWang;

    private TextView mSearch;

    /**
     * Seller login id for the chat button; it is null until setLoginId runs, and while it is empty
     * the chat click does nothing.
     */
    private String mLoginId;

    public WNIndexToolBar(Context context) {
        super(context);
    }

    public WNIndexToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WNIndexToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops any running animation and drops both instances, so show and hidden load fresh ones
        // if the view is attached again.
        clearAnimation();
        mAnimationIn = null;
        mAnimationOut = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // The superclass handles its own views first; these two ids are checked afterwards, and
        // other clicks fall through.
        super.onClick(v);
        int targetId = v.getId();
        if (targetId == R.id.widget_wn_navigator_search) {
            forward2SearchWithUrl(v);
        } else if (targetId == R.id.widget_wn_navigator_wang) {
            forward2WNWangXinWithLoginId(mLoginId);
        }
    }

    @Override
    public int getMenuResId() {
        return R.menu.menu_wn_index_more;
    }

    @Override
    public void findAllViewByIds() {
        // mBack and mMore are inherited fields, assigned here along with this toolbar's own
        // buttons.
        mBack = (ImageButton) findViewById(R.id.widget_wn_navigator_back);
        mMore = (ImageButton) findViewById(R.id.widget_wn_navigator_more);
        mWang = (ImageButton) findViewById(R.id.widget_wn_navigator_wang);
        mSearch = (TextView) findViewById(R.id.widget_wn_navigator_search);
    }

    @Override
    public int getCurrentLayoutId() {
        return R.layout.widget_wn_index_toolbar_layout;
    }

    @Override
    public void registerClickListener() {
        // Only the chat and search buttons are wired here; this uses the views found in
        // findAllViewByIds, so that method must have run first.
        mWang.setOnClickListener(this);
        mSearch.setOnClickListener(this);
    }

    @Override
    public void dealWithMenuClick(MenuItem item) throws Exception {
        // targetUrl stays null for unknown ids, and isYetDeal marks entries handled by an event;
        // neither case reaches the forward step.
        String targetUrl = null;
        boolean isYetDeal = false;
        int menuId = item.getItemId();
        if (menuId == R.id.menu_wn_home_card) {
            // May throw UnsupportedEncodingException, which this method passes on to its caller.
            targetUrl = buildCardUrlWithMemberId();
        } else if (menuId == R.id.menu_wn_home_share) {
            isYetDeal = true;
            EventBus.getDefault().post(new WNEventData("share"));
        } else if (menuId == R.id.menu_wn_home_feedback) {
            targetUrl = getResources().getString(R.string.wn_menu_feed_url);
        } else if (menuId == R.id.menu_wn_home_help) {
            targetUrl = getResources().getString(R.string.wn_menu_help_url);
        } else if (menuId == R.id.menu_wn_home_order) {
            targetUrl = getResources().getString(R.string.wn_menu_order_url);
        } else if (menuId == R.id.menu_wn_home_index) {
            targetUrl = getResources().getString(R.string.wn_menu_index_url);
        } else if (menuId == R.id.menu_wn_home_wang) {
            targetUrl = getResources().getString(R.string.wn_menu_wang_url);
        } else if (menuId == R.id.menu_wn_home_desktop) {
            isYetDeal = true;
            EventBus.getDefault().post(new WNEventData("addDesktop"));
        }
        if (!isYetDeal && !TextUtils.isEmpty(targetUrl)) {
            // Every forwarded menu URL gets the same fixed spm value before forwarding.
            targetUrl = WNPageSpm.getUrlWithSpmValue(targetUrl, "a262gh.10415722.0.0");
            ForwardHelper.forwardWithUrl(null, targetUrl);
        }
    }

    public void show() {
        // Ignored while any show or hide animation is running; the in-animation is loaded once and
        // then reused.
        if (getContext() != null && !isAnimationIng) {
            if (mAnimationIn == null) {
                mAnimationIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_wn_video_tool_bar_in);
                mAnimationIn.setAnimationListener(new WNAnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isAnimationIng = true;
                        // Made visible as the slide-in starts, so the toolbar can be seen during
                        // it.
                        setVisibility(VISIBLE);

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isAnimationIng = false;
                    }
                });
            }
            startAnimation(mAnimationIn);
        }
    }

    public void hidden() {
        // Same guard as show; visibility changes only at the end, so the toolbar stays visible
        // while it slides out.
        if (getContext() != null && !isAnimationIng) {
            if (mAnimationOut == null) {
                mAnimationOut = AnimationUtils.loadAnimation(getContext(), R.anim.anim_wn_video_tool_bar_out);
                mAnimationOut.setAnimationListener(new WNAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isAnimationIng = false;
                        // INVISIBLE keeps the toolbar's layout space, unlike GONE.
                        setVisibility(INVISIBLE);
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        isAnimationIng = true;
                    }
                });
            }
            startAnimation(mAnimationOut);
        }
    }

    private void forward2SearchWithUrl(View view) {
        // The view tag holds a format template; a tag with one %s gets the member id substituted.
        // Without a tag, the click does nothing.
        if (view.getTag() != null) {
            Intent intent = new Intent(getContext(), WNSearchActivity.class);
            String tagUrl = String.format((String) view.getTag(), mMemberId);
            String targetUrl = WNPageSpm.getUrlWithSpmValue(tagUrl, "a262gh.10415722.0.0");
            // WNSearchActivity receives the URL under the extra key "URL".
            intent.putExtra("URL", targetUrl);
            getContext().startActivity(intent);
        }

    }

    private void forward2WNWangXinWithLoginId(String loginId) {
        // Nothing happens when no login id has been set or no member service is registered.
        if (!TextUtils.isEmpty(loginId)) {
            AliMemberService service = ServiceManager.get(AliMemberService.class);
            if (service != null) {
                String currentLoginId = service.getUserId();
                // When the id matches the signed-in user's own id, a toast is shown instead of
                // opening a chat.
                if (!TextUtils.isEmpty(currentLoginId) && TextUtils.equals(loginId, currentLoginId)) {
                    Toast.makeText(getContext(), R.string.wn_cant_profile_self, Toast.LENGTH_SHORT).show();
                } else {
                    // The chat URL resource is a template filled with loginId, then tagged with
                    // the fixed spm value.
                    String targetUrl = WNPageSpm.getUrlWithSpmValue(String.format(getResources().getString(R.string.wn_wang_chat_url), loginId), "a262gh.10415722.0.0");
                    ForwardHelper.forwardWithUrlToWW(null, targetUrl, "Shop");
                }
            }
        }
    }

    private String buildCardUrlWithMemberId() throws UnsupportedEncodingException {
        String targetUrl = getResources().getString(R.string.wn_menu_card_url);
        // UTF-8 is a charset every Java platform must support; the encoded fixed title is appended
        // directly after the formatted card URL.
        String cardTitle = URLEncoder.encode("店铺名片", "UTF-8");
        return String.format(targetUrl, mMemberId) + cardTitle;
    }

    /**
     * Must be called before the chat button is tapped; until then, the click is ignored.
     */
    public void setLoginId(String loginId) {
        this.mLoginId = loginId;
    }
}
