/*
 * Hosts an inline video player in a DinamicX message card within a RecyclerView message flow and
 * decides when it plays. Rendering at a new adapter position rebinds the view: it stops its own
 * video, re-registers with a per-flow ListenerProxy for scroll and recycle events and with the
 * activity lifecycle, and copies the node's attributes. Scroll idle, first layout and resume check
 * readyPlay and post a delayed play on a handler shared by all instances, while pause, recycle and
 * rebind cancel those posts and stop the player. PlayableManager tracks the current player by the
 * key from getPlayableIndex.
 */
package com.taobao.message.chat.component.messageflow.view.extend.playvideo.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.view.DXNativeFrameLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.view.extend.playvideo.MsgVideoUtil;
import com.taobao.message.chat.component.messageflow.view.extend.playvideo.PlayableManager;
import com.taobao.message.chat.component.messageflow.view.extend.playvideo.attrs.PlayableAttrs;
import com.taobao.message.chat.component.messageflow.view.extend.playvideo.callback.ListenerProxy;
import com.taobao.message.chat.component.messageflow.view.extend.playvideo.callback.ScrollListener;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.handler.PelriToHandler;
import com.taobao.message.container.common.custom.protocol.IActivityListener;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.util.MessageLog;

public class MsgVideoLayout extends DXNativeFrameLayout implements IPlayableComponent, RecyclerView.RecyclerListener, IActivityListener {

    /**
     * Static, so every instance shares one pending-post queue and counter: any instance's
     * removeCallbacksAndMessages(null) cancels the others' queued plays too, and readyPlay refuses
     * while any instance has a post pending.
     */
    private static PlayableHandler handler = new PlayableHandler();
    /**
     * Minimum visible fraction of the video area; isHalfHide is true only below it, so a view
     * exactly half visible still counts as shown.
     */
    private static final float DEFAULT_TRIGGER_OFFSET = 0.5f;
    private boolean mNeedRecycle = true;
    private DXRuntimeContext mDxRuntimeContext;
    private DXMsgVideoPlayerWidgetNode mNode;
    /**
     * Only a positive value is used, in playPlayable, as a height-to-width ratio; the initial -1
     * keeps the measured height.
     */
    private double mScale = -1f;
    private boolean mAutoplay = false;
    private PlayableAttrs mPlayableAttrs;
    private int mPlayableWidth, mPlayableHeight;
    private String mPlayableSource;
    private String mVideoID;
    private String mVideoURL;
    private String mVideoSource;
    public boolean isFirstShow = true;
    /**
     * Adapter position of the last bound message; the initial -1 makes the first render at any
     * non-negative position rebind.
     */
    private int mPosition = -1;
    private PelriToHandler mPelriToHandler;
    private RecyclerView.OnScrollListener mScrollListener;

    public MsgVideoLayout(Context context) {
        super(context);
    }

    public MsgVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onRenderView(Context context,
                             DXRuntimeContext dxRuntimeContext,
                             DXMsgVideoPlayerWidgetNode node) {
        // The position comes from a tag on the root view; renders for the same position skip all
        // rebinding, so attributes are re-read only when the view is bound to a different message.
        int position = (int)dxRuntimeContext.getRootView().getTag(R.id.message_vo_position_tag);
        if (position != mPosition) {
            // Cancel queued plays and tear down the player if it belongs to the old binding, while
            // getPlayableIndex still yields the old key.
            handler.removeCallbacksAndMessages(null);
            if (PlayableManager.getInstance().isCurrentPlayable(getPlayableIndex())) {
                stopPlayable();
            }
            mDxRuntimeContext = dxRuntimeContext;
            mNode = node;
            mPelriToHandler = (PelriToHandler) dxRuntimeContext.getRootView().getTag(R.id.message_vo_pelrito_handler);
            mPosition = (int)dxRuntimeContext.getRootView().getTag(R.id.message_vo_position_tag);

            // Listeners are removed before being added again so a rebound view is registered once
            // with the proxy and the activity, not once per binding.
            if (mScrollListener != null) {
                removeOnScrollListener(mPelriToHandler.getMessageFlow(), mScrollListener);
            }
            removeRecyclerListener(mPelriToHandler.getMessageFlow(), this);
            mPelriToHandler.removeActivityListener(this);
            mScrollListener = new ScrollListener(this);
            addOnScrollListener(mPelriToHandler.getMessageFlow(), mScrollListener);
            setRecyclerListener(mPelriToHandler.getMessageFlow(), this);
            mPelriToHandler.addActivityListener(this);
            // Attributes must be copied before applyAttrForView, whose current-playable check uses
            // the key built here.
            updatePlayableAttr(node);
            applyAttrForView();
            // Set so onViewRecycled cleans up this view once its holder is recycled.
            mNeedRecycle = true;
            MessageLog.e("dev@video", this + "update, pos = " + mPosition );
        } else {
            MessageLog.e("dev@video", this + "skip update, pos = " + mPosition );
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {
        // Only the view owning the current player resumes it and re-applies muting; any view may
        // then post a new play if readyPlay allows.
        if (PlayableManager.getInstance().isCurrentPlayable(getPlayableIndex())) {
            PlayableManager.getInstance().onActivityResume();
            PlayableManager.getInstance().setPlayableMute();
        }
        if (readyPlay()) {
            startPlayable();
        }
        MessageLog.e("dev@video", this + "onResume, pos = " + mPosition );
    }

    @Override
    public void onPause() {
        MessageLog.e("dev@video", this + "onPause, pos = " + mPosition );
        if (PlayableManager.getInstance().isCurrentPlayable(getPlayableIndex())) {
            PlayableManager.getInstance().onActivityPause();
            stopPlayable();
        }
        // Because the handler is shared, this clears pending plays for all instances, not just
        // this one.
        handler.removeCallbacksAndMessages(null);
        // When the activity is finishing, all player state and this context's playing indexes are
        // cleared as well; the cast requires the view's context to be an Activity.
        if (((Activity)getContext()).isFinishing()) {
            PlayableManager.getInstance().clearAllPlayableState();
            PlayableManager.getInstance().clearPlayingPlayableIndexsWhenPausing(getContext().toString());
            stopPlayable();
        }

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onDestroy() {
        // Nothing was registered if the view never rendered, so there is nothing to remove.
        if (mPelriToHandler == null) {
            return;
        }
        if (mPelriToHandler.getMessageFlow() != null) {
            if (mScrollListener != null) {
                removeOnScrollListener(mPelriToHandler.getMessageFlow(), mScrollListener);
            }
            removeRecyclerListener(mPelriToHandler.getMessageFlow(), this);
            // This also detaches the shared proxy from the flow and clears its tag, so the next
            // render in that flow creates and registers a new one.
            recycleFowardOnScrollAndViewRecycleListenerProxy(mPelriToHandler.getMessageFlow());
        }
        MessageLog.e("dev@video", this + "onRelease, pos = " + mPosition );

    }

    public void applyAttrForView() {
        // The node's measured size becomes the player size used for layout, the visibility ratio
        // and openPlayable.
        mPlayableWidth = mNode.getMeasuredWidth();
        mPlayableHeight = mNode.getMeasuredHeight();
        if (PlayableManager.getInstance().isCurrentPlayable(getPlayableIndex())) {
            stopPlayable();
        }
    }

    private boolean readyPlay() {
        // All must hold: no video playing, a source plus an ID or URL, autoplay on, at least half
        // visible, and no delayed play pending in any instance.
        return PlayableManager.getInstance().hasNoPlayablePlay() && isVideoSourceOK() && mAutoplay && !isHalfHide() && !handler.hasMessages();
    }

    private boolean isVideoSourceOK() {
        // Example: a source with only a URL passes, but an empty source fails even when an ID is
        // set.
        return !TextUtils.isEmpty(mVideoSource) && (!TextUtils.isEmpty(mVideoID) || !TextUtils.isEmpty(mVideoURL));
    }

    private boolean isHalfHide() {
        return getVisibleAreaOffset() < DEFAULT_TRIGGER_OFFSET;
    }

    private float getVisibleAreaOffset() {
        // A detached view reports 0, so it counts as half hidden and never autoplays.
        if (!ViewCompat.isAttachedToWindow(this)) {
            return 0f;
        }

        final Rect r = new Rect();
        Point offset = new Point();
        int measureArea = mPlayableWidth * mPlayableHeight;
        // A zero or negative measured area returns 0 instead of dividing by it.
        if(!getGlobalVisibleRect(r, offset) || measureArea <= 0){
            return 0;
        }

        // The visible rect is clipped at a bottom line from MsgVideoUtil; e.g. rect top 500,
        // bottom 800, width 400 and a line at 650 give height 150 and area 60000, and with a
        // 400x300 measured size that is 60000/120000 = 0.5, so the view is not half hidden.
        int visableBottomLinePos = MsgVideoUtil.getVisableBottomLinePos(getContext());
        int viewVisiableHeight = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(r);
        if (r.bottom > visableBottomLinePos) {
            viewVisiableHeight = visableBottomLinePos - r.top;
            viewVisiableHeight = viewVisiableHeight < 0 ? 0 : viewVisiableHeight;
        }

        int area = viewVisiableHeight * com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(r);
        float offset0 = (float) area / measureArea;
        return offset0;
    }

    private void startPlayableWhenLayoutView() {
        if (readyPlay()) {
            // Same 600 ms delay as startPlayable; the post raises the shared counter, so further
            // readyPlay checks fail until it runs or is cancelled.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playPlayable();
                }
            }, 600);
        }
    }

    private void updatePlayableAttr(DXMsgVideoPlayerWidgetNode node) {
        if (mDxRuntimeContext.getData() == null) {
            return;
        }

        // Autoplay follows the manager's global setting, not a node attribute.
        mAutoplay = false;
        mAutoplay = PlayableManager.getInstance().isAutoPlay();
        mVideoSource = node.getVideoSource();
        mVideoURL = node.getVideoURL();
        mVideoID = node.getVideoID();
        // The key includes the position, so the same video in two messages gets two different
        // playable indexes, e.g. ending in -3 and -7.
        mPlayableSource = node.getVideoID() + "-" + node.getVideoURL()+ "-" + node.getVideoSource() + "-" + mPosition;
        mPlayableAttrs = new PlayableAttrs(node);
    }

    private PlayableAttrs getPlayableAttrs() {
        return mPlayableAttrs;
    }

    public void startPlayable() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playPlayable();

            }
        }, 600);
    }

    public void playPlayable() {
        // Plays unless autoplay is on and the network is not Wi-Fi; with autoplay off the Wi-Fi
        // check does not matter.
        if ((NetworkUtil.isWifi() && mAutoplay) || !mAutoplay) {
            int h = mPlayableHeight;
            if (mScale > 0) {
                // With a scale, height is derived from width: width 400 and scale 0.75 give 300.
                h = (int) (mPlayableWidth * mScale);
            }
            PlayableAttrs attrs = getPlayableAttrs();
            // The manager decides whether this index may continue from earlier progress; the flag
            // travels in the attrs object built at bind time.
            if(PlayableManager.getInstance().canContinuePlay(getPlayableIndex())) {
                attrs.isContinuePlay = true;
            } else {
                attrs.isContinuePlay = false;
            }
            PlayableManager.getInstance().openPlayable(this, getContext(), mPlayableWidth, h, getPlayableIndex(), attrs);
            PlayableManager.getInstance().playPlayable();
        }
    }

    private void stopPlayable() {
        handler.removeCallbacksAndMessages(null);
        PlayableManager.getInstance().destroyPlayable();
    }

    protected String getPlayableIndex() {
        // Context string plus source key, so the same video in different activities or positions
        // never shares an index.
        return getContext().toString() + mPlayableSource;
    }

    @Override
    public void onAttachPlayableView(View playableView) {
        if (playableView == null) {
            return;
        }
        // A view can have only one parent, so the player is detached from any previous host before
        // being added here at the playable size; a failed add is only printed.
        ViewParent parent = playableView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(playableView);
        }
        int w = mPlayableWidth;
        int h = mPlayableHeight;
        try {
            FrameLayout.LayoutParams layoutParams = new FrameLayout
                    .LayoutParams(w, h);
            addView(playableView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDettachPlayableView(View playableView) {
        if (playableView == null) {
            return;
        }
        if (playableView.getParent() != null) {
            ((ViewGroup)(playableView.getParent())).removeView(playableView);
        }
    }

    @Override
    public boolean shouldStop(Object conext) {
        // The manager stops this player when less than half of it is visible.
        return isHalfHide();
    }

    @Override
    public boolean click(Object conext) {
        return performClick();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Only the holder at this view's bound position triggers cleanup; recycle events for other
        // positions are ignored.
        if (holder.getAdapterPosition() == mPosition && mNeedRecycle) {
            handler.removeCallbacksAndMessages(null);
            if (PlayableManager.getInstance().isCurrentPlayable(getPlayableIndex())) {
                stopPlayable();
            }
            if (mScrollListener != null) {
                removeOnScrollListener(mPelriToHandler.getMessageFlow(), mScrollListener);
            }
            removeRecyclerListener(mPelriToHandler.getMessageFlow(), this);
            mPelriToHandler.removeActivityListener(this);
            mNeedRecycle = true;
            MessageLog.e("dev@video", this + "recycled, pos = " + mPosition );
        }
    }

    public void onScrollStateChange(int newState) {
        // On scroll idle the manager first checks whether the current player should stop, and then
        // this view may post a new play.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            PlayableManager.getInstance().checkStop();
            if (readyPlay()) {
                startPlayable();
            }
        }
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A (0,0) scroll callback is taken as the first layout pass, and only the first such call
        // triggers a play attempt.
        if (isFirstShow && (dx == 0 && dy == 0)) {
            isFirstShow = false;
            startPlayableWhenLayoutView();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // Children with a DinamicX node use that node's measured frame; the attached player view,
        // which has none, fills the playable size from the top-left corner.
        int count = getChildCount();
        for ( int i = 0; i < count ; ++i ){
            View childView = getChildAt(i);
            if ( childView.getVisibility() != View.GONE ){
                DXWidgetNode childWidgetNode = (DXWidgetNode)childView.getTag( DXWidgetNode.TAG_WIDGET_NODE );
                if (childWidgetNode != null){
                    childView.layout(childWidgetNode.getLeft(), childWidgetNode.getTop(), childWidgetNode.getLeft() + childWidgetNode.getMeasuredWidth(), childWidgetNode.getTop() + childWidgetNode.getMeasuredHeight());
                } else {
                    childView.layout(0, 0, mPlayableWidth, mPlayableHeight);
                }

            }
        }
    }

    private void addOnScrollListener(MessageFlowContract.Interface messageFlow, RecyclerView.OnScrollListener listener) {
        ListenerProxy newListener = getFowardOnScrollAndViewRecycleListenerProxy(messageFlow);
        newListener.addOnScrollListener(listener);
    }

    private void removeOnScrollListener(MessageFlowContract.Interface messageFlow, RecyclerView.OnScrollListener listener) {
        ListenerProxy newListener = getFowardOnScrollAndViewRecycleListenerProxy(messageFlow);
        newListener.removeOnScrollListener(listener);
    }

    private void setRecyclerListener(MessageFlowContract.Interface messageFlow, RecyclerView.RecyclerListener listener) {
        ListenerProxy newListener = getFowardOnScrollAndViewRecycleListenerProxy(messageFlow);
        newListener.setRecyclerListener(listener);
    }

    private void removeRecyclerListener(MessageFlowContract.Interface messageFlow, RecyclerView.RecyclerListener listener) {
        ListenerProxy newListener = getFowardOnScrollAndViewRecycleListenerProxy(messageFlow);
        newListener.removeRecyclerListener(listener);
    }

    /**
     * One proxy per message flow is kept as a tag on the flow and registered for scroll and
     * recycle events on first use; each MsgVideoLayout in that flow adds its listeners to it.
     */
    private ListenerProxy getFowardOnScrollAndViewRecycleListenerProxy(MessageFlowContract.Interface messageFlow) {
        ListenerProxy newListener;
        Object obj = messageFlow.getTag(R.id.TRecyclerListenerProxy);
        if (obj instanceof ListenerProxy) {
            newListener = (ListenerProxy) obj;
        } else {
            newListener = new ListenerProxy();
            messageFlow.addRecycleListener(newListener);
            messageFlow.addScrollListener(newListener);
            messageFlow.setTag(R.id.TRecyclerListenerProxy, newListener);
        }
        return newListener;
    }

    /**
     * Undoes that registration and clears the tag; the next lookup builds and registers a fresh
     * proxy.
     */
    private void recycleFowardOnScrollAndViewRecycleListenerProxy(MessageFlowContract.Interface messageFlow) {
        ListenerProxy listener;
        Object obj = messageFlow.getTag(R.id.TRecyclerListenerProxy);
        if (obj instanceof ListenerProxy) {
            listener = (ListenerProxy) obj;
            messageFlow.removeRecycleListener(listener);
            messageFlow.removeScrollListener(listener);
            messageFlow.setTag(R.id.TRecyclerListenerProxy, null);
        }
    }

    private static class PlayableHandler {
        /**
         * Number of posted runnables not yet run; reset to 0 whenever the queue is cleared.
         */
        private int messageCount;
        private Handler handler = new MyHandler(Looper.getMainLooper());

        public boolean hasMessages() {
            return messageCount > 0;
        }

        public void postDelayed(Runnable r, long delayMillis) {
            messageCount++;
            handler.postDelayed(r, delayMillis);
        }

        public void removeCallbacksAndMessages(Object token) {
            handler.removeCallbacksAndMessages(token);
            messageCount = 0;
        }

        class MyHandler extends Handler {
            public MyHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void dispatchMessage(Message msg) {
                // The counter is decremented after each runnable runs, so hasMessages turns false
                // once all posts have fired.
                super.dispatchMessage(msg);
                messageCount--;
            }

        }
    }
}
