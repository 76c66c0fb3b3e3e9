/*
 * Adds a bottom menu of suggestion buttons to chats whose conversation id starts with "cnbotbot".
 * getCustomBottomLayoutId supplies the layout. onCustomBottomLayoutInflated registers a message
 * listener and loads the newest stored message, and the listener reloads it on every incoming
 * item. generateMenuView rebuilds the buttons from that message's suggestions JSON and slides the
 * container in. Tapping a button slides the menu out and hands its action strings to ActionUtils.
 * Whether the menu is shown or hidden is kept as a tag on the container view, and onDestroy
 * removes the registered listener.
 */
package com.alibaba.mobileim.ui.robot;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.plugin.action.ActionUtils;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultRobotPointCut {

    /**
     * Set in onCustomBottomLayoutInflated and read by onDestroy to unregister the same listener
     * instance.
     */
    private MyMessageListener iMessageListener;
    private Handler handler = new Handler(Looper.getMainLooper());

    static {
        ReportUtil.addClassCallTime(1066144435);
    }

    /**
     * Tag values stored under robot_menu_animation_id on the container. They are compared by
     * reference, which holds because only these same boxed constants are ever stored. A container
     * never tagged (null) counts as not hidden.
     */
    public static final Integer MENU_ANIMATION_HIDE = 1;
    public static final Integer MENU_ANIMATION_SHOW = 2;

    /**
     * Only robot conversations get the menu layout; any other id returns 0.
     */
    public int getCustomBottomLayoutId(Fragment fragment, YWConversation conversation, Intent intent) {
        if (conversation.getConversationId().startsWith("cnbotbot")) {
            return R.layout.robot_menu_layout;
        }
        return 0;
    }

    /**
     * The layout must already be inflated here, because the listener and the first load both keep
     * the view to find the menu container. The initial load draws the menu at once rather than
     * waiting for the next message.
     */
    public void onCustomBottomLayoutInflated(final Fragment fragment, YWConversation conversation, final View view) {
        if (conversation.getConversationId().startsWith("cnbotbot")) {
            iMessageListener = new MyMessageListener(conversation, fragment, view);
            //插入消息监听器
            if (conversation instanceof Conversation) {
                ((Conversation) conversation).addMessageListener(iMessageListener);
            }
            //拉取一次最新消息
            ((Conversation) conversation).loadLatestMessagesFromDBWithSendId(1, System.currentTimeMillis(), conversation.getConversationId(), new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    // Only result[0] is used, and only when it is a non-empty List; its first
                    // message drives the menu. A null, non-list or empty result leaves the current
                    // menu unchanged.
                    if (result != null && result[0] != null) {
                        if (result[0] instanceof List) {
                            List<YWMessage> messageList = (List<YWMessage>) result[0];
                            if (!messageList.isEmpty()) {
                                YWMessage YWMessage = messageList.get(0);
                                generateMenuView(YWMessage, fragment, view);
                            }
                        }
                    }
                }

                @Override
                public void onError(int errCode, String description) {

                }

                @Override
                public void onProgress(int progress) {

                }
            });
        }
    }

    /**
     * Removes the listener only if one was registered and the conversation is a Conversation,
     * mirroring how it was added.
     */
    public void onDestroy(Fragment fragment, YWConversation conversation) {
        if (iMessageListener != null) {
            if (conversation instanceof Conversation) {
                ((Conversation) conversation).removeMessageListener(iMessageListener);
            }
        }
    }

    /**
     * suggestions is a JSON array of objects, each with a "name" for the button text and an
     * optional "actions" array of strings. For example,
     * [{"name":"A","actions":["x"]},{"name":"B"}] gives two buttons, and tapping B passes an empty
     * list. Any exception, from the cast or from parsing, is caught and printed.
     */
    private void generateMenuView(final YWMessage YWMessage, final Fragment fragment, final View view) {
        final LinearLayout viewContainer = (LinearLayout) view.findViewById(R.id.menu_item_container);
        try {
            String suggestions = ((Message) YWMessage).getSuggestions();
            // Empty or missing suggestions leave the old buttons in place and start no animation.
            if (!TextUtils.isEmpty(suggestions)) {
                JSONArray array = new JSONArray(suggestions);
                List<JSONObject> menus = new ArrayList<JSONObject>();
                for (int i = 0; i < array.length(); i++) {
                    menus.add(array.getJSONObject(i));
                }
                // Views are cleared only after every entry has parsed. A malformed entry throws
                // before this line, so the previous buttons survive.
                viewContainer.removeAllViews();

                for (final JSONObject menu : menus) {
                    TextView menuItem = (TextView) LayoutInflater.from(fragment.getContext()).inflate(R.layout.robot_menu_item, viewContainer, false);
                    menuItem.setText(menu.optString("name"));
                    menuItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap counts only while the menu is not hidden. HIDE is set when the
                            // hide animation starts, so a second tap during the slide-out does
                            // nothing.
                            if (viewContainer.getTag(R.id.robot_menu_animation_id) != MENU_ANIMATION_HIDE) {
                                hideMenuWithAnimation(fragment, viewContainer);
                                JSONArray actionArray = menu.optJSONArray("actions");
                                List<String> actionList = new ArrayList<String>();
                                // An entry with no "actions" array yields an empty action list.
                                for (int j = 0; actionArray != null && j < actionArray.length(); j++) {
                                    actionList.add(actionArray.optString(j));
                                }
                                // Actions run only in a ChattingFragment, because the WX context
                                // passed to ActionUtils comes from its IM kit.
                                if (fragment instanceof ChattingFragment) {
                                    ActionUtils.callAction(fragment.getContext(), actionList, ((ChattingFragment) fragment).getIMKit().getIMCore().getWxAccount().getWXContext());
                                }
                            }
                        }
                    });
                    viewContainer.addView(menuItem);
                }
                // This slides the menu in only if it was hidden before. On the very first build
                // the tag is null, so the menu just stays where the layout put it.
                showMenuWithAnimation(fragment, viewContainer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves bottomMargin from -height to 0 over 300 ms, sliding the container up from below its
     * parent's bottom edge. It runs only when the recorded state is HIDE, so a container that is
     * untagged or already SHOW is left alone.
     */
    private void showMenuWithAnimation(final Fragment fragment, final LinearLayout viewContainer) {
        if(viewContainer.getTag(R.id.robot_menu_animation_id)==MENU_ANIMATION_HIDE) {
            // Before layout the height is 0, so 50dp is used instead. At density 2.0 that is 100
            // px, and the margin runs from -100 to 0.
            final int height = viewContainer.getHeight() > 0 ? viewContainer.getHeight() : dip2px(fragment.getActivity(), 50.0f);
            ValueAnimator valueAnimator = ValueAnimator.ofInt(height);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    //获取当前动画的进度值，整型，0-height之间
                    int currentValue = (Integer) animation.getAnimatedValue();
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewContainer.getLayoutParams();
                    lp.bottomMargin = -height + currentValue;
                    viewContainer.setLayoutParams(lp);
                }
            });

            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // SHOW is recorded at the start, not the end, so a tap during the slide-in can
                    // already hide the menu.
                    viewContainer.setTag(R.id.robot_menu_animation_id, MENU_ANIMATION_SHOW);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Once the menu is fully in, a ChattingFragment is scrolled to its last
                    // message.
                    if(fragment instanceof  ChattingFragment) {
                        ((ChattingFragment)fragment).scrollToBottom(true);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
//动画时长
            valueAnimator.setDuration(300);
//设置动画作用对象
            valueAnimator.setTarget(viewContainer);
            valueAnimator.start();
        }

    }

    /**
     * Mirror of showMenuWithAnimation: bottomMargin goes from 0 to -height, pushing the container
     * below the bottom edge. It is skipped when already hidden, so repeated taps start at most one
     * hide.
     */
    private void hideMenuWithAnimation(final Fragment fragment, final LinearLayout viewContainer) {
        if (viewContainer.getTag(R.id.robot_menu_animation_id) != MENU_ANIMATION_HIDE) {
            final int height = viewContainer.getHeight() > 0 ? viewContainer.getHeight() : dip2px(fragment.getActivity(), 50.0f);
            ValueAnimator valueAnimator = ValueAnimator.ofInt(height);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    //获取当前动画的进度值，整型，0-height之间
                    int currentValue = (Integer) animation.getAnimatedValue();
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewContainer.getLayoutParams();
                    lp.bottomMargin = -currentValue;
                    viewContainer.setLayoutParams(lp);
                }
            });

            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Recording HIDE at the start blocks further taps right away and lets the next
                    // generateMenuView slide the menu back in.
                    viewContainer.setTag(R.id.robot_menu_animation_id, MENU_ANIMATION_HIDE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
//动画时长
            valueAnimator.setDuration(300);
//设置动画作用对象
            valueAnimator.setTarget(viewContainer);
            valueAnimator.start();
        }


    }

    /**
     * Converts dp to px, adding 0.5 before the int cast to round to the nearest pixel. For
     * example, 50dp at density 2.75 gives 137.5 + 0.5 = 138. A null context, such as a fragment's
     * Activity after detach, falls back to SysUtil.sApp.
     */
    public static int dip2px(Context context, float dipValue) {
        if (context == null) {
            context = SysUtil.sApp;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Keeps the conversation, fragment and menu view so each incoming item can repeat the initial
     * load and rebuild the menu from the newest message. Input-status and item-update events are
     * ignored.
     */
    class MyMessageListener implements IYWMessageListener {

        private YWConversation ywConversation;
        private Fragment fragment;
        private View view;

        MyMessageListener(YWConversation ywConversation, Fragment fragment, View view) {
            this.fragment = fragment;
            this.ywConversation = ywConversation;
            this.view = view;
        }

        @Override
        public void onItemComing() {
            // Without a conversation there is nothing to reload, so the event is dropped.
            if (ywConversation != null) {
                ((Conversation) ywConversation).loadLatestMessagesFromDBWithSendId(1, System.currentTimeMillis(), ywConversation.getConversationId(), new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        // Same handling as the initial load: only a non-empty List in result[0]
                        // triggers a rebuild, and only from its first message.
                        if (result != null && result[0] != null) {
                            if (result[0] instanceof List) {
                                List<YWMessage> messageList = (List<YWMessage>) result[0];
                                if (!messageList.isEmpty()) {
                                    YWMessage YWMessage = messageList.get(0);
                                    generateMenuView(YWMessage, fragment, view);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int errCode, String description) {

                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
            }
        }

        @Override
        public void onInputStatus(byte b) {

        }

        @Override
        public void onItemUpdated() {

        }
    }
}
