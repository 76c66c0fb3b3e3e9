/*
 * Builds a title bar view that inflates a fixed layout with a back button, a text or image title,
 * up to four inline menu views and a "more" button whose popup lists the entries in mList.
 * More-menu data enters through setBarMoreMenu, addMoreModel and related calls, is merged into
 * mList by overrideMenus, and every change ends in refreshMoreList, which redraws an open popup
 * and updates the badge count. The popup itself is built lazily by showPopupWindow from
 * transferDataToPop, and inline menus go through an ItemAdapter that tags each view with its
 * MenuInfo. Attaching registers a WWDataChangeController for a tag-1002 entry, and detaching
 * unregisters it and stops downloads. Every method first asks InstrumentAPI whether the static
 * ISurgeon handle supports its key, and if so forwards the call and skips its own body. On a
 * transparent bar, opening and closing the popup animates a dark overlay through ColorEvaluator.
 */
package com.alibaba.wireless.widget.layout;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DensityUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.HttpsUrlUtil;
import com.alibaba.wireless.util.ListUtil;
import com.alibaba.wireless.widget.pop.PopItem;
import com.alibaba.wireless.widget.pop.PopManager;
import com.alibaba.wireless.widget.view.RedDotImageView;

import app.nav2.NavRouter;

import logging.GlobalFlags;
import logging.TaskExecutor2;

import registry.ServiceRegistry;

import service.ServiceLocator;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

/**
 * 统一的标题栏。支持左侧返回按钮，右侧更多按钮。中间文字或者图片标题。
 */
public class AlibabaTitleBarView extends RelativeLayout implements IAliTitleBarView {
    /**
     * Checked at the top of each outer-class method. When InstrumentAPI.support accepts the
     * method's key, the call goes to surgeon$dispatch with this and the arguments, and the local
     * body does not run.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Pixel limits are computed once per instance from 18 dp and 100 dp. At density 3 they are 54
     * px high and 300 px wide, and they are read only by the ratio step of
     * downLoaderImageInThread.
     */
    public final int IMAGE_HEIGHT_MAX = DensityUtil.dipToPixel(18);
    public final int IMAGE_WIDTH_MAX = DensityUtil.dipToPixel(100);
    /**
     * setBarBackgroundImage(String) binds its URL into this view, so the bar's own background
     * drawable is left unchanged by that call.
     */
    public AlibabaImageView mFullbackground;
    /**
     * Stays null until the first showPopupWindow, which is why the more button, refreshMoreList
     * and the unread callback all check it first.
     */
    protected PopManager popManager;
    /**
     * True only after setBarBackgroundAlpha(0). showPopupWindow and
     * dismissPopupWindowWithAnimation read it to decide whether to run the overlay animation.
     */
    protected boolean mIsTitleTranspant;
    /**
     * Holds the popup entries in display order. It starts as an empty list and no code here
     * assigns null, and getMenuInfo, transferDataToPop and refreshMoreBtnNum all read from it.
     */
    protected ArrayList<MenuInfo> mList = new ArrayList<MenuInfo>();
    private ImageView mBackImage;
    private ImageView mClusterClose;
    private View mLine;
    /**
     * Shows the menu icon and the badge number that refreshMoreBtnNum computes from mList.
     */
    private RedDotImageView mMoreBtn;
    /**
     * Holds the title views and the inline bar menus. Only children that carry an R.id.tag value
     * count as bar menus, so setBarMenu removes just those.
     */
    private LinearLayout mCenterLayout;
    private RelativeLayout mCenterBaseLayout;
    private TextView mTitletext;
    private TextView mSubTitleText;
    private AlibabaImageView mTitleImg;
    private View mTitleImginterval;
    /**
     * Set to the last non-empty list applied by setBarMenu(ItemAdapter). A call with an empty list
     * leaves it unchanged.
     */
    private ArrayList<MenuInfo> mBarMenuList = new ArrayList<>();
    /**
     * Size in dp for non-text bar menu views, passed to onBinderView. A change through
     * setMenuTagSize affects only the views built by later setBarMenu calls.
     */
    private int mMenuTagSize = 40;
    /**
     * Non-null only between a registerWW that found a tag-1002 entry and the next unregisterWW.
     */
    private WWDataChangeController mWWDataChangeController;
    /**
     * Static, so one creator is shared by every bar in the process and is read each time
     * createDefaultMenus runs.
     */
    private static IMenuCreator sDefaultCreator;
    /**
     * Set on detach and read inside the download loop. Once set, any later download on the same
     * instance stops at its first chunk and returns null.
     */
    private boolean isNeedCancle;
    /**
     * Optional in the layout. Both change-mode fields may stay null, so each change-mode setter
     * checks before use.
     */
    LinearLayout mChangeModeLayout;
    TextView mChangeModeTextView;
    private View mArrowView;

    /**
     * Every constructor calls initView after super, so the child views, the white background and
     * the default menus exist as soon as construction returns.
     */
    public AlibabaTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    public AlibabaTitleBarView(Context context) {
        super(context);
        initView();
    }

    @TargetApi(11)
    public AlibabaTitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @TargetApi(21)
    public AlibabaTitleBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Menus from the creator set through setDefaultMenuCreator are used when non-empty. Otherwise
     * the list is home (tag 1001) and feedback (tag 2004).
     */
    public static ArrayList<MenuInfo> createDefaultMenus(final Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (ArrayList<MenuInfo>) surgeon.surgeon$dispatch("20", new Object[] { context });
        }
        // A creator that returns null or an empty list falls through to the two built-in entries,
        // just as if no creator were set.
        ArrayList<MenuInfo> menuInfos = null;
        if (sDefaultCreator != null) {
            menuInfos = sDefaultCreator.createDefaultMenu(context);
        }
        if (menuInfos == null || menuInfos.size() == 0) {
            menuInfos = new ArrayList<MenuInfo>(2);
            MenuInfo home = new MenuInfo(1001, R.drawable.v11_titleview_icon_home, "首页", new MenuInfo.MenuClickListener() {
                // Each anonymous class has its own static handle, separate from the outer one, and
                // checks key "1" the same way before its body.
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void OnClickListener(int tag) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[] { this, tag });
                        return;
                    }
                    // The IApp service is looked up at click time, so the home intent reflects the
                    // service registered when the entry is tapped, not when the menu was created.
                    IApp iApp = ServiceLocator.getInstance().getService(IApp.class);
                    // Opens the home intent supplied by the IApp service.
                    Intent intent = iApp.getHomeIntent();
                    // Starts the intent with the context captured when the default menus were
                    // created.
                    IntentPackageAdapter.startActivity(context, intent);
                }
            });
            MenuInfo feedback = new MenuInfo(2004, R.drawable.v11_feedback_icon, "反馈/举报", new MenuInfo.MenuClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void OnClickListener(int tag) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[] { this, tag });
                        return;
                    }
                    // Opens a fixed page URL through NavRouter, using the same captured context.
                    NavRouter.create(context).navigate(Uri.parse("https://market.example/app/feedback/html/index" +
                            ".html"));
                }
            });
            // Home is added before the other entry, so it is listed first in the popup.
            menuInfos.add(home);
            menuInfos.add(feedback);
        }
        return menuInfos;
    }

    /**
     * Same as the one-argument constructor: there are no attributes, the background is white and
     * the default menus are in place.
     */
    public static AlibabaTitleBarView createTitleBarView(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (AlibabaTitleBarView) surgeon.surgeon$dispatch("12", new Object[] { context });
        }
        return new AlibabaTitleBarView(context);
    }

    /**
     * Reached only from the more button and from popup item clicks. Both run after showPopupWindow
     * has created popManager, so it is non-null here.
     */
    private void dismissPopupWindowWithAnimation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "52")) {
            surgeon.surgeon$dispatch("52", new Object[] { this });
            return;
        }
        popManager.dismissIfShowing();

        // Runs the reverse overlay only while the bar is still transparent, which mirrors the
        // check in showPopupWindow.
        if (mIsTitleTranspant) {
            showTitleBlackColorAnimator(false);
        }
    }

    /**
     * Work runs on TaskExecutor2, and the callback is posted to the main thread. An IOException is
     * only printed, so the listener is never called on failure, on an empty body, or when the
     * image bounds cannot be read.
     */
    private void downLoaderImageInThread(final String urlPath, final ImageLoadcallback listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "63")) {
            surgeon.surgeon$dispatch("63", new Object[] { this, urlPath, listener });
            return;
        }
        // The network read and the decoding run off the main thread, and only the delivery of the
        // finished bitmap is posted back to it.
        TaskExecutor2.execute(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[] { this });
                    return;
                }
                try {
                    // download returns null when cancelled, and the null check below then skips
                    // decoding and delivery.
                    byte[] imgBytes = download(urlPath);

                    if (imgBytes != null && imgBytes.length > 0) {
                        // One Options object is reused for both decodes, and inJustDecodeBounds is
                        // switched off between them.
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        // The first decode reads only width and height. If either is not positive,
                        // the method returns before the full decode.
                        opt.inJustDecodeBounds = true;
                        // only the bounds are decoded here, no bitmap is returned
                        BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length, opt);
                        if (opt.outWidth <= 0 || opt.outHeight <= 0) {
                            return;
                        }
                        int width = opt.outWidth;
                        int height = opt.outHeight;

                        // A ratio above 1 means that side exceeds its limit. For example, a 600 by
                        // 54 px image at density 3 gives 600/300 = 2.0 and 54/54 = 1.0.
                        float widthRatio = width / (float)IMAGE_WIDTH_MAX;
                        float heightRatio = height / (float)IMAGE_HEIGHT_MAX;
                        if (Math.max(widthRatio, heightRatio) > 1) {
                            Math.max(widthRatio, heightRatio);
                        }
                        opt.inJustDecodeBounds = false;
                        // Decodes the full image at its original size, because the options set no
                        // sample size.
                        final Bitmap decoded = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length, opt);

                        // The decoded bitmap is final, so the posted runnable can hand it to the
                        // listener on the main thread.
                        Handler_.getMainHandler().post(new Runnable() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public void run() {
                                ISurgeon surgeon = $surgeonFlag;
                                if (InstrumentAPI.support(surgeon, "1")) {
                                    surgeon.surgeon$dispatch("1", new Object[] { this });
                                    return;
                                }
                                // A null listener is allowed. The download and the decode still
                                // happen, but nothing is delivered.
                                if (listener != null) {
                                    listener.onBitmapLoad(decoded);
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Scans mList from the start and returns the first entry whose item id equals tag. Duplicate
     * tags hide any later entries, and an unknown tag returns null.
     */
    private MenuInfo getMenuInfo(int tag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (MenuInfo) surgeon.surgeon$dispatch("5", new Object[] { this, tag });
        }
        if (mList == null) {
            return null;
        }

        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getItemId() == tag) {
                return mList.get(i);
            }
        }
        return null;
    }

    private void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[] { this });
            return;
        }

        // The layout must be inflated before any findViewById call. setBarBackgroundColor then
        // needs mLine to be assigned, which is why the default menus come last.
        View.inflate(getContext(), R.layout.ali_title_bar_layout, this);

        // The back button tracks a custom event and then finishes the hosting Activity. The cast
        // requires the view's context to be an Activity, or the click throws ClassCastException.
        mBackImage = (ImageView) findViewById(R.id.v5_common_return);
        mBackImage.setOnClickListener(new OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[] { this, v });
                    return;
                }
                // The event map is sent empty. The capacity of 1 only sizes the map.
                HashMap<String, String> properties = new HashMap<String, String>(1);
                DataTrack.getInstance().customEvent("", "amug_back", properties);
                ((android.app.Activity)getContext()).finish();
            }
        });

        mFullbackground = (AlibabaImageView)findViewById(R.id.full_back);
        // Returned to callers by getClusterClose. This class sets no behavior on it.
        mClusterClose = (ImageView)findViewById(R.id.close_cluster);
        // Divider line whose visibility is driven by the background setters below.
        mLine = findViewById(R.id.line);

        mMoreBtn = (RedDotImageView) findViewById(R.id.v5_common_more_btn);
        // The more button toggles the popup, so taps alternate between show and dismiss once the
        // popup exists.
        mMoreBtn.setOnClickListener(new OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[] { this, v });
                    return;
                }
                // Tapping toggles the popup open and closed.
                if (popManager == null) {
                    // The first tap builds the popup from the current mList inside
                    // showPopupWindow.
                    showPopupWindow();
                    return;
                }

                if (popManager.isShowing()) {
                    dismissPopupWindowWithAnimation();
                } else {
                    showPopupWindow();
                }

            }
        });

        // The dark icon matches the white background applied below. setBarUIElementColorStyle(1)
        // swaps it for the white variant.
        mMoreBtn.setImageResource(R.drawable.title_black_more_icon);
        mCenterLayout = (LinearLayout) findViewById(R.id.layout_normal);

        mTitletext = (TextView) findViewById(R.id.v5_common_title);
        mSubTitleText = (TextView) findViewById(R.id.v5_common_sub_title);
        mTitleImg = (AlibabaImageView) findViewById(R.id.image_title);
        // Starts with the text title. showImageTitle and showTextTitle later switch between text
        // and image.
        mTitleImg.setVisibility(View.GONE);

        mTitleImginterval = findViewById(R.id.interverimage);
        mTitleImginterval.setVisibility(View.VISIBLE);

        // setCenterCustomView adds its custom views into this container.
        mCenterBaseLayout = (RelativeLayout) findViewById(R.id.centerbaselayout);

        mArrowView = findViewById(R.id.v5_favorite_arrow);

        // Sets an initial color background, so setBarBackgroundAlpha has a drawable to work on.
        setBarBackgroundColor(Color.parseColor("#FFFFFF"));

        // mList is empty at this point, so overrideMenus appends every default entry, and
        // refreshMoreList sets the initial badge.
        setBarMoreMenu(createDefaultMenus(getContext()));

        // Looked up after the menus. A layout without this id leaves both change-mode fields null.
        mChangeModeLayout = (LinearLayout)findViewById(R.id.change_mode_layout);
        if (mChangeModeLayout != null) {
            mChangeModeTextView = (TextView)mChangeModeLayout.findViewById(R.id.change_mode_text);
        }
    }

    /**
     * Merges incoming menus into mList by name. A custom menu whose name matches an existing entry
     * is copied into that entry through copyFrom and is not appended.
     */
    private void overrideMenus(final ArrayList<MenuInfo> menus) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "45")) {
            surgeon.surgeon$dispatch("45", new Object[] { this, menus });
            return;
        }
        // mList always takes this branch, because it starts non-null and is never set to null
        // here.
        if (mList != null) {
            for (MenuInfo menuInfo : mList) {
                // The break stops the inner loop at the first name match, so each existing entry
                // takes data from at most one custom menu. One custom menu can still be copied
                // into several existing entries that share its name.
                for (MenuInfo custom : menus) {
                    // Menus named 意见反馈 or 我要反馈 are flagged as overridden, so they are never
                    // appended. The existing 反馈/举报 entry stays as it is.
                    if (custom.getName().equals("意见反馈") || custom.getName().equals("我要反馈")) {
                        custom.mOverride = true;
                        continue;
                    }
                    // For example, with existing entries named 首页 and 反馈/举报 and incoming entries
                    // named 首页 and X, the first existing entry copies the new 首页 data and X is
                    // appended.
                    if (menuInfo.getName().equals(custom.getName())) {
                        custom.mOverride = true;
                        menuInfo.copyFrom(custom);
                        break;
                    }
                }
            }

            // Unmatched custom menus are appended in their given order. The mOverride flag stays
            // set on the caller's objects, so passing the same objects again skips them.
            for (MenuInfo custom : menus) {
                // The renamed entry is appended only if it was never flagged. That happens only
                // when mList was empty, because the flagging loop then never runs. For example, an
                // empty mList given 意见反馈 ends up holding one entry named 反馈/举报.
                if (custom.getName().equals("意见反馈") || custom.getName().equals("我要反馈")) {
                    custom.setName("反馈/举报");
                }
                // Entries flagged on an earlier call stay flagged, so resending the same object
                // neither appends it again nor copies it a second time.
                if (!custom.mOverride) {
                    mList.add(custom);
                }
            }
        } else {
            // With no current list, the caller's list object itself becomes mList.
            mList = menus;
        }
    }

    /**
     * Called at the end of every refreshMoreList, so the badge follows each change to mList.
     */
    private void refreshMoreBtnNum() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "70")) {
            surgeon.surgeon$dispatch("70", new Object[] { this });
            return;
        }
        // mList cannot be null in this class, so this guard only matters for mList values set
        // outside it.
        if (mList == null) {
            return;
        }
        // Unread counts take precedence. For example, unread values 0 and 3 show 3 with the flag
        // true. When every unread count is 0, the sum of the point counts is shown with the flag
        // false.
        int unreadNum = 0;
        // Accumulates getOrder per entry. This sum is shown only when no entry has an unread
        // count.
        int num = 0;
        for (int i = 0; i < mList.size(); i++) {
            unreadNum += mList.get(i).getCount();
            num = num + mList.get(i).getOrder();
        }
        if (unreadNum > 0) {
            mMoreBtn.setUnReadNum(unreadNum, true);
        } else {
            mMoreBtn.setUnReadNum(num, false);
        }
    }

    private void registerWW() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[] { this });
            return;
        }
        // Only the first entry with tag 1002 matters. The controller is created at most once until
        // unregisterWW clears it, so repeated attaches do not register twice.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getItemId() == 1002) {
                // getMenuInfo(1002) re-finds the same first tag-1002 entry, so the controller is
                // bound to the entry that the loop just matched.
                if (mWWDataChangeController == null && getMenuInfo(1002) != null) {
                    // The callback holds this bar and writes back into mList, so the bar is
                    // referenced by the controller until unregisterWW drops it.
                    mWWDataChangeController = new WWDataChangeController(getContext(), new MenuInfoChangeCallBack() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void onMenuInfoChangeCallBack(MenuInfo info) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "1")) {
                                surgeon.surgeon$dispatch("1", new Object[] { this, info });
                                return;
                            }
                            // Looked up by the id of the info passed in. The entry must still be
                            // in mList, because the result is used without a null check.
                            MenuInfo menuInfo = getMenuInfo(info.getItemId());

                            // The controller's counts are copied into the mList entry. The popup
                            // items are then rebuilt from the whole list, because PopItem values
                            // are built from snapshots.
                            menuInfo.setCount(info.getCount());
                            menuInfo.setOrder(info.getOrder());
                            // Before the popup exists, the counts are stored in mList but the
                            // method returns before refreshMoreList, so the badge is not
                            // recomputed here.
                            if (popManager == null) {
                                return;
                            }
                            // The PopItem list is rebuilt from every mList entry, not just the one
                            // that changed, and replaces the popup's items.
                            ArrayList<PopItem> items = new ArrayList<PopItem>();
                            transferDataToPop(items);
                            popManager.updateItems(items);
                            refreshMoreList();
                        }
                    });
                    // The controller is bound before registerDataReceiver, so it has an entry to
                    // report against when data arrives.
                    mWWDataChangeController.bindMenuInfo(getMenuInfo(1002));
                    mWWDataChangeController.registerDataReceiver();
                }
                break;
            }
        }
    }

    private void setConnectProp(HttpURLConnection conn) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "65")) {
            surgeon.surgeon$dispatch("65", new Object[] { this, conn });
            return;
        }
        // Connect and read timeouts are each 10 seconds, and the request asks for gzip.
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(10 * 1000);
        conn.setRequestProperty("Accept-Encoding", "gzip");
        // Caching is off, so each download contacts the server again.
        conn.setUseCaches(false);
    }

    /**
     * Static, so the new creator affects only createDefaultMenus calls made after it, including
     * those from bars constructed later. Bars already built keep their menus.
     */
    public static void setDefaultMenuCreator(IMenuCreator creator) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "78")) {
            surgeon.surgeon$dispatch("78", new Object[] { creator });
            return;
        }
        // Passing null restores the built-in pair of default entries.
        sDefaultCreator = creator;
    }

    /**
     * Text and image titles are mutually exclusive. This hides the text, and showTextTitle does
     * the reverse.
     */
    private void showImageTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[] { this });
            return;
        }
        mTitletext.setVisibility(View.GONE);
        mTitleImg.setVisibility(View.VISIBLE);
    }

    /**
     * Only hides the sub-title text, with no image counterpart to show.
     */
    private void showSubImageTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[] { this });
            return;
        }
        mSubTitleText.setVisibility(View.GONE);
    }

    /**
     * Makes the sub-title visible even when its text is empty.
     */
    private void showTextSubTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[] { this });
            return;
        }
        mSubTitleText.setVisibility(View.VISIBLE);
    }

    private void showTextTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[] { this });
            return;
        }
        mTitletext.setVisibility(View.VISIBLE);
        mTitleImg.setVisibility(View.GONE);
    }

    /**
     * Stops nothing directly. It only sets the flag that download checks between chunks.
     */
    private void stopDownloadThreadifExits() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[] { this });
            return;
        }
        isNeedCancle = true;
    }

    /**
     * Clearing the field lets the next registerWW build a fresh controller, for example on a later
     * attach.
     */
    private void unregisterWW() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[] { this });
            return;
        }
        if (mWWDataChangeController != null) {
            mWWDataChangeController.unregisterDataReceiver();
            mWWDataChangeController = null;
        }
    }

    /**
     * A null info is not added, but the popup and badge are still refreshed.
     */
    @Override
    public void addMoreModel(MenuInfo info) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "74")) {
            surgeon.surgeon$dispatch("74", new Object[] { this, info });
            return;
        }
        if (info != null) {
            mList.add(info);
        }
        refreshMoreList();
    }

    /**
     * Inserts at index 0, so the entry is listed first in the popup.
     */
    @Override
    public void addMoreModelFront(MenuInfo info) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "75")) {
            surgeon.surgeon$dispatch("75", new Object[] { this, info });
            return;
        }
        if (info != null) {
            mList.add(0, info);
        }
        refreshMoreList();
    }

    /**
     * Unregisters before clearing because the controller is bound to a tag-1002 entry that is
     * about to be removed. A later attach registers again only if such an entry is added back.
     */
    @Override
    public void clearMoreMenu() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "48")) {
            surgeon.surgeon$dispatch("48", new Object[] { this });
            return;
        }
        unregisterWW();
        mList.clear();
        refreshMoreList();
    }

    /**
     * Drawing is left unchanged. The override only adds the dispatch check before super.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[] { this, canvas });
            return;
        }
        super.dispatchDraw(canvas);
    }

    /**
     * Only 2xx responses are read, and any other code throws IOException. A gzip body is unwrapped
     * when the server reports gzip encoding.
     */
    public byte[] download(String urlPath) throws IOException {
        // Reads the whole body into memory and returns it, or returns null when cancelled. Every
        // failure path, including non-2xx codes, surfaces as IOException.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "64")) {
            return (byte[]) surgeon.surgeon$dispatch("64", new Object[] { this, urlPath });
        }
        URL url = null;
        HttpURLConnection conn = null;
        InputStream inStream = null;
        ByteArrayOutputStream bos = null;
        DataInputStream di = null;
        try {
            bos = new ByteArrayOutputStream();

            // The URL is normalized before parsing. A string that still does not parse throws
            // MalformedURLException, which is an IOException.
            String normalizedUrl = HttpsUrlUtil.normalizeUrl(urlPath);
            url = new URL(normalizedUrl);
            conn = (HttpURLConnection) url.openConnection();
            setConnectProp(conn);
            // connect and getResponseCode block the calling thread for up to the timeouts set in
            // setConnectProp.
            conn.connect();
            int code = conn.getResponseCode();
            // For example, a 304 or a 404 throws, so the caller never sees a body for those codes.
            if (code < 200 || code >= 300) {
                throw new IOException("url is " + urlPath + "; response code is " + code);
            }
            int fileLen = conn.getContentLength();

            inStream = conn.getInputStream();
            String encode = conn.getContentEncoding();
            // The comparison is exact and case-sensitive, so only the value "gzip" is unwrapped
            // and any other encoding is read as raw bytes.
            if (encode != null && "gzip".equals(encode)) {
                GZIPInputStream ds = new GZIPInputStream(inStream);
                di = new DataInputStream(ds);
            } else {
                di = new DataInputStream(inStream);
            }

            // Each loop pass reads at most 32 KB, which sets how often the cancel flag is checked.
            byte[] buffer = new byte[32 * 1024];
            int readLen = 0;
            while ((readLen = di.read(buffer, 0, buffer.length)) != -1) {
                // Cancellation is checked once per 32 KB chunk and returns null. The flag is set
                // on detach and is never cleared in this class.
                if (isNeedCancle) {
                    return null;
                }
                bos.write(buffer, 0, readLen);
            }
            // Reached only after end of stream without cancellation.
            return bos.toByteArray();
        } finally {
            // Closing the outer stream also closes the wrapped stream. Errors while closing are
            // swallowed so they do not hide the result.
            if (di != null) {
                // Closing the DataInputStream also closes the gzip wrapper and the connection
                // stream underneath it.
                try {
                    di.close();
                } catch (Exception e) {
                }
            }
            // Runs on every exit, including the cancelled return and the exceptions, so the
            // connection is released each time.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Returns the live view, so callers can restyle it or replace its click behavior.
     */
    public ImageView getBackImage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ImageView) surgeon.surgeon$dispatch("4", new Object[] { this });
        }
        return mBackImage;
    }

    public ImageView getClusterClose() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (ImageView) surgeon.surgeon$dispatch("18", new Object[] { this });
        }
        return mClusterClose;
    }

    @Override
    public int getMeasureHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Integer) surgeon.surgeon$dispatch("6", new Object[] { this })).intValue();
        }
        // Must stay equal to the fixed height used in onMeasure.
        return DensityUtil.dipToPixel(48); // for titlebar height
    }

    /**
     * Reports the more button's visibility, as set by setMoreBtnVisibility.
     */
    public int getMoreBtnVisibility() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "72")) {
            return ((Integer) surgeon.surgeon$dispatch("72", new Object[] { this })).intValue();
        }
        return mMoreBtn.getVisibility();
    }

    /**
     * Checks only the list's size, not its contents. A list holding one entry, even a null one,
     * returns true.
     */
    public boolean isMenusExits(final ArrayList<MenuInfo> menus) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "49")) {
            return ((Boolean) surgeon.surgeon$dispatch("49", new Object[] { this, menus })).booleanValue();
        }
        if (menus == null || menus.size() == 0) {
            return false;
        }
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[] { this });
            return;
        }
        // The controller is registered every time the view is attached and released on detach.
        super.onAttachedToWindow();
        onViewCreate();
    }

    @Override
    public void onDetachedFromWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[] { this });
            return;
        }
        // super runs first, then the cancel flag is set before the controller is unregistered.
        super.onDetachedFromWindow();
        // Downloads are flagged to stop before the controller is unregistered.
        stopDownloadThreadifExits();
        onViewDestroy();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "62")) {
            surgeon.surgeon$dispatch("62", new Object[] { this, widthMeasureSpec, heightMeasureSpec });
            return;
        }
        // The parent's measure specs are ignored. The bar is always exactly the screen width by 48
        // dp, which matches getMeasureHeight.
        int fixedHeight = MeasureSpec.makeMeasureSpec(DensityUtil.dipToPixel(48), MeasureSpec.EXACTLY);
        int fixedWidth = MeasureSpec.makeMeasureSpec(DensityUtil.getScreenWidth(), MeasureSpec.EXACTLY);
        super.onMeasure(fixedWidth, fixedHeight);
    }

    /**
     * Public, so callers may invoke it directly. registerWW does not build a second controller
     * while one is registered.
     */
    public void onViewCreate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[] { this });
            return;
        }
        registerWW();
    }

    /**
     * Public like onViewCreate. Calling it while detached just drops the controller until the next
     * attach.
     */
    public void onViewDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[] { this });
            return;
        }
        unregisterWW();
    }

    /**
     * A closed popup is not refreshed here, because it rebuilds from its items when shown. The
     * badge is recomputed in every case.
     */
    public void refreshMoreList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "69")) {
            surgeon.surgeon$dispatch("69", new Object[] { this });
            return;
        }
        // Before the first show there is no popup, so only the badge is updated.
        if (popManager != null) {
            if (popManager.isShowing()) {
                popManager.refreshMenu();
            }
        }
        refreshMoreBtnNum();
    }

    /**
     * A negative index passes the size check and reaches remove, which then throws
     * IndexOutOfBoundsException.
     */
    @Override
    public void removeMoreModel(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "76")) {
            surgeon.surgeon$dispatch("76", new Object[] { this, index });
            return;
        }
        // Only the upper bound is checked. An index at or past the end is ignored, and the menu is
        // still refreshed.
        if (mList != null && mList.size() > index) {
            mList.remove(index);
        }
        refreshMoreList();
    }

    public void removeMoreModelByTag(int tag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "77")) {
            surgeon.surgeon$dispatch("77", new Object[] { this, tag });
            return;
        }
        // Only the first entry with this tag is removed. Later entries with the same tag stay in
        // the list.
        MenuInfo temp = getMenuInfo(tag);
        // An unknown tag yields null, and removing null leaves the list unchanged.
        mList.remove(temp);
        refreshMoreList();
    }

    /**
     * The view is added on top of all existing children and fills the bar. This class never
     * removes it, and a null view is ignored.
     */
    @Override
    public void setAllCustomView(final View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "61")) {
            surgeon.surgeon$dispatch("61", new Object[] { this, view });
            return;
        }
        if (view != null) {
            addView(view, new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * All three overloads skip silently when the back view is null and leave its click handler
     * unchanged.
     */
    public void setBackViewImageResource(int id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[] { this, id });
            return;
        }
        if (mBackImage != null) {
            mBackImage.setImageResource(id);
        }
    }

    public void setBackViewImageResource(Drawable drawable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[] { this, drawable });
            return;
        }
        if (mBackImage != null) {
            mBackImage.setImageDrawable(drawable);
        }
    }

    public void setBackViewImageResource(Bitmap bitmap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[] { this, bitmap });
            return;
        }
        if (mBackImage != null) {
            mBackImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Unlike the image setters, this one has no null check on the back view.
     */
    public void setBackViewVisibility(int visible) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[] { this, visible });
            return;
        }
        mBackImage.setVisibility(visible);
    }

    public void setBackgroundColorStr(String colorStr) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "35")) {
            surgeon.surgeon$dispatch("35", new Object[] { this, colorStr });
            return;
        }
        // A null or empty string is ignored. Any other string that Color.parseColor cannot read
        // throws IllegalArgumentException. This is the setter that the background animator drives.
        if (TextUtils.isEmpty(colorStr)) {
            return;
        }
        // Per View.setBackgroundColor, a background that is not a color drawable is replaced by
        // one, so after the overlay animation runs, an earlier image background is gone.
        super.setBackgroundColor(Color.parseColor(colorStr));
    }

    @Override
    public void setBarBackgroundAlpha(int alpha) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "54")) {
            surgeon.surgeon$dispatch("54", new Object[] { this, alpha });
            return;
        }
        // Requires a background to be set; initView always sets one. An alpha of 0 hides the
        // divider line and marks the bar as transparent, which makes the popup animate a dark
        // overlay.
        getBackground().setAlpha(alpha);
        if (alpha == 0) {
            mLine.setVisibility(INVISIBLE);
        } else {
            mLine.setVisibility(VISIBLE);
        }
        if (alpha == 0) {
            mIsTitleTranspant = true;
        } else {
            mIsTitleTranspant = false;
        }
    }

    /**
     * Leaves mIsTitleTranspant untouched, so a bar made transparent by setBarBackgroundAlpha(0)
     * stays marked until that method is called with a nonzero alpha.
     */
    @Override
    public void setBarBackgroundColor(int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "53")) {
            surgeon.surgeon$dispatch("53", new Object[] { this, color });
            return;
        }
        setBackgroundColor(color);
        // The divider shows only for exactly opaque white. Any other color, including translucent
        // white, hides it.
        if (color == Color.parseColor("#FFFFFF")) {
            mLine.setVisibility(VISIBLE);
        } else {
            mLine.setVisibility(INVISIBLE);
        }
    }

    /**
     * A resource background always hides the divider, whatever the image looks like.
     */
    @Override
    public void setBarBackgroundImage(int resid) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "56")) {
            surgeon.surgeon$dispatch("56", new Object[] { this, resid });
            return;
        }
        setBackgroundResource(resid);
        mLine.setVisibility(INVISIBLE);
    }

    /**
     * Replaces the background drawable but leaves the divider's visibility as it was.
     */
    @Override
    public void setBarBackgroundImage(Bitmap bitmap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "57")) {
            surgeon.surgeon$dispatch("57", new Object[] { this, bitmap });
            return;
        }
        setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    /**
     * The image is bound by ImageService into mFullbackground, which is separate from the bar's
     * background drawable.
     */
    @Override
    public void setBarBackgroundImage(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "58")) {
            surgeon.surgeon$dispatch("58", new Object[] { this, url });
            return;
        }
        ImageService imageService = ServiceRegistry.get(ImageService.class);
        imageService.bindImage(mFullbackground, url);
    }

    /**
     * Wraps the list in a ListItemAdapter, so the built-in text and image views are used.
     */
    @Override
    public void setBarMenu(ArrayList<MenuInfo> menus) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "39")) {
            surgeon.surgeon$dispatch("39", new Object[] { this, menus });
            return;
        }
        setBarMenu(new ListItemAdapter(menus));
    }

    /**
     * A list of one to four entries replaces every tagged child of the center layout, and untagged
     * title views stay. The order matters: old views are removed before new ones are created.
     */
    public void setBarMenu(ItemAdapter adapter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "40")) {
            surgeon.surgeon$dispatch("40", new Object[] { this, adapter });
            return;
        }
        ArrayList<MenuInfo> menus = adapter.getMenus();
        if (ListUtil.isEmpty(menus)) {
            return;
        }
        // A null or empty list returns early and leaves the existing bar menus in place. More than
        // four items throws instead of being cut down.
        if (menus.size() > 4) {
            throw new RuntimeException("size太多了,不能超过4个");
        }
        // remove the menu views added before, they carry a tag
        for (int i = mCenterLayout.getChildCount() - 1; i >= 0; i--) {
            if (mCenterLayout.getChildAt(i).getTag(R.id.tag) != null) {
                mCenterLayout.removeView(mCenterLayout.getChildAt(i));
            }
        }
        // Views are created and bound in list order. onBinderView adds each one to mCenterLayout,
        // so the on-screen order follows the list.
        for (int i = 0; i < menus.size(); i++) {
            MenuInfo info = menus.get(i);
            View view = adapter.onCreateView(mCenterLayout, info);
            adapter.onBinderView(mCenterLayout, view, info, mMenuTagSize);
        }
        mBarMenuList = menus;
    }

    /**
     * A single menu becomes a one-element list, which always passes the four-item limit.
     */
    @Override
    public void setBarMenu(MenuInfo menu) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "46")) {
            surgeon.surgeon$dispatch("46", new Object[] { this, menu });
            return;
        }
        ArrayList<MenuInfo> menus = new ArrayList<MenuInfo>();
        menus.add(menu);
        setBarMenu(menus);
    }

    /**
     * Matches views by identity with the MenuInfo object given to setBarMenu. An equal but
     * different object matches nothing.
     */
    public void setBarMenuSelect(MenuInfo info, boolean isSelect) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "43")) {
            surgeon.surgeon$dispatch("43", new Object[] { this, info, isSelect });
            return;
        }
        for (int i = 0; i < mCenterLayout.getChildCount(); i++) {
            if (mCenterLayout.getChildAt(i).getTag(R.id.tag) == info) {
                mCenterLayout.getChildAt(i).setSelected(isSelect);
            }
        }
    }

    /**
     * Uses the same identity match as setBarMenuSelect. A menu not currently shown is ignored.
     */
    @Override
    public void setBarMenuVisibility(MenuInfo info, int visibility) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "42")) {
            surgeon.surgeon$dispatch("42", new Object[] { this, info, visibility });
            return;
        }
        for (int i = 0; i < mCenterLayout.getChildCount(); i++) {
            if (mCenterLayout.getChildAt(i).getTag(R.id.tag) == info) {
                mCenterLayout.getChildAt(i).setVisibility(visibility);
            }
        }
    }

    /**
     * Empty or null input changes nothing and skips the refresh. Otherwise the menus are merged by
     * name and then refreshed.
     */
    @Override
    public void setBarMoreMenu(ArrayList<MenuInfo> menus) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "44")) {
            surgeon.surgeon$dispatch("44", new Object[] { this, menus });
            return;
        }
        if (!isMenusExits(menus)) {
            return;
        }
        overrideMenus(menus);
        refreshMoreList();
    }

    /**
     * Goes through the same merge, so a menu whose name matches an existing entry updates it
     * instead of adding a row.
     */
    @Override
    public void setBarMoreMenu(MenuInfo menu) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "47")) {
            surgeon.surgeon$dispatch("47", new Object[] { this, menu });
            return;
        }
        ArrayList<MenuInfo> menus = new ArrayList<MenuInfo>();
        menus.add(menu);
        setBarMoreMenu(menus);
    }

    /**
     * A null bitmap leaves the current title, text or image, unchanged.
     */
    @Override
    public void setBarTitleImage(Bitmap bitmap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "37")) {
            surgeon.surgeon$dispatch("37", new Object[] { this, bitmap });
            return;
        }
        if (bitmap == null) {
            return;
        }
        showImageTitle();
        // The title image is sized to the bitmap's pixel dimensions, with no scaling.
        mTitleImg
                .setLayoutParams(new LinearLayout.LayoutParams(bitmap.getWidth(),
                        bitmap.getHeight()));
        mTitleImg.setImageBitmap(bitmap);
    }

    @Override
    public void setBarTitlePath(String path) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "36")) {
            surgeon.surgeon$dispatch("36", new Object[] { this, path });
            return;
        }
        // Switches to the image title before binding. Its size comes from the current layout
        // params, because none are set here.
        showImageTitle();
        ImageService imageService = ServiceRegistry.get(ImageService.class);
        imageService.bindImage(mTitleImg, path);
    }

    @Override
    public void setBarUIElementColorStyle(int type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "59")) {
            surgeon.surgeon$dispatch("59", new Object[] { this, type });
            return;
        }
        // Type 1 is the white style and type 2 the dark style. Any other value changes nothing.
        if (1 == type) {
            mBackImage.setImageResource(R.drawable.icon_title_white_back_margin);
            mTitletext.setTextColor(Color.parseColor("#FFFFFF"));
            mSubTitleText.setTextColor(Color.parseColor("#FFFFFF"));
            mMoreBtn.setNumColor(Color.parseColor("#FFFFFF"));
            mMoreBtn.setImageResource(R.drawable.title_white_more_icon);
            mMoreBtn.setBlackNumWhiteBackgroud();
        } else if (2 == type) {
            mBackImage.setImageResource(R.drawable.icon_title_black_back_margin);
            mTitletext.setTextColor(Color.parseColor("#222222"));
            mSubTitleText.setTextColor(Color.parseColor("#222222"));
            mMoreBtn.setNumColor(Color.parseColor("#eb3625"));
            mMoreBtn.setImageResource(R.drawable.title_black_more_icon);
            mMoreBtn.setWhiteNumRedBackgroud();
        }

    }

    /**
     * Adds the view over the existing center content and keeps any earlier custom views. A null
     * view is ignored.
     */
    @Override
    public void setCenterCustomView(final View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "60")) {
            surgeon.surgeon$dispatch("60", new Object[] { this, view });
            return;
        }
        if (view != null) {
            mCenterBaseLayout.addView(view, new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * The change-mode setters do nothing when the layout has no change_mode_layout.
     */
    public void setChangeModeClickListener(OnClickListener clickListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "80")) {
            surgeon.surgeon$dispatch("80", new Object[] { this, clickListener });
            return;
        }
        if (mChangeModeLayout != null) {
            mChangeModeLayout.setOnClickListener(clickListener);
        }
    }

    public void setChangeModeLayoutVisibility(int visibility) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "81")) {
            surgeon.surgeon$dispatch("81", new Object[] { this, visibility });
            return;
        }
        if (mChangeModeLayout != null) {
            mChangeModeLayout.setVisibility(visibility);
        }
    }

    public void setChangeModeText(String title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "79")) {
            surgeon.surgeon$dispatch("79", new Object[] { this, title });
            return;
        }
        if (mChangeModeTextView != null) {
            mChangeModeTextView.setText(title);
        }
    }

    /**
     * Does not rebuild existing views. It takes effect on the next setBarMenu.
     */
    public void setMenuTagSize(int size) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "41")) {
            surgeon.surgeon$dispatch("41", new Object[] { this, size });
            return;
        }
        mMenuTagSize = size;
    }

    @Override
    public void setMoreBtnBackGround(int resId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "67")) {
            surgeon.surgeon$dispatch("67", new Object[] { this, resId });
            return;
        }
        // A non-positive resource id is ignored.
        if (resId <= 0) {
            return;
        }
        mMoreBtn.setImageResource(resId);
    }

    /**
     * Width and height are used as pixel values or layout constants. The call is skipped when the
     * button has no layout params.
     */
    public void setMoreBtnSize(int width, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "68")) {
            surgeon.surgeon$dispatch("68", new Object[] { this, width, height });
            return;
        }
        if (mMoreBtn != null && mMoreBtn.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = mMoreBtn.getLayoutParams();
            params.width = width;
            params.height = height;
            mMoreBtn.setLayoutParams(params);
        }
    }

    /**
     * Colors the badge number. setBarUIElementColorStyle also overwrites this color.
     */
    public void setMoreBtnTextColor(int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "73")) {
            surgeon.surgeon$dispatch("73", new Object[] { this, color });
            return;
        }
        mMoreBtn.setNumColor(color);
    }

    public void setMoreBtnVisibility(int visibility) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "71")) {
            surgeon.surgeon$dispatch("71", new Object[] { this, visibility });
            return;
        }
        mMoreBtn.setVisibility(visibility);
    }

    @Override
    public void setReturnBtnBackGround(int resId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "66")) {
            surgeon.surgeon$dispatch("66", new Object[] { this, resId });
            return;
        }
        // A non-positive resource id is ignored.
        if (resId <= 0) {
            return;
        }
        mBackImage.setImageResource(resId);
    }

    public void setSubBarTitleImage(Bitmap bitmap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "38")) {
            surgeon.surgeon$dispatch("38", new Object[] { this, bitmap });
            return;
        }
        if (bitmap == null) {
            return;
        }
        // Hides the sub-title text. The bitmap itself is not shown.
        showSubImageTitle();
    }

    /**
     * Makes the sub-title visible before setting text, so it appears even after
     * setSubBarTitleImage hid it.
     */
    public void setSubTitle(CharSequence title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[] { this, title });
            return;
        }
        showTextSubTitle();
        mSubTitleText.setText(title);
    }

    /**
     * The remaining title and sub-title setters act directly on the text views and do not change
     * which title mode is shown.
     */
    public void setSubTitleBackGround(int resId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            surgeon.surgeon$dispatch("31", new Object[] { this, resId });
            return;
        }
        mSubTitleText.setBackgroundResource(resId);
    }

    public void setSubTitleClickListener(OnClickListener l) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "33")) {
            surgeon.surgeon$dispatch("33", new Object[] { this, l });
            return;
        }
        mSubTitleText.setOnClickListener(l);
    }

    public void setSubTitleColor(int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            surgeon.surgeon$dispatch("27", new Object[] { this, color });
            return;
        }
        mSubTitleText.setTextColor(color);
    }

    public void setSubTitleTextSize(float textsize) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            surgeon.surgeon$dispatch("29", new Object[] { this, textsize });
            return;
        }
        mSubTitleText.setTextSize(textsize);
    }

    /**
     * Switches back to the text title, so an image title set earlier is hidden.
     */
    @Override
    public void setTitle(CharSequence title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[] { this, title });
            return;
        }
        showTextTitle();
        mTitletext.setText(title);
    }

    public void setTitleBackGround(int resId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            surgeon.surgeon$dispatch("30", new Object[] { this, resId });
            return;
        }
        mTitletext.setBackgroundResource(resId);
    }

    public void setTitleClickListener(OnClickListener l) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
            surgeon.surgeon$dispatch("32", new Object[] { this, l });
            return;
        }
        mTitletext.setOnClickListener(l);
    }

    public void setTitleColor(int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon.surgeon$dispatch("25", new Object[] { this, color });
            return;
        }
        mTitletext.setTextColor(color);
    }

    public void setTitleType(int type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "34")) {
            surgeon.surgeon$dispatch("34", new Object[] { this, type });
            return;
        }
    }

    /**
     * Changes the children only and leaves the bar's own background alpha to
     * setBarBackgroundAlpha.
     */
    @TargetApi(11)
    public void setUIElementAlpha(int alpha) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "55")) {
            surgeon.surgeon$dispatch("55", new Object[] { this, alpha });
            return;
        }
        int childs = getChildCount();
        for (int i = 0; i < childs; i++) {
            // Maps 0..255 to 0..1; for example, 128 becomes about 0.502. Every direct child is
            // affected, including custom views added later.
            getChildAt(i).setAlpha((float) ((float) alpha / 255.0));
        }
    }

    /**
     * Shows the popup, building it on first use. The dark overlay animation starts only when the
     * bar is currently transparent.
     */
    public void showPopupWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "50")) {
            surgeon.surgeon$dispatch("50", new Object[] { this });
            return;
        }
        if (popManager == null) {
            ArrayList<PopItem> items = new ArrayList<PopItem>();
            transferDataToPop(items);
            // Built once, from the menus present at first show, and requires an Activity context.
            // Later list changes reach it only through refreshMenu or updateItems.
            popManager = new PopManager((Activity)getContext(), items);
        }
        // show runs on every call, including when the popup was just built.
        popManager.show();
        if (mIsTitleTranspant) {
            showTitleBlackColorAnimator(true);
        }
    }

    /**
     * 透明标题栏变成黑色
     */
    @TargetApi(11)
    public void showTitleBlackColorAnimator(boolean show) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[] { this, Boolean.valueOf(show) });
            return;
        }
        // Both branches animate between the same two strings in opposite directions, so a show
        // followed by a dismiss returns the bar to fully transparent.
        ObjectAnimator animator;
        if (show) {
            // The property name "BackgroundColorStr" is resolved by reflection to
            // setBackgroundColorStr(String). Renaming that setter, or changing its parameter type,
            // stops this animation from doing anything. The values go from fully transparent to
            // about half-opaque black over 250 ms.
            animator = ObjectAnimator.ofObject( AlibabaTitleBarView.this, "BackgroundColorStr", new ColorEvaluator(), "#00000000",
                    "#7F000000");
        }else {
            // Runs the reverse of the show animation, from half-opaque black back to transparent.
            // It is used when the popup closes on a transparent bar.
            animator = ObjectAnimator.ofObject( AlibabaTitleBarView.this, "BackgroundColorStr", new ColorEvaluator(), "#7F000000",
                    "#00000000");
        }
        // The accelerate interpolator makes the color change start slowly and finish fast.
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(250);
        // Each call starts a new animator and does not cancel an earlier one, so quick toggles can
        // overlap.
        animator.start();
    }

    /**
     * Appends one PopItem per mList entry in list order and never clears items, so callers pass a
     * fresh empty list.
     */
    public void transferDataToPop(ArrayList<PopItem> items) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "51")) {
            surgeon.surgeon$dispatch("51", new Object[] { this, items });
            return;
        }
        // Each item's click listener captures its MenuInfo object, so edits made to that object
        // later are seen when the item is clicked.
        for (final MenuInfo menu : mList) {
            PopItem.Builder builder = new PopItem.Builder();
            builder.withItemId(menu.getItemId()).withName(menu.getName());
            // Icon precedence is resource id, then bitmap, then URL.
            if (menu.getIconResId() > 0) {
                builder.withIconDrawable(getContext().getResources().getDrawable(menu.getIconResId()));
            } else if (menu.getIcon() != null) {
                builder.withIconBitmap(menu.getIcon());
            } else if (!TextUtils.isEmpty(menu.getIconUrl())) {
                builder.withIconUrl(menu.getIconUrl());
            }

            // Only tag 1002 shows message counts in the popup.
            if (menu.getItemId() == 1002) {
                // The entry's count becomes the non-red number and its order becomes the red
                // number, the same two values that refreshMoreBtnNum sums.
                builder.withMessagePoint()
                        .withNoRedPointNum(menu.getCount())
                        .withRedPointNum(menu.getOrder());
            }
            // A click calls the menu's listener before closing the popup. The listener must be
            // non-null, since it is called without a check.
            PopItem item = builder.withClickListener(new PopItem.PopClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View view, int position) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[] { this, view, position });
                        return;
                    }
                    // The menu's listener receives the menu tag, not the list position.
                    menu.getClickListener().OnClickListener(menu.getItemId());
                    dismissPopupWindowWithAnimation();
                }
            }).build();
            items.add(item);
        }
    }

    /**
     * Builds the inline bar menu views for setBarMenu. Its only state is the list it was given,
     * which also serves to find each item's position.
     */
    public static final class ListItemAdapter implements ItemAdapter {
        private static transient ISurgeon $surgeonFlag;

        public final ArrayList<MenuInfo> menus;

        /**
         * Stores the caller's list itself, so changes made to it later affect later indexOf
         * lookups.
         */
        public ListItemAdapter(ArrayList<MenuInfo> menus) {
            this.menus = menus;
        }

        @Override
        public final ArrayList<MenuInfo> getMenus() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (ArrayList<MenuInfo>) surgeon.surgeon$dispatch("3", new Object[] { this });
            }
            return menus;
        }

        @Override
        public final void onBinderView(ViewGroup parent, View createView, MenuInfo item, int itemSize) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[] { this, parent, createView, item, Integer.valueOf(itemSize) });
                return;
            }
            LinearLayout.LayoutParams params = null;
            // Show type 0 is a text view with wrap-content size. Any other type is a square of
            // itemSize dp, 40 by default, which is 80 px at density 2.
            if (item.getShowMode() == 0) {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                params = new LinearLayout.LayoutParams(DensityUtil.dipToPixel(itemSize), DensityUtil.dipToPixel(itemSize));
            }
            // The right margin is given in dp and converted here.
            params.rightMargin = DensityUtil.dipToPixel(item.getRightMargin());

            Context context = parent.getContext();
            // indexOf returns the first equal item, so a menu listed twice gets the id of its
            // first position.
            int itemPosition = menus.indexOf(item);
            // The id depends on the item's position. For example, the third item gets the view id
            // named title_bar_menu_3, when such an id exists.
            createView.setId(getMenuButtonId(context, itemPosition));

            // The view is added before its image is set, so a dispatched image step still leaves
            // the view in the layout.
            parent.addView(createView, params);

            if (createView instanceof ImageView) {
                final ImageView imageView = (ImageView) createView;
                // A second dispatch check covers only the image step. When it fires, the view is
                // already added but has no icon set here.
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "5")) {
                    surgeon1.surgeon$dispatch("5", new Object[] { this, item, imageView });
                    return;
                }
                // The icon choice uses the same order as the popup: resource id, then bitmap, then
                // URL, and nothing is set if all three are absent.
                if (item.getIconResId() > 0) {
                    imageView.setImageResource(item.getIconResId());
                } else if (item.getIcon() != null) {
                    imageView.setImageBitmap(item.getIcon());
                } else if (!TextUtils.isEmpty(item.getIconUrl())) {
                    ImageService imageService = ServiceRegistry.get(ImageService.class);
                    imageService.bindImage(imageView, item.getIconUrl());
                }
            }
        }

        // looks up the view id "title_bar_menu_<position + 1>" of the app package
        private int getMenuButtonId(Context context, int itemPosition) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return ((Integer) surgeon.surgeon$dispatch("4", new Object[] { this, context, Integer.valueOf(itemPosition) })).intValue();
            }
            // Position 0 maps to "title_bar_menu_1". getIdentifier returns 0 when no such id
            // exists, and the view is then given id 0.
            return context.getResources().getIdentifier("title_bar_menu_" + (itemPosition + 1), "id", context.getPackageName());
        }

        /**
         * Returns a view that is not yet attached. onBinderView sizes it and adds it to the
         * parent.
         */
        @Override
        public final View onCreateView(ViewGroup parent, MenuInfo item) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (View) surgeon.surgeon$dispatch("1", new Object[] { this, parent, item });
            }
            View mView = null;
            // Type 0 inflates a TextView labeled with the menu name. Other types inflate an
            // ImageView, whose icon is filled in by onBinderView. Both are tagged with their
            // MenuInfo under R.id.tag, and that tag is what setBarMenu, setBarMenuSelect and
            // setBarMenuVisibility look for.
            if (item.getShowMode() == 0) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "7")) {
                    return (View) surgeon1.surgeon$dispatch("7", new Object[] { this, parent.getContext(), item });
                }
                TextView textview = (TextView) View.inflate(parent.getContext(),
                        R.layout.ali_title_text, null);
                mView = textview;
                mView.setTag(R.id.tag, item);
                textview.setText(item.getName());
                mView.setOnClickListener(new MenuInfoClickHandler(item));

            } else {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "6")) {
                    return (View) surgeon1.surgeon$dispatch("6", new Object[] { this, parent.getContext(), item });
                }
                ImageView imageview = (ImageView) View.inflate(parent.getContext(),
                        R.layout.ali_title_image, null);
                mView = imageview;

                mView.setTag(R.id.tag, item);
                mView.setOnClickListener(new MenuInfoClickHandler(item));
            }
            // The returned view carries its tag and click handler but has no icon yet.
            return mView;
        }

    }

    /**
     * Supplies the default popup menus for createDefaultMenus. A null or empty result selects the
     * built-in pair.
     */
    public static interface IMenuCreator {

        ArrayList<MenuInfo> createDefaultMenu(Context context);
    }

    /**
     * Receives the decoded bitmap on the main thread. It is not called when the download fails, is
     * cancelled or returns nothing.
     */
    public static interface ImageLoadcallback {

        void onBitmapLoad(Bitmap bitmap);

    }
    /**
     * setBarMenu calls getMenus once, then onCreateView and onBinderView for each item in order.
     * onBinderView is expected to add the view to the parent.
     */
    public interface ItemAdapter {

        ArrayList<MenuInfo> getMenus();

        void onBinderView(ViewGroup parent, View createView, MenuInfo item, int itemSize);

        View onCreateView(ViewGroup parent, MenuInfo item);

    }
    /**
     * Receives a MenuInfo whose count and order are copied into the matching mList entry.
     */
    public static interface MenuInfoChangeCallBack {

        void onMenuInfoChangeCallBack(MenuInfo info);
    }

    /**
     * A popup that notifies its dismiss listener at once and closes the window itself after a
     * delay. As an inner class, it holds a reference to its bar.
     */
    public class MyPopupWidow extends PopupWindow {
        private static transient ISurgeon $surgeonFlag;
	    /**
	     * Set through setBeforeDismissEvent and called at the start of dismiss.
	     */
	    PopupWindow.OnDismissListener listener;
	    public MyPopupWidow(View contentView, int width, int height, boolean focusable) {
	        super(contentView, width, height, focusable);
	    }

        public void setBeforeDismissEvent(PopupWindow.OnDismissListener listener) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[] { this, listener });
                return;
            }
            this.listener = listener;
        }

	    @Override
	    public void dismiss() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[] { this });
                return;
            }
	        // setBeforeDismissEvent must have been called first, because the listener is called
	        // without a null check. The listener runs at once, and the real dismissal follows 300
	        // ms later on the main thread.
	        listener.onDismiss();
	        // Until the delayed dismissal runs, isShowing still reports true for 300 ms after
	        // dismiss is called.
	        Handler_.getMainHandler().postDelayed(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[] { this });
                        return;
                    }
                    // The qualified super call reaches PopupWindow's own dismiss, so the override
                    // is not entered again.
                    MyPopupWidow.super.dismiss();
                }
            }, 300);
	    }

        @Override
        public void showAsDropDown(View anchor) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[] { this, anchor });
                return;
            }
            // Only on API level 24, the popup height is first set to the space below the anchor,
            // screen height minus the anchor's bottom. For example, 1920 - 200 = 1720 px.
            if (Build.VERSION.SDK_INT == 24) {
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                int h = DisplayMetrics.getheightPixels(anchor.getResources().getDisplayMetrics()) - rect.bottom;
                setHeight(h);
            }
            // On other API levels the height passed to the constructor is kept unchanged.
            super.showAsDropDown(anchor);
        }
    }


    /**
     * Interpolates between "#AARRGGBB" strings for the BackgroundColorStr property. The strings it
     * returns are fed into setBackgroundColorStr.
     */
    @TargetApi(11)
    public final class ColorEvaluator implements TypeEvaluator {
        private static transient ISurgeon $surgeonFlag;

        // only the alpha channel is interpolated, the color channels are taken from the start value
        @Override
        public final Object evaluate(float fraction, Object startValue, Object endValue) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return surgeon.surgeon$dispatch("1", new Object[] { this, Float.valueOf(fraction), startValue, endValue });
            }
            GlobalFlags.isDebuggable();
            // Both values are cast to String, so an animator built with non-string values throws
            // ClassCastException here.
            String startColor = (String)startValue;
            String endColor = (String)endValue;

            // Both values must be strings in the "#AARRGGBB" form, exactly nine characters.
            // Shorter strings make substring throw, and non-hex digits make parseInt throw.
            int startA = Integer.parseInt(startColor.substring(1,3), 16);
            int startR = Integer.parseInt(startColor.substring(3,5), 16);
            int startG = Integer.parseInt(startColor.substring(5,7), 16);
            int startB = Integer.parseInt(startColor.substring(7,9), 16);

            // Only the alpha pair of the end value is read. The rest of the end string is ignored.
            int endA = Integer.parseInt(endColor.substring(1,3), 16);

            // The absolute difference, combined with the direction test below, makes the animation
            // run either way. For example, from "#7F000000" to "#00000000" at fraction 0.25,
            // alphaDelta is 127 and currentA is (int)(127 - 31.75) = 95.
            int alphaDelta = Math.abs(startA - endA);
            // The alpha moves linearly from the start value to the end value, and the cast
            // truncates toward zero. For example, with start "#00000000", end "#7F000000" and
            // fraction 0.5, alphaDelta is 127 and currentA is (int)63.5 = 63, so the result is
            // "#3f000000".
            int currentA = startA > endA ? (int)(startA - fraction * alphaDelta) : (int)(fraction * alphaDelta + startA);

            // Only the alpha comes from the interpolation. R, G and B always come from the start
            // value, so two colors with different RGB would not blend.
            startColor = "#" + toHexPair(currentA) + toHexPair(startR) + toHexPair(startG) + toHexPair(startB);
            GlobalFlags.isDebuggable();

            // Returns a new string that reuses the startColor variable. The caller's start value
            // is not modified.
            return startColor;
        }

        public final String toHexPair(int i) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (String) surgeon.surgeon$dispatch("2", new Object[] { this, Integer.valueOf(i) });
            }
            // Pads to two digits only when the value is short: 10 gives "0a" and 255 gives "ff". A
            // value above 255 gives three or more digits, and a negative value gives eight, which
            // would break the "#AARRGGBB" layout.
            String str = Integer.toHexString(i);
            if(str.length() < 2)
                str = "0" + str;
            // Hex digits are lowercase, and Color.parseColor accepts them.
            return str;
        }

    }
}
