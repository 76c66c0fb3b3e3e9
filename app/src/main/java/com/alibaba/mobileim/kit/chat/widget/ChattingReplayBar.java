/*
 * Runs the input bar at the bottom of a chat screen: text entry, a voice-record toggle, an emoji
 * panel, an expand grid of plugins, host-supplied reply fragments, and a popup that offers a
 * freshly taken photo. Panels are child fragments of the host fragment shown in
 * chat_main_frame_layout. They open through MyHandler messages posted 150 ms after the keyboard
 * starts hiding, and the panel area is sized to a measured keyboard height kept in preferences.
 * The flags keyboardShow, isKeyboardShowed, faceFragmentShow and expandFragmentShow, together with
 * mCurrentFragment and mCurrentText, are shared by every listener. The constructor must be
 * followed by initReplyBar before other calls, and recycle unregisters the receiver and stops the
 * input thread.
 */
package com.alibaba.mobileim.kit.chat.widget;

import android.animation.Animator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.collection.LruCache;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.aop.AspectChattingFragment;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.aop.model.YWInputViewPlugin;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.fundamental.widget.NoScrollGridView;
import com.alibaba.mobileim.fundamental.widget.RecordButton;
import com.alibaba.mobileim.fundamental.widget.WXIconFontView;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature;
import com.alibaba.mobileim.gingko.presenter.associatinginput.AssociatingInputDataCache;
import com.alibaba.mobileim.gingko.presenter.associatinginput.AssociatingInputManager;
import com.alibaba.mobileim.kit.associatinginput.AssociatingInputDisplayView;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.kit.gifseach.presenter.GifSearchPresenter;
import com.alibaba.mobileim.kit.gifseach.presenter.LocalGifSearchPresenter;
import com.alibaba.mobileim.kit.imageviewer.ShowImageActivity;
import com.alibaba.mobileim.kit.robot.ChatRobotSDKUtil;
import com.alibaba.mobileim.lib.presenter.conversation.ConversationDraft;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.ui.chat.widget.ChattingRecordBar;
import com.alibaba.mobileim.ui.chat.widget.IChattingReply;
import com.alibaba.mobileim.ui.common.clipboard.AbstractPasteListener;
import com.alibaba.mobileim.ui.common.clipboard.ClipboardEditText;
import com.alibaba.mobileim.ui.common.clipboard.OnEditTextDrawableClickListener;
import com.alibaba.mobileim.ui.common.clipboard.OnPasteSmilyListener;
import com.alibaba.mobileim.ui.multi.common.ImageItem;
import com.alibaba.mobileim.ui.multi.common.PhotoChooseHelper;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.mobileim.utility.IMClickManager;
import com.alibaba.mobileim.utility.IMConvUtil;
import com.alibaba.mobileim.utility.IMImageCache;
import com.alibaba.mobileim.utility.IMImageUtils;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.IMSmilyCache;
import com.alibaba.mobileim.utility.IMUITools;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.ShortVideoKitProcesser;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.tribe.TribePluginKitFactoryMgr;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeChattingReplyBar;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.FirstTimeUtil;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.qui.cell.CeBubble;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天页面底部输入功能区
 */
public class ChattingReplayBar implements View.OnTouchListener,
        RecordButton.CustomDraw, IYWChattingReplyBar,
        OnPasteSmilyListener {

    /**
     * Used both as the log tag and as the fragment tag for every panel added to
     * chat_main_frame_layout, so all panels share one tag.
     */
    private static final String TAG = "ChattingReplayBar";
    /**
     * A height code for showReplyFragment; the CUSTOM_SHOW branch of MyHandler turns it into
     * WRAP_CONTENT.
     */
    public static final int FORCE_WRAP_CONTENT = -4;
    /**
     * Bundle key under which addKeyboardHeightToFragment stores the panel height in a fragment's
     * arguments.
     */
    public static final String KEYBOARD_HEIGHT = "keyboardHeight";
    public static final int HIDE_SEND_PHOTO_WINDOW_DELAY_MILLIS = 30000;

    /**
     * Type codes passed to initDefaultResID to pick the checked and unchecked icon pair for a
     * button.
     */
    private static final int EXPAND_VIEW = 1;
    private static final int RECORD_VIEW = 2;
    private static final int FACE_VIEW = 4;

    /**
     * Message codes for the delayed panel opens in MyHandler. Every path that opens one panel
     * first removes the pending messages for the others.
     */
    private static final int EXPAND_SHOW = 2;
    private static final int FACE_SHOW = 5;
    private static final int CUSTOM_SHOW = 6;

    /**
     * Bundle key in a CUSTOM_SHOW message that carries the height code given to showReplyFragment.
     */
    private static final String RESIZE_HEIGHT = "resize_height";

    /**
     * Seconds. A recent image is offered only when its added time is less than this far from now.
     */
    public static final int TIME_GAP_TO_JUDEGE_IF_WANT_SEND = 30;
    /**
     * Static, so it is shared by every bar instance. The text watcher passes it to the tribe @
     * check.
     */
    public static boolean causedBySmilyInput = false;
    public static int selectedInnerPagerIndex;

    private static final int MENU_ANIMATION_DURATION = 150;
    private WXIconFontView mExpandView;
    private View.OnClickListener mExpandViewOnClickListener;
    private WXIconFontView mRecordView;
    private WXIconFontView mFaceView;
    /**
     * The only input field; getCurrentEditText returns this field, or null before initInputText
     * has run.
     */
    private ClipboardEditText mInputText;
    private Button mSendButton;
    /**
     * The photo popup views are inflated from view stubs the first time a recent image is offered
     * and stay null until then.
     */
    private LinearLayout mPopupPhotoWindow;
    private View mPopupPhotoWindowWholeCover;
    private WXNetworkImageView mPopupPhotoPic;

    private Fragment mFaceViewFragment;
    /**
     * Every use goes through a null check or IMConvUtil.isTribeConvAndXIntergreted, so tribe calls
     * are skipped when no plugin factory exists.
     */
    private IXTribeChattingReplyBar mXTribeChattingReplyBarImpl;// 只在有继承该模块的时候才能初始化该类

    private OnMessageSendListener onMessageSendListener;
    private boolean integratedTribeModule = true;// 用来标记是否集成了群模块
    /**
     * Created at the end of initReplyBar or lazily in showGridView; it also receives every
     * onActivityResult call except request code 99.
     */
    private IGridViewFragment mGridViewFragment;

    /**
     * 240 dp in pixels. Both the constructor and the keyboard measurement raise keyboardHeight to
     * at least this value.
     */
    private final int MIN_HEIGHT;
    private Activity context;

    private ChattingRecordBar recordBar;
    private Fragment mCurrentFragment;
    private Fragment mFragment;
    private AspectChattingFragment mAspectFragment;
    private View expandViewContainer;
    private View sendViewContainer;
    private int edittextMaxLines;
    /**
     * Pixel height of the soft keyboard, used to size the panel area. It is loaded from and saved
     * to the "replybar_keybord_height" preference, and 0 is treated as unknown.
     */
    private int keyboardHeight = 0;
    private GridViewAdapter mGridAdapter;

    private String mCurrentText;
    private IMSmilyCache smilyManager;
    private LinearLayout mReplyBarLayout;

    private ChattingFragment fragment;

    /**
     * Set when the grid or face panel is shown and cleared by hideWindow; needRunOnReplyBarClick
     * reads them to decide whether to fire the reply callback.
     */
    private boolean expandFragmentShow;
    private boolean faceFragmentShow;
    private CeBubble mExpandNewFuncNotifyPoint;
    /**
     * Tracks whether the keyboard or a panel is logically open for the reply callback. It is
     * separate from isKeyboardShowed, which records that the soft input was requested.
     */
    private boolean keyboardShow;
    private boolean hardKeyPressed;
    private int mKeyCode;
    /**
     * Set when the input is touched. After that, the text watcher may open the @ member picker.
     */
    private boolean inputEditTextClicked;
    private boolean animatorNeedReNew;

    private int defaultHeight;

    private boolean mNeedReturnAdaptation = false; // 解决三星手机的回车问题
    private boolean onEnterSend = false; // 回车直接触发发消息
    private String mBrand;
    /**
     * True while the popup fade-out runs, so hidePopupPhotoWindow does not start a second one.
     */
    private boolean hidingPopupPhotoWindow;
    private long currentShowingPopupPicId = 0;// 用来标示当前已经显示的图片
    // id，无则为0
    private static long currentWontWantToSendPopupPicId = 0;// 用来标示用户已经决定不
    // 想要发送的图片 id，无则为0

    private UserContext mUserContext;
    private LruCache<String, Bitmap> mImageCache;
    private boolean mNeedRoundChattingImage;// 是否需要裁切聊天页面图片
    private float mRoundRadiusPixels;// 聊天页面图片裁切半径
    private LinearLayout replyBarViewsContainer;
    private InputMethodManager imm;
    private YWInputViewPlugin mVoicePluginItem;
    private PhotoChooseHelper photoChooseHelper;

    /**
     * Built by initDefaultItems and then passed through the host's adjustCustomInputViewPlugins,
     * which may reorder, replace or hide items.
     */
    private List<YWInputViewPlugin> replyBarItems;
    private List<NoScrollGridView> gridViewList = new ArrayList<>();
    private View mContentView;
    private View mAudio2TextGuide;
    private View replyBarContainer;
    /**
     * Public so other code can post to it; MyHandler keeps only a weak reference to this bar.
     */
    public Handler handler = new MyHandler(this);
    /**
     * Pixel paddings used to enlarge the tap areas of the small icon buttons.
     */
    private final int _4dp, _8dp, _6dp, _9dp;

    private SelfMenuViewManager mSelfMenuViewManager;

    private String pageName;
    private NormalChattingDetailPresenter mPresenter;

    private ArrayList<ReplyBarItem> mGridsTotoalList = new ArrayList<ReplyBarItem>();
    private String mCacheKey = "";
    private static final int PAGE_SMILY_NORMAL = 0;
    private static final int PAGE_SMILY_GIF = 1;
    private Executor loadSmileyExecutor = Executors.newFixedThreadPool(2);
    private final YWConversation conversation;
    private String mUserLongId;
    /**
     * Starts at Integer.MAX_VALUE and only shrinks while the send button is visible. After
     * onRestoreState it may be 0, which the text watcher treats as not measured.
     */
    private int minInputEditWidth = Integer.MAX_VALUE;
    /**
     * The input width measured once after the first layout by InputTextRunnable.
     */
    private int normalInputEditWidth;
    /**
     * Caret position saved when the face button is clicked, restored by setEditTextSelection once
     * the panel or keyboard is shown; -1 means nothing is saved.
     */
    private int currentEditSelectIndex = -1;
    private int selectedSmilyPage;// 当前选中的普通表情页
    private int selectedSmily;// 当前选中的普通smily
    private int selectedGifSmilyPage;// 当前选中的gif表情页
    private IChattingReply reply;
    /**
     * Fragments already sent to the fragment manager, including adds still waiting to run, so
     * showFragment shows them instead of adding them twice.
     */
    private HashSet<Fragment> mAddedFragment = new HashSet<>();
    /**
     * True for text mode, false for voice mode. hideRecordWindow does nothing while it is false.
     */
    private boolean currentTextInput = true;
    private boolean hasUpdated = false;
    private View.OnKeyListener sendListener = new SendListener();
    public static final String NEED_SHOW_GOODS_NEW = "neew_show_goods_new";
    private View mReplyBarFaceNewfunc;
    private String broadcastAction = "";
    private String conversationId = "";
    private String mChatToNick;
    private View replyBarRecordEditViewContainver;
    private GifSearchPresenter mGifSearchPresenter;//Gif搜索
    private LocalGifSearchPresenter mLocalGifSearchPresenter;//本地Gif搜索
    private AssociatingInputDisplayView associatingInputDisplayView;
    /**
     * Handles quick-pick broadcasts only when their "conversationId" extra equals this bar's
     * conversation. It closes the panel and forwards the intent as request code 10, which
     * onActivityResult passes to the grid fragment.
     */
    BroadcastReceiver quickPickBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String toConversationId = intent.getStringExtra("conversationId");
            if (TextUtils.isEmpty(toConversationId) || !toConversationId.equals(conversationId)) {
                return;
            }
            hideReplyFragment();
            onActivityResult(10, Activity.RESULT_OK, intent);
        }
    };

    /**
     * The last trimmed input queued for an associating-input request. It is written on the main
     * thread and read by the runnable on the input thread.
     */
    private String keyword;
    private boolean associatingInputEnable;
    private HandlerThread inputHandlerThread;

    View.OnClickListener inputTextClickListener = new InputTextClickListener();
    View.OnFocusChangeListener inputTextOnFocusChangeListener = new InputTextOnFocusChangeListener();
    View.OnClickListener sendButtonClickListener = new SendButtonClickListener();
    Runnable checkPicToSend = new CheckPicToSendRunnable();
    Animator.AnimatorListener hidePopupWindowAnimator = new HidePopupWindowAnimator();
    Animator.AnimatorListener showPopupWindowAnimator = new ShowPopupWindowAnimator();

    /**
     * Needs a non-null presenter, because the conversation is read from it at once. The receiver
     * is registered here, so recycle must be called to unregister it.
     */
    public ChattingReplayBar(UserContext userContext, Activity context,
                             Fragment fragment,
                             View contentView, IChattingReply reply,
                             String cacheKey, NormalChattingDetailPresenter presenter, String pageName,
                             String broadcastAction, String conversationId
    ) {
        mUserContext = userContext;
        mCacheKey = cacheKey;
        this.reply = reply;
        this.mFragment = fragment;
        if (mFragment instanceof AspectChattingFragment) {
            mAspectFragment = (AspectChattingFragment) mFragment;
        }

        this.smilyManager = IMSmilyCache.getInstance();
        this.context = context;
        this.mContentView = contentView;
        this.mPresenter = presenter;
        this.conversation = mPresenter.getConversation();
        this.pageName = pageName;
        // An absent preference gives a low value, which the clamp below raises to MIN_HEIGHT.
        keyboardHeight = IMPrefsTools.getIntPrefs(context, "replybar_keybord_height");
        mUserLongId = this.mUserContext.getLongUserId();
        // Without a tribe plugin factory the tribe helper stays null and integratedTribeModule is
        // false.
        if (TribePluginKitFactoryMgr.getInstance().getPluginFactory() != null) {
            mXTribeChattingReplyBarImpl = TribePluginKitFactoryMgr
                    .getInstance().getPluginFactory()
                    .createTribeChattingReplyBar();

        } else {
            mXTribeChattingReplyBarImpl = null;
            integratedTribeModule = false;
        }
        MIN_HEIGHT = DensityUtil.dip2px(SysUtil.sApp, 240);
        // The stored keyboard height is raised to at least 240 dp, so a missing or 0 preference
        // still gives a usable panel height.
        keyboardHeight = keyboardHeight < MIN_HEIGHT ? MIN_HEIGHT : keyboardHeight;
        _4dp = IMUITools.dip2px(SysUtil.getApplication(), 4);
        _6dp = IMUITools.dip2px(SysUtil.getApplication(), 6);
        _9dp = IMUITools.dip2px(SysUtil.getApplication(), 9);
        _8dp = IMUITools.dip2px(SysUtil.getApplication(), 8);
        this.broadcastAction = broadcastAction;
        // Both gif presenters get this bar, so they can call back into searchGif and the view
        // helpers.
        mGifSearchPresenter = new GifSearchPresenter(mPresenter, this);
        mGifSearchPresenter.initExpressionSearchKey(mUserContext.getIMCore().getWxAccount());
        mLocalGifSearchPresenter = new LocalGifSearchPresenter(mPresenter, this);
        this.broadcastAction = broadcastAction;
        this.conversationId = conversationId;
        registerQuickPickBroadcastReceiver();

    }


    /**
     * 初始化底部功能栏
     *
     * @param isNeedRoundChattingImage 是否需要裁切聊天页面图片
     * @param roundCornerPixels        聊天页面裁切圆角值
     */
    public void initReplyBar(boolean isNeedRoundChattingImage, int roundCornerPixels) {
        // Runs the full setup first and only then stores the rounding options, which
        // initReplyBar() does not read for the views it sets up.
        initReplyBar();
        mNeedRoundChattingImage = isNeedRoundChattingImage;
        mRoundRadiusPixels = roundCornerPixels;
        // This listener records the visible window height once; the keyboard-detecting
        // LayoutListener compares later frames against it.
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener());

    }

    @Override
    public void onCustomDrawRecordButton(Canvas canvas, RecordButton aRecordButton) {
        // Drawing of the record button is handed to the host fragment, so this requires
        // mAspectFragment to be set.
        mAspectFragment.onCustomDrawRecordButton(canvas, aRecordButton);
    }

    @Override
    public void setBackgroundColor(int resId) {
        // The argument is a color resource id; it is resolved through the activity's resources
        // before being applied.
        mReplyBarLayout.setBackgroundColor(context.getResources().getColor(resId));
    }

    @Override
    public EditText getInputEditTextView() {
        return mInputText;
    }

    @Override
    public void setInputEditTextRightDrawable(Drawable imageDrawable,
                                              OnEditTextDrawableClickListener listener) {
        mInputText.setRightDrawable(imageDrawable, listener);
    }

    /**
     * 显示子Fragment
     *
     * @param fragment 需要显示的Fragment
     */
    public void showFragment(Fragment fragment) {
        // Does nothing when the fragment is null or the activity is finishing, so callers may pass
        // an unready fragment without a check.
        if (null == fragment || context.isFinishing()) {
            return;
        }
        // Panel heights are pushed into the fragments before showing, so they match the current
        // keyboard height.
        if (fragment instanceof FaceViewFragment) {
            ((FaceViewFragment) fragment).setSmileyPagerHeight(keyboardHeight);

        }
        if (fragment instanceof GridViewFragment) {
            ((GridViewFragment) fragment).setGridViewHeight(keyboardHeight);
        }

        FragmentManager fm = mFragment.getChildFragmentManager();
        if (fm == null || fm.isDestroyed()) {
            return;
        }

        if (mFragment.getActivity() == null || mFragment.getActivity().isFinishing()) {
            return;
        }

        // Hiding the previous panel and showing the new one share one transaction, so there is
        // never a frame with two panels.
        FragmentTransaction ts = fm.beginTransaction();
        if (mCurrentFragment != null) {
            ts.hide(mCurrentFragment);
        }

        // mAddedFragment also covers fragments whose add transaction was committed but has not run
        // yet. Without it, a quick second call would add the same fragment twice.
        if (fragment.isAdded() || mAddedFragment.contains(fragment)) {
            ts.show(fragment).commitAllowingStateLoss();

        } else {

            // The keyboard height goes into the fragment arguments before the first add.
            // setArguments has to run before the fragment is attached.
            addKeyboardHeightToFragment(fragment);
            mAddedFragment.add(fragment);
            ts.add(R.id.chat_main_frame_layout, fragment, ChattingReplayBar.TAG).commitAllowingStateLoss();
        }

        // The new panel becomes current, so hideWindow and hideReplyBar act on it next.
        mCurrentFragment = fragment;
    }

    @SuppressWarnings("Range")
    private void addKeyboardHeightToFragment(Fragment fragment) {
        try {
            Bundle argument = fragment.getArguments();
            if (argument == null) {
                argument = new Bundle();
            }

            if (keyboardHeight == 0) {
                keyboardHeight = IMPrefsTools.getIntPrefs(fragment.getActivity(), "replybar_keybord_height");
            }
            argument.putInt(KEYBOARD_HEIGHT, keyboardHeight);
            fragment.setArguments(argument);

        } catch (Exception e) {
            if (IMChannel.DEBUG) {
                throw e;

            } else {
                WxLog.e(TAG, "addKeyboardHeightToFragment: ", e);
            }

        }

    }

    /**
     * Only drops the fragment from the added set; the fragment manager is not touched.
     */
    private void removeFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        mAddedFragment.remove(fragment);
    }


    /**
     * Stores the measured widths in the default shared preferences rather than a Bundle. It uses
     * fragment, so it must run after initReplyBar.
     */
    public void onSaveInstanceState() {
        PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit().putInt("minInputEditWidth", minInputEditWidth).apply();
        PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit().putInt("normalInputEditWidth", normalInputEditWidth).apply();
    }

    /**
     * Both widths default to 0 when nothing was saved, and the text watcher then re-measures
     * minInputEditWidth.
     */
    public void onRestoreState() {
        minInputEditWidth = PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getInt("minInputEditWidth", 0);
        normalInputEditWidth = PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getInt("normalInputEditWidth", 0);
    }

    /**
     * No receiver is registered when the action string is empty.
     */
    private void registerQuickPickBroadcastReceiver() {
        if (quickPickBroadcastReceiver == null || TextUtils.isEmpty(broadcastAction)) {
            return;
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(quickPickBroadcastReceiver, new IntentFilter(broadcastAction));
    }

    public void unRegisterQuickPickBroadcastReceiver() {
        if (quickPickBroadcastReceiver == null) {
            return;
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(quickPickBroadcastReceiver);
    }

    public void setSelfMenuViewManager(SelfMenuViewManager selfMenuViewManager) {
        mSelfMenuViewManager = selfMenuViewManager;
    }

    /**
     * The host fragment must be a ChattingFragment, because it is cast here. The init calls below
     * look up the views that adjustInputViewPlugin then places into the item row, so their order
     * matters.
     */
    public void initReplyBar() {
        // Audio-only hosts start in voice mode.
        if (mAspectFragment.onlySupportAudio()) {
            currentTextInput = false;
        }
        fragment = (ChattingFragment) mAspectFragment;

        RecordButton recordButton = (RecordButton) mContentView
                .findViewById(R.id.chat_record);

        ViewStub stub = (ViewStub) mContentView.findViewById(R.id.record_dialog_stub);
        recordBar = new ChattingRecordBar(mUserContext, fragment,
                recordButton, stub, reply, this);

        // The last selected emoji pages are kept per user under keys that end with the short user
        // id; onPause writes them back.
        selectedGifSmilyPage = IMPrefsTools
                .getIntPrefs(context, "replybar_selected_gif_page" + mUserContext.getShortUserId());
        selectedSmily = IMPrefsTools
                .getIntPrefs(context, "replybar_selected_smily" + mUserContext.getShortUserId());
        selectedSmilyPage = IMPrefsTools
                .getIntPrefs(context, "replybar_selected_smily_page" + mUserContext.getShortUserId());
        replyBarViewsContainer = (LinearLayout) mContentView
                .findViewById(R.id.reply_bar_views_container);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        edittextMaxLines = context.getResources().getInteger(R.integer.aliwx_max_chat_inputtext_lines);

        mReplyBarLayout = (LinearLayout) mContentView.findViewById(R.id.reply_bar_layout);
        defaultHeight = (int) context.getResources().getDimension(R.dimen.aliwx_chatting_reply_bar_height);
        replyBarContainer = mContentView.findViewById(R.id.chat_main_frame_layout);


        if (mXTribeChattingReplyBarImpl != null) {
            mXTribeChattingReplyBarImpl.init(this, mUserLongId,
                    context, mUserContext);
        }


        if (needResetChattingReplyBarHeight()) {
            setChattingReplyBarCustomHeight(mAspectFragment.getCustomChattingReplyBarHeight());
        }
        // A host-supplied bar view replaces the standard item row and its dividers, but the
        // standard views are still set up below.
        View customReplyBarView = mAspectFragment.getCustomReplyBarView(
                mAspectFragment, conversation);

        if (customReplyBarView != null) {

            replyBarViewsContainer.setVisibility(View.GONE);
            mContentView.findViewById(R.id.divider_top_reply_bar).setVisibility(View.GONE);
            mContentView.findViewById(R.id.divider).setVisibility(View.GONE);
            mReplyBarLayout.addView(customReplyBarView);
        }
        initExpandView();
        initFaceView();
        initInputText();
        initRecordView();
        initSendButton();

        adjustInputViewPlugin();
        showAudio2TextGuide();

        // The draft is restored before the mode switch, so hideRecordWindow sees its length when
        // it chooses between the send button and the expand button.
        recoverCacheMsg();
        if (currentTextInput) {
            hideRecordWindow();
        } else {
            showRecordWindow();
        }

        photoChooseHelper = PhotoChooseHelper.getHelper();
        photoChooseHelper.init(context.getApplicationContext());

        // In audio-only mode the voice toggle stays in place but is invisible, and the face and
        // expand buttons are removed.
        if (mAspectFragment.onlySupportAudio()) {
            mRecordView.setVisibility(View.INVISIBLE);
            mFaceView.setVisibility(View.GONE);
            setExpandViewContainerVisible(View.INVISIBLE);
        }

        // The grid fragment is created up front, so onActivityResult and
        // notifyGridViewDataSetChanged can reach it before the grid is first opened.
        if (mGridViewFragment == null) {
            mGridViewFragment = GridViewFragment.newInstance(mUserContext, mNeedRoundChattingImage,
                    mRoundRadiusPixels, mPresenter, fragment);
        }
    }

    /**
     * Rebuilds the item row from the plugin list. Items are sorted by their own ordering, items
     * marked as hidden are skipped, and the send container is always appended last. A null or
     * empty list from the host leaves the layout's existing children in place.
     */
    private void adjustInputViewPlugin() {
        initDefaultItems();
        replyBarItems = mAspectFragment.adjustCustomInputViewPlugins(fragment, mPresenter.getConversation(), replyBarItems);
        if (replyBarItems != null && replyBarItems.size() > 0) {
            replyBarViewsContainer.removeAllViews();
            Collections.sort(replyBarItems);
            for (int i = 0; i < replyBarItems.size(); i++) {
                if (!replyBarItems.get(i).isNeedHide()) {
                    replyBarViewsContainer.addView(replyBarItems.get(i).getView());
                }

            }
            // Margins are set before the send container is added, so the 4 dp right margin goes to
            // the last plugin and not to the send button.
            adjustMargin();
            replyBarViewsContainer.addView(sendViewContainer);
        } else {
            adjustMargin();
        }
    }

    /**
     * Gives the first child a 4 dp left margin and the last child a 4 dp right margin, so the row
     * has even outer padding.
     */
    private void adjustMargin() {
        int itemCount = replyBarViewsContainer.getChildCount();
        // This expects at least one child; with an empty container getChildAt returns null.
        View lastView = replyBarViewsContainer.getChildAt(itemCount - 1);
        ViewGroup.MarginLayoutParams lastLayoutParams = (ViewGroup.MarginLayoutParams) lastView.getLayoutParams();
        lastLayoutParams.rightMargin = DensityUtil.dip2px(context, 4);
        lastView.setLayoutParams(lastLayoutParams);

        View firstView = replyBarViewsContainer.getChildAt(0);
        ViewGroup.MarginLayoutParams firstLayoutParams = (ViewGroup.MarginLayoutParams) firstView.getLayoutParams();
        firstLayoutParams.leftMargin = DensityUtil.dip2px(context, 4);
        firstView.setLayoutParams(firstLayoutParams);
    }

    /**
     * The indices 0 to 3 here match the mapping in getViewFromPluginIndex that the host uses
     * through getGoneViewWhenSendBtnVisible.
     */
    private void initDefaultItems() {
        if (replyBarItems == null) {
            replyBarItems = new ArrayList<>();
        }
        replyBarItems.clear();

        YWInputViewPlugin voice = new YWInputViewPlugin(mRecordView, 0);
        voice.setIndex(0);
        YWInputViewPlugin text = new YWInputViewPlugin(replyBarRecordEditViewContainver, 1);
        text.setIndex(1);
        YWInputViewPlugin emotion = new YWInputViewPlugin(mFaceView, 2);
        emotion.setIndex(2);
        YWInputViewPlugin expand = new YWInputViewPlugin(expandViewContainer, 3);
        expand.setIndex(3);

        replyBarItems.add(voice);
        replyBarItems.add(text);
        replyBarItems.add(emotion);
        replyBarItems.add(expand);
        // The voice item is kept so showAudio2TextGuide can check whether the host hid it.
        mVoicePluginItem = voice;
    }


    /**
     * Sets up the expand button's icons, enlarged tap area, new-function bubble and click
     * listener.
     */
    private void initExpandView() {
        mExpandView = (WXIconFontView) mContentView
                .findViewById(R.id.reply_bar_expand);

        initDefaultResID(mExpandView, EXPAND_VIEW);

        IMClickManager.getInstance().setEasyierToTap(mExpandView, _4dp, _4dp, _9dp, _9dp);
        expandViewContainer = mContentView.findViewById(R.id.expand_view_container);
        mExpandNewFuncNotifyPoint = (CeBubble) mContentView
                .findViewById(R.id.reply_bar_expand_newfunc);
        mExpandNewFuncNotifyPoint.setVisibility(View.GONE);

        if (mPresenter.needNewFuncNotify()) {
            // The bubble shows until the first expand click sets "ExpandButtonIsOldPref" to true.
            if (!IMPrefsTools.getBooleanPrefs(context, "ExpandButtonIsOldPref")) {
                mExpandNewFuncNotifyPoint.setVisibility(View.VISIBLE);
            } else {
                mExpandNewFuncNotifyPoint.setVisibility(View.GONE);
            }
        }

        // Host icons are used only when both the checked and unchecked ids are positive.
        if (mAspectFragment.getExpandViewCheckedBgResId() > 0
                && mAspectFragment.getExpandViewUnCheckedBgResId() > 0) {
            mExpandView.initResId(mAspectFragment.getExpandViewCheckedBgResId(), mAspectFragment.getExpandViewUnCheckedBgResId());
        }

        mExpandViewOnClickListener = new ExpandViewOnClickListener();
        mExpandView.setOnClickListener(mExpandViewOnClickListener);
        if (mAspectFragment.needHideExpandView(mFragment, conversation)) {

            setExpandViewContainerVisible(View.GONE);
        }

    }

    private void showExpandGridContent() {

        // Passing true keeps the panel area at keyboard height, so the grid opens where the
        // keyboard was.
        if (isKeyboardShowed) {
            hideKeyBoard(true);
        }
        handler.removeMessages(FACE_SHOW);
        handler.removeMessages(CUSTOM_SHOW);
        hideRecordWindow();
        hideFaceWindow();
        // The grid opens 150 ms later so the keyboard can finish hiding first. Pending face and
        // custom panel messages are removed so only one panel opens.
        handler.sendEmptyMessageDelayed(EXPAND_SHOW, 150);

    }

    /**
     * The first id given to initResId is the checked icon, as the expand call from the host shows.
     * So the record and face buttons show the text icon while their mode or panel is active. App
     * id 3 keeps the layout's own icons.
     */
    private void initDefaultResID(WXIconFontView iconView, int type) {
        if (YWChannel.getAppId() == 3) {
            return;
        }
        if (type == EXPAND_VIEW) {
            iconView.initResId(R.drawable.aliwx_reply_bar_close_normal,
                    R.drawable.aliwx_reply_bar_expand_normal);
        } else if (type == RECORD_VIEW) {
            iconView.initResId(R.drawable.aliwx_reply_bar_text_normal,
                    R.drawable.aliwx_reply_bar_record_normal);
        } else if (type == FACE_VIEW) {
            // The face new-function dot defaults to shown and is turned off by the first face
            // click. initFaceView finds the dot view before calling this method.
            boolean showFaceNewfunc = IMPrefsTools.getBooleanPrefs(IMChannel
                    .getApplication(), mUserContext.getShortUserId()
                    + "SHOW_FACE_VIEW_NEW", true);
            if (showFaceNewfunc) {
                if (mReplyBarFaceNewfunc != null) {
                    mReplyBarFaceNewfunc.setVisibility(View.VISIBLE);
                }
            }

            iconView.initResId(R.drawable.aliwx_reply_bar_text_normal,
                    R.drawable.aliwx_reply_bar_face_normal);
        }
    }

    /**
     * Forces the checked state first, so the shared listener takes its open-grid path; that
     * listener does not read its view argument.
     */
    public void performClickExpandView() {
        mExpandView.setChecked(true);
        mExpandViewOnClickListener.onClick(null);
    }

    /**
     * Sets up the voice toggle. The host can hide it or replace its icons, and a non-zero resource
     * from getRecordResId replaces the image.
     */
    private void initRecordView() {
        mRecordView = (WXIconFontView) mContentView
                .findViewById(R.id.reply_bar_record);
        IMClickManager.getInstance().setEasyierToTap(mRecordView, _4dp, _4dp, _9dp, _9dp);
        if (mRecordView == null) {
            return;
        }

        initDefaultResID(mRecordView, RECORD_VIEW);
        if (mAspectFragment.needHideVoiceView()) {
            mRecordView.setVisibility(View.GONE);
        } else {
            if (mAspectFragment.getVoiceViewBgResId() > 0) {
                mRecordView.initResId(mAspectFragment.getKeyboardViewBgResId(),
                        mAspectFragment.getVoiceViewBgResId());
            }
            if (mAspectFragment != null) {
                int resId = mAspectFragment.getRecordResId(mPresenter.getConversation());
                if (resId != 0) {
                    mRecordView.setImageResource(resId);
                }
            }
            mRecordView.setOnClickListener(recordViewClickListener);
        }
    }

    /**
     * The guide appears only when both audio-recognition configs are enabled, the app id is 2, the
     * voice item is visible, and this is the first time after install.
     */
    private void showAudio2TextGuide() {
        ViewStub audio2TextGuideViewStub = (ViewStub) mContentView.findViewById(R.id.audio2text_guide_viewstub);
        if (YWAPI.getYWSDKGlobalConfig().enableRecognizeAudio2Text(mUserContext) && YWAPI.getYWSDKGlobalConfig().enableAutoRecognizeAudio2Text() && IMChannel.getAppId() == 2) {
            if (mVoicePluginItem != null && !mVoicePluginItem.isNeedHide() && !mAspectFragment.needHideVoiceView() && FirstTimeUtil.isFirstTimeAfterInstallation(FirstTimeUtil.FirstTimeAction.AUDIO2TEXT_GUIDE)) {
                mAudio2TextGuide = audio2TextGuideViewStub.inflate();
                mAudio2TextGuide.setVisibility(View.VISIBLE);
                TextView ok = (TextView) mAudio2TextGuide.findViewById(R.id.audio2text_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAudio2TextGuide.setVisibility(View.GONE);
                    }
                });
                //显示5s后自动隐藏
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mAudio2TextGuide != null) {
                            mAudio2TextGuide.setVisibility(View.GONE);
                        }
                    }
                }, 5000);
            }
        }
    }

    /**
     * Sets up the emoji button. The host may hide it, swap its icons, or through getFastReplyResId
     * replace its image (positive) or hide it (negative).
     */
    private void initFaceView() {
        mFaceView = (WXIconFontView) mContentView.findViewById(R.id.face_button);
        mReplyBarFaceNewfunc = mContentView.findViewById(R.id.reply_bar_face_newfunc);

        initDefaultResID(mFaceView, FACE_VIEW);
        IMClickManager.getInstance().setEasyierToTap(mFaceView, _4dp, _4dp, _9dp, _9dp);
        if (mAspectFragment.needHideFaceView()) {
            mFaceView.setVisibility(View.GONE);
        } else {
            if (mAspectFragment.getFaceViewBgResId() > 0) {
                mFaceView.initResId(mAspectFragment.getKeyboardViewBgResId(),
                        mAspectFragment.getFaceViewBgResId());
            }
            if (mAspectFragment != null) {
                int resId = mAspectFragment.getFastReplyResId(mPresenter.getConversation());
                if (resId > 0) {
                    mFaceView.setImageResource(resId);
                } else if (resId < 0) {
                    mFaceView.setVisibility(View.GONE);
                }
            }
            // The face button is hidden when the peer matches the account stored under
            // "FeedbackAccount". An empty stored value never matches.
            String currentConv = mFragment.getArguments().getString("conversationId");
            String currentUser = mFragment.getArguments().getString("extraUserId");
            if (TextUtils.isEmpty(currentUser)) {
                currentUser = AccountUtils.getShortUserID(currentConv);
            }
            String mFeedBackAccountLongID = IMPrefsTools.getStringPrefs(IMChannel.getApplication(), "FeedbackAccount", "");
            if (!TextUtils.isEmpty(mFeedBackAccountLongID) && (mFeedBackAccountLongID.equals(currentUser) || mFeedBackAccountLongID.equals(currentConv))) {
                mFaceView.setVisibility(View.GONE);
            } else {
                mFaceView.setOnClickListener(faceViewClickListener);
            }
        }
    }

    public EditText getEditText() {
        return mInputText;
    }

    /**
     * Wires the input field to this bar: key, touch, text, paste, click and focus listeners, plus
     * the enter-to-send setup.
     */
    private void initInputText() {
        replyBarRecordEditViewContainver = mContentView.findViewById(R.id.reply_bar_record_layout);
        mInputText = (ClipboardEditText) mContentView
                .findViewById(R.id.chat_inputtext);

        mInputText.setChattingReplyBar(this);
        if (needRestChattingInputEditTextHeight()) {
            setChattingInputEditTextCustomHeight(mAspectFragment.getCustomChattingInputEditTextHeight());
        }
        // Ctrl+回车发消息
        mInputText.setOnKeyListener(sendListener);

        ImageViewerPasteListener listener = new ImageViewerPasteListener(mUserContext,
                context, mPresenter.isMyComputerConv());

        mInputText.setOnTouchListener(this);
        mInputText.addTextChangedListener(mMyTextWatcher);
        mInputText.setOnPasteListener(listener);
        // 粘贴表情监听器
        mInputText.setOnPasteSmilyListener(this);
        mInputText.setOnClickListener(inputTextClickListener);
        mInputText.setOnFocusChangeListener(inputTextOnFocusChangeListener);
        // The width is only known after layout, so it is measured in a posted runnable.
        mInputText.post(new InputTextRunnable());
        // listen to enter-key event and samsung return key adaptation.
        if (mFragment instanceof AspectChattingFragment) {
            onEnterSend = ((AspectChattingFragment) mFragment).sendMsgOnReturnKeyPressed();
            mBrand = android.os.Build.BRAND;
            if (onEnterSend) {
                // A single-line field turns Enter into an editor action instead of a newline on
                // these devices.
                if ("RIM".equals(android.os.Build.MANUFACTURER)
                        || "BlackBerry".equals(android.os.Build.BRAND)) {
                    mInputText.setSingleLine(true);
                }
                // Samsung phones older than API 18 use the text-watcher newline path instead of
                // the editor action listener.
                if ("samsung".equalsIgnoreCase(mBrand)
                        && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    mNeedReturnAdaptation = true;
                }

                if (!mNeedReturnAdaptation) {
                    mInputText
                            .setOnEditorActionListener(new InputTextOnEditorActionListener());
                }
            }
        }
    }

    /**
     * Finds the send button, applies host styling and sets the initial voice or text layout.
     */
    private void initSendButton() {
        mSendButton = (Button) mContentView.findViewById(R.id.chat_send);
        IMClickManager.getInstance().setEasyierToTap(mSendButton, _4dp, _8dp, _9dp, _9dp);
        sendViewContainer = mContentView.findViewById(R.id.send_view_container);
        // Without a voice toggle the send container is shown at once.
        if (mAspectFragment.needHideVoiceView()) {
            sendViewContainer.setVisibility(View.VISIBLE);
        }
        if (mAspectFragment.getSendButtonBgId() > 0) {
            mSendButton.setBackgroundResource(mAspectFragment.getSendButtonBgId());
        }
        mSendButton.setOnClickListener(sendButtonClickListener);
        if (currentTextInput) {
            hideRecordWindow();
        } else {
            showRecordWindow();
        }
    }

    /**
     * Losing focus hides the associating-input suggestions.
     */
    private class InputTextOnFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                if (associatingInputDisplayView != null) {
                    associatingInputDisplayView.hideAssociatingInputContainer();
                }
            }
        }
    }

    private class SendButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            UTWrapper.controlClick(pageName,
                    "onSendButtonClick");
            onSendMsg();
        }
    }

    private class InputTextRunnable implements Runnable {
        @Override
        public void run() {
            normalInputEditWidth = getCurrentEditText().getWidth();
        }
    }

    private class InputTextOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId,
                                      KeyEvent event) {
            // Key code 66 is KEYCODE_ENTER. Only its key-down event sends, so one press does not
            // send twice.
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || (null != event && (66 == event.getKeyCode() && KeyEvent.ACTION_DOWN == event
                    .getAction()))) {
                onSendMsg();
                return true;
            }
            return false;
        }
    }

    /**
     * Taps on the input close any open panel and mark the keyboard as shown. When the tracked text
     * is empty, the field is reset to "", and runtime errors from that are logged.
     */
    class InputTextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            WxLog.d("ClipboardEditText", "OnClickListener");
            if (TextUtils.isEmpty(mCurrentText)) {
                try {
                    getCurrentEditText().setText("");
                } catch (RuntimeException e) {
                    WxLog.e(TAG, e.toString(),e);
                }
            }
            hideWindow();
            isKeyboardShowed = true;

        }
    }

    /**
     * The emoji button's handler. It saves the caret, lets the host consume the click, and
     * otherwise uses the button's checked state to choose between opening the face panel after 150
     * ms and returning to the keyboard.
     */
    class FaceViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mPresenter.getConversation() != null && mPresenter.getConversation().getConversationType() == YWConversationType.AMPTribe) {
                UTWrapper.controlClick("", "page_dialog_emoji");
            }
            currentEditSelectIndex = getCurrentEditText().getSelectionEnd();

            //表情
            WxLog.w(TAG, "mFaceView.onClick, mAspectFragment = " + mAspectFragment);
            boolean customFlag = (mAspectFragment != null) && mAspectFragment.onFastReplyClick(mFragment, mPresenter.getConversation());
            WxLog.w(TAG, "mFaceView.onClick, customFlag = " + customFlag);
            if (customFlag) {
                return;
            }
            currentTextInput = true;
            // The tracked text is rendered again with emoji spans before the panel or keyboard
            // takes over.
            setContentText();
            if (!context.isFinishing()) {
                if (mFaceView.isChecked()) {
                    if (isKeyboardShowed) {
                        hideKeyBoard(true);

                    }
                    hideRecordWindow();
                    hideExpandWindow();
                    handler.removeMessages(EXPAND_SHOW);
                    handler.removeMessages(CUSTOM_SHOW);
                    handler.sendEmptyMessageDelayed(FACE_SHOW, 150);
                } else {
                    hideWindow();
                    // Setting keyboardShow before showKeyboard makes needRunOnReplyBarClick false,
                    // so switching back from the panel does not fire the scroll callback again.
                    keyboardShow = true;
                    showKeyboard();
                }

                mGifSearchPresenter.hideGifSearchView();
                mLocalGifSearchPresenter.hideView();


            }
            // The first emoji click clears the per-user new-function dot and stores that it has
            // been seen.
            boolean showFaceNewfunc = IMPrefsTools.getBooleanPrefs(IMChannel
                    .getApplication(), mUserContext.getShortUserId()
                    + "SHOW_FACE_VIEW_NEW", true);
            if (showFaceNewfunc) {

                if (mReplyBarFaceNewfunc != null) {
                    mReplyBarFaceNewfunc.setVisibility(View.GONE);
                    IMPrefsTools.setBooleanPrefs(IMChannel.getApplication(),
                            mUserContext.getShortUserId() + "SHOW_FACE_VIEW_NEW", false);
                }
            }
        }
    }

    /**
     * The expand button's handler. Checked opens the grid; unchecked closes the panel and
     * collapses the area with no keyboard.
     */
    private class ExpandViewOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mPresenter.getConversation() != null && mPresenter.getConversation().getConversationType() == YWConversationType.AMPTribe) {
                UTWrapper.controlClick("", "page_dialog_plugins");
            }

            if (mPresenter.needNewFuncNotify()) {
                if (!IMPrefsTools.getBooleanPrefs(context, "ExpandButtonIsOldPref")) {
                    IMPrefsTools.setBooleanPrefs(context, "ExpandButtonIsOldPref", true);
                    mExpandNewFuncNotifyPoint.setVisibility(View.GONE);
                }
            }

            currentTextInput = true;
            setContentText();

            mGifSearchPresenter.hideGifSearchView();
            mLocalGifSearchPresenter.hideView();

            if (!context.isFinishing()) {
                if (mExpandView.isChecked()) {
                    showExpandGridContent();

                } else {
                    hideWindow();
                    // Marking the keyboard closed and collapsing the area leaves neither panel nor
                    // keyboard showing.
                    keyboardShow = false;
                    resizeBarHeight(true);
                }
            }

        }
    }

    /**
     * The voice toggle's handler. Checked switches to voice mode and hides input, send button and
     * keyboard; unchecked switches back to text and opens the keyboard.
     */
    private class RecordViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // 录音按钮
            UTWrapper.controlClick(fragment.getExtraUtPageName(), "Voice_Icon");
            boolean customFlag = (mAspectFragment != null)
                    && mAspectFragment.onRecordItemClick(mFragment, mPresenter.getConversation());
            WxLog.w(TAG, "mRecordView.onClick, customFlag = " + customFlag);
            if (customFlag) {
                return;
            }

            if (mRecordView.isChecked()) { // 切换成录音按钮
                mRecordView.setContentDescription(IMChannel.getApplication().getString(R.string.aliwx_content_description_text));
                resizeBarHeight(true);
                replyBarContainer.requestLayout();
                mInputText.setVisibility(View.GONE);
                sendViewContainer.setVisibility(View.GONE);
                mRecordView.setVisibility(View.VISIBLE);
                setExpandViewContainerVisible(View.VISIBLE);

                mInputText.setMaxLines(1);
                recordBar.setVisibility(View.VISIBLE);

                IMClickManager.getInstance().setEasyierToTapWhenBigIconHasMulutipleChildren(
                        recordBar.getRecordButton(), _4dp, _4dp, _6dp, _6dp);

                hideWindow();
                if (isKeyboardShowed)
                    hideKeyBoard();


                currentTextInput = false;
            } else { // 切换成文本输入框
                mRecordView.setContentDescription(IMChannel.getApplication().getString(R.string.aliwx_content_description_audio));
                mInputText.setVisibility(View.VISIBLE);
                // Back in text mode, the send button shows only when text is present; otherwise
                // the voice and expand buttons return.
                if (mInputText.getText().length() > 0) {
                    sendViewContainer.setVisibility(View.VISIBLE);
                } else {
                    mRecordView.setVisibility(View.VISIBLE);
                    sendViewContainer.setVisibility(View.GONE);
                    setExpandViewContainerVisible(View.VISIBLE);
                }
                mInputText.setMaxLines(edittextMaxLines);
                recordBar.setVisibility(View.GONE);

                IMClickManager.getInstance().setEasyierToTapWhenBigIconHasMulutipleChildren(
                        mInputText, _4dp, _4dp, _6dp, _6dp);

                currentTextInput = true;
                hideWindow();
                showKeyboard();
                setContentText();
            }
            if (needRunOnReplyBarClick()) {
                reply.onReplyBarClick();
            }

        }
    }

    private class SendListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Any key event on the input dismisses the photo popup.
            hidePopupPhotoWindow();
            if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT || keyCode == KeyEvent.KEYCODE_CTRL_RIGHT) {
                mKeyCode = keyCode;
            }
            // Any other key clears a pending Ctrl, so Enter alone does not send through this path.
            if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_CTRL_LEFT
                    && keyCode != KeyEvent.KEYCODE_CTRL_RIGHT) {
                mKeyCode = 0;
            }
            // Ctrl+回车发送
            if ((mKeyCode == KeyEvent.KEYCODE_CTRL_LEFT || mKeyCode == KeyEvent.KEYCODE_CTRL_RIGHT)
                    && keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                onSendMsg();
                mKeyCode = 0;
                return true;
            }
            // mKeyCode is only ever set to a Ctrl code or 0, so this branch is never taken.
            if (mKeyCode == KeyEvent.KEYCODE_BACK) {
                hardKeyPressed = true;
                keyboardShow = false;
                return true;
            }
            return false;
        }
    }

    /**
     * Only unchecks the button; hiding the panel fragment itself is left to hideWindow.
     */
    private void hideFaceWindow() {
        mFaceView.setChecked(false);
    }

    private void hideExpandWindow() {
        mExpandView.setChecked(false);

    }

    /**
     * @param imagePath 将图片发送出去
     */
    private void sendMayWantToSendPic(String imagePath) {
        ArrayList<String> ds = new ArrayList<String>();
        ds.add(imagePath);
        mPresenter.sendMultiImageMsg(ds, true, YWEnum.MessageShowType.DEFAULT);
    }

    /**
     * 显示录音按钮
     */
    @Override
    public void showRecordWindow() {
        mInputText.setVisibility(View.GONE);
        mInputText.setMaxLines(1);
        recordBar.setVisibility(View.VISIBLE);
        sendViewContainer.setVisibility(View.GONE);
        mRecordView.setChecked(true);

        IMClickManager.getInstance().setEasyierToTapWhenBigIconHasMulutipleChildren(
                recordBar.getRecordButton(), _4dp, _4dp, _6dp, _6dp);

    }

    /**
     * 隐藏录音按钮，切换为文本输入
     */
    @Override
    public void hideRecordWindow() {
        if (currentTextInput) {
            mRecordView.setChecked(false);
            mInputText.setVisibility(View.VISIBLE);

            IMClickManager.getInstance().setEasyierToTapWhenBigIconHasMulutipleChildren(
                    mInputText, _4dp, _4dp, _6dp, _6dp);

            recordBar.setVisibility(View.GONE);
            mInputText.setMaxLines(edittextMaxLines);
            if (mInputText.getText().length() > 0) {
                sendViewContainer.setVisibility(View.VISIBLE);
                setExpandViewContainerVisible(View.GONE);
            } else {
                sendViewContainer.setVisibility(View.GONE);
                setExpandViewContainerVisible(View.VISIBLE);
            }
        }
    }

    /**
     * Exists only between initAssociatingInput and recycle; doAssociatingInputQuery returns early
     * while it is null.
     */
    private Handler inputHandler;
    private Runnable associatingInputRequestRunnable = new AssociatingInputRequestRunnable();


    View.OnClickListener recordViewClickListener = new RecordViewClickListener();
    View.OnClickListener faceViewClickListener = new FaceViewClickListener();
    /**
     * Sends the field's text. The send listener sees the raw text first, even when empty. Text
     * made only of spaces, newlines, CR and tabs is refused with a toast; for example "  \n"
     * strips to "". The host can take over creating the message by returning true from
     * onSendButtonClick.
     */
    private void onSendMsg() {
        // "发送"
        UTWrapper
                .controlClick(ChattingFragment.extraUtPageName, "Message_Send");

        EditText editText = getCurrentEditText();

        String currentText = editText.getText().toString();

        if (onMessageSendListener != null) {
            onMessageSendListener.onMessageSend(currentText);
        }

        // 防止发送空消息
        if (TextUtils.isEmpty(currentText)
                || TextUtils.isEmpty(currentText
                .replace(" ", "").replace("\n", "").replace("\r", "")
                .replace("\t", ""))) {
            IMNotificationUtils.getInstance().showToast(R.string.aliwx_msg_empty,
                    context);

        } else {
            if (!mAspectFragment.onSendButtonClick(mFragment, mPresenter.getConversation(), currentText)) {
                createTextMessage(currentText);
            }
            // Conversations whose id starts with "cnbotbot" also send the text to the robot
            // server, whether or not the host took over the send.
            if (mPresenter.getConversation() != null && mPresenter.getConversation().getConversationId().startsWith("cnbotbot")) {
                ChatRobotSDKUtil.requestRobotServer(mPresenter.getConversation(), currentText, mUserContext.getIMCore().getWxAccount().getWXContext());
            }
            YWLoginState loginState = YWAPI.getIMKitInstance(mUserContext.getShortUserId(), mUserContext.getAppkey())
                    .getIMCore().getLoginState();
            // While login is idle the text is kept and saved as a draft instead of being cleared,
            // so it is not lost if the send does not go through.
            if (loginState == YWLoginState.idle) {// 此时不能清空文本
                saveConversationDraft();
            } else {
                mCurrentText = "";

                try {
                    editText.setText("");
                } catch (RuntimeException e) {
                    Log.e(ChattingReplayBar.TAG, e.toString(), e);
                }
            }
        }
        //清空群@数据
        if (IMConvUtil.isTribeConvAndXIntergreted(conversation, mXTribeChattingReplyBarImpl)) {
            mXTribeChattingReplyBarImpl.clearTribeAtDatas();
        }
        mGifSearchPresenter.hideGifSearchView();
    }

    /**
     * Returns mInputText, or null if initInputText has not run yet.
     */
    public EditText getCurrentEditText() {
        EditText mCurrentInputEditText;
        if (mInputText != null) {
            mCurrentInputEditText = mInputText;
        } else {
            return null;
        }
        return mCurrentInputEditText;
    }

    /***
     * 向输入框中添加表情
     *
     * @param smily
     */
    public void appendTextToInputText(String smily, EditText inputText) {
        if (null != inputText && smilyManager != null
                && !TextUtils.isEmpty(smily)) {
            String content = inputText.getText().toString();

            // Inserting is refused when the result would be longer than 1024 characters, for
            // example 1020 existing plus 5 new.
            if (content.length() + smily.length() > 1024) {
                IMNotificationUtils.getInstance().showToast(mFragment.getContext(),
                        mFragment.getString(R.string.aliwx_text_length_not_long));
                return;
            }

            int start = inputText.getSelectionStart();
            int end = inputText.getSelectionEnd();

            int smilysize = smily.length();
            String preStr = content.substring(0, start);
            String endStr = content.substring(end);
            String temp = preStr + smily + endStr;

            CharSequence span = smilyManager.getSmilySpan(context, temp,
                    (int) context.getResources().getDimension(
                            R.dimen.aliwx_smily_column_width));
            if (!TextUtils.isEmpty(span) && span instanceof SpannableStringBuilder) {
                float inputBtnWidth = DensityUtil.dip2px(context, 20);
                // 需要区分右侧的按钮是录音按钮还是TribeAtIcon
                float rightDrawableWidth = ((ClipboardEditText) getCurrentEditText()).getRightDrawable() != null ? recordBar.getRecordButton().getWidth() : inputBtnWidth;
                if (IMConvUtil.isTribeConvAndXIntergreted(conversation, mXTribeChattingReplyBarImpl)) {
                    mXTribeChattingReplyBarImpl.handleTribeAtSpan(mUserContext, (SpannableStringBuilder) span, (int) rightDrawableWidth, minInputEditWidth, normalInputEditWidth);
                }

            }
            if (null != span) {
                inputText.setText(span);
            } else {
                inputText.setText(temp);
            }
            // The caret goes right after the inserted text. Building the span can change the
            // length, so the position falls back to the end of the text.
            if (start + smilysize <= inputText.getText().length()) {
                inputText.setSelection(start + smilysize);
            } else {
                inputText.setSelection(inputText.getText().length());
            }
        }
    }

    /**
     * Request code 99 is the tribe member picker; every other code, including the quick-pick code
     * 10, goes to the grid fragment.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 99) {
            if (IMConvUtil.isTribeConvAndXIntergreted(conversation, mXTribeChattingReplyBarImpl)) {
                mXTribeChattingReplyBarImpl.handleMemberSelectRequestCode(mUserContext, data);
            }
        } else {
            if (mGridViewFragment != null) {
                mGridViewFragment.getFragment().onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void sendImageMsg(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        ArrayList<String> ds = new ArrayList<String>();
        ds.add(imagePath);
        mPresenter.sendMultiImageMsg(ds, true, YWEnum.MessageShowType.DEFAULT);
    }

    /**
     * Adds the face fragment hidden ahead of time and records it in mAddedFragment, so the first
     * open is a plain show. If the manager is gone, the instance is kept but not added.
     */
    public void initSmileyView() {
        if (mFaceViewFragment == null) {
            mFaceViewFragment = FaceViewFragment.newInstance(mPresenter, this, mUserContext);
            FragmentManager fm = mFragment.getChildFragmentManager();
            if (fm == null || fm.isDestroyed()) {
                return;
            }

            FragmentTransaction ts = fm.beginTransaction();
            mAddedFragment.add(mFaceViewFragment);
            ts.hide(mFaceViewFragment).add(R.id.chat_main_frame_layout, mFaceViewFragment, TAG).commitAllowingStateLoss();
        }
    }

    /**
     * Opens the face panel. It fires the scroll callback when nothing else was open, sends a local
     * "updateCustomExpressionAction" broadcast, and then restores the caret saved on the face
     * click.
     */
    private void showSmileyView() {
        UTWrapper.controlClick(fragment.getExtraUtPageName(), "Expression_Icon");
        if (needRunOnReplyBarClick()) {
            reply.onReplyBarClick();
        }
        Intent intent = new Intent("updateCustomExpressionAction");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        faceFragmentShow = true;

        // A new face fragment is made when none exists or the current one is not added.
        if (mFaceViewFragment == null || !mFaceViewFragment.isAdded()) {
            mFaceViewFragment = FaceViewFragment.newInstance(mPresenter, this, mUserContext);
        }

        showFragment(mFaceViewFragment);
        setEditTextSelection(currentEditSelectIndex);

    }

    /**
     * Hides the keyboard and clears focus, without changing the soft-input mode, the panel height
     * or the keyboard flags as hideKeyBoard does.
     */
    public void justHideSoftKeyBoard() {
        View view = context.getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
            view.clearFocus();
        }

        if (mInputText.hasFocus()) {
            mInputText.clearFocus();
        }
    }

    /**
     * Restores resize mode after the delay started in hideKeyBoard.
     */
    private class HideKeyBoard implements Runnable {// 恢复软键盘的窗口调整模式

        @Override
        public void run() {
            setSoftInputAdjust(false);
        }
    }

    /**
     * Runs 150 ms after the keyboard request to collapse the placeholder panel and mark the
     * keyboard as shown.
     */
    private class ShowKeyboard implements Runnable {

        @Override
        public void run() {
            setSoftInputAdjust(false);
            resizeBarHeight(true);
            replyBarContainer.requestLayout();
            if (needRunOnReplyBarClick()) {
                reply.onReplyBarClick();
            }
            keyboardShow = true;

        }

    }

    /**
     * Closes the keyboard and collapses the panel area, then hides both gif search views.
     */
    @Override
    public void hideKeyBoard() {
        keyboardShow = false;
        hideKeyBoard(false);
        mGifSearchPresenter.hideGifSearchView();
        mLocalGifSearchPresenter.hideView();
    }


    public void hideKeyBoard(boolean recover) {
        // With no known keyboard height, the window returns straight to resize mode. Otherwise it
        // stays in adjust-nothing for 200 ms so the bar does not jump while the keyboard slides
        // away, and then HideKeyBoard restores resize mode.
        if (keyboardHeight == 0) {
            setSoftInputAdjust(false);

        } else {
            setSoftInputAdjust(true);
            mInputText.postDelayed(new HideKeyBoard(), 200);

        }

        // Passing true leaves the area at keyboardHeight for a panel that is about to open; false
        // collapses it to 0.
        if (recover) {
            resizeBarHeight(false, keyboardHeight);
        } else {
            resizeBarHeight(true);
        }

        replyBarContainer.requestLayout();

        View view = context.getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
            view.clearFocus();
        }


        if (mInputText.hasFocus()) {
            mInputText.clearFocus();
        }
        isKeyboardShowed = false;

    }

    /**
     * Uses the stored preference when no keyboard height is known; does nothing when the host does
     * not align the bar with the keyboard.
     */
    public void resizeBarHeight(boolean isRegain) {
        if (!fragment.needAlignReplyBar()) {
            return;
        }

        resizeBarHeight(isRegain, keyboardHeight == 0 ? IMPrefsTools.getIntPrefs(context, "replybar_keybord_height") : keyboardHeight);
    }


    /**
     * Sets the height of the panel area under the bar: 0 when regaining (the panel collapses and
     * the keyboard or nothing takes the space), WRAP_CONTENT when no keyboard height is known,
     * otherwise the given height so a panel fills the same space the keyboard used. Only the
     * layout params are changed; callers must request a layout themselves.
     */
    private void resizeBarHeight(boolean isRegain, int keyboardHeight) {
        if (!fragment.needAlignReplyBar()) {
            return;
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) replyBarContainer.getLayoutParams();
        if (isRegain) {
            lp.height = 0;
        } else if (keyboardHeight == 0) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            lp.height = keyboardHeight;
        }

    }

    /**
     * true selects ADJUST_NOTHING, so the window stays still while the keyboard moves, and false
     * selects ADJUST_RESIZE. It has no effect when the host does not align the bar.
     */
    public void setSoftInputAdjust(boolean needAjustInputMethod) {
        if (!fragment.needAlignReplyBar()) {
            return;
        }
        context.getWindow().setSoftInputMode(
                needAjustInputMethod ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                        : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Opens a host-supplied panel the same way as the face and expand panels, but the fragment and
     * height code travel in a CUSTOM_SHOW message sent 150 ms later.
     */
    @Override
    public void showReplyFragment(Fragment replyFragmentView, int height) {
        if (isKeyboardShowed) {
            hideKeyBoard(true);
        }
        handler.removeMessages(FACE_SHOW);
        handler.removeMessages(EXPAND_SHOW);

        hideRecordWindow();
        hideFaceWindow();
        hideExpandWindow();

        Message msg = Message.obtain();
        msg.obj = replyFragmentView;
        msg.what = CUSTOM_SHOW;
        msg.getData().putInt(RESIZE_HEIGHT, height);
        handler.sendMessageDelayed(msg, 150);

        if (needRunOnReplyBarClick()) {
            reply.onReplyBarClick();
        }

    }

    /**
     * Closes any panel, collapses the area and clears all three open flags.
     */
    @Override
    public void hideReplyFragment() {

        hideWindow();
        resizeBarHeight(true);
        keyboardShow = false;
        faceFragmentShow = false;
        expandFragmentShow = false;

    }

    /**
     * Hides the current panel but keeps it as mCurrentFragment and leaves the area height
     * unchanged. The buttons are unchecked only when the transaction is committed.
     */
    public void hideWindow() {
        faceFragmentShow = false;
        expandFragmentShow = false;
        if (null != mCurrentFragment) {
            if (mFragment.getActivity() != null && !mFragment.getActivity().isFinishing()) {
                FragmentManager fm = mFragment.getChildFragmentManager();
                if (fm != null && !fm.isDestroyed()) {
                    fm.beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
                    hideExpandWindow();
                    hideFaceWindow();
                }
            }

        }
    }

    /**
     * 隐藏Fragment
     */
    public void hideWindowAndResizeReplyBar() {
        if (null != mCurrentFragment) {
            FragmentManager fm = mFragment.getChildFragmentManager();
            if (fm != null && !fm.isDestroyed()) {
                fm.beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
                hideExpandWindow();
                hideFaceWindow();
                resizeBarHeight(true);
            }
        }
    }

    /**
     * Marks the grid as open before showing it, then starts a background check for a freshly taken
     * photo to offer.
     */
    public void showGridView() {
        if (needRunOnReplyBarClick()) {
            reply.onReplyBarClick();
        }
        expandFragmentShow = true;
        if (mGridViewFragment == null) {
            mGridViewFragment = GridViewFragment.newInstance(mUserContext, mNeedRoundChattingImage,
                    mRoundRadiusPixels, mPresenter, fragment);
        }
        showFragment(mGridViewFragment.getFragment());
        checkIfNeedToShowImageWhichUserMayWantToSend();
    }

    private class CheckPicToSendRunnable implements Runnable {

        /**
         * Runs on a worker thread from the pool. Showing the popup is posted back to the handler.
         */
        @Override
        public void run() {
            photoChooseHelper.init(context.getApplicationContext());
            List<ImageItem> imageItemList = new ArrayList<ImageItem>();
            // Only the newest image is loaded, so at most one candidate is checked.
            photoChooseHelper.getNewestNImages(1, imageItemList);
            long timeNow = System.currentTimeMillis() / 1000;
            if (IMChannel.DEBUG) {
                WxLog.d("ChattingReplayBar@contact", "time now = " + timeNow);
            }

            for (ImageItem _imageItem : imageItemList) {
                if (_imageItem == null || _imageItem.getImagePath() == null) {
                    continue;
                }
                String path = _imageItem.getImagePath();
                if (IMChannel.DEBUG) {
                    WxLog.d("ChattingReplayBar@contact", "ImageItem.getDateAdded() = "
                            + _imageItem.getDateAdded());
                }
                // 只处理相机拍摄或截屏的图片
                if (!(path.toLowerCase().indexOf("dcim") > 0 || path.toLowerCase().indexOf("screenshots") > 0 || path.toLowerCase().indexOf(context.getString(R.string.aliwx_screen_shot)) > 0 || path.toLowerCase().indexOf(context.getString(R.string.aliwx_camera)) > 0)) {
                    continue;
                }
                long dateAdded = 0;
                try {
                    // If the date does not parse, dateAdded stays 0, so the time gap is huge and
                    // the image is not offered.
                    dateAdded = Long.valueOf(_imageItem.getDateAdded());
                } catch (NumberFormatException e) {
                }
                // An image is offered only if it was added within 30 seconds of now (both in
                // seconds) and is not the image the user last dismissed. Only the newest camera or
                // screenshot image is checked, because the loop stops at the first matching path.
                if (Math.abs(timeNow - dateAdded) < TIME_GAP_TO_JUDEGE_IF_WANT_SEND && _imageItem.getImageId() != currentWontWantToSendPopupPicId) {
                    doShowImageWhichUserMayWantToSend(_imageItem);
                }
                break;
            }

        }

    }

    /**
     * 获取系统最近的截屏事件
     */
    private void checkIfNeedToShowImageWhichUserMayWantToSend() {
        // The media query runs on the shared thread pool, away from the main thread.
        WXThreadPoolMgr.getInstance().doAsyncRun(checkPicToSend);
    }

    /**
     * 弹层展示截屏事件
     */
    private void doShowImageWhichUserMayWantToSend(ImageItem _imageItem) {
        WxLog.d("ChattingReplayBar@contact",
                "doShowImageWhichUserMayWantToSend ");
        // Showing the popup touches views, so it is posted to the main-thread handler.
        handler.post(new ShowImageWhichUserMayWantToSendRunnable(_imageItem));
    }

    /**
     * Loads the thumbnail and shows the popup only when loading ends, whether it succeeded or
     * failed, then schedules the popup to hide after 30 seconds.
     */
    private class ShowImageWhichUserMayWantToSendRunnable implements Runnable {
        ImageItem imageItem;

        public ShowImageWhichUserMayWantToSendRunnable(ImageItem imageItem) {
            this.imageItem = imageItem;
        }

        @Override
        public void run() {
            checkOrInitMayWantSendPhotoWindow();
            mPopupPhotoPic.setSuccListener(new BaseImageLoadFeature.LoadSuccListener() {
                @Override
                public void onSuccess(ImageView view, String url,
                                      Drawable drawable, boolean isImmediate, Object... extras) {
                    onEnd();
                }

            });
            mPopupPhotoPic.setFailListener(new BaseImageLoadFeature.LoadFailListener() {
                @Override
                public void onFail(ImageView view, String url, int code) {
                    onEnd();
                }

            });
            mPopupPhotoPic.setImageViewUrl(imageItem.getImagePath());
        }

        private void onEnd() {
            // The click listener reads the image back from this tag to know which file to send.
            mPopupPhotoWindow.setTag(imageItem);// 把image拿住在点击的时候使用
            currentShowingPopupPicId = imageItem.getImageId();
            showPopupWindow();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hidePopupPhotoWindow();
                }

            }, 30 * 1000);
        }
    }

    /**
     * A ViewStub can be inflated only once, so the null check keeps inflation to the first call.
     */
    private void checkOrInitMayWantSendPhotoWindow() {
        if (mPopupPhotoWindow == null) {
            mPopupPhotoWindow = (LinearLayout) ((ViewStub) mContentView
                    .findViewById(R.id.popup_photo_window_stub)).inflate();
            mPopupPhotoWindowWholeCover = ((ViewStub) mContentView
                    .findViewById(R.id.popup_window_whole_cover_stub)).inflate();
            int margin = IMUtil.dip2px(context, 5);
            // 处理阴影外边距
            mPopupPhotoWindow.setPadding(
                    mPopupPhotoWindow.getPaddingLeft() + margin,
                    mPopupPhotoWindow.getPaddingTop() + margin,
                    mPopupPhotoWindow.getPaddingRight() + margin,
                    mPopupPhotoWindow.getPaddingBottom() + margin);

            mPopupPhotoWindowWholeCover
                    .setOnTouchListener(new PopupPhotoWindowWholeCoverOnTouchListener());

            mPopupPhotoWindow
                    .setOnClickListener(new PopupPhotoWindowOnClickListener());
            mPopupPhotoPic = (WXNetworkImageView) mContentView
                    .findViewById(R.id.popup_photo_pic);

        }
    }

    /**
     * Clicks send the tagged image only while the popup is enabled, which is from the start of its
     * fade-in until the start of its fade-out.
     */
    private class PopupPhotoWindowOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mPopupPhotoWindow.isEnabled()) {// 此时允许点击
                Object tag = v.getTag();
                if (tag instanceof ImageItem) {

                    ImageItem imageItem = (ImageItem) tag;
                    String pathOfImageToSend = imageItem.getImagePath();
                    sendMayWantToSendPic(pathOfImageToSend);
                    hidePopupPhotoWindow();

                }

            }
        }
    }

    /**
     * Any touch on the full-screen cover starts the fade-out; returning false lets the touch
     * continue to the views below.
     */
    private class PopupPhotoWindowWholeCoverOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (IMChannel.DEBUG) {
                WxLog.d("ChattingReplayBar@contact",
                        "mPopupPhotoWindowWholeCover onTouch! ");
            }
            hidePopupPhotoWindow();
            return false;
        }
    }

    /**
     * At the start of a fade-out the cover is removed, clicks are disabled and alpha is reset to
     * 1, so the fade always starts from fully opaque. The end or a cancel hides the popup.
     */
    private class HidePopupWindowAnimator implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
            mPopupPhotoWindowWholeCover.setVisibility(View.GONE);
            ChattingReplayBar.this.hidingPopupPhotoWindow = true;
            // Dismissing the popup records its id in a static field. The same picture is then not
            // offered again, even from another chat bar instance.
            meansWontWantToSendTheShowingPic();
            mPopupPhotoWindow.setEnabled(false);
            mPopupPhotoWindow.setAlpha(1.0f);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            ChattingReplayBar.this.hidingPopupPhotoWindow = false;
            mPopupPhotoWindow.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            ChattingReplayBar.this.hidingPopupPhotoWindow = false;
            mPopupPhotoWindow.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * 隐藏截屏缩略图
     */
    private void hidePopupPhotoWindow() {
        if (mPopupPhotoWindow != null && mPopupPhotoWindow.getVisibility() == View.VISIBLE) {
            // This stops a second fade-out from starting while one is already running.
            if (!hidingPopupPhotoWindow) {
                if (IMChannel.DEBUG) {
                    WxLog.d("ChattingReplayBar@contact", "hidePopupPhotoWindow ");
                }

                mPopupPhotoWindow.animate().alpha(0f).setDuration(300).setListener(hidePopupWindowAnimator);
            }
        }

    }

    /**
     * A fade-in first sets alpha to 0 and makes the popup and cover visible, so the animation runs
     * from transparent to opaque.
     */
    private class ShowPopupWindowAnimator implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
            mPopupPhotoWindowWholeCover.setVisibility(View.VISIBLE);
            mPopupPhotoWindow.setEnabled(true);
            mPopupPhotoWindow.setAlpha(0);
            mPopupPhotoWindow.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mPopupPhotoWindow.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * 显示截屏缩略图
     */
    private void showPopupWindow() {
        // When the self-help menu bar is visible, the popup is laid out above it before the 300 ms
        // fade-in starts.
        if (mPopupPhotoWindow != null) {
            if (IMChannel.DEBUG) {
                WxLog.d("ChattingReplayBar@contact", "showPopupWindow ");
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPopupPhotoWindow.getLayoutParams();
            if (mAspectFragment instanceof ChattingFragment && ((ChattingFragment) mAspectFragment).getSelfHelpMenuBarContainer() != null &&
                    ((ChattingFragment) mAspectFragment).getSelfHelpMenuBarContainer().getVisibility() == View.VISIBLE) {
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.service_window_menu_container);
            }
            mPopupPhotoWindow.setLayoutParams(layoutParams);
            mPopupPhotoWindow.animate().alpha(1).setDuration(300).setListener(showPopupWindowAnimator);

        }
    }

    /**
     * 记录用户不想发送的缩略图id
     */
    private void meansWontWantToSendTheShowingPic() {
        currentWontWantToSendPopupPicId = currentShowingPopupPicId;
    }

    /**
     * A paste listener that treats a pasted image file path as an image and opens the image viewer
     * for it with request code 4.
     */
    private static class ImageViewerPasteListener extends AbstractPasteListener {

        /**
         * Matches, case-insensitively, an absolute path without whitespace that ends in gif, jpg,
         * png or bmp, such as "/sdcard/a.PNG", or any path without whitespace under the storage
         * file path.
         */
        private static final String IMAGE_COPY_PATH_PATTEN = "(^/(\\S)+[.]{1}(gif|jpg|png|bmp)$)|(^"
                + StorageConstant.getFilePath() + File.separator + "(\\S)+)";
        private Activity mContext;
        private UserContext mUserContext;
        private final boolean isMyComputerConv;

        private ImageViewerPasteListener(UserContext userContext,
                                         Activity context, boolean isMyComputerConv) {
            mContext = context;
            mUserContext = userContext;
            this.isMyComputerConv = isMyComputerConv;
        }

        @Override
        protected boolean checkImages(String fileName) {
            Pattern pattern = Pattern.compile(IMAGE_COPY_PATH_PATTEN,
                    Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(fileName);
            if (matcher.find()) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        protected void processImages(Context context, File path) {

            UTWrapper.controlClick(ChattingFragment.extraUtPageName, "Message_Paste");
            Uri uri = Uri.fromFile(path);
            Intent intent = new Intent(context, ShowImageActivity.class);
            intent.setAction("action_show_album");
            intent.putExtra("data", uri);
            intent.putExtra("needRoundChattingImg", false);
            intent.putExtra("roundPixels", 0f);
            intent.putExtra("extraMyComputer", isMyComputerConv);
            intent.putExtra("user_context", mUserContext);
            intent.putExtra("extraLongUserId", mUserContext.getLongUserId());
            mContext.startActivityForResult(intent, 4);
        }

    }

    /**
     * Renders mCurrentText again as an emoji span with the caret at its end. When mCurrentText is
     * empty, only the line limit is reset.
     */
    public void setContentText() {
        EditText editText = getCurrentEditText();
        mInputText.setMaxLines(edittextMaxLines);
        if (smilyManager != null && !TextUtils.isEmpty(mCurrentText)) {

            CharSequence span = smilyManager.getSmilySpan(context, mCurrentText, (int) context.getResources().getDimension(
                    R.dimen.aliwx_smily_column_width));
            if (!TextUtils.isEmpty(span) && span instanceof SpannableStringBuilder) {
                // Here the right-side allowance is the larger of 25 dp and the drawable's own
                // width, unlike the 20 dp or record-button width used elsewhere.
                float inputBtnWidth = DensityUtil.dip2px(context, 25);
                // 需要区分右侧的按钮是录音按钮还是TribeAtIcon
                float rightDrawableWidth = ((ClipboardEditText) getCurrentEditText()).getRightDrawable() != null ?
                        Math.max(inputBtnWidth, ((ClipboardEditText) getCurrentEditText()).getRightDrawable().getIntrinsicWidth())
                        : inputBtnWidth;
                if (IMConvUtil.isTribeConvAndXIntergreted(conversation, mXTribeChattingReplyBarImpl)) {
                    mXTribeChattingReplyBarImpl.handleTribeAtSpan(mUserContext, (SpannableStringBuilder) span, (int) rightDrawableWidth, minInputEditWidth, normalInputEditWidth);
                }
            }

            if (null != span) {
                editText.setText(span);
            } else {
                editText.setText(mCurrentText);
            }
            editText.setSelection(mCurrentText.length());
        }
    }

    // 添加缓存信息
    private void addCache(String name, Bitmap bitmap) {
        IMImageCache cache = IMImageCache.findOrCreateCache(context,
                StorageConstant.getFilePath());

        if (mNeedRoundChattingImage
                && ChattingReplayBar.this.mRoundRadiusPixels > 0f) {
            long d = System.currentTimeMillis();
            Bitmap rbm = IMImageUtils.getRoundBitmap(bitmap,
                    bitmap.getWidth(), bitmap.getHeight(),
                    ChattingReplayBar.this.mRoundRadiusPixels);
            cache.putBitmap(name, rbm);
            WxLog.d(TAG,
                    "单图浏览Fragment,裁减出圆角的Time Cost："
                            + (System.currentTimeMillis() - d) + "ms");
        } else {
            cache.putBitmap(name, bitmap);
        }
    }

    /**
     * Returns true only when a visible panel fragment was hidden, so the caller knows the layout
     * changed.
     */
    public boolean hideReplyBar() {
        keyboardShow = false;
        boolean needSync = false;
        if (mFaceView != null) {
            if (mFaceView.isChecked()) {
                hideFaceWindow();
            }
        }

        if (null != mCurrentFragment && mCurrentFragment.isVisible()) {
            hideReplyFragment();
            needSync = true;
        }
        return needSync;
    }

    /**
     * Saves the emoji page selections and the draft, closes panels and keyboard, and ends the
     * typing status. The draft is saved before the panels close.
     */
    public void onPause() {
        if (smilyManager != null) {
            smilyManager.recycle();
        }
        IMPrefsTools.setIntPrefs(context, "replybar_selected_gif_page" + mUserContext.getShortUserId(),
                selectedGifSmilyPage);
        IMPrefsTools.setIntPrefs(context, "replybar_selected_smily" + mUserContext.getShortUserId(), selectedSmily);
        IMPrefsTools.setIntPrefs(context, "replybar_selected_smily_page" + mUserContext.getShortUserId(),
                selectedSmilyPage);
        saveConversationDraft();
        hideWindow();
        resizeBarHeight(true);
        stopInputStatus();
        hideKeyBoard();
        ShortVideoKitProcesser.mHasClickedIMVideo = false;
    }

    /**
     * The file size is read from disk and cast to int; the format is fixed to "amr".
     */
    private void createAudioMessage(String path, int duration) {
        YWMessage message = YWMessageChannel.createAudioMessage(path, duration, (int) new File(path).length(), "amr");
        reply.sendMessage(message);
    }

    /**
     * Tribe conversations with the plugin get the tribe text message, which can carry @ data;
     * after sending, the typing status is stopped.
     */
    private void createTextMessage(String text) {
        YWMessage message = IMConvUtil.isTribeConvAndXIntergreted(conversation, mXTribeChattingReplyBarImpl)
                ? mXTribeChattingReplyBarImpl.createTribeTextMessage(text) : YWMessageChannel.createTextMessage(text);
        reply.sendMessage(message);
        stopInputStatus();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The keyboard-measuring listener is registered on the first touch rather than at setup.
        addLayoutListener();
        // Touching the input cancels every pending delayed panel open, so a panel cannot appear on
        // top of the keyboard the touch is about to bring up.
        handler.removeMessages(EXPAND_SHOW);
        handler.removeMessages(FACE_SHOW);
        handler.removeMessages(CUSTOM_SHOW);
        hideWindow();
        if (v.equals(mInputText)) {
            // A touch on the input drops the caret saved on a face click, so the touch's own caret
            // position wins; returning false lets the field handle the touch normally.
            currentEditSelectIndex = -1;
            inputEditTextClicked = true;
        }
        return false;
    }

    /**
     * 恢复草稿
     */
    private void recoverCacheMsg() {
        ConversationDraft draft = (ConversationDraft) mPresenter.getConversation().getConversationDraft();
        if (draft != null) {

            String text = draft.getContent();

            if (smilyManager != null && !TextUtils.isEmpty(text)) {
                CharSequence span = smilyManager.getSmilySpan(context, text,
                        (int) context.getResources().getDimension(R.dimen.aliwx_smily_column_width));
                if (!TextUtils.isEmpty(span) && span instanceof SpannableStringBuilder) {
                    float inputBtnWidth = DensityUtil.dip2px(context, 20);
                    // 需要区分右侧的按钮是录音按钮还是TribeAtIcon
                    float rightDrawableWidth = ((ClipboardEditText) getCurrentEditText()).getRightDrawable() != null ? recordBar.getRecordButton().getWidth()
                            : inputBtnWidth;
                    if (IMConvUtil.isTribeConvAndXIntergreted(conversation, mXTribeChattingReplyBarImpl)) {
                        mXTribeChattingReplyBarImpl.handleTribeAtSpan(mUserContext, (SpannableStringBuilder) span, (int) rightDrawableWidth, minInputEditWidth, normalInputEditWidth);
                    }
                }
                if (null != span && span.length() > 0) {
                    getCurrentEditText().setText(span);
                } else if (!TextUtils.isEmpty(text)) {
                    getCurrentEditText().setText(text);
                }

                // Moves the caret to the end of the restored draft. This uses the raw draft
                // length, which assumes the span keeps that length.
                if (text.length() > 0 && getCurrentEditText().getText().length() > 0) {
                    getCurrentEditText().setSelection(text.length());
                }

            } else {
                if (!TextUtils.isEmpty(getCurrentEditText().getText())) {
                    getCurrentEditText().setText("");
                }
            }
        }
    }

    @Override
    public void showKeyboard() {

        addLayoutListener();
        handler.removeMessages(EXPAND_SHOW);
        handler.removeMessages(FACE_SHOW);
        handler.removeMessages(CUSTOM_SHOW);

        // With a known keyboard height, the panel area is first grown to that height in
        // adjust-nothing mode. After 150 ms ShowKeyboard collapses it and returns to resize mode,
        // so the keyboard takes over the same space without the list jumping.
        if (keyboardHeight != 0) {
            setSoftInputAdjust(true);
            resizeBarHeight(false);
            mInputText.postDelayed(new ShowKeyboard(), 150);
        } else {

            setSoftInputAdjust(false);
            resizeBarHeight(true);
            replyBarContainer.requestLayout();
            if (needRunOnReplyBarClick()) {
                reply.onReplyBarClick();
            }
        }
        // Focus and the forced keyboard are requested only in text mode; in voice mode only the
        // layout is prepared.
        if (currentTextInput) {

            mInputText.requestFocus();
            imm.showSoftInput(mInputText,
                    InputMethodManager.SHOW_FORCED);
            isKeyboardShowed = true;
        }

        setEditTextSelection(currentEditSelectIndex);
    }


    /**
     * Copies the field into the conversation draft. For example, a new "hi" creates a draft with
     * the server time; clearing it later falls back to the last message time. It saves and moves
     * the conversation only when the content changed.
     */
    private void saveConversationDraft() {
        ConversationDraft temp = (ConversationDraft) mPresenter.getConversation().getConversationDraft();
        boolean needSave = false;
        if (temp == null) {
            ConversationDraft condraft = new ConversationDraft(mInputText.getText().toString());
            mPresenter.getConversation().setConversationDraft(condraft);
            if (!TextUtils.isEmpty(condraft.getContent())) {
                needSave = true;
                mPresenter.getConversation().setLatestOperationTime(mUserContext.getIMCore().getServerTime());
            }
        } else {
            ConversationDraft condraft = temp;
            if (!mInputText.getText().toString().equals(condraft.getContent())) {
                needSave = true;
                condraft.setContent(mInputText.getText().toString());
                if (TextUtils.isEmpty(condraft.getContent())) {
                    // An emptied draft falls back to the conversation's latest message time, so
                    // the conversation is sorted by that time rather than the draft time.
                    this.conversation.setLatestOperationTime(conversation.getLatestTimeInMillisecond());
                } else {
                    this.conversation.setLatestOperationTime(mUserContext.getIMCore().getServerTime());
                }

            }
            // An empty field always resets the draft and operation time, even when the content did
            // not change.
            if (TextUtils.isEmpty(mInputText.getText().toString())) {
                condraft.setContent("");
                this.conversation.setLatestOperationTime(conversation.getLatestTimeInMillisecond());
            }

        }
        // AMPTribe conversations update the in-memory draft but are never moved in the list or
        // saved.
        if (needSave && mPresenter.getConversation().getConversationType() != YWConversationType.AMPTribe) {
            mUserContext.getIMCore().getConversationService().updateConversationPositionInCvsList(mPresenter.getConversation());
            mPresenter.getConversation().saveDraft();
        }
    }

    private MyTextWatcher mMyTextWatcher = new MyTextWatcher();

    /**
     * Reacts to every edit: associating-input queries, the old Samsung enter-to-send path, tribe @
     * deletion, gif search, typing status, button swaps, and opening the @ picker.
     */
    private class MyTextWatcher implements TextWatcher {
        private boolean firstTimeChange = true;
        private boolean isOpenAssociateExp = true;

        public MyTextWatcher() {
            reloadFlag();
        }

        /**
         * The per-user gif-suggestion switch defaults to on and is read again in onResume.
         */
        public void reloadFlag() {
            if (context == null || mUserContext == null) {
                return;
            }
            String keyStrGroup = mUserContext.getLongUserId() + "associateExpFlag";
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            isOpenAssociateExp = sharedPreferences.getBoolean(keyStrGroup, true);
        }

        @Override
        public void afterTextChanged(Editable s) {
            doAssociatingInputQuery(s.toString());
            // This is the return-key adaptation for older Samsung phones. A trailing newline is
            // removed and the message is sent. The watcher is detached during the edit so that
            // s.delete does not call back into this method.
            if (mNeedReturnAdaptation && onEnterSend && "samsung".equalsIgnoreCase(mBrand) && s.length() > 0) {
                mInputText.removeTextChangedListener(this);
                if (s.charAt(s.length() - 1) == '\n') {
                    s.delete(s.length() - 1, s.length());
                    // 去掉末尾的"\n"后直接发送

                    mInputText.clearFocus();
                    onSendMsg();
                    mInputText.addTextChangedListener(this);
                    return;
                } else {
                    mInputText.addTextChangedListener(this);
                }
            }
            if (IMConvUtil.isTribeConvAndXIntergreted(conversation, mXTribeChattingReplyBarImpl)) {
                mXTribeChattingReplyBarImpl.handleTribeDeleteCaseAtText(s, oldTextLength, oldText, deleteFromEnd);
            }
            // The previous length is kept so the @ check below runs only when the text grew.
            int beforeLength = !TextUtils.isEmpty(mCurrentText) ? mCurrentText.length() : 0;
            mCurrentText = s.toString();
            // 这里处理gif搜索
            if (isOpenAssociateExp) {
                searchGif(mCurrentText);
            }
            // Non-empty text reports that the user is typing; empty text ends that status and
            // tells the send listener the message was dropped.
            if (s.length() > 0) {
                reply.onPrepareMsg(0);

            } else if (s.length() == 0) {
                reply.stopPrepareMsg(0);
                if (onMessageSendListener != null) {
                    onMessageSendListener.onMessageSendingCancel();
                }
            }
            if (s.length() > 0 && currentTextInput) {

                setExpandViewContainerVisible(View.GONE);
                // A value of 3 means the expand view is the one to hide. Any other index hides
                // that plugin view instead and keeps the expand container visible.
                if (mAspectFragment.getGoneViewWhenSendBtnVisible() != 3) {
                    View view = getViewFromPluginIndex(mAspectFragment.getGoneViewWhenSendBtnVisible());

                    setExpandViewContainerVisible(View.VISIBLE);
                    view.setVisibility(View.GONE);
                }
                // When the app id is 2, the expand container stays hidden whenever there is text.
                if (IMChannel.getAppId() == 2) {    // appId为2时不显示expand_view_container
                    setExpandViewContainerVisible(View.GONE);
                }

                sendViewContainer.setVisibility(View.VISIBLE);

                // Records the narrowest input width seen while the send button is visible; 0 is
                // treated as not yet measured.
                if (getCurrentEditText().getWidth() < minInputEditWidth || minInputEditWidth == 0) {
                    minInputEditWidth = getCurrentEditText().getWidth();
                }
            } else if (!mAspectFragment.needHideVoiceView()) {
                setExpandViewContainerVisible(View.VISIBLE);
                if (mAspectFragment.getGoneViewWhenSendBtnVisible() != 3) {
                    View view = getViewFromPluginIndex(mAspectFragment.getGoneViewWhenSendBtnVisible());
                    view.setVisibility(View.VISIBLE);
                } else if (mRecordView != null && mRecordView.getVisibility() != View.VISIBLE) {
                    mRecordView.setVisibility(View.VISIBLE);
                }

                sendViewContainer.setVisibility(View.GONE);
            }

            // @ detection waits until the input was touched or the keyboard was shown, so a draft
            // restored during setup does not open the member picker.
            if (!inputEditTextClicked && !isKeyboardShowed) {
                return;
            }
            if (IMConvUtil.isTribeConvAndXIntergreted(conversation, mXTribeChattingReplyBarImpl)) {
                // 新输入了@时弹出选人页面
                if (beforeLength < mCurrentText.length() && mXTribeChattingReplyBarImpl
                        .checkSelectPeople(mCurrentText, causedBySmilyInput) &&
                        YWAPI.getYWSDKGlobalConfig().enableTheTribeAtRelatedCharacteristic()) {
                    reply.onSelectPeople();
                }
            }
        }

        /**
         * Filled in by beforeTextChanged for the tribe delete handler in afterTextChanged.
         */
        private String oldText;
        private boolean deleteFromEnd;
        private int oldTextLength;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            oldTextLength = s.length();
            oldText = s.toString();
            // Marks whether the change touches the end of the text. The tribe delete handler uses
            // this together with the old text.
            if (start + count == s.length()) {
                deleteFromEnd = true;
            } else {
                deleteFromEnd = false;
            }

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    }

    /**
     * 获取输入框文字
     *
     * @return
     */
    public String getCurrentText() {
        return mCurrentText;
    }

    /**
     * 设置输入框文字
     *
     * @param currentText
     */
    public void setCurrentText(String currentText) {
        mCurrentText = currentText;
    }

    public ClipboardEditText getInputText() {
        return mInputText;
    }

    public int getEdittextMaxLines() {
        return edittextMaxLines;
    }

    public void setCurrentTextInput(boolean currentTextInput) {
        this.currentTextInput = currentTextInput;
    }

    /**
     * The handler holds the bar only weakly, so delayed panel messages neither keep it alive nor
     * run after it has been collected.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ChattingReplayBar> mReference;

        public MyHandler(ChattingReplayBar s) {
            mReference = new WeakReference<ChattingReplayBar>(s);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case EXPAND_SHOW:
                    UTWrapper
                            .controlClick(
                                    ChattingFragment.extraUtPageName,
                                    "Plugin_Add");
                    ChattingReplayBar s = mReference.get();
                    if (s == null) {
                        return;
                    }
                    // The area is sized to the keyboard before the panel is shown, so the fragment
                    // lays out in its final space.
                    s.resizeBarHeight(false);
                    s.showGridView();
                    break;

                case FACE_SHOW:
                    UTWrapper
                            .controlClick(
                                    ChattingFragment.extraUtPageName,
                                    "page_Chat_Button_点击表情");
                    s = mReference.get();
                    if (s == null) {
                        return;
                    }
                    s.resizeBarHeight(false);
                    s.showSmileyView();

                    break;
                case CUSTOM_SHOW:
                    s = mReference.get();
                    if (s == null) {
                        return;
                    }
                    // Height codes: -1 means the keyboard height or 240 dp, FORCE_WRAP_CONTENT
                    // (-4) means wrap content, -2 means the keyboard height or the saved
                    // preference value, and any other value is used as a pixel height.
                    int height = msg.getData().getInt(RESIZE_HEIGHT, 0);
                    if (height == -1) {
                        // For example, height -1 with keyboardHeight 900 gives 900.
                        s.resizeBarHeight(false, s.keyboardHeight == 0 ? IMUtil.dip2px(s.context, 240) : s.keyboardHeight);
                    } else if (height == FORCE_WRAP_CONTENT) {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        s.resizeBarHeight(false, height);
                    } else if (height == -2) {
                        height = s.keyboardHeight == 0 ? IMPrefsTools.getIntPrefs(s.context, "replybar_keybord_height") : s.keyboardHeight;
                        s.resizeBarHeight(false, height);
                    } else {
                        s.resizeBarHeight(false, height);
                    }
                    s.showFragment((Fragment) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fires the scroll callback unconditionally, without the open-state check used elsewhere.
     */
    public void listScrollToBottom() {
        if (null != reply) {
            reply.onReplyBarClick();
        }
    }

    public View getReplyBarLayout() {
        return mReplyBarLayout;
    }

    /**
     * Shows the keyboard at most once per flag, posted so it runs after pending layout.
     */
    public void showInputAfterSelect() {
        if (isNeedShowInputMethod) {
            isNeedShowInputMethod = false;
            mInputText.post(new showInputMethodRunnable());
        }

    }

    private class showInputMethodRunnable implements Runnable {
        @Override
        public void run() {
            showInputMethod();
        }
    }

    private void addLayoutListener() {
        // The keyboard layout listener is added at most once and only when the bar aligns with the
        // keyboard.
        if (fragment.needAlignReplyBar() && !layoutListenerAdded) {
            mContentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            layoutListenerAdded = true;
        }
    }

    private boolean layoutListenerAdded = false;
    private boolean isNeedShowInputMethod = false;

    /**
     * Unlike showKeyboard, this leaves the soft-input mode and panel height alone and requests the
     * keyboard without SHOW_FORCED.
     */
    public void showInputMethod() {
        addLayoutListener();
        mInputText.requestFocus();
        imm.showSoftInput(mInputText, 0);
        isKeyboardShowed = true;
    }

    /**
     * Reloads the keyboard height if unknown, closes the keyboard, and re-reads both suggestion
     * switches.
     */
    public void onResume() {
        if (keyboardHeight == 0)
            keyboardHeight = IMPrefsTools.getIntPrefs(context, "replybar_keybord_height");

        hideKeyBoard();
        checkAssociatingInputSwitch();
        if (mMyTextWatcher != null) {
            mMyTextWatcher.reloadFlag();
        }
    }

    /**
     * Set once by the first global layout and used as the baseline for keyboard detection.
     */
    private int windowHeight = 0;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new LayoutListener();
    private boolean isKeyboardShowed = false;

    private class OnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            if (windowHeight == 0) {
                Rect r = new Rect();
                mContentView.getWindowVisibleDisplayFrame(r);
                windowHeight = r.bottom - r.top;

                // The one-time listener removes itself on API 16 and later; older versions keep
                // it, and the windowHeight check stops any further work.
                if (Build.VERSION.SDK_INT >= 16) {
                    mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }

        }
    }

    private class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            if (mContentView == null) {
                return;
            }
            Rect r = new Rect();
            mContentView.getWindowVisibleDisplayFrame(r);

            // windowHeight is set once by the first global layout in OnGlobalLayoutListener; while
            // it is still 0 the difference is never positive, so no keyboard is detected.
            int screenHeight = windowHeight;
            int heightDifference = screenHeight
                    - (r.bottom - r.top);

            // The keyboard counts as shown only when the visible frame shrinks by more than 15% of
            // the first measured window height. For example, with a 2000 px window, a 350 px drop
            // counts as a keyboard and a 200 px drop does not.
            boolean visible = heightDifference > screenHeight * 0.15;

            if (visible) {
                // An unchanged height returns early, so the preference is not rewritten and no
                // layout is requested on every pass.
                if (keyboardHeight == heightDifference) {
                    return;
                }
                // A newly measured keyboard height is clamped up to MIN_HEIGHT (240 dp) and saved,
                // so later panels open at the same height the keyboard used.
                keyboardHeight = heightDifference;
                keyboardHeight = keyboardHeight < MIN_HEIGHT ? MIN_HEIGHT : keyboardHeight;
                IMPrefsTools.setIntPrefs(context, "replybar_keybord_height", keyboardHeight);

                resizeBarHeight(true);
                replyBarContainer.requestLayout();
            } else if (heightDifference == 0 && replyBarContainer.getBottom() == replyBarContainer.getTop()) {

                keyboardShow = false;

            }

        }
    }

    /**
     * inputHandler is cleared before the thread quits, so doAssociatingInputQuery stops posting to
     * a dead looper.
     */
    public void recycle() {
        recordBar.recycle();
        unRegisterQuickPickBroadcastReceiver();
        if (inputHandlerThread != null) {
            inputHandler = null;
            inputHandlerThread.quit();
            inputHandlerThread = null;
        }

    }

    /**
     * Plain pasted text goes through appendTextToInputText, so the 1024-character limit and
     * selection replacement apply to it.
     */
    @Override
    public void onPaste(View view) {
        if (view instanceof ClipboardEditText) {
            UTWrapper.controlClick(ChattingFragment.extraUtPageName, "Message_Paste");
            WxLog.d(TAG, "current text:" + mInputText.getText());
            ClipboardManager clp = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (!clp.hasText()) {
                return;
            }
            String msg = clp.getText().toString();
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            appendTextToInputText(msg, mInputText);
        }
    }

    public String getExtraUtPageName() {
        return fragment.getExtraUtPageName();
    }

    public void stopInputStatus() {
        if (reply != null) {
            reply.stopPrepareMsg(0);
        }
    }

    private boolean needRunOnReplyBarClick() {
        // The reply callback runs only when no keyboard or panel was already showing, so the list
        // is scrolled once per opening.
        return !keyboardShow && !faceFragmentShow && !expandFragmentShow;
    }

    private void setEditTextSelection(int index) {
        if (getCurrentEditText().getText() != null) {
            // This checks the stored index, not the argument. A valid index is used once and then
            // reset to -1.
            if (currentEditSelectIndex >= 0 && currentEditSelectIndex <= getCurrentEditText().getText().length()) {
                getCurrentEditText().setSelection(index);
                currentEditSelectIndex = -1;
            }
        }
    }


    /**
     * Indices match initDefaultItems. Index 1 returns the input field, not its container, and any
     * unknown index falls back to the expand container.
     */
    private View getViewFromPluginIndex(int index) {
        switch (index) {
            case 0:
                return mRecordView;
            case 1:
                return mInputText;
            case 2:
                return mFaceView;
            case 3:
                return expandViewContainer;
            default:
                return expandViewContainer;

        }
    }

    /**
     * Only a positive host height replaces the bar height.
     */
    private boolean needResetChattingReplyBarHeight() {
        return mAspectFragment
                .getCustomChattingReplyBarHeight() > 0;
    }

    private boolean needRestChattingInputEditTextHeight() {
        return mAspectFragment
                .getCustomChattingInputEditTextHeight() > 0;
    }

    /**
     * The value is in dp and is converted to pixels. Only RelativeLayout and LinearLayout params
     * are changed; other params leave the bar as it is.
     */
    private void setChattingReplyBarCustomHeight(int heightDp) {
        ViewGroup.LayoutParams layoutParams = mReplyBarLayout.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).height = DensityUtil.dip2px(context, heightDp);
            ((RelativeLayout.LayoutParams) layoutParams).width = ViewGroup.LayoutParams.MATCH_PARENT;
            mReplyBarLayout.setLayoutParams(layoutParams);
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).height = DensityUtil.dip2px(context, heightDp);
            ((LinearLayout.LayoutParams) layoutParams).width = ViewGroup.LayoutParams.MATCH_PARENT;
            mReplyBarLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Same conversion for the input field; only RelativeLayout and LinearLayout params are
     * handled.
     */
    private void setChattingInputEditTextCustomHeight(int heightDp) {
        ViewGroup.LayoutParams layoutParams = mInputText.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).height = DensityUtil.dip2px(context, heightDp);
            ((RelativeLayout.LayoutParams) layoutParams).width = ViewGroup.LayoutParams.MATCH_PARENT;
            mInputText.setLayoutParams(layoutParams);
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).height = DensityUtil.dip2px(context, heightDp);
            ((LinearLayout.LayoutParams) layoutParams).width = ViewGroup.LayoutParams.MATCH_PARENT;
            mInputText.setLayoutParams(layoutParams);
        }
    }

    /**
     * Passes the selected @ members to the tribe helper when it exists.
     */
    public void handleAtMembers(Map<String, String> selectedAtInfo, boolean causedByDeleteMemberFromGroupInfo) {
        if (mXTribeChattingReplyBarImpl != null) {
            mXTribeChattingReplyBarImpl.handleAtMembers(mUserContext, selectedAtInfo,
                    causedByDeleteMemberFromGroupInfo);
        }
    }

    /**
     * 收到群消息后展示
     *
     * @param curMsg
     * @param atinfos
     */
    public void handleAtMsg(String curMsg, HashMap<String, String> atinfos) {
        if (mXTribeChattingReplyBarImpl != null) {
            mXTribeChattingReplyBarImpl.handleAtMsg(mUserContext, curMsg, atinfos);
        }
    }

    /**
     * Refreshes the grid only if the grid fragment exists.
     */
    @Override
    public void notifyGridViewDataSetChanged() {
        if (mGridViewFragment != null) {
            mGridViewFragment.notifyGridViewDataSetChanged();
        }

    }

    public void notifyGridViewContentChanged() {
    }

    @Override
    public void searchGif(String keyword) {
        //是否支持gif
        if (!YWAPI.getYWSDKGlobalConfig().enableSearchGif()) {
            return;
        }
        //机器人会话不搜索
        if (conversation != null && AccountUtils.isCnBotbotUserId(conversation.getConversationId())) {
            return;
        }

        // Keywords are cut to 10 characters. A repeated 10-character keyword that matches the last
        // one is not searched again.
        if (keyword != null && keyword.length() > 10) {
            keyword = keyword.substring(0, 10);
        }

        if (keyword != null && keyword.length() > 0) {
            // In network mode the local gif view is hidden and the network search runs.
            if (mGifSearchPresenter.isSearchNetGif()) {
                mLocalGifSearchPresenter.hideView();
                if (!TextUtils.isEmpty(keyword)) {
                    mGifSearchPresenter.searchGif(context, mContentView, keyword);
                } else {
                    mGifSearchPresenter.showDefaultGifSearchView(context, mContentView, true);
                }
            } else {
                // Keywords known to the presenter use its keyword search; others go to the local
                // gif search.
                if (mGifSearchPresenter.containKeyword(keyword)) {
                    if (mLastSearchKeyword != null && mLastSearchKeyword.length() >= 10 && mLastSearchKeyword.equals(keyword)) {
                        //nothing to do
                    } else {
                        mGifSearchPresenter.searchKeyword(context, mContentView, keyword);
                        mLastSearchKeyword = keyword;
                    }
                } else {
                    mGifSearchPresenter.hideGifSearchView();
                    mLocalGifSearchPresenter.searchLocalGif(context, mContentView, keyword);
                }
            }
        } else {
            mGifSearchPresenter.hideGifSearchView();
        }
    }

    /**
     * Starting a gif search hides the associating-input suggestions so the two do not overlap.
     */
    public void startSearchGifs(boolean searchNetGif) {
        mGifSearchPresenter.startSearchGifs(searchNetGif);
        if (associatingInputDisplayView != null) {
            associatingInputDisplayView.hideAssociatingInputContainer();
        }
    }

    private String mLastSearchKeyword;

    /**
     * Hiding is always applied, while showing can be vetoed by the host through
     * needHideExpandView. Nothing happens until the container, host fragment and conversation
     * exist.
     */
    private void setExpandViewContainerVisible(int visibility) {
        if (expandViewContainer != null && mFragment != null && conversation != null) {
            if (visibility == View.VISIBLE) {
                if (!mAspectFragment.needHideExpandView(mFragment, conversation)) {
                    expandViewContainer.setVisibility(visibility);
                }
            } else {
                expandViewContainer.setVisibility(visibility);
            }
        }
    }

    /**
     * Without a conversation the type falls back to P2P.
     */
    public int getCurrentCvsType() {
        return (conversation != null ? conversation.getConversationType() : YWConversationType.P2P).getValue();
    }

    public void setOnMessageSendListener(OnMessageSendListener onMessageSendListener) {
        this.onMessageSendListener = onMessageSendListener;
    }

    /**
     * Starts a dedicated thread for suggestion requests; recycle quits it. The id is stored as
     * mChatToNick and used as the cache and request key.
     */
    public void initAssociatingInput(String chatToLongId, AssociatingInputDisplayView associatingInputDisplayView) {
        mChatToNick = chatToLongId;
        this.associatingInputDisplayView = associatingInputDisplayView;
        inputHandlerThread = new HandlerThread("AssociatingInput");
        inputHandlerThread.start();
        inputHandler = new Handler(inputHandlerThread.getLooper());

    }

    private void doAssociatingInputQuery(String input) {
        if (associatingInputDisplayView == null) {
            return;
        }
        // Blank input hides the suggestions and sends no request.
        if (input.trim().length() == 0) {
            associatingInputDisplayView.hideAssociatingInputContainer();
            return;
        }
        // A disabled switch is read again on each query, so turning it on takes effect without a
        // resume.
        if (!associatingInputEnable) {
            checkAssociatingInputSwitch();
        }
        // The associating-input request is debounced. Each change cancels the pending request and
        // posts a new one 200 ms later on the input thread.
        if (mGifSearchPresenter.isSearchNetGif() || inputHandler == null || associatingInputRequestRunnable == null || !associatingInputEnable || !AssociatingInputDataCache.getInstance().needRequest(mChatToNick)) {
            return;
        }
        inputHandler.removeCallbacks(associatingInputRequestRunnable);
        keyword = input.trim();
        inputHandler.postDelayed(associatingInputRequestRunnable, 200);

    }

    /**
     * Runs on the input thread and reads keyword when it runs, so after the debounce it sends the
     * latest input.
     */
    private class AssociatingInputRequestRunnable implements Runnable {

        @Override
        public void run() {
            if (TextUtils.isEmpty(keyword)) {
                return;
            }
            AssociatingInputManager.getInstance().asyncRequest(mChatToNick, keyword);

        }
    }

    /**
     * The per-user switch defaults to off.
     */
    private void checkAssociatingInputSwitch() {
        String keyStrGroup = mUserContext.getLongUserId() + "_AssociatingInputSwitch";
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(fragment.getContext());
        associatingInputEnable = sharedPreferences.getBoolean(keyStrGroup, false);
    }


    public void showDefaultGifSearchView() {
        mGifSearchPresenter.showDefaultGifSearchView(context, mContentView, false);
    }

    /**
     * onMessageSend is called on every send attempt before the empty check; onMessageSendingCancel
     * is called whenever the field becomes empty.
     */
    public interface OnMessageSendListener {
        void onMessageSend(String currentText);

        void onMessageSendingCancel();
    }
}
