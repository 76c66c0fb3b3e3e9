/*
 * Fills a scrolling panel from one remote request and keeps its rows, taps and closing in step
 * with that data. createROCController builds the request and its model, initBinding maps response
 * paths to views, and setVisibility reloads the model each time the panel is shown.
 * onFinishChildInflate must run before any of that is used: it finds the scroll view, installs the
 * pull-to-close touch listener and the scroll callback, and wires every tappable view to onClick.
 * Taps read the same model paths again to navigate and log. Both the close icon and a long enough
 * pull end in the listener's onAnimationOut.
 */
package com.alibaba.wireless.v5.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.library.ioc.ROCBindContext;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCViewBinder;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModel;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.logic.AbsROCModelLogic;
import com.alibaba.wireless.library.ioc.mvc.util.StringUtils;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.v5.home.widget.FooterLoadingLayout;

import pnf.this_.object.does.not.Exist;

/**
 * Pull-up panel of recommended offers and shops. It closes when dragged down from the top or when
 * the close icon is tapped. Each slot is shown or hidden based on how many entries the response
 * holds.
 */
public class V6GuessPreferView extends RocBaseView implements
        View.OnClickListener {
    /**
     * Tag for this view's debug lines, including the dropped-tap and pull-close messages, so they
     * can be filtered together.
     */
    private static final String TAG = "V6GuessYourPrefer";
    /**
     * Shop pages are built as this prefix, then a memberId, then .html. The prefix already ends
     * with a slash, so the click handlers join the parts with no separator.
     */
    private static final String SHOP_PREFIX = "http://m.shop.example/mellerel/";
    /**
     * Assigned in initViewAndEventBinding, so it stays null until inflation has finished.
     * setVisibility and setTitleBarVisibility both dereference it without a check.
     */
    private View mV6GuessYouPreferTitleBar;
    private FooterLoadingLayout mCaller;
    /**
     * The inflated scroll view. Its first child is the inner group whose children serve two roles:
     * child 0 is the header that the pull gesture stretches, and every child, that header
     * included, is scaled by doScrollAnimation.
     */
    private ScrollView mContent;
    /**
     * Last y seen by the touch listener. After a DOWN that did not arm a pull it holds -1, the
     * same sentinel the listener uses for its own start point.
     */
    private float mLastMotionY;
    private int mTouchSlop;
    private int screenHeight;
    /**
     * Cached group of rows. It is overwritten from mContent on every scroll tick, so it never
     * outlives a change to the content's first child.
     */
    private ViewGroup scaleViewGroup;
    private int mLastAnimViewIndex;
    /**
     * Cleared in onPause and set again in onResume, so taps that arrive while the host is paused
     * are dropped in onClick.
     */
    private boolean isClickEventEnable = true;
    private boolean isReadyGoHomepage = true;
    /**
     * Receives the in and out transitions. getAnimationListenerIn calls it without a null check,
     * so it must be set before the in animation ends.
     */
    private OnAnimationListener mOnAnimationListener;

    /**
     * Both constructors pass straight to the base class. mContent, the title bar and screenHeight
     * are set only in onFinishChildInflate, so none of them can be used right after construction.
     */
    public V6GuessPreferView(Activity activity) {
        super(activity);
    }

    /**
     * Constructor used by layout inflation. attrs go to the base untouched, and the same late
     * setup in onFinishChildInflate applies.
     */
    public V6GuessPreferView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The layout id returned here is the same one createROCController hands to ROCController, so a
     * change of layout has to touch both places.
     */
    @Override
    protected int onCreateView() {
        return R.layout.v6_home_guess_you_prefer;
    }

    /**
     * Blocks clicks from the moment the host pauses, so a second tap during navigation away does
     * nothing.
     */
    public void onPause() {
        Log.d(TAG, "onPause");
        isClickEventEnable = false;
        isReadyGoHomepage = false;
    }

    /**
     * Re-enables clicks and records one entry event each time the host resumes.
     */
    public void onResume() {
        Log.d(TAG, "onResume");
        isClickEventEnable = true;
        isReadyGoHomepage = true;
        // Logged on every resume the host forwards, not once per panel, so repeated resumes each
        // add another entry event.
        UTLog.pageButtonClick("guess_you_prefer_enter");
    }

    /**
     * Order matters here. mContent must be found before the listeners are attached. screenHeight
     * is read by doScrollAnimation, so it has to be set before the first scroll callback.
     */
    @Override
    protected void onFinishChildInflate() {
        super.onFinishChildInflate();

        // The cast needs the view with this id to be a ScrollView, and the cast just below needs
        // the V6GussPreferScrollView subclass. Any other type throws ClassCastException here,
        // before any listener is attached.
        mContent = (ScrollView) findViewByID(R.id.v6_guess_you_prefer_content);
        ViewConfiguration configuration = ViewConfiguration
                .get(getContext());
        // Stored for touch handling; the drag logic below does not compare against it.
        mTouchSlop = configuration.getScaledTouchSlop();

        ((V6GussPreferScrollView) mContent)
                .setOnScrollListener(new V6GussPreferScrollView.OnScrollListener() {
                    @Override
                    public void onScroll() {
                        // Invoked for every scroll change the custom view reports, so the full row
                        // walk in doScrollAnimation runs many times during a single fling.
                        doScrollAnimation();
                    }
                });
        // Pull-down-to-close on the scroll view. A downward drag that starts while the content is
        // at scroll 0 grows the first child of the content's inner group. On release, the panel
        // closes if that child grew past 44dp.
        mContent.setOnTouchListener(new View.OnTouchListener() {
            // -1 is the sentinel for "no pull in progress". A pull is armed only when the content
            // sits at scroll 0.
            float mStartMotionY = -1;
            // Drag distance in pixels since the pull was armed; -1 when idle.
            float inflateViewLoc = -1;
            // Resolved once, when the listener is created. The content must already have its inner
            // group, with the header as that group's first child.
            View headerView = ((ViewGroup) mContent.getChildAt(0)).getChildAt(0);

            // Only DOWN, UP and MOVE change the pull state. mStartMotionY and inflateViewLoc
            // belong to this listener instance, so they persist from one gesture to the next
            // rather than being reset per event.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Arm the pull only when already at the top. A touch that starts mid-list
                        // scrolls normally and never grows the header.
                        if (v.getScrollY() == 0) {
                            // getY is relative to the scroll view, not to the screen. The start
                            // point and every later distance are therefore measured in the view's
                            // own coordinates, whatever the panel's position on screen.
                            mStartMotionY = event.getY();
                        }
                        // Mirrors the start point, or -1 when not armed.
                        mLastMotionY = mStartMotionY;
                    }
                    break;
                    case MotionEvent.ACTION_UP: {
                        // Only a drag that was armed at the top can close the panel.
                        if (mStartMotionY != -1) {
                            //抬起手后，恢复顶部图片高度
                            View header = ((ViewGroup) mContent.getChildAt(0)).getChildAt(0);
                            // The header height is set back to 0 before the check below. getHeight
                            // still reports the last laid-out height, because the new params take
                            // effect only on the next layout pass. So the check sees the height
                            // reached during the drag.
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) header.getLayoutParams();
                            layoutParams.height = 0;
                            header.setLayoutParams(layoutParams);
                            //头部高度大于44dp，表示从头部往下拉已经足够，关闭页面
                            if (headerView.getHeight() > DisplayUtil.dipToPixel(44)) {
                                inflateViewLoc = -1;
                                // Closes through the same listener call as the close icon. With no
                                // listener set, the release has still collapsed the header above,
                                // but the panel stays open.
                                onTop();
                            }
                        }
                        // Disarm after every release, so the next gesture must start from the top
                        // again.
                        mStartMotionY = -1;
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        // Read before the branch because both the arming path and the mLastMotionY
                        // update at the end use this same y.
                        float y = event.getY();
                        if (mStartMotionY != -1) {
                            // Positive while the finger is below where the pull started; negative
                            // after it moves back up past the start.
                            inflateViewLoc = y - mStartMotionY;
                            // 拖动事件
                            if (inflateViewLoc >= 0) {
                                // The header's parent, the content's inner group, must supply
                                // LinearLayout params, or this cast throws ClassCastException on
                                // the first downward move.
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerView.getLayoutParams();
                                // The header grows at 1/2.5 of the finger travel, which damps the
                                // stretch. For example, 250px of drag gives a 100px header.
                                layoutParams.height = (int) (inflateViewLoc / 2.5);
                                headerView.setLayoutParams(layoutParams);
                            }
                            // If the list scrolled during an armed downward pull, snap it back to
                            // the top. The stretch and the scroll then do not both happen at once.
                            if (v.getScrollY() > 1) {
                                if (inflateViewLoc > 1) {
                                    // scrollTo(0, 0) brings getScrollY back to 0, so the next move
                                    // again finds the list at the top and the stretch can carry
                                    // on.
                                    mContent.scrollTo(0, 0);
                                }
                            }
                        } else {
                            // A gesture not yet armed, either at DOWN or by an earlier move, arms
                            // itself the first time a move finds scroll 0, using the current y as
                            // the start. Scrolling up to the top and then continuing downward
                            // therefore begins a pull without lifting the finger.
                            if (v.getScrollY() == 0) {
                                mStartMotionY = y;
                            }
                        }
                        // Updated on every move, armed or not, so it always holds the finger's
                        // latest position in view coordinates.
                        mLastMotionY = y;
                    }
                    break;
                }
                // Always false, so the ScrollView still gets every event and keeps its own
                // scrolling and flinging.
                return false;
            }
        });

        // Reset before any scroll callback can run.
        mLastAnimViewIndex = 0;
        // Must run after inflation. Every id looked up there must exist in the layout, or the
        // setOnClickListener calls throw.
        initViewAndEventBinding();

        super.onFinishChildInflate();
        // Screen height in pixels, used as the visibility line when scaling rows.
        screenHeight = DisplayUtil.getScreenHeight();
    }

    /**
     * Kept for the caller's use; not read elsewhere in this view.
     */
    public void setCloseCaller(FooterLoadingLayout caller) {
        mCaller = caller;
    }

    /**
     * Builds the one request that fills every slot.
     */
    @Override
    protected ROCController createROCController(ROCViewBinder binder) {
        // One request object is made per controller. The only parameter set on it is the params
        // JSON text built below.
        MtopApi request = MtopApiManager.instance().getMtopRequest(
                "mtop.ali.IrecomService.getIrecomModels");
        // The per-section counts are sent as strings inside the JSON. The device id is added after
        // this by plain concatenation, inside the open quote.
        String params = "{\"count_1\":\"2\",\"count_2\":\"2\",\"count_3\":\"2\",\"count_4\":\"2\",\"count_6\":\"20\",\"count_5\":\"6\",\"scount_5\":\"2\",\"count_7\":\"18\",\"scount_7\":\"6\",\"deviceId\":\"";
        // Taken from the application instance rather than this view's context, so the id does not
        // depend on which activity hosts the panel.
        String deviceID = DeviceIDManager.getInstance().getDeviceID(
                AliBaseApplication.getInstance());
        // The device id is inserted without JSON escaping, so a quote or backslash in it would
        // break the params text. A null id produces the literal text null.
        params += deviceID + "\"}";
        // The whole JSON text goes under the one key params, as a single string value rather than
        // separate request fields. For example, a device id of abc123 makes the value end with
        // "deviceId":"abc123"}.
        request.put("params", params);
        // The model owns the request; the controller loads it when loadModel runs.
        GuessYouPreferModel model = new GuessYouPreferModel(request);
        // The model built above travels inside this controller. onClick later reaches the loaded
        // data through controller.getModel(), using the same paths that initBinding uses.
        return new ROCController(getContext(),
                R.layout.v6_home_guess_you_prefer, model, binder);
    }

    /**
     * Maps every slot to a path in the response. Visibility bindings read whole arrays. Image,
     * title and price bindings read single fields by index, so a slot hidden for a short array
     * still gets bound from a missing path.
     */
    @Override
    protected ROCViewBinder initBinding() {
        // Every mapping is registered in one chain, because each bindByLogic call returns an
        // object that accepts the next. A slot pairs one VISIBLE binding on its container with SRC
        // and TEXT bindings on its image, title and price.
        ROCViewBinder binder = new ROCViewBinder();
        binder.getAttributeBinder()
                .bindByLogic(
                        R.id.same_prefer,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(new ROCXPath("buy_top_offer")) {

                            @Override
                            public Object getValue(IROCModel model, int position) {
                                // Hidden when the array is missing or empty; one entry is enough
                                // to show the slot.
                                JSONArray list = (JSONArray) model.getValue(path);
                                // The cast expects an array at this key. A JSON object or a string
                                // there would throw ClassCastException instead of hiding the slot.
                                if (list == null || list.size() == 0) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.same_prefer_offer_img,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(new ROCXPath(
                                "buy_top_offer.0.offerImageUrl")) {
                            // Only entry 0 of buy_top_offer feeds this slot, and the same holds
                            // for its title and price. Any later entries in that array appear
                            // nowhere in this view.
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                // Passed through as is; an empty or missing URL is left to the
                                // image loader.
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.same_prefer_offer_title,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "buy_top_offer.0.subject")) {
                            // The subject goes out as text unchanged. No trimming or length limit
                            // is applied here, so fitting a long title is left to the layout.
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.same_prefer_offer_price,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "buy_top_offer.0.rmbPrice")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                // Worked case: a rmbPrice of 39.9 becomes ￥39.9. The value is
                                // never parsed or reformatted, so 39.90 stays 39.90, and a
                                // non-numeric string is shown with the symbol as well.
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                // The yuan sign is added only to a non-empty price, so a missing
                                // price shows blank rather than a lone symbol.
                                if (!TextUtils.isEmpty(s)) {
                                    s = "￥" + s;
                                }
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.top_one_offer,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(new ROCXPath("sale_top_offer")) {

                            @Override
                            public Object getValue(IROCModel model, int position) {
                                JSONArray list = (JSONArray) model.getValue(path);
                                // A missing key and an empty array take the same branch. The
                                // response can therefore hide this section either by leaving
                                // sale_top_offer out or by sending it empty.
                                if (list == null || list.size() == 0) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.top_one_offer_img,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(new ROCXPath(
                                "sale_top_offer.0.offerImageUrl")) {
                            // The SRC binding receives the raw URL string from entry 0 of
                            // sale_top_offer. No size or format parameters are added to it here.
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.top_one_offer_title,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "sale_top_offer.0.subject")) {
                            // Reads subject from the same entry 0 that the matching onClick case
                            // opens, so the title shown and the page opened belong to one offer.
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.top_one_offer_price,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "sale_top_offer.0.rmbPrice")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                // Same prefix rule as the other prices. A price of 0 is a
                                // non-empty string, so it is shown as ￥0 rather than left blank.
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                if (!TextUtils.isEmpty(s)) {
                                    s = "￥" + s;
                                }
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.hot_sell_offer,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(new ROCXPath("raise_top_offer")) {

                            // Visibility looks at the whole raise_top_offer array, while the
                            // image, title and price bindings that follow read only its entry 0.
                            // An array of three entries still shows a single offer.
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                JSONArray list = (JSONArray) model.getValue(path);
                                if (list == null || list.size() == 0) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.hot_sell_offer_img,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(new ROCXPath(
                                "raise_top_offer.0.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.hot_sell_offer_title,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "raise_top_offer.0.subject")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.hot_sell_offer_price,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "raise_top_offer.0.rmbPrice")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                // The empty check runs on the converted string. Whether the symbol
                                // appears therefore depends only on what StringUtils.toString
                                // returns for this path.
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                if (!TextUtils.isEmpty(s)) {
                                    s = "￥" + s;
                                }
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.browse_most_offer,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(new ROCXPath("notbuy_top_offer")) {

                            // notbuy_top_offer follows the same one-entry rule: an empty array or
                            // an absent key gives GONE, and one entry or more gives VISIBLE.
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                JSONArray list = (JSONArray) model.getValue(path);
                                if (list == null || list.size() == 0) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.browse_most_offer_img,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(new ROCXPath(
                                "notbuy_top_offer.0.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.browse_most_offer_title,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "notbuy_top_offer.0.subject")) {
                            // Title and image of this slot go to the same onClick case, which
                            // reads offerDetailUrl from this same entry 0.
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.browse_most_offer_price,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "notbuy_top_offer.0.rmbPrice")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                if (!TextUtils.isEmpty(s)) {
                                    s = "￥" + s;
                                }
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.most_related_shop,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(new ROCXPath("nottrade_top_company")) {

                            // The related-shop block shows as soon as nottrade_top_company has one
                            // company. Which of its three offer images appear is decided
                            // separately below, from that company's offerIds.
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                JSONArray list = (JSONArray) model.getValue(path);
                                if (list == null || list.size() == 0) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.most_related_shop_offer_img1,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(
                                new ROCXPath(
                                        "nottrade_top_company.0.offerIds.0.offerImageUrl")) {
                            // Unlike the section checks, this one tests the image URL itself. An
                            // offer entry with an empty offerImageUrl hides just this image, while
                            // its neighbours can still show.
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                if (TextUtils.isEmpty(s)) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.most_related_shop_offer_img1,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(
                                new ROCXPath(
                                        "nottrade_top_company.0.offerIds.0.offerImageUrl")) {
                            // Second binding on the same view id, this time for SRC. It reads the
                            // same path as the VISIBLE binding above, so a hidden image is bound
                            // with the same empty source that hid it.
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.most_related_shop_offer_img2,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(
                                new ROCXPath(
                                        "nottrade_top_company.0.offerIds.1.offerImageUrl")) {
                            // Index 1 of the first company's offerIds. A company that lists one
                            // offer shows only image 1, as long as the lookup of the absent second
                            // entry converts to an empty string.
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                if (TextUtils.isEmpty(s)) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.most_related_shop_offer_img2,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(
                                new ROCXPath(
                                        "nottrade_top_company.0.offerIds.1.offerImageUrl")) {
                            // SRC for image 2. It reads the path of the VISIBLE binding just
                            // above, so the two stay in step if either path is changed together
                            // with the other.
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.most_related_shop_offer_img3,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(
                                new ROCXPath(
                                        "nottrade_top_company.0.offerIds.2.offerImageUrl")) {
                            // Third and last image for this shop. A fourth entry in offerIds has
                            // no view here and is not shown.
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                if (TextUtils.isEmpty(s)) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.most_related_shop_offer_img3,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(
                                new ROCXPath(
                                        "nottrade_top_company.0.offerIds.2.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.most_related_shop_title,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "nottrade_top_company.0.company")) {
                            // The company name is shown only as text. A tap on this title does not
                            // use it; the handler reads memberId from the same entry 0 instead.
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer1,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(new ROCXPath("standard_top_offer")) {

                            // For slot 1, size == 0 is the same condition as size <= 0, so this
                            // check lines up with the numbered thresholds used for slots 2 to 16.
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                JSONArray list = (JSONArray) model.getValue(path);
                                if (list == null || list.size() == 0) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer1_img,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.0.offerImageUrl")) {
                            // Each standard slot N reads entry N-1 of standard_top_offer for its
                            // image, title and price alike, so slot 1 uses entry 0.
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer1_title,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.0.subject")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer1_price,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.0.rmbPrice")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                // Example: 258 becomes ￥258. An empty string stays empty, so the
                                // price line shows nothing.
                                if (!TextUtils.isEmpty(s)) {
                                    s = "￥" + s;
                                }
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer2,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(new ROCXPath("standard_top_offer")) {

                            // Slot 2 worked through: a one-entry array has size 1, and 1 <= 1, so
                            // it is GONE. A two-entry array has size 2 and shows it.
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                JSONArray list = (JSONArray) model.getValue(path);
                                // The threshold here is slot number minus one. Changing the slot
                                // count means changing these limits in step.
                                if (list == null || list.size() <= 1) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer2_img,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.1.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer2_title,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.1.subject")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer2_price,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.1.rmbPrice")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                // Slot 2's price comes from entry 1. With 5 stored as rmbPrice,
                                // the text is ￥5.
                                if (!TextUtils.isEmpty(s)) {
                                    s = "￥" + s;
                                }
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer3,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(new ROCXPath("standard_top_offer")) {

                            @Override
                            public Object getValue(IROCModel model, int position) {
                                JSONArray list = (JSONArray) model.getValue(path);
                                // With two entries, 2 <= 2 hides slot 3. With three entries, 3 > 2
                                // shows it.
                                if (list == null || list.size() <= 2) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer3_img,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.2.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer3_title,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.2.subject")) {
                            // Slot 3's title reads entry 2, the same entry that the slot 3 click
                            // case opens and logs.
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer3_price,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.2.rmbPrice")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                if (!TextUtils.isEmpty(s)) {
                                    s = "￥" + s;
                                }
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer4,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(new ROCXPath("standard_top_offer")) {

                            @Override
                            public Object getValue(IROCModel model, int position) {
                                JSONArray list = (JSONArray) model.getValue(path);
                                // Shows from four entries up. For example, a response with three
                                // standard offers shows slots 1 to 3, while this slot and every
                                // later one stay GONE.
                                if (list == null || list.size() <= 3) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer4_img,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.3.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer4_title,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.3.subject")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer4_price,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.3.rmbPrice")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                if (!TextUtils.isEmpty(s)) {
                                    s = "￥" + s;
                                }
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer5,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(new ROCXPath("standard_top_offer")) {

                            @Override
                            public Object getValue(IROCModel model, int position) {
                                JSONArray list = (JSONArray) model.getValue(path);
                                // Slot 5 needs five entries. Size 4 gives 4 <= 4, so GONE; size 5
                                // gives VISIBLE.
                                if (list == null || list.size() <= 4) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer5_img,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.4.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer5_title,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.4.subject")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer5_price,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.4.rmbPrice")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                if (!TextUtils.isEmpty(s)) {
                                    s = "￥" + s;
                                }
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer6,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(new ROCXPath("standard_top_offer")) {

                            @Override
                            public Object getValue(IROCModel model, int position) {
                                JSONArray list = (JSONArray) model.getValue(path);
                                // Six entries or more show slot 6. Each slot tests the same array
                                // on its own, so slots 1 to 16 all read one size and agree on how
                                // far the grid is filled.
                                if (list == null || list.size() <= 5) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer6_img,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.5.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer6_title,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.5.subject")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer6_price,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.5.rmbPrice")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                if (!TextUtils.isEmpty(s)) {
                                    s = "￥" + s;
                                }
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer7,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(new ROCXPath("standard_top_offer")) {

                            @Override
                            public Object getValue(IROCModel model, int position) {
                                JSONArray list = (JSONArray) model.getValue(path);
                                // Slot 7: six entries hide it, since 6 <= 6, and seven show it.
                                if (list == null || list.size() <= 6) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer7_img,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.6.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer7_title,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.6.subject")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer7_price,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.6.rmbPrice")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                if (!TextUtils.isEmpty(s)) {
                                    s = "￥" + s;
                                }
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer8,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(new ROCXPath("standard_top_offer")) {

                            @Override
                            public Object getValue(IROCModel model, int position) {
                                JSONArray list = (JSONArray) model.getValue(path);
                                // Slot 8 appears with eight or more entries. An array of exactly
                                // eight fills slots 1 to 8 and leaves 9 to 16 hidden.
                                if (list == null || list.size() <= 7) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer8_img,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.7.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer8_title,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.7.subject")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer8_price,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.7.rmbPrice")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                // Prefix rule as elsewhere: 1200 is shown as ￥1200, with no
                                // thousands separator added.
                                if (!TextUtils.isEmpty(s)) {
                                    s = "￥" + s;
                                }
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer9,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(new ROCXPath("standard_top_offer")) {

                            @Override
                            public Object getValue(IROCModel model, int position) {
                                JSONArray list = (JSONArray) model.getValue(path);
                                // Slot 9 uses <= 8. A response of nine entries makes this the last
                                // visible slot.
                                if (list == null || list.size() <= 8) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer9_img,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.8.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer9_title,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.8.subject")) {
                            // Slot 9's title comes from entry 8, the same entry that the slot 9
                            // click case opens.
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer9_price,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.8.rmbPrice")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                if (!TextUtils.isEmpty(s)) {
                                    s = "￥" + s;
                                }
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer10,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(new ROCXPath("standard_top_offer")) {

                            @Override
                            public Object getValue(IROCModel model, int position) {
                                JSONArray list = (JSONArray) model.getValue(path);
                                // Slot 10 needs ten entries. With 9, the check 9 <= 9 is true and
                                // the slot is GONE.
                                if (list == null || list.size() <= 9) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer10_img,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.9.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer10_title,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.9.subject")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer10_price,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.9.rmbPrice")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                if (!TextUtils.isEmpty(s)) {
                                    s = "￥" + s;
                                }
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer11,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(new ROCXPath("standard_top_offer")) {

                            @Override
                            public Object getValue(IROCModel model, int position) {
                                JSONArray list = (JSONArray) model.getValue(path);
                                // Slot 11 hides at ten entries or fewer and shows at eleven or
                                // more.
                                if (list == null || list.size() <= 10) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer11_img,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.10.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer11_title,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.10.subject")) {
                            // Slot 11's title reads entry 10. It is bound on every load whether or
                            // not the slot is visible.
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer11_price,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.10.rmbPrice")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                if (!TextUtils.isEmpty(s)) {
                                    s = "￥" + s;
                                }
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer12,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(new ROCXPath("standard_top_offer")) {

                            @Override
                            public Object getValue(IROCModel model, int position) {
                                JSONArray list = (JSONArray) model.getValue(path);
                                // Slot 12: twelve entries are the minimum, since 11 <= 11 still
                                // hides it.
                                if (list == null || list.size() <= 11) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer12_img,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.11.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer12_title,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.11.subject")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer12_price,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.11.rmbPrice")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                if (!TextUtils.isEmpty(s)) {
                                    s = "￥" + s;
                                }
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer13,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(new ROCXPath("standard_top_offer")) {

                            @Override
                            public Object getValue(IROCModel model, int position) {
                                JSONArray list = (JSONArray) model.getValue(path);
                                // Slot 13 appears once the size passes 12. Thirteen entries fill
                                // exactly slots 1 to 13.
                                if (list == null || list.size() <= 12) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer13_img,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.12.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer13_title,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.12.subject")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer13_price,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.12.rmbPrice")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                if (!TextUtils.isEmpty(s)) {
                                    s = "￥" + s;
                                }
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer14,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(new ROCXPath("standard_top_offer")) {

                            @Override
                            public Object getValue(IROCModel model, int position) {
                                JSONArray list = (JSONArray) model.getValue(path);
                                // Slot 14 needs size 14 or more. With size 13 it stays GONE, along
                                // with slots 15 and 16.
                                if (list == null || list.size() <= 13) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer14_img,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.13.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer14_title,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.13.subject")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer14_price,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.13.rmbPrice")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                if (!TextUtils.isEmpty(s)) {
                                    s = "￥" + s;
                                }
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer15,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(new ROCXPath("standard_top_offer")) {

                            @Override
                            public Object getValue(IROCModel model, int position) {
                                JSONArray list = (JSONArray) model.getValue(path);
                                // Slot 15 shows at fifteen entries. Fourteen entries leave it and
                                // slot 16 hidden.
                                if (list == null || list.size() <= 14) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer15_img,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.14.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer15_title,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.14.subject")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer15_price,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.14.rmbPrice")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                if (!TextUtils.isEmpty(s)) {
                                    s = "￥" + s;
                                }
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer16,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(new ROCXPath("standard_top_offer")) {

                            @Override
                            public Object getValue(IROCModel model, int position) {
                                JSONArray list = (JSONArray) model.getValue(path);
                                // Last numbered slot, which needs sixteen entries. Entries from
                                // index 16 on have no view, so an array of twenty shows slots 1 to
                                // 16 and leaves the other four unshown.
                                if (list == null || list.size() <= 15) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer16_img,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.15.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer16_title,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.15.subject")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_offer16_price,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_offer.15.rmbPrice")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                // Last price binding of the offer grid, reading entry 15. A
                                // sixteenth offer with rmbPrice 8.8 shows ￥8.8.
                                if (!TextUtils.isEmpty(s)) {
                                    s = "￥" + s;
                                }
                                return s;
                            }
                        }).bindByLogic(
                        R.id.standard_top_shop1,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(new ROCXPath("standard_top_company")) {

                            // Shop 1 needs one company. The blocks for shops 2, 3 and 4 below need
                            // more than one, two and three companies respectively.
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                JSONArray list = (JSONArray) model.getValue(path);
                                if (list == null || list.size() == 0) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_shop1_offer1_img,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(
                                new ROCXPath(
                                        "standard_top_company.0.offerIds.0.offerImageUrl")) {
                            // Per-image check on the URL string, as for the related shop. An offer
                            // without an image URL hides only its own image, not the shop block.
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                if (TextUtils.isEmpty(s)) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_shop1_offer1_img,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(
                                new ROCXPath(
                                        "standard_top_company.0.offerIds.0.offerImageUrl")) {
                            // SRC binding for the same view, reading the same path as the VISIBLE
                            // binding just above it.
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_shop1_offer2_img,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(
                                new ROCXPath(
                                        "standard_top_company.0.offerIds.1.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                if (TextUtils.isEmpty(s)) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_shop1_offer2_img,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(
                                new ROCXPath(
                                        "standard_top_company.0.offerIds.1.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_shop1_offer3_img,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(
                                new ROCXPath(
                                        "standard_top_company.0.offerIds.2.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                if (TextUtils.isEmpty(s)) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_shop1_offer3_img,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(
                                new ROCXPath(
                                        "standard_top_company.0.offerIds.2.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_shop1_title,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_company.0.company")) {
                            // Shop 1's name. A tap on it builds the shop URL from memberId of
                            // entry 0, not from this text.
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_shop2,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(new ROCXPath("standard_top_company")) {

                            @Override
                            public Object getValue(IROCModel model, int position) {
                                JSONArray list = (JSONArray) model.getValue(path);
                                // Shop 2 needs at least two companies in the array.
                                if (list == null || list.size() <= 1) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_shop2_offer1_img,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(
                                new ROCXPath(
                                        "standard_top_company.1.offerIds.0.offerImageUrl")) {
                            // Shop 2's images read company index 1. They are bound even while the
                            // block is hidden, but they cannot be seen then, because their
                            // container is GONE.
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                if (TextUtils.isEmpty(s)) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_shop2_offer1_img,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(
                                new ROCXPath(
                                        "standard_top_company.1.offerIds.0.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_shop2_offer2_img,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(
                                new ROCXPath(
                                        "standard_top_company.1.offerIds.1.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                if (TextUtils.isEmpty(s)) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_shop2_offer2_img,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(
                                new ROCXPath(
                                        "standard_top_company.1.offerIds.1.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_shop2_offer3_img,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(
                                new ROCXPath(
                                        "standard_top_company.1.offerIds.2.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                if (TextUtils.isEmpty(s)) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_shop2_offer3_img,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(
                                new ROCXPath(
                                        "standard_top_company.1.offerIds.2.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_shop2_title,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_company.1.company")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_shop3,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(new ROCXPath("standard_top_company")) {

                            @Override
                            public Object getValue(IROCModel model, int position) {
                                JSONArray list = (JSONArray) model.getValue(path);
                                // Three companies: 3 > 2 shows shop 3. Two companies hide both
                                // shop 3 and shop 4.
                                if (list == null || list.size() <= 2) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_shop3_offer1_img,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(
                                new ROCXPath(
                                        "standard_top_company.2.offerIds.0.offerImageUrl")) {
                            // Company 2, offer 0. The same pair of indices is used in the matching
                            // onClick case; if they drifted apart, a tap would open a different
                            // offer from the one pictured.
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                if (TextUtils.isEmpty(s)) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_shop3_offer1_img,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(
                                new ROCXPath(
                                        "standard_top_company.2.offerIds.0.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_shop3_offer2_img,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(
                                new ROCXPath(
                                        "standard_top_company.2.offerIds.1.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                if (TextUtils.isEmpty(s)) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_shop3_offer2_img,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(
                                new ROCXPath(
                                        "standard_top_company.2.offerIds.1.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_shop3_offer3_img,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(
                                new ROCXPath(
                                        "standard_top_company.2.offerIds.2.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                if (TextUtils.isEmpty(s)) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_shop3_offer3_img,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(
                                new ROCXPath(
                                        "standard_top_company.2.offerIds.2.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_shop3_title,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_company.2.company")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_shop4,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(new ROCXPath("standard_top_company")) {

                            @Override
                            public Object getValue(IROCModel model, int position) {
                                JSONArray list = (JSONArray) model.getValue(path);
                                // Four companies show every shop block. A fifth company has no
                                // block here and is not shown.
                                if (list == null || list.size() <= 3) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_shop4_offer1_img,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(
                                new ROCXPath(
                                        "standard_top_company.3.offerIds.0.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                if (TextUtils.isEmpty(s)) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_shop4_offer1_img,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(
                                new ROCXPath(
                                        "standard_top_company.3.offerIds.0.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_shop4_offer2_img,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(
                                new ROCXPath(
                                        "standard_top_company.3.offerIds.1.offerImageUrl")) {
                            // Shop 4, offer 1. A company at index 3 listing two offers shows
                            // images 1 and 2 of this row, and image 3 hides when its URL string is
                            // empty.
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                if (TextUtils.isEmpty(s)) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_shop4_offer2_img,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(
                                new ROCXPath(
                                        "standard_top_company.3.offerIds.1.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_shop4_offer3_img,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(
                                new ROCXPath(
                                        "standard_top_company.3.offerIds.2.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                if (TextUtils.isEmpty(s)) {
                                    return View.GONE;
                                } else {
                                    return View.VISIBLE;
                                }
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_shop4_offer3_img,
                        ROCBindContext.ATTRIBUTE.SRC,
                        new AbsROCModelLogic(
                                new ROCXPath(
                                        "standard_top_company.3.offerIds.2.offerImageUrl")) {
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        })
                .bindByLogic(
                        R.id.standard_top_shop4_title,
                        ROCBindContext.ATTRIBUTE.TEXT,
                        new AbsROCModelLogic(new ROCXPath(
                                "standard_top_company.3.company")) {
                            // Shop 4's title reads company index 3, the highest company index
                            // bound anywhere in this chain.
                            @Override
                            public Object getValue(IROCModel model, int position) {
                                String s = StringUtils.toString(model
                                        .getValue(path));
                                return s;
                            }
                        });
        // Returns the binder, which now carries every mapping registered in the chain above.
        return binder;
    }

    /**
     * Showing reloads the data, scrolls back to the top and resets the animation index. Hiding
     * starts the out animation on the inflated content. Both steps are skipped until
     * mInflatedViewRef exists.
     */
    @Override
    public void setVisibility(int visibility) {
        // Before inflation the reference is null, and both the reload and the animation branch are
        // skipped.
        if (mInflatedViewRef != null) {
            if (visibility == View.VISIBLE) {
                loadModel();
                // smoothScrollTo animates back to the top rather than jumping there.
                mContent.smoothScrollTo(0, 0);
                mLastAnimViewIndex = 0;
            } else if (View.GONE == visibility) {
                // Only GONE reaches this call. INVISIBLE takes neither branch, so it hides the
                // view without reloading and without the out animation.
                startAnimation(this, mInflatedViewRef.get(), true);
            }
        }
        // Must run after the branches above, so the reload and the animation start before the base
        // class changes the visibility.
        super.setVisibility(visibility);
        //设置为隐藏
        mV6GuessYouPreferTitleBar.setVisibility(INVISIBLE);
    }

    /**
     * Caches the close controls and every clickable image and title, then routes all of them to
     * onClick. The ids here must match the cases handled in onClick.
     */
    private void initViewAndEventBinding() {

        mV6GuessYouPreferTitleBar = findViewByID(R.id.v6_guess_you_prefer_title_bar);
        View imgBack = findViewByID(R.id.v6_guess_you_prefer_icon_close);
        // A larger tap area around the close icon; both ids take the same path in onClick.
        View clickBackRegion = findViewByID(R.id.v6_guess_you_prefer_icon_close_can);
        // The image and title of each single-offer section are fetched as separate views, so
        // either one can be tapped.
        View samePreferImg = findViewByID(R.id.same_prefer_offer_img);
        View samePreferTv = findViewByID(R.id.same_prefer_offer_title);
        View topOneImg = findViewByID(R.id.top_one_offer_img);
        View topOneTv = findViewByID(R.id.top_one_offer_title);
        View hotSellImg = findViewByID(R.id.hot_sell_offer_img);
        View hotSellTv = findViewByID(R.id.hot_sell_offer_title);
        View browsemostImg = findViewByID(R.id.browse_most_offer_img);
        View browsemostTv = findViewByID(R.id.browse_most_offer_title);
        // For the related shop, the title opens the shop page, while each of the three images
        // opens one of its offers.
        View relatedShop = findViewByID(R.id.most_related_shop_title);
        View relatedShopOffer1 = findViewByID(R.id.most_related_shop_offer_img1);
        View relatedShopOffer2 = findViewByID(R.id.most_related_shop_offer_img2);
        View relatedShopOffer3 = findViewByID(R.id.most_related_shop_offer_img3);
        // Standard offers are fetched title first, then image, for slots 1 to 16. Both views of a
        // slot share one case in onClick.
        View standardOffer1Tv = findViewByID(R.id.standard_top_offer1_title);
        View standardOffer1Img = findViewByID(R.id.standard_top_offer1_img);
        View standardOffer2Tv = findViewByID(R.id.standard_top_offer2_title);
        View standardOffer2Img = findViewByID(R.id.standard_top_offer2_img);
        View standardOffer3Tv = findViewByID(R.id.standard_top_offer3_title);
        View standardOffer3Img = findViewByID(R.id.standard_top_offer3_img);
        View standardOffer4Tv = findViewByID(R.id.standard_top_offer4_title);
        View standardOffer4Img = findViewByID(R.id.standard_top_offer4_img);
        View standardOffer5Tv = findViewByID(R.id.standard_top_offer5_title);
        View standardOffer5Img = findViewByID(R.id.standard_top_offer5_img);
        View standardOffer6Tv = findViewByID(R.id.standard_top_offer6_title);
        View standardOffer6Img = findViewByID(R.id.standard_top_offer6_img);
        View standardOffer7Tv = findViewByID(R.id.standard_top_offer7_title);
        View standardOffer7Img = findViewByID(R.id.standard_top_offer7_img);
        View standardOffer8Tv = findViewByID(R.id.standard_top_offer8_title);
        View standardOffer8Img = findViewByID(R.id.standard_top_offer8_img);
        View standardOffer9Tv = findViewByID(R.id.standard_top_offer9_title);
        View standardOffer9Img = findViewByID(R.id.standard_top_offer9_img);
        View standardOffer10Tv = findViewByID(R.id.standard_top_offer10_title);
        View standardOffer10Img = findViewByID(R.id.standard_top_offer10_img);
        View standardOffer11Tv = findViewByID(R.id.standard_top_offer11_title);
        View standardOffer11Img = findViewByID(R.id.standard_top_offer11_img);
        View standardOffer12Tv = findViewByID(R.id.standard_top_offer12_title);
        View standardOffer12Img = findViewByID(R.id.standard_top_offer12_img);
        View standardOffer13Tv = findViewByID(R.id.standard_top_offer13_title);
        View standardOffer13Img = findViewByID(R.id.standard_top_offer13_img);
        View standardOffer14Tv = findViewByID(R.id.standard_top_offer14_title);
        View standardOffer14Img = findViewByID(R.id.standard_top_offer14_img);
        View standardOffer15Tv = findViewByID(R.id.standard_top_offer15_title);
        View standardOffer15Img = findViewByID(R.id.standard_top_offer15_img);
        View standardOffer16Tv = findViewByID(R.id.standard_top_offer16_title);
        View standardOffer16Img = findViewByID(R.id.standard_top_offer16_img);
        // Four shop blocks, each with a title and three images, mirror the standard shop bindings
        // in initBinding.
        View standardShop1 = findViewByID(R.id.standard_top_shop1_title);
        View standardShop1Offer1 = findViewByID(R.id.standard_top_shop1_offer1_img);
        View standardShop1Offer2 = findViewByID(R.id.standard_top_shop1_offer2_img);
        View standardShop1Offer3 = findViewByID(R.id.standard_top_shop1_offer3_img);
        View standardShop2 = findViewByID(R.id.standard_top_shop2_title);
        View standardShop2Offer1 = findViewByID(R.id.standard_top_shop2_offer1_img);
        View standardShop2Offer2 = findViewByID(R.id.standard_top_shop2_offer2_img);
        View standardShop2Offer3 = findViewByID(R.id.standard_top_shop2_offer3_img);
        View standardShop3 = findViewByID(R.id.standard_top_shop3_title);
        View standardShop3Offer1 = findViewByID(R.id.standard_top_shop3_offer1_img);
        View standardShop3Offer2 = findViewByID(R.id.standard_top_shop3_offer2_img);
        View standardShop3Offer3 = findViewByID(R.id.standard_top_shop3_offer3_img);
        View standardShop4 = findViewByID(R.id.standard_top_shop4_title);
        View standardShop4Offer1 = findViewByID(R.id.standard_top_shop4_offer1_img);
        View standardShop4Offer2 = findViewByID(R.id.standard_top_shop4_offer2_img);
        View standardShop4Offer3 = findViewByID(R.id.standard_top_shop4_offer3_img);
        // Titles and images of the same offer share one handler case, so either one opens the same
        // detail page.
        imgBack.setOnClickListener(this);
        clickBackRegion.setOnClickListener(this);
        // Each view gets this view as its listener, so every tap ends up in onClick, which tells
        // them apart only by id.
        samePreferImg.setOnClickListener(this);
        samePreferTv.setOnClickListener(this);
        topOneImg.setOnClickListener(this);
        topOneTv.setOnClickListener(this);
        hotSellImg.setOnClickListener(this);
        hotSellTv.setOnClickListener(this);
        browsemostImg.setOnClickListener(this);
        browsemostTv.setOnClickListener(this);
        relatedShop.setOnClickListener(this);
        relatedShopOffer1.setOnClickListener(this);
        relatedShopOffer2.setOnClickListener(this);
        relatedShopOffer3.setOnClickListener(this);
        standardOffer1Tv.setOnClickListener(this);
        standardOffer1Img.setOnClickListener(this);
        standardOffer2Tv.setOnClickListener(this);
        standardOffer2Img.setOnClickListener(this);
        standardOffer3Tv.setOnClickListener(this);
        standardOffer3Img.setOnClickListener(this);
        standardOffer4Tv.setOnClickListener(this);
        standardOffer4Img.setOnClickListener(this);
        standardOffer5Tv.setOnClickListener(this);
        standardOffer5Img.setOnClickListener(this);
        standardOffer6Tv.setOnClickListener(this);
        standardOffer6Img.setOnClickListener(this);
        standardOffer7Tv.setOnClickListener(this);
        standardOffer7Img.setOnClickListener(this);
        standardOffer8Tv.setOnClickListener(this);
        standardOffer8Img.setOnClickListener(this);
        standardOffer9Tv.setOnClickListener(this);
        standardOffer9Img.setOnClickListener(this);
        standardOffer10Tv.setOnClickListener(this);
        standardOffer10Img.setOnClickListener(this);
        standardOffer11Tv.setOnClickListener(this);
        standardOffer11Img.setOnClickListener(this);
        standardOffer12Tv.setOnClickListener(this);
        standardOffer12Img.setOnClickListener(this);
        standardOffer13Tv.setOnClickListener(this);
        standardOffer13Img.setOnClickListener(this);
        standardOffer14Tv.setOnClickListener(this);
        standardOffer14Img.setOnClickListener(this);
        standardOffer15Tv.setOnClickListener(this);
        standardOffer15Img.setOnClickListener(this);
        standardOffer16Tv.setOnClickListener(this);
        standardOffer16Img.setOnClickListener(this);
        // Shop titles and shop images share the same listener. onClick logs company events for the
        // titles and offer events for the images.
        standardShop1.setOnClickListener(this);
        standardShop1Offer1.setOnClickListener(this);
        standardShop1Offer2.setOnClickListener(this);
        standardShop1Offer3.setOnClickListener(this);
        standardShop2.setOnClickListener(this);
        standardShop2Offer1.setOnClickListener(this);
        standardShop2Offer2.setOnClickListener(this);
        standardShop2Offer3.setOnClickListener(this);
        standardShop3.setOnClickListener(this);
        standardShop3Offer1.setOnClickListener(this);
        standardShop3Offer2.setOnClickListener(this);
        standardShop3Offer3.setOnClickListener(this);
        standardShop4.setOnClickListener(this);
        standardShop4Offer1.setOnClickListener(this);
        standardShop4Offer2.setOnClickListener(this);
        standardShop4Offer3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs even when the clicks are disabled below.
        super.onClick(v);
        // Dropped while paused, which also stops repeat taps after the first one has started
        // navigation.
        if (!isClickEventEnable) {
            // The dropped tap is only logged. No navigation happens and no tracking event is sent.
            Log.d(TAG, "return double click");
            return;
        }

        // Logged for every click that gets past the guard, including the close controls.
        UTLog.pageButtonClick("caixihuan_click");
        Log.d(TAG, "onClick");

        // Case order does not follow the screen. The switch matches on id, so mixing offer and
        // shop cases below changes nothing.
        switch (v.getId()) {
            case R.id.v6_guess_you_prefer_icon_close_can:
            case R.id.v6_guess_you_prefer_icon_close:
                // Closing goes through the listener; with no listener set, the close tap does
                // nothing.
                if (mOnAnimationListener != null) {
                    // The panel is not hidden here directly. Whether and how it closes is up to
                    // the listener.
                    mOnAnimationListener.onAnimationOut();
                }
                break;
            case R.id.same_prefer_offer_img:
            case R.id.same_prefer_offer_title: {
                // The URL comes straight from the response. An empty value still goes to Uri.parse
                // and navigation.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath("buy_top_offer.0.offerDetailUrl")));
                // Nav.from gets null rather than this view's context, here and in every case
                // below.
                Nav.from(null).to(Uri.parse(url));
                // The offer id is concatenated as the raw model value, so a missing id is logged
                // as the text null. Offer clicks use the offer event name; shop clicks use the
                // company one.
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath("buy_top_offer.0.offerId"))
                        + ",110305";
                // Sent after the navigation call, so an exception thrown while navigating would
                // skip this event.
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            case R.id.top_one_offer_img:
            case R.id.top_one_offer_title: {
                // Reads entry 0 of sale_top_offer, the same entry whose image, title and price the
                // binder showed, so the tap opens the offer on screen.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath("sale_top_offer.0.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                // Worked example: an offerId of 123 gives a value ending in
                // cms_object_id=123,110305. Between offer cases, only the id and the path it comes
                // from change.
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath("sale_top_offer.0.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            case R.id.hot_sell_offer_img:
            case R.id.hot_sell_offer_title: {
                // The detail URL and the logged offerId come from the same index of
                // raise_top_offer, so the tracked id matches the page that was opened.
                String url = StringUtils
                        .toString(controller.getModel().getValue(
                                new ROCXPath(
                                        "raise_top_offer.0.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath("raise_top_offer.0.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            case R.id.browse_most_offer_img:
            case R.id.browse_most_offer_title: {
                // Same two lookups for notbuy_top_offer. The model is queried twice per tap, once
                // for the URL and once for the id.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath("notbuy_top_offer.0.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath("notbuy_top_offer.0.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            case R.id.most_related_shop_title: {
                String memeberid = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath("nottrade_top_company.0.memberId")));
                // The shop page is the prefix plus memberId plus .html; for example, memberId abc
                // gives the prefix followed by abc.html. An empty member id still builds a URL
                // ending in /.html.
                String url = SHOP_PREFIX + memeberid + ".html";
                Nav.from(null).to(Uri.parse(url));
                // Shop clicks log the member id as the object id, not an offer id.
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=company,cms_object_id="
                        + memeberid + ",110306";
                UTLog.pageButtonClickExt(
                        "1688prt_homepage_favo_company_click", utString);
            }
            break;
            // Each shop image opens its own offer, picked by its index in the shop's offerIds
            // array.
            case R.id.most_related_shop_offer_img1: {
                // Shop-image URLs sit under offerIds, so the path is three levels deep: company 0,
                // then offer 0, then offerDetailUrl.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath("nottrade_top_company.0.offerIds.0.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath("nottrade_top_company.0.offerIds.0.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            case R.id.most_related_shop_offer_img2: {
                // Index 1 of the same company's offerIds. The image was shown because its
                // offerImageUrl was non-empty, so a tap can reach here even when offerDetailUrl is
                // empty.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath("nottrade_top_company.0.offerIds.1.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath("nottrade_top_company.0.offerIds.1.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            case R.id.most_related_shop_offer_img3: {
                // Third image, offer index 2, the last offer a related-shop image can open.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath("nottrade_top_company.0.offerIds.2.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath("nottrade_top_company.0.offerIds.2.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            case R.id.standard_top_offer1_img:
            case R.id.standard_top_offer1_title: {
                // Slot 1 of the standard grid maps to index 0. Every standard case N below reads
                // index N-1.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath("standard_top_offer.0.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath("standard_top_offer.0.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            case R.id.standard_top_offer2_img:
            case R.id.standard_top_offer2_title: {
                // Slot 2, index 1. The slot's container is GONE with fewer than two entries, so a
                // tap normally arrives here only when entry 1 exists.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath("standard_top_offer.1.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath("standard_top_offer.1.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            case R.id.standard_top_offer3_img:
            case R.id.standard_top_offer3_title: {
                // Slot 3 reads index 2 for both the URL and the logged id.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath("standard_top_offer.2.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath("standard_top_offer.2.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            case R.id.standard_top_offer4_img:
            case R.id.standard_top_offer4_title: {
                // Slot 4, index 3. The next standard offer case comes after the shop 1 cases
                // below.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath("standard_top_offer.3.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath("standard_top_offer.3.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            case R.id.standard_top_shop1_title: {
                // memberId goes through StringUtils.toString once, and that same text feeds both
                // the URL and the log. The offer cases, by contrast, log the raw model value.
                String memeberid = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath("standard_top_company.0.memberId")));
                String url = SHOP_PREFIX + memeberid + ".html";
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=company,cms_object_id="
                        + memeberid + ",110306";
                UTLog.pageButtonClickExt(
                        "1688prt_homepage_favo_company_click", utString);
            }
            break;
            case R.id.standard_top_shop1_offer1_img: {
                // First image of standard shop 1: company 0, offer 0.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath(
                                "standard_top_company.0.offerIds.0.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath(
                                "standard_top_company.0.offerIds.0.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            case R.id.standard_top_shop1_offer2_img: {
                // Company 0, offer 1. Image and handler use the same two indices, so the opened
                // offer is the one pictured.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath(
                                "standard_top_company.0.offerIds.1.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath(
                                "standard_top_company.0.offerIds.1.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            case R.id.standard_top_shop1_offer3_img: {
                // Company 0, offer 2, the third image in shop 1's row.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath(
                                "standard_top_company.0.offerIds.2.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath(
                                "standard_top_company.0.offerIds.2.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            case R.id.standard_top_offer5_img:
            case R.id.standard_top_offer5_title: {
                // Slot 5 resumes the offer grid at index 4.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath("standard_top_offer.4.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath("standard_top_offer.4.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            case R.id.standard_top_offer6_img:
            case R.id.standard_top_offer6_title: {
                // Slot 6 uses index 5. Its binding shows the slot only from six entries on.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath("standard_top_offer.5.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath("standard_top_offer.5.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            case R.id.standard_top_offer7_img:
            case R.id.standard_top_offer7_title: {
                // Slot 7, index 6. A tap on either its image or its title lands here.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath("standard_top_offer.6.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath("standard_top_offer.6.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            case R.id.standard_top_offer8_img:
            case R.id.standard_top_offer8_title: {
                // Slot 8, index 7, the last offer case before the shop 2 cases.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath("standard_top_offer.7.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath("standard_top_offer.7.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            case R.id.standard_top_shop2_title: {
                // Shop 2 reads memberId from company index 1. For a memberId of xyz, the URL is
                // the prefix followed by xyz.html, and xyz is logged as the company id.
                String memeberid = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath("standard_top_company.1.memberId")));
                String url = SHOP_PREFIX + memeberid + ".html";
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=company,cms_object_id="
                        + memeberid + ",110306";
                UTLog.pageButtonClickExt(
                        "1688prt_homepage_favo_company_click", utString);
            }
            break;
            case R.id.standard_top_shop2_offer1_img: {
                // Shop 2 images read company 1; this one uses offer index 0.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath(
                                "standard_top_company.1.offerIds.0.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath(
                                "standard_top_company.1.offerIds.0.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            case R.id.standard_top_shop2_offer2_img: {
                // Company 1, offer 1, the middle image in shop 2's row.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath(
                                "standard_top_company.1.offerIds.1.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath(
                                "standard_top_company.1.offerIds.1.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            case R.id.standard_top_shop2_offer3_img: {
                // Company 1, offer 2. The visibility binding for this image checks the same pair
                // of indices.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath(
                                "standard_top_company.1.offerIds.2.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath(
                                "standard_top_company.1.offerIds.2.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            case R.id.standard_top_offer9_img:
            case R.id.standard_top_offer9_title: {
                // Slot 9, index 8, the first offer case after the shop 2 cases.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath("standard_top_offer.8.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath("standard_top_offer.8.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }

            break;
            case R.id.standard_top_offer10_img:
            case R.id.standard_top_offer10_title: {
                // Slot 10 reads index 9. With fewer than ten entries, its views sit inside a GONE
                // container.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath("standard_top_offer.9.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath("standard_top_offer.9.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            case R.id.standard_top_offer11_img:
            case R.id.standard_top_offer11_title: {
                // Slot 11, index 10, for both the detail URL and the logged id.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath("standard_top_offer.10.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath("standard_top_offer.10.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            case R.id.standard_top_offer12_img:
            case R.id.standard_top_offer12_title: {
                // Slot 12, index 11, the last offer case before the shop 3 cases.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath("standard_top_offer.11.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath("standard_top_offer.11.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            case R.id.standard_top_shop3_title: {
                // Shop 3 uses company index 2. An empty memberId still yields the prefix followed
                // by .html.
                String memeberid = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath("standard_top_company.2.memberId")));
                String url = SHOP_PREFIX + memeberid + ".html";
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=company,cms_object_id="
                        + memeberid + ",110306";
                UTLog.pageButtonClickExt(
                        "1688prt_homepage_favo_company_click", utString);
            }
            break;
            case R.id.standard_top_shop3_offer1_img: {
                // Company 2, offer 0, the first image of shop 3.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath(
                                "standard_top_company.2.offerIds.0.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath(
                                "standard_top_company.2.offerIds.0.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            case R.id.standard_top_shop3_offer2_img: {
                // Company 2, offer 1. Only the offer index differs from the case above.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath(
                                "standard_top_company.2.offerIds.1.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath(
                                "standard_top_company.2.offerIds.1.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            case R.id.standard_top_shop3_offer3_img: {
                // Company 2, offer 2, the last image of shop 3.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath(
                                "standard_top_company.2.offerIds.2.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath(
                                "standard_top_company.2.offerIds.2.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            case R.id.standard_top_offer13_img:
            case R.id.standard_top_offer13_title: {
                // Slot 13, index 12. It is reachable only once the grid holds at least thirteen
                // entries.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath("standard_top_offer.12.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath("standard_top_offer.12.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            case R.id.standard_top_offer14_img:
            case R.id.standard_top_offer14_title: {
                // Slot 14, index 13.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath("standard_top_offer.13.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath("standard_top_offer.13.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            case R.id.standard_top_offer15_img:
            case R.id.standard_top_offer15_title: {
                // Slot 15, index 14.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath("standard_top_offer.14.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath("standard_top_offer.14.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            case R.id.standard_top_offer16_img:
            case R.id.standard_top_offer16_title: {
                // Slot 16, index 15, the highest offer index any tap reads.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath("standard_top_offer.15.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath("standard_top_offer.15.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            case R.id.standard_top_shop4_title: {
                // Shop 4 reads memberId from company index 3, the last shop block.
                String memeberid = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath("standard_top_company.3.memberId")));
                String url = SHOP_PREFIX + memeberid + ".html";
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=company,cms_object_id="
                        + memeberid + ",110306";
                UTLog.pageButtonClickExt(
                        "1688prt_homepage_favo_company_click", utString);
            }
            break;
            case R.id.standard_top_shop4_offer1_img: {
                // Company 3, offer 0.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath(
                                "standard_top_company.3.offerIds.0.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath(
                                "standard_top_company.3.offerIds.0.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            case R.id.standard_top_shop4_offer2_img: {
                // Company 3, offer 1.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath(
                                "standard_top_company.3.offerIds.1.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath(
                                "standard_top_company.3.offerIds.1.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            case R.id.standard_top_shop4_offer3_img: {
                // Company 3, offer 2, the last shop image case.
                String url = StringUtils.toString(controller.getModel()
                        .getValue(new ROCXPath(
                                "standard_top_company.3.offerIds.2.offerDetailUrl")));
                Nav.from(null).to(Uri.parse(url));
                String utString = "scene_id=59,recom_area_id=5218,interface_id=5218,cms_object_type=offer,cms_object_id="
                        + controller.getModel().getValue(
                        new ROCXPath(
                                "standard_top_company.3.offerIds.2.offerId"))
                        + ",110305";
                UTLog.pageButtonClickExt("1688prt_homepage_favo_offer_click",
                        utString);
            }
            break;
            // Ids without a case are ignored after the generic click event above has been logged.
            default:
                break;
        }
    }

    /**
     * Only logs; nothing calls it in this class.
     */
    private void onBottom() {
        Log.d(TAG, "reach bottom");
    }

    /**
     * Reached by a pull past the threshold. It asks the listener to play the close transition, the
     * same way the close icon does.
     */
    private void onTop() {
        // Reached only from the touch listener's release branch, after the header height check
        // passes.
        Log.d(TAG, "reach top");
        if (mOnAnimationListener != null) {
            mOnAnimationListener.onAnimationOut();
        }
    }

    /**
     * Runs on every scroll tick. Each row moves between two states, kept in its tag. A row that
     * starts below the screen bottom is shrunk to 0.8 at once and tagged small. When its top rises
     * to 50dp above the bottom, it grows back to full size over 200ms and is tagged big. Rows
     * without a tag stay full size until they are seen below the screen.
     */
    private void doScrollAnimation() {
        // Reused for every child; getLocationInWindow overwrites both entries.
        int[] location = new int[2];
        // Re-read on each tick, so the loop follows the current content group. Child 0, the pull
        // header, is scaled by the same rules as the rows.
        scaleViewGroup = (ViewGroup) mContent.getChildAt(0);
        for (int i = 0; i < scaleViewGroup.getChildCount(); i++) {

            View animView = scaleViewGroup.getChildAt(i);
            animView.getLocationInWindow(location);
            // Example with a 1920px screen where 50dp is 150px: a row whose top is at 2000 is
            // shrunk and tagged small, one at 1800 is left as it is, and once its top reaches 1770
            // or less a small row grows back.
            int y = location[1];
            animView.getHeight();

            // Rows whose top lies between screenHeight minus 50dp and screenHeight keep their
            // current scale. This band stops a row from toggling at a single edge.
            if (y <= screenHeight - DisplayUtil.dipToPixel(50)) {
                // Property animators and setScaleX need API 11 or later. Only rows tagged small
                // are animated, so each row grows once per pass and not on every tick.
                if (Build.VERSION.SDK_INT >= 11 && animView.getTag() != null
                        && animView.getTag().equals("small")) {
                    // Starts from 0.8 every time, whatever the current scale. A row tagged small
                    // was set to exactly that, so the grow begins where the shrink left it.
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(animView,
                            "scaleX", 0.8f, 1f);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(animView,
                            "scaleY", 0.8f, 1f);
                    AnimatorSet set = new AnimatorSet();
                    // Both axes run together for 200ms at a constant rate, from 0.8 back to 1.
                    set.setDuration(200);
                    set.setInterpolator(new LinearInterpolator());
                    set.playTogether(scaleX, scaleY);
                    // Each qualifying row gets its own set, so several rows crossing the line on
                    // one tick grow in parallel.
                    set.start();
                    // The tag is set right away, not when the animation ends, so later ticks
                    // during the 200ms do not start it again.
                    animView.setTag("big");
                }
            }
            // Rows fully below the screen are shrunk without animation, since they are not
            // visible. Rows already tagged small are skipped.
            if (y > screenHeight) {
                if (Build.VERSION.SDK_INT >= 11
                        && (animView.getTag() == null || !animView
                        .getTag().equals("small"))) {
                    // Scale is a draw-time transform around the view's pivot, which is its centre
                    // by default. The row shrinks toward its middle without changing its laid-out
                    // height or the positions of the rows around it.
                    animView.setScaleX(0.8f);
                    animView.setScaleY(0.8f);
                    animView.setTag("small");
                }
            }

        }
    }

    /**
     * Only used to show the title bar again, since setVisibility always forces it to INVISIBLE.
     */
    public void setTitleBarVisibility(int visibility){
        // Needs onFinishChildInflate to have run, since the title bar field is set in
        // initViewAndEventBinding.
        mV6GuessYouPreferTitleBar.setVisibility(visibility);
    }

    @Override
    public int getAnimationIn() {
        // Resource id for the slide-in. getAnimationListenerIn supplies the matching end callback.
        return R.anim.in_from_bottom_200ms;
    }

    @Override
    public int getAnimationOut() {
        // Resource id for the slide-out. No out-side listener is defined in this class.
        return R.anim.out_from_top_200ms;
    }

    /**
     * When the slide-in finishes, it tells the listener. setOnAnimationListener must have been
     * called first, because no null check is made here.
     */
    @Override
    public Animation.AnimationListener getAnimationListenerIn() {
        // A new listener object is built on each call, and it holds no state of its own.
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The listener learns that the panel is shown only once the slide has finished,
                // not when it starts.
                mOnAnimationListener.onAnimationIn();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
    }

    /**
     * Callbacks for the panel's transitions. onAnimationOut is the single close path, used by both
     * the close controls and the pull-down gesture.
     */
    public interface OnAnimationListener{
        /**
         * Called at the end of the slide-in animation.
         */
        void onAnimationIn();
        void onAnimationOut();
    }

    public void setOnAnimationListener(OnAnimationListener l){
        // Replaces any earlier listener. Passing null makes both close paths do nothing, while the
        // end of the in animation would throw a NullPointerException.
        mOnAnimationListener = l;
    }
}
