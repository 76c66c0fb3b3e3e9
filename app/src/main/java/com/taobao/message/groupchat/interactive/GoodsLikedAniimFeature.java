/*
 * Plays a short frame animation beside the chat input when a star is clicked on a message of type
 * 111 or 64001. componentWillMount subscribes to find the InputComponent, whose edit layout is the
 * anchor for a non-touchable popup. play builds the popup and posts to the anchor so it can be
 * placed after layout, then removes it after ANIM_TIME through dismissPopupWindowIfShowing.
 * mPopupWindow serves as a busy flag that the dismiss path clears.
 */
package com.taobao.message.groupchat.interactive;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.chatinput.InputComponent;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class GoodsLikedAniimFeature extends ChatBizFeature {

    /**
     * Delay in milliseconds between showing the popup and dismissing it.
     */
    private static final long ANIM_TIME = 520L;
    public final static String NAME = "extension.message.chat.goodsLikedAnim";
    private static final String TAG = "GoodsLikedAniimFeature";
    private PopupWindow mPopupWindow;

    private InputComponent mInputComponent;
    private Disposable mDisposable;

    @Override
    public void componentWillMount(AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // Stores the InputComponent when the container delivers it; play dereferences
        // mInputComponent, so it depends on this delivery having happened.
        mDisposable = observeComponentByClass(InputComponent.class)
            .subscribe(new Consumer<InputComponent>() {
                @Override
                public void accept(InputComponent inputComponent) throws Exception {
                    mInputComponent = inputComponent;
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    MessageLog.e(TAG, throwable.toString());
                }
            });

    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if (equalsEvent(event, "EVENT_MESSAGE_STAR_COMM_STAR_CLICK")) {
            // The event object is expected to be a MessageVO; a null object is ignored.
            MessageVO messageVO = (MessageVO)event.object;
            if (messageVO != null && messageVO.originMessage instanceof Message) {
                Message message = (Message)messageVO.originMessage;
                // Only these two message types trigger the animation; every event still reaches
                // super.handleEvent.
                if (message.getMsgType() == 111
                    || message.getMsgType() == 64001) {
                    play(mContext);

                }
            }
        }
        return super.handleEvent(event);
    }

    public void play(final Activity activity) {
        // A fresh image view and animation are built on every call, even when a popup is already
        // showing and the new view goes unused.
        TUrlImageView loading = new TUrlImageView(activity);
        loading.setVisibility(View.VISIBLE);
        loading.setImageResource(R.drawable.mp_animation_list_long);
        // The cast holds only if the drawable resource is an animation-list.
        AnimationDrawable mAnimationDrawable = (AnimationDrawable)loading.getDrawable();
        if(mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
        if (!mAnimationDrawable.isRunning()) {
            mAnimationDrawable.run();
        }
        // While a popup exists, new clicks do nothing. It is cleared in
        // dismissPopupWindowIfShowing, or at once when the anchor is not found.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(loading, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            // Non-touchable and not outside-touchable, so taps pass through to the chat beneath.
            mPopupWindow.setTouchable(false);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            View editLayout = null;
            // A missing UI view leaves editLayout null, which takes the else branch and clears the
            // popup.
            if (mInputComponent.getUIView() != null) {
                editLayout = mInputComponent.getUIView().findViewById(R.id.msgcenter_panel_input_edit_layout);
            }
            if (editLayout != null) {
                final View anchor = editLayout;
                // Posting to the anchor defers measurement until after layout, when
                // getGlobalVisibleRect can report real screen coordinates.
                editLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // Returns before the delayed dismissal is scheduled if the activity is
                        // already finishing.
                        if (activity.isFinishing()) {
                            return;
                        }
                        Rect mRectOfGalleryFragmentEdit = new Rect();
                        if (anchor.getGlobalVisibleRect(mRectOfGalleryFragmentEdit)) {
                            // A zero right or top edge is taken as not yet laid out, and nothing
                            // is shown. Example: right 300 and top 1800, with dip2px giving 54 and
                            // 45, place the popup at x 354, y 1755.
                            if (mRectOfGalleryFragmentEdit.right != 0 && mRectOfGalleryFragmentEdit.top != 0) {
                                int x = mRectOfGalleryFragmentEdit.right + DisplayUtil.dip2px(18);
                                int y = mRectOfGalleryFragmentEdit.top - DisplayUtil.dip2px(15);
                                // TOP|LEFT makes x and y the screen position of the popup's
                                // top-left corner, to the right of and above the input box.
                                mPopupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, x, y);
                            }
                        }
                        // Runs on the UI handler after ANIM_TIME; both paths call the same
                        // dismissal.
                        UIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (activity.isFinishing()) {
                                    dismissPopupWindowIfShowing();
                                    return;
                                }
                                // Dismisses the window if it is showing and clears it in either
                                // case, which covers the skip case above.
                                dismissPopupWindowIfShowing();
                            }
                        }, ANIM_TIME);
                    }
                });
            } else {
                mPopupWindow = null;
            }

        }
    }

    /**
     * Clearing the field lets the next qualifying click create a new popup.
     */
    private void dismissPopupWindowIfShowing() {
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            mPopupWindow = null;
        }
    }

    @Override
    public String getName() {
        return NAME;
    }
}
