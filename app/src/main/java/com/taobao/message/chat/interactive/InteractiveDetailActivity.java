/*
 * Shows a single chat media message full screen, with the sender's title bar, like controls, a
 * goods strip and a hosted detail fragment. The message comes from intent extras or from a URI
 * query and is wrapped in an InteractiveDetailDomain. That domain loads the data and calls back
 * into this activity through the listener interfaces. The callbacks return early once the activity
 * is finishing and post their view work with runOnUiThread, so they may arrive on any thread.
 * Bubble events from the hosted fragment (taps, drags, scaling, the video controller) show or hide
 * the bars by going through the domain, which then calls showInteractiveDetailView or
 * hidInteractiveDetailView back. The chat input and the expression panel are built lazily, and the
 * back key closes an open input before it can close the activity.
 */
package com.taobao.message.chat.interactive;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.taobao.zenlarex.extra.uc.h;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.R;
import app.bitmap.CircleBitmapProcessor;
import resource.FileUrlHelper;
import com.taobao.android.nav.Nav;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.chat.component.chatinput.InputComponent;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.chat.component.expression.ExpressionComponent;
import com.taobao.message.chat.component.expression.base.ExpressionVO;
import com.taobao.message.chat.interactive.api.IInteractivGoodsFragment;
import com.taobao.message.chat.interactive.data.InteractiveDetailDomain;
import com.taobao.message.chat.track.UTWrapper;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.Event;
import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.uibiz.mediaviewer.base.IImageDetailControlListener;
import com.taobao.message.uibiz.mediaviewer.base.ImageDetailContract;
import com.taobao.message.uikit.media.expression.ExpressionSpanBuilder;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.statistic.CT;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;

public class InteractiveDetailActivity extends FragmentActivity implements IImageDetailControlListener, IInteractiveDetailControlListener, IGoodsControlListener {

    /**
     * Log tag used when view setup or domain construction fails in onCreate.
     */
    private static final String TAG = ">>>>>>InteractiveDetailHelper";
    private ImageView mGoodsBtn;
    private View mActionView, mTitleView;
    private TUrlImageView mLikeBtn, mNoLikeBtn;
    private TextView mLikeCountView;
    private TUrlImageView mSenderAvatarView;
    private TextView mSenderNickView;
    private TextView mSendTimeView;
    private View moreMedia;
    /**
     * Hosted fragment for message types other than 111 and 64001; created at most once in
     * assembleFragment.
     */
    private InteractiveDetailFragment mImageDetailFragment;
    /**
     * Goods fragment supplied by the domain's like/comment/danmaku service for types 111 and
     * 64001; created at most once.
     */
    private Fragment mGoodsFragment;
    /**
     * One-shot frame animation used as the like button's image; refreshLiked starts it, and click
     * refuses a new like while it is running.
     */
    private AnimationDrawable mLikedAnimation;
    /**
     * Scale animation loaded in initView and played on the not-liked button to draw attention to
     * it.
     */
    private ScaleAnimation mNoLikedAnimation;
    /**
     * Wiggle played when the already-liked button is tapped; built on the first tap and reused
     * afterwards.
     */
    private Animation mRotateAnimation;
    /**
     * Stays null until the intent yields a usable message, so most handlers check it before use.
     */
    private InteractiveDetailDomain mDomain;

    /**
     * Single dispatch parent shared by the input component and the expression component, so events
     * from both land in one handler.
     */
    private EventProcessor eventProcessor;

    /**
     * Avatar image options, built once on the first title callback and then kept on the avatar
     * view.
     */
    private PhenixOptions mSenderAvatarPhenixOptions;
    /**
     * Uptime in milliseconds of the last like tap that was accepted, used for the one-second
     * throttle in click.
     */
    private long mClikeLikeTime;

    /**
     * Created in onCreate before initView so that the input and expression components can be
     * assembled into it later.
     */
    private DynamicContainer mContainer;

    /**
     * Holder for the chat input; its visibility is the flag that back handling, taps and message
     * changes read to decide whether the input is open.
     */
    private FrameLayout mInputContainer;
    private InputContract.IInput chatInputOpenComponent;
    private ExpressionContract.IExpression expressionComponent;

    /**
     * Goods strip views filled by showInteractiveGoodsView; one layout shows a single item card,
     * the other shows up to three thumbnails with prices.
     */
    private View mGoodsTab;
    private TextView mGoodsHint;
    private View mSingleGoodView;
    private View mMultiGoodView;
    private TUrlImageView mSingleGoodPic;
    private TextView mSingleGoodTitle;
    private TextView mSingleGoodPrice;
    private View mMultiGoodHint1;
    private TUrlImageView mMultiGoodPic1;
    private TextView mMultiGoodPrice1;
    private View mMultiGoodHint2;
    private TUrlImageView mMultiGoodPic2;
    private TextView mMultiGoodPrice2;
    private View mMultiGoodHint3;
    private TUrlImageView mMultiGoodPic3;
    private TextView mMultiGoodPrice3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // A translucent window format lets the activity's background show what lies beneath it.
        window.setFormat(PixelFormat.TRANSLUCENT);

        setContentView(R.layout.activity_interactive_detail_layout);
        // Must exist before any callback reaches initInputContainer, which assembles components
        // into it.
        mContainer = new DynamicContainer(this, TaoIdentifierProvider.getIdentifier());
        // Any failure while binding views or building the domain is logged, and the activity
        // finishes rather than staying on screen half built.
        try {
            initView();
            initData(getIntent());
        } catch (Throwable e) {
            MessageLog.e(TAG, ">>>>InteractiveDetail create error >>>>>> " + e.getMessage());
            finish();
        }
    }

    /**
     * Runs on the UI thread after the domain reports its initial load, and picks the fragment to
     * host from the message type.
     */
    private void assembleFragment() {
        if (mDomain != null) {
            // The history entry needs the target, because its click handler builds the query from
            // the target's type and id.
            if (mDomain.getTarget() == null) {
                moreMedia.setVisibility(View.GONE);
            } else {
                moreMedia.setVisibility(View.VISIBLE);
            }
            // Types 111 and 64001 get the goods fragment and never show the history entry; every
            // other type gets the image detail fragment.
            if (111 == mDomain.getMsgType() || 64001 == mDomain.getMsgType()) {
                // The null check on the field keeps a repeated init callback from adding a second
                // fragment to the same container.
                if (mGoodsFragment == null && mDomain.getLikeCommentDanmakuService() != null) {
                    mGoodsFragment = mDomain.getLikeCommentDanmakuService().getInteractivGoodsFragment();
                    mGoodsFragment.setArguments(mDomain.getBundle());
                    ((IInteractivGoodsFragment) mGoodsFragment).setGoodsControlListener(this);
                    // commitAllowingStateLoss lets the add go through even after the activity has
                    // saved its state, where a plain commit would throw.
                    getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mGoodsFragment)
                            .commitAllowingStateLoss();
                }
                moreMedia.setVisibility(View.GONE);
            } else {
                if (mImageDetailFragment == null) {
                    mImageDetailFragment = new InteractiveDetailFragment();
                    // The fragment reports image and video events back through this activity's
                    // IImageDetailControlListener side.
                    mImageDetailFragment.setImageDetailChangeListener(InteractiveDetailActivity.this);
                    mImageDetailFragment.setArguments(mDomain.getBundle());
                    getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mImageDetailFragment)
                            .commitAllowingStateLoss();
                }
            }
        } else {
            // With no domain there is nothing to browse, so the history entry stays hidden.
            if (moreMedia != null) {
                moreMedia.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the input is open, the back key's down event is swallowed so the framework does
        // not begin its own back handling; the up event below then closes the input.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && mInputContainer != null && mInputContainer.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // Closing means hiding the holder, clearing the typed text and hiding both the
            // attached panel and the soft keyboard, so the next open starts empty.
            if (mInputContainer != null && mInputContainer.getVisibility() == View.VISIBLE) {
                mInputContainer.setVisibility(View.GONE);
                chatInputOpenComponent.cleanInputText();
                chatInputOpenComponent.hideContentAndSoftInput();
                return true;
            }
        }
        // With no input open, back reaches the normal activity handling and closes the screen.
        return super.dispatchKeyEvent(event);
    }

    private void initView() {
        // Height excludes the status bar so both containers fill only the visible area; for
        // example a 2340 px screen with an 80 px status bar gives 2260 px.
        int screenHeight = DisplayUtil.getScreenHeight() - DisplayUtil.getStatusBarHeight(Env.getApplication());
        int screenWidth = DisplayUtil.getScreenWidth();
        View container = findViewById(R.id.content_container);
        if (container != null) {
            // The cast assumes this container sits inside a FrameLayout, and the one below assumes
            // a RelativeLayout parent, as the layout file arranges.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
            params.height = screenHeight;
            params.width = screenWidth;
            container.setLayoutParams(params);
        }

        container = findViewById(R.id.fragment_container);
        if (container != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
            params.height = screenHeight;
            params.width = screenWidth;
            container.setLayoutParams(params);
        }
        mInputContainer = findViewById(R.id.input_container);
        mTitleView = findViewById(R.id.rl_interactive_title);

        mSenderAvatarView = findViewById(R.id.iv_sender_avatar);
        mSenderNickView = findViewById(R.id.tv_sender_nick);
        mSendTimeView = findViewById(R.id.tv_send_time);

        mActionView = findViewById(R.id.rl_interactive_action);
        mGoodsBtn = findViewById(R.id.iv_goods_btn);
        mLikeCountView = findViewById(R.id.tv_like_count);
        mLikeBtn = findViewById(R.id.iv_like_btn);
        mNoLikeBtn = findViewById(R.id.iv_no_like_btn);

        mGoodsTab = findViewById(R.id.goods_tab);
        mGoodsHint = findViewById(R.id.goods_hint);
        mSingleGoodView = findViewById(R.id.single_good);
        mMultiGoodView = findViewById(R.id.multi_goods);

        mSingleGoodPic = findViewById(R.id.single_good_pic);
        mSingleGoodTitle = findViewById(R.id.single_good_title);
        mSingleGoodPrice = findViewById(R.id.single_good_price);
        mMultiGoodHint1 = findViewById(R.id.good_hint_1);
        mMultiGoodPic1 = findViewById(R.id.good_pic_1);
        mMultiGoodPrice1 = findViewById(R.id.good_price_1);
        mMultiGoodHint2 = findViewById(R.id.good_hint_2);
        mMultiGoodPic2 = findViewById(R.id.good_pic_2);
        mMultiGoodPrice2 = findViewById(R.id.good_price_2);
        mMultiGoodHint3 = findViewById(R.id.good_hint_3);
        mMultiGoodPic3 = findViewById(R.id.good_pic_3);
        mMultiGoodPrice3 = findViewById(R.id.good_price_3);

        // Kept hidden until assembleFragment knows whether the domain has a target to browse.
        moreMedia = findViewById(R.id.more_media_history);
        moreMedia.setVisibility(View.GONE);

        if (mNoLikedAnimation == null) {
            mNoLikedAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(this, R.anim.interactivite_no_like_anim);
        }

        if (mLikedAnimation == null) {
            // The drawable gets no frames here; setOneShot makes it stop on its last frame instead
            // of looping whenever it is started.
            mLikedAnimation = new AnimationDrawable();
            mLikedAnimation.setOneShot(true);
        }

        // The like button hosts the animation drawable, so starting the drawable animates the
        // button itself.
        mLikeBtn.setImageDrawable(mLikedAnimation);
        // Every action control starts hidden, and handleInteractiveDetailAction decides which ones
        // to show once the domain has data.
        mGoodsBtn.setVisibility(View.INVISIBLE);
        mLikeCountView.setVisibility(View.INVISIBLE);
        mLikeBtn.setVisibility(View.INVISIBLE);
        mNoLikeBtn.setVisibility(View.INVISIBLE);
    }

    private void initData(Intent intent) {
        // Extras are read first and the URI second, so a URI that carries a messageCode replaces a
        // domain already built from extras.
        if (intent != null) {
            paramsFromIntent(intent);
            paramsFromUrl(intent);
        }
    }

    private void paramsFromUrl(Intent intent) {
        if (null != intent && null != intent.getData()) {
            // The data URI is rebuilt from its string form before its query parameters are read.
            Uri uri = Uri.parse(intent.getData().toString());
            // A URI without a non-empty messageCode leaves the domain as it was.
            if (!TextUtils.isEmpty(uri.getQueryParameter("messageCode"))) {
                mDomain = new InteractiveDetailDomain(this, uri, InteractiveDetailActivity.this);
            }
        }
    }

    private void paramsFromIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Extras only produce a domain when the original message is present under this
                // key; otherwise the method returns with the domain still unset.
                Object message = bundle.getSerializable("MEDIA_CHOOSE_ORI_MESSAGE");
                if (message == null) {
                    return;
                }
                mDomain = new InteractiveDetailDomain(this, bundle, InteractiveDetailActivity.this);
            }

        }
    }


    /**
     * Public click handler for several views, telling them apart by id.
     */
    public void click(View view) {
        int viewId = view.getId();
        // A tap on the input holder outside the input itself closes the input, clearing its text
        // and hiding the keyboard.
        if (viewId == R.id.input_container) {
            // 点击 输入框 所在的布局
            if (mInputContainer.getVisibility() == View.VISIBLE) {
                mInputContainer.setVisibility(View.GONE);
                chatInputOpenComponent.cleanInputText();
                chatInputOpenComponent.hideContentAndSoftInput();
            }
        } else if (viewId == R.id.rl_back_btn) {
            finish();
        } else if (viewId == R.id.more_media_history) {
            try {
                // Builds the history page URI from the target type, target id, biz type and
                // conversation id; any failure here, including a missing target, hides the entry
                // instead of crashing.
                Uri.Builder builder = Uri.parse("https://tb.cn/n/im/dynamic/pictureHistory.html").buildUpon()
                        .appendQueryParameter("targetType", mDomain.getTarget().getTargetType())
                        .appendQueryParameter("targetId", mDomain.getTarget().getTargetId())
                        .appendQueryParameter("bizType", String.valueOf(mDomain.getBizType()))
                        .appendQueryParameter("conversationId", mDomain.getCcode());
                new Nav(this).d(builder.build());
                recordClickHistory();
            } catch (Throwable e) {
                if (moreMedia != null) {
                    moreMedia.setVisibility(View.GONE);
                }

            }
        } else if (viewId == R.id.iv_goods_btn) {
            // Opens the domain's goods URL with the application context, and does nothing when the
            // URL is empty.
            if (mDomain != null) {
                String url = mDomain.getGoodsUrl();
                if (!TextUtils.isEmpty(url)) {
                    Application application = Env.getApplication();
                    new Nav(application).e(url);
                }
            }
        } else if (viewId == R.id.iv_no_like_btn) {
            // A like is only offered while the not-liked button is showing and the domain does not
            // report the message as liked.
            if (view.getVisibility() == View.VISIBLE && mDomain != null && !mDomain.isLiked()) {
                UTWrapper.recordClick("Page_ChatInteract_Detail", CT.Button, "ChatInteractDetail_Like"
                        , null, null);
                // Every tap is tracked, but a like request goes out at most once per 1000 ms and
                // never while the like animation runs; taps at 5000, 5600 and 6100 ms send likes
                // at 5000 and 6100.
                if (SystemClock.uptimeMillis() - mClikeLikeTime >= 1000 && !mLikedAnimation.isRunning()) {
                    mClikeLikeTime = SystemClock.uptimeMillis();
                    mDomain.onLiked();
                }
            }
        } else if (viewId == R.id.iv_like_btn) {
            // Tapping the already-liked button sends no request and only plays a short wiggle.
            if (view.getVisibility() == View.VISIBLE && mDomain != null && mDomain.isLiked()) {
                if (mRotateAnimation == null) {
                    // Rotates between 0 and 10 degrees about the view's centre; four cycles over
                    // 300 ms, played twice because of the single repeat.
                    mRotateAnimation = new RotateAnimation(0.0F, 10.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                    mRotateAnimation.setInterpolator(new CycleInterpolator(4.0F));
                    mRotateAnimation.setRepeatCount(1);
                    mRotateAnimation.setDuration(300L);
                    mLikeBtn.startAnimation(mRotateAnimation);
                } else {
                    mLikeBtn.startAnimation(mRotateAnimation);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super runs first so normal key handling happens, and an open input is then closed when
        // the key is back.
        boolean result = super.onKeyDown(keyCode, event);
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if (mInputContainer != null && mInputContainer.getVisibility() == View.VISIBLE) {
                mInputContainer.setVisibility(View.GONE);
                chatInputOpenComponent.cleanInputText();
                chatInputOpenComponent.hideContentAndSoftInput();
                return false;
            }
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page on pause pairs with the page record in onResume, so each visible period
        // is tracked once.
        UTWrapper.leavePage(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        UTWrapper.record4PageWithSPM(this, "Page_ChatInteract_Detail", null, "12971259", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears and drops both like animations; nulling the frame animation makes the delayed
        // runnable in refreshLiked skip its stop call.
        if (mNoLikedAnimation != null) {
            mNoLikeBtn.clearAnimation();
            mNoLikedAnimation = null;
        }
        if (mLikedAnimation != null) {
            mLikedAnimation.stop();
            mLikedAnimation = null;
        }
        // The input component exists only if the like/comment feature was supported, so it is
        // unmounted only when it was built.
        if (chatInputOpenComponent != null) {
            chatInputOpenComponent.componentWillUnmount();
        }
    }

    @Override
    public void handleInitInteractiveDetail() {
        // Checked before posting so a callback arriving while the activity closes never touches
        // its views.
        if (isFinishing()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                assembleFragment();
            }
        });
    }

    @Override
    public void handleInteractiveDetailTitle(final InteractiveDetailDomain domain) {
        if (isFinishing()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The circle-cropping processor is attached once; later title callbacks only
                // change the avatar URL and the text fields.
                if(mSenderAvatarPhenixOptions == null) {
                    mSenderAvatarPhenixOptions = new PhenixOptions();
                    mSenderAvatarPhenixOptions.bitmapProcessors(new CircleBitmapProcessor(73.0F, Color.WHITE));
                    mSenderAvatarView.setPhenixOptions(mSenderAvatarPhenixOptions);
                }
                mSenderAvatarView.setImageUrl(domain.getSenderAvatar());
                mSenderNickView.setText(domain.getSenderNick());
                mSendTimeView.setText(domain.getSendTime());
                mTitleView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void handleInteractiveDetailAction(final InteractiveDetailDomain domain, final boolean isSupportLikeCommentDanmaku) {
        if (isFinishing()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The goods button appears only for message types 111 and 64001.
                mGoodsBtn.setVisibility(111 == domain.getMsgType() || 64001 == domain.getMsgType() ? View.VISIBLE : View.GONE);
                // When star and comment views are switched off, both like buttons stay hidden but
                // the action bar still shows, so the goods button remains reachable.
                if(!MessageVO2StarViewHelper.isStarAndCommViewShow()) {
                    mLikeBtn.setVisibility(View.INVISIBLE);
                    mNoLikeBtn.setVisibility(View.GONE);
                    mActionView.setVisibility(View.VISIBLE);
                    return;
                }
                // Like controls, the count and the chat input are only set up when the domain
                // supports likes, comments and danmaku.
                if (isSupportLikeCommentDanmaku) {
                    if(!MessageVO2StarViewHelper.isStarViewShow()){
                        mLikeBtn.setVisibility(View.INVISIBLE);
                        mNoLikeBtn.setVisibility(View.GONE);
                        mActionView.setVisibility(View.VISIBLE);
                        return;
                    }
                    // A liked message shows a static image on the like button and hides the
                    // not-liked button, stopping its pulse.
                    if (mDomain.isLiked()) {
                        mLikeBtn.setImageDrawable(getResources().getDrawable(R.drawable.interactivite_no_like));
                        mLikeBtn.setVisibility(View.VISIBLE);
                        if (mNoLikedAnimation != null) {
                            mNoLikeBtn.clearAnimation();
                        }
                        mNoLikeBtn.setVisibility(View.GONE);
                    } else {
                        // Otherwise the not-liked button shows and pulses, and the like button
                        // gets the frame animation back so refreshLiked can play it on the next
                        // like.
                        mNoLikeBtn.setImageUrl(FileUrlHelper.getResourceUrl(R.drawable.interactivite_no_like));
                        mNoLikeBtn.setVisibility(View.VISIBLE);
                        mNoLikeBtn.startAnimation(mNoLikedAnimation);
                        mLikeBtn.setImageDrawable(mLikedAnimation);
                        mLikeBtn.setVisibility(View.INVISIBLE);
                    }
                    // The count is hidden at zero; for example a total of 3 shows "3".
                    mLikeCountView.setVisibility(domain.getLikeTotal() > 0 ? View.VISIBLE : View.GONE);
                    mLikeCountView.setText(String.valueOf(domain.getLikeTotal()));

                    // The input is built only once, on the first action callback that supports the
                    // feature.
                    if (chatInputOpenComponent == null) {
                        initInputContainer();
                    }
                }
                mActionView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showInteractiveDetailView() {
        if (isFinishing()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both bars are shown or hidden together, so a single tap toggles them as one
                // unit.
                mTitleView.setVisibility(View.VISIBLE);
                mActionView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hidInteractiveDetailView() {
        if (isFinishing()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTitleView.setVisibility(View.GONE);
                mActionView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void refreshLiked(final InteractiveDetailDomain domain) {
        if (isFinishing()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reacts only when the total is above zero, so a zero total leaves both buttons
                // and the count unchanged.
                if (domain.getLikeTotal() > 0) {
                    if (mLikedAnimation != null) {
                        // Swaps to the like button and plays its frame animation in place of the
                        // pulsing not-liked button.
                        mNoLikeBtn.setVisibility(View.GONE);
                        mNoLikeBtn.clearAnimation();
                        mLikeBtn.setVisibility(View.VISIBLE);
                        mLikedAnimation.start();
                        // After 800 ms the animation is stopped, and the final state is chosen
                        // from the domain: a static liked image, or the pulsing not-liked button
                        // again if the domain reports it as not liked.
                        UIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The delay may outlast the activity, so the runnable checks
                                // isFinishing before touching any views.
                                if (!isFinishing()) {
                                    if (mLikedAnimation != null) {
                                        mLikedAnimation.stop();
                                    }
                                    if (mDomain.isLiked()) {
                                        mLikeBtn.setImageDrawable(getResources().getDrawable(R.drawable.interactivite_no_like));
                                    } else {
                                        mLikeBtn.setVisibility(View.INVISIBLE);
                                        mNoLikeBtn.setVisibility(View.VISIBLE);
                                        mNoLikeBtn.startAnimation(mNoLikedAnimation);
                                    }
                                }
                            }
                        }, 800L);
                    }
                    // The count is shown and updated whether or not the animation was played.
                    mLikeCountView.setVisibility(View.VISIBLE);
                    mLikeCountView.setText(String.valueOf(domain.getLikeTotal()));
                }
            }
        });
    }

    /**
     * Handles events bubbled up from the hosted fragments; most of them show or hide the bars
     * through the domain, which then calls this activity's show or hide callbacks.
     */
    @Override
    public void handleEvent(BubbleEvent<?> bubbleEvent) {
        if (TextUtils.equals(ImageDetailContract.Event.EVENT_CHANGE_MESSAGE, bubbleEvent.name)) {
            // The instanceof test already rejects null, and only Message objects are passed on.
            if (bubbleEvent.object != null && bubbleEvent.object instanceof Message) {
                handleMessageChange((Message)bubbleEvent.object);
            }
        } else if(TextUtils.equals(GoodsContract.Event.EVENT_GOODS_SINGLE_TOUCH, bubbleEvent.name)) {
            // A single tap on the goods view first closes an open input; only when no input is
            // open does it toggle the bars.
            if (mInputContainer.getVisibility() == View.VISIBLE) {
                if (mInputContainer != null && mInputContainer.getVisibility() == View.VISIBLE) {
                    mInputContainer.setVisibility(View.GONE);
                    chatInputOpenComponent.cleanInputText();
                    chatInputOpenComponent.hideContentAndSoftInput();
                }
            } else {
                if(mDomain != null) {
                    if(mTitleView.getVisibility() != View.VISIBLE) {
                        mDomain.showInteractiveDetailView();
                    }else{
                        mDomain.hidInteractiveDetailView();
                    }
                }
            }

        } else if (TextUtils.equals(ImageDetailContract.Event.EVENT_DRAGGING_MESSAGE, bubbleEvent.name)) {
            // Dragging the media hides the bars so they do not cover the content being dragged.
            if(mDomain != null) {
                mDomain.hidInteractiveDetailView();
            }
        } else if(TextUtils.equals(ImageDetailContract.Event.EVENT_IMAGE_LAYOUT_SCALE_BEGIN, bubbleEvent.name)) {
            // Scaling hides the bars only if they are showing, which avoids a redundant hide
            // callback.
            if(mDomain != null && mTitleView.getVisibility() == View.VISIBLE) {
                mDomain.hidInteractiveDetailView();
            }
        } else if(TextUtils.equals(ImageDetailContract.Event.EVENT_VIDEO_START, bubbleEvent.name)) {
            // video start leaves the detail views as they are
        } else if(TextUtils.equals(ImageDetailContract.Event.EVENT_VIDEO_PAUSE, bubbleEvent.name)) {
            // Pausing the video, or showing its controller, hides the bars; hiding the controller
            // shows them again, so the bars and the controller are not on screen together.
            if(mDomain != null) {
                mDomain.hidInteractiveDetailView();
            }
        } else if(TextUtils.equals(ImageDetailContract.Event.EVENT_VIDEO_MEDIA_CONTROLLER_SHOW, bubbleEvent.name)) {
            if(mDomain != null) {
                mDomain.hidInteractiveDetailView();
            }
        } else if(TextUtils.equals(ImageDetailContract.Event.EVENT_VIDEO_MEDIA_CONTROLLER_HIDE, bubbleEvent.name)) {
            if(mDomain != null) {
                mDomain.showInteractiveDetailView();
            }
        } else if(TextUtils.equals(ImageDetailContract.Event.EVENT_IMAGE_LAYOUT_SINGLE_TOUCH, bubbleEvent.name)) {
            // A single tap on the image toggles the bars, judging their current state by the title
            // bar's visibility.
            if(mDomain != null) {
                if (mTitleView.getVisibility() != View.VISIBLE) {
                    mDomain.showInteractiveDetailView();
                } else {
                    mDomain.hidInteractiveDetailView();
                }
            }

        }

    }

    /**
     * Runs when the user swipes to another message: it tracks the swipe with the biz type, closes
     * the input, stops the like animation, hides the bars and the goods strip, and asks the domain
     * to reload for the new message.
     */
    public void handleMessageChange(Message message) {
        HashMap<String, String> props = new HashMap<>(4);
        props.put("bizType", String.valueOf(mDomain.getBizType()));
        UTWrapper.recordClick(InteractiveDetailActivity.this, CT.Button, "SwiftPic_Click",
                null, props);
        if (mInputContainer.getVisibility() == View.VISIBLE) {
            mInputContainer.setVisibility(View.GONE);
            chatInputOpenComponent.cleanInputText();
            chatInputOpenComponent.hideContentAndSoftInput();
        }
        if (mLikedAnimation != null) {
            mLikedAnimation.stop();
        }
        if (mDomain != null) {
            // The bars are hidden before the reload, so the old sender and like state are not
            // shown over the new content; the domain's callbacks show them again later.
            mDomain.hidInteractiveDetailView();
            mDomain.refreshInteractiveDetail(message);
            mDomain.hideInteractiveGoodsView();
        }
    }

    /**
     * Gets the resource id based on the resource name
     * */
    private int getStringIdByName(String name){
        // Resources.getIdentifier looks the name up at runtime in the application's package and
        // yields 0 when no string resource has that name.
        return Env.getApplication().getResources().getIdentifier(h.a("uik_icon_", name), "string", Env.getApplication().getPackageName());
    }

    /**
     * Init input container.
     */
    private void initInputContainer(){
        // Builds the chat input component, assembles it into the dynamic container, and mounts its
        // view bottom-aligned inside the input holder.
        chatInputOpenComponent = new InputComponent();
        InputContract.Props props = new InputContract.Props();
        mContainer.assembleComponent(chatInputOpenComponent, props);
        View inputContainer = chatInputOpenComponent.getUIView();
        // A view that already has a parent cannot be added to another one, which would raise
        // IllegalStateException, so it is detached first.
        if (inputContainer != null && inputContainer.getParent() instanceof ViewGroup) {
            ViewGroup groupOfInputView = (ViewGroup) inputContainer.getParent();
            groupOfInputView.removeView(inputContainer);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        inputContainer.setLayoutParams(params);
        mInputContainer.addView(inputContainer);
        // Emotion tool with id 2 at the RIGHTIN position; title and icon each take the emoji
        // string first and the keyboard string second.
        ChatInputItemVO itemEmoVO = new ChatInputItemVO(2, "emotion", IChatInputView.ChatInputPosition.RIGHTIN);
        int emoji = getStringIdByName("emoji_light");
        int keyboard = getStringIdByName("keyboard_light");
        itemEmoVO.setTitle(Env.getApplication().getString(emoji), Env.getApplication().getString(keyboard));
        itemEmoVO.setIconUrl(Env.getApplication().getString(emoji), Env.getApplication().getString(keyboard));
        chatInputOpenComponent.addChatInputTool(itemEmoVO);

        String sendText = getResources().getString(R.string.alimp_chat_input_item_send);
        // Send tool with id 1 at the RIGHT position; its background drawable doubles as its icon
        // for both states, and its size is set to 48 by 30.
        ChatInputItemVO itemSend = new ChatInputItemVO(1, "send", IChatInputView.ChatInputPosition.RIGHT);
        itemSend.setTitle(sendText,sendText);
        itemSend.setContentDescription(sendText,sendText);
        int sendBackground = R.drawable.wx_common_btn_bg;
        itemSend.setIconUrl(FileUrlHelper.getResourceUrl(sendBackground), FileUrlHelper.getResourceUrl(sendBackground));
        itemSend.setSize(48,30);
        chatInputOpenComponent.addChatInputTool(itemSend);
        // Created once and shared: "emotion" toggles the expression panel, "click_expression"
        // edits the text, "event.message.inputStop" hides the holder, and any other event goes to
        // the default handling.
        if(eventProcessor == null) {
            eventProcessor = new EventProcessor(){
                @Override
                public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
                    if(TextUtils.equals(bubbleEvent.name,"emotion")){
                        handleExpressionButton(bubbleEvent);
                        return  true;
                    } else if(TextUtils.equals(bubbleEvent.name,"click_expression")){
                        handleExpressionClick(bubbleEvent);
                        return true;
                    }else if(TextUtils.equals(bubbleEvent.name,"event.message.inputStop")){
                        mInputContainer.setVisibility(View.GONE);
                        return true;
                    }
                    return super.handleEvent(bubbleEvent);
                }
            };
        }
        // Routes the input component's events to the processor above.
        chatInputOpenComponent.setDispatchParent(eventProcessor);
    }

    /**
     * Applies a tapped expression to the input text.
     */
    private void handleExpressionClick(BubbleEvent<?> event) {
        ExpressionVO expressionVO = (ExpressionVO) event.object;
        if(expressionVO == null){
            return;
        }
        // type 2 deletes a character, type 1 inserts the expression
        if(expressionVO.type == 2){
            chatInputOpenComponent.deleteInputChar();
        }else if(expressionVO.type == 1){
            int cursorPos = chatInputOpenComponent.getInputSelectionStart();
            // A selection start of -1 means there is no cursor, so nothing is inserted.
            if (cursorPos == -1) return;
            // The span is fetched from a cache keyed by the expression's path type, resource, URL
            // and value, and is inserted at the cursor; if no image is found, only a log entry is
            // written.
            SpannableString spannableString = ExpressionSpanBuilder.getSpanWithCache(Env.getApplication(), expressionVO.pathType, expressionVO.iconRes, expressionVO.iconUrl,expressionVO.value,expressionVO.value);
            if(spannableString != null){
                chatInputOpenComponent.getInputEditableText().insert(cursorPos,spannableString);
            }else{
                MessageLog.e("emotion", "emotion img not found");
            }
        }

    }

    /**
     * Toggles the input between the expression panel and the soft keyboard, as the flag carried by
     * the event directs.
     */
    private void handleExpressionButton(Event<?> event) {
        if(expressionComponent == null){
            // Built on first use with its bar disabled and the same dispatch parent, so expression
            // taps come back as "click_expression" events.
            expressionComponent = new ExpressionComponent(TaoIdentifierProvider.getIdentifier(), "im_cc", this, null);
            mContainer.assembleComponent((ExpressionComponent) expressionComponent);
            expressionComponent.enableBar(false);
            expressionComponent.setDispatchParent(eventProcessor);
        }
        if(event.boolArg0){
            // When the flag is set, the panel's view is detached from any old parent and placed as
            // the input's content, which is then shown; when it is clear, the soft keyboard comes
            // back.
            chatInputOpenComponent.replaceEditInput(null);
            View view = expressionComponent.getUIView();
            if (view != null && view.getParent() instanceof ViewGroup) {
                ViewGroup groupOfInputView = (ViewGroup) view.getParent();
                groupOfInputView.removeView(view);
            }
            chatInputOpenComponent.replaceContent(expressionComponent.getUIView());
            chatInputOpenComponent.showContent();
        }else{
            chatInputOpenComponent.showSoftInput();
        }
    }

    /**
     * Tracks a goods click with the biz type, message id, goods count and the clicked position,
     * from "1" to "3".
     */
    private void recordClickGood(String goodNum){
        HashMap<String,String> props = new HashMap<>(4);
        props.put("bizType", String.valueOf(mDomain.getBizType()));
        props.put("MessageId", mDomain.getMessageId());
        props.put("GoodsNum", String.valueOf(mDomain.getGoods().size()));
        props.put("clickNum", goodNum);
        UTWrapper.recordClick("Page_ChatInteract_Detail", CT.Button, "WithGoods_Click"
                , null, props);
    }

    /**
     * Tracks exposure of the goods strip; it is called on every showInteractiveGoodsView call that
     * has goods.
     */
    private void recordExposeGoods(){
        HashMap<String,String> props = new HashMap<>(4);
        props.put("bizType", String.valueOf(mDomain.getBizType()));
        props.put("MessageId", mDomain.getMessageId());
        props.put("GoodsNum", String.valueOf(mDomain.getGoods().size()));
        UTWrapper.recordExpose("Page_ChatInteract_Detail", "WithGoods_Show", null
                , props);
    }

    /**
     * Tracks a click on the history entry with the biz type.
     */
    private void recordClickHistory(){
        HashMap<String,String> props = new HashMap<>(4);
        props.put("bizType", String.valueOf(mDomain.getBizType()));
        UTWrapper.recordClick("Page_ChatInteract_Detail", CT.Button, "ViewAll_Click"
                , null, props);
    }

    @Override
    public void hideInteractiveGoodsView(final InteractiveDetailDomain domain) {
        // Like the other callbacks, it skips posting once the activity is finishing.
        if (isFinishing()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mGoodsTab.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showInteractiveGoodsView(final InteractiveDetailDomain domain) {
        if (isFinishing()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty goods list hides the strip; otherwise the layout is picked by
                // the list size.
                if(domain.getGoods()!=null && domain.getGoods().size() > 0){
                    mGoodsTab.setVisibility(View.VISIBLE);
                    // The hint text is set only for types 102 and 105, and any other type keeps
                    // whatever hint was there before.
                    if(domain.getMsgType() == 102){
                        mGoodsHint.setText("图片中的宝贝");
                    }else if(domain.getMsgType() == 105){
                        mGoodsHint.setText("视频中的宝贝");
                    }
                    recordExposeGoods();
                    // One item shows the single card, and tapping anywhere on the card opens that
                    // item's page by its id.
                    if(domain.getGoods().size() == 1){
                        final Goods goods = domain.getGoods().get(0);
                        mSingleGoodView.setVisibility(View.VISIBLE);
                        mSingleGoodView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String goodUrl = "http://item.taobao.com/item.htm?id=" + goods.id;
                                new Nav(InteractiveDetailActivity.this).d(Uri.parse(goodUrl));
                                recordClickGood("1");
                            }
                        });
                        mMultiGoodView.setVisibility(View.GONE);
                        mSingleGoodPic.setImageUrl(goods.pic_url);
                        mSingleGoodTitle.setText(goods.title);
                        mSingleGoodPrice.setText(goods.price);
                    }else if(domain.getGoods().size() == 2){
                        final Goods goods1 = domain.getGoods().get(0);
                        final Goods goods2 = domain.getGoods().get(1);
                        mSingleGoodView.setVisibility(View.GONE);
                        mMultiGoodView.setVisibility(View.VISIBLE);
                        mMultiGoodHint1.setVisibility(View.VISIBLE);
                        mMultiGoodPic1.setVisibility(View.VISIBLE);
                        mMultiGoodPic1.setImageUrl(goods1.pic_url);
                        mMultiGoodPrice1.setText(goods1.price);
                        mMultiGoodHint2.setVisibility(View.VISIBLE);
                        mMultiGoodPic2.setVisibility(View.VISIBLE);
                        mMultiGoodPic2.setImageUrl(goods2.pic_url);
                        // Listeners are set again on every call and capture the items of this
                        // call, so taps always open the goods currently shown.
                        mMultiGoodPic1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String goodUrl = "http://item.taobao.com/item.htm?id=" + goods1.id;
                                new Nav(InteractiveDetailActivity.this).d(Uri.parse(goodUrl));
                                recordClickGood("1");
                            }
                        });
                        mMultiGoodPic2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String goodUrl = "http://item.taobao.com/item.htm?id=" + goods2.id;
                                new Nav(InteractiveDetailActivity.this).d(Uri.parse(goodUrl));
                                recordClickGood("2");
                            }
                        });
                        mMultiGoodPrice2.setText(goods2.price);
                        mMultiGoodHint3.setVisibility(View.GONE);
                        mMultiGoodPic3.setVisibility(View.GONE);
                    }else if(domain.getGoods().size() == 3){
                        // Three items fill all three thumbnail slots with picture and price, and
                        // each slot reports its position, 1 to 3.
                        final Goods goods1 = domain.getGoods().get(0);
                        final Goods goods2 = domain.getGoods().get(1);
                        final Goods goods3 = domain.getGoods().get(2);
                        mSingleGoodView.setVisibility(View.GONE);
                        mMultiGoodView.setVisibility(View.VISIBLE);
                        mMultiGoodHint1.setVisibility(View.VISIBLE);
                        mMultiGoodPic1.setVisibility(View.VISIBLE);
                        mMultiGoodPic1.setImageUrl(goods1.pic_url);
                        mMultiGoodPrice1.setText(goods1.price);
                        mMultiGoodHint2.setVisibility(View.VISIBLE);
                        mMultiGoodPic2.setVisibility(View.VISIBLE);
                        mMultiGoodPic2.setImageUrl(goods2.pic_url);
                        mMultiGoodPrice2.setText(goods2.price);
                        mMultiGoodHint3.setVisibility(View.VISIBLE);
                        mMultiGoodPic3.setVisibility(View.VISIBLE);
                        mMultiGoodPic3.setImageUrl(goods3.pic_url);
                        mMultiGoodPrice3.setText(goods3.price);
                        mMultiGoodPic1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String goodUrl = "http://item.taobao.com/item.htm?id=" + goods1.id;
                                new Nav(InteractiveDetailActivity.this).d(Uri.parse(goodUrl));
                                recordClickGood("1");
                            }
                        });
                        mMultiGoodPic2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String goodUrl = "http://item.taobao.com/item.htm?id=" + goods2.id;
                                new Nav(InteractiveDetailActivity.this).d(Uri.parse(goodUrl));
                                recordClickGood("2");
                            }
                        });
                        mMultiGoodPic3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String goodUrl = "http://item.taobao.com/item.htm?id=" + goods3.id;
                                new Nav(InteractiveDetailActivity.this).d(Uri.parse(goodUrl));
                                recordClickGood("3");
                            }
                        });
                    }
                }else{
                    mGoodsTab.setVisibility(View.GONE);
                }
            }
        });

    }
}
