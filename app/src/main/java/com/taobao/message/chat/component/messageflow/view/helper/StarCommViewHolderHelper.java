/*
 * Renders the star (like) control and its count inside a message bubble from flags in the
 * message's ext map, and reports exposure and star taps as bubble events through the inherited
 * dispatch. render shows or hides the container based on needShowStarComm. It then calls
 * bindStarCommView, which reads a business config flag and hands off to renderStarArea.
 * renderStarArea records the like state, picks the star image, installs a debounced click listener
 * and fills the count text. Liked state lives in a static map keyed by message code and shared by
 * every instance, and it must be written before it is read.
 */
package com.taobao.message.chat.component.messageflow.view.helper;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.MessageViewHolder;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.uikit.listener.CustomClickListener;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class StarCommViewHolderHelper extends EventProcessor {
  private static final String TAG = ">>>>>StarCommViewHolderHelper";
  private static final String STAR_GIF_URL =
      "https://static.example/mt/star-96-81.gif";
  public static final String EVENT_MESSAGE_STAR_COMM_LIKE_EXPOSE =
      "EVENT_MESSAGE_STAR_COMM_LIKE_EXPOSE";
  public static final String EVENT_MESSAGE_STAR_COMM_STAR_CLICK =
      "EVENT_MESSAGE_STAR_COMM_STAR_CLICK";
  public static final String EVENT_MESSAGE_STAR_COMM_STAR_CLICK_TRACE =
          "EVENT_MESSAGE_STAR_COMM_STAR_CLICK_TRACE";
  public static final String EVENT_MESSAGE_MEDIA_OR_STAR_COMM_COMM_CLICK =
          "EVENT_MESSAGE_STAR_COMM_COMM_CLICK";

  /**
   * Static, so the liked state outlives view-holder rebinding and is shared across helper
   * instances. Keys are the code of the message's originMessage, and getHasLikedStatus requires an
   * entry to exist for that code.
   */
  private static ConcurrentHashMap<MsgCode, AtomicBoolean> concurrentHashMapHasLiked =
      new ConcurrentHashMap<>();

  private static final String KEY_ORANGE_CAN_NOT_CANCEL_STAR_OPEN = "canNotCancelStar";
  /**
   * Overwritten on every bind: it becomes true only when the config value for canNotCancelStar
   * equals "true" ignoring case, and the config default is "false".
   */
  private boolean canNotCancelStar = true;

  /**
   * Stores a fresh AtomicBoolean, replacing any earlier entry. With isOrangeHasLiked true the
   * value comes from ext's likeStatus and isCurrentOpHasLiked is ignored; otherwise the passed
   * value is stored. Nothing is written when messageVO or its ext is null, and originMessage must
   * be a Message.
   */
  private synchronized void setHasLikedMap(
      MessageVO messageVO, boolean isOrangeHasLiked, boolean isCurrentOpHasLiked) {
    if (messageVO == null) {
      return;
    }
    if (messageVO.ext == null) {
      return;
    }
    Message msg = (Message) messageVO.originMessage;
    AtomicBoolean atomicBoolean = new AtomicBoolean(false);
    if (isOrangeHasLiked) {
      atomicBoolean.set(ValueUtil.getBoolean(messageVO.ext, "likeStatus"));
    } else {
      atomicBoolean.set(isCurrentOpHasLiked);
    }
    concurrentHashMapHasLiked.put(msg.getCode(), atomicBoolean);
  }

  /**
   * Unboxes the stored entry directly, so setHasLikedMap must already have run for this message,
   * as renderStarArea does before its first read.
   */
  private synchronized boolean getHasLikedStatus(MessageVO messageVO) {
    Message msg = (Message) messageVO.originMessage;
    AtomicBoolean atomicBoolean = concurrentHashMapHasLiked.get(msg.getCode());
    return atomicBoolean.get();
  }

  public void hide(MessageViewHolder holder) {
    if (holder != null && holder.vgStar != null) {
      holder.vgStar.setVisibility(View.GONE);
    }
  }

  public void render(MessageVO messageVO, MessageViewHolder holder) {
    if (!checkIfRender(messageVO, holder)) {
      return;
    }
    bindStarCommView(messageVO, holder);
  }

  /**
   * Returns true, after making the container visible, only when ext is non-empty and
   * needShowStarComm is true; every failing case hides the container with GONE so no stale star
   * shows on a recycled holder.
   */
  private boolean checkIfRender(MessageVO messageVO, MessageViewHolder holder) {
    if (messageVO == null
        || messageVO.ext == null
        || messageVO.ext.isEmpty()
        || !ValueUtil.getBoolean(
            messageVO.ext, "needShowStarComm")) { // 如果拿到数据是false，则不展示点赞combination
      if (holder != null && holder.vgStar != null) {
        holder.vgStar.setVisibility(View.GONE);
      }
      return false;
    }

    if (holder != null && holder.vgStar != null) {
      holder.vgStar.setVisibility(View.VISIBLE);
    }
    return true;
  }

  protected void bindStarCommView(MessageVO messageVO, MessageViewHolder holder) {
    if (holder == null
        || messageVO == null
        || messageVO.ext == null
        || messageVO.ext.isEmpty()) {
      return;
    }

    Map<String, Object> ext = messageVO.ext;

    if (!ValueUtil.getBoolean(ext, "needShowStarComm")) {
      holder.vgStar.setVisibility(View.GONE);
      return;
    }

    // INVISIBLE keeps the layout space, and binding continues below, so the listener and count
    // text are still set up.
    if (!ValueUtil.getBoolean(ext, "needShowStar")) {
      holder.vgStar.setVisibility(View.INVISIBLE);
    }

    canNotCancelStar =
        "true"
            .equalsIgnoreCase(
                ConfigManager.getInstance()
                    .getConfigCenter()
                    .getBusinessConfig(KEY_ORANGE_CAN_NOT_CANCEL_STAR_OPEN, "false"));

    MessageLog.d(TAG, "needShowStarCommis true");

    renderStarArea(messageVO, holder);
  }

  private void renderStarArea(MessageVO messageVO, MessageViewHolder holder) {
    // Sent on every render, including when the same message is bound again while scrolling.
    BubbleEvent bubbleLikeExposeEvent = new BubbleEvent(EVENT_MESSAGE_STAR_COMM_LIKE_EXPOSE);
    bubbleLikeExposeEvent.object = messageVO;
    dispatch(bubbleLikeExposeEvent);

    Map<String, Object> ext = messageVO.ext;

    // Re-seeds the state from ext's likeStatus on each bind, so a like recorded by a tap is
    // replaced by ext's value the next time this message is rendered.
    setHasLikedMap(messageVO, true, ValueUtil.getBoolean(ext, "likeStatus"));

    if (getHasLikedStatus(messageVO)) {
      handleHasLiked(true, holder);
    } else {
      Drawable starDrawable =
          Objects.requireNonNull(Env.getApplication())
              .getResources()
              .getDrawable(R.drawable.chat_anima_liked_01);
      holder.imageViewStar.setImageDrawable(starDrawable);
    }

    // The listener is built with a 300 ms interval; per its own logging, taps inside that interval
    // reach onFastClick, which only logs.
    holder.vgStar.setOnClickListener(
        new CustomClickListener(300) {
          @Override
          protected void onSingleClick() {
            MessageLog.d(TAG, "vgStar click interval is 300");
            // Already liked: only the second-like animation plays, with no events and no state
            // change, so a tap here never turns a like off.
            if (getHasLikedStatus(messageVO)) {
              MessageLog.d(TAG, ">>>>>>>>点过赞不能再点赞");
              justRenderLikeAnima(holder, false);
              return;
            }

            BubbleEvent bubbleStarClickEvent = new BubbleEvent(EVENT_MESSAGE_STAR_COMM_STAR_CLICK);
            bubbleStarClickEvent.object = messageVO;
            dispatch(bubbleStarClickEvent);

            BubbleEvent bubbleStarClickTraceEvent = new BubbleEvent(EVENT_MESSAGE_STAR_COMM_STAR_CLICK_TRACE);
            bubbleStarClickTraceEvent.object = messageVO;
            dispatch(bubbleStarClickTraceEvent);

            // Written with isOrangeHasLiked false so true is stored regardless of ext; the count
            // text is not changed by a tap.
            setHasLikedMap(messageVO, false, true);
            handleHasLiked(false, holder);
          }

          @Override
          protected void onFastClick() {
            MessageLog.d(TAG, ">>>>>onFastClick limit interval is 300");
          }
        });

    renderStarNumView(messageVO, holder);
  }

  // 只播放动画，不管理数据
  private void justRenderLikeAnima(MessageViewHolder holder, boolean isFirstClick) {
    if (isFirstClick) {
      holder.imageViewStar.setImageResource(R.drawable.chat_animation_list_liked);
    } else {
      holder.imageViewStar.setImageResource(R.drawable.chat_animation_list_second_liked);
    }

    AnimationDrawable animationDrawable = (AnimationDrawable) holder.imageViewStar.getDrawable();
    if (animationDrawable.isRunning()) {
      animationDrawable.stop();
    }
    if (!animationDrawable.isRunning()) {
      animationDrawable.run();
    }
  }

  // 点过赞了，load动图
  private void handleHasLiked(boolean isFirstRender, MessageViewHolder holder) {
    if (isFirstRender) {
      Drawable starDrawable =
          Objects.requireNonNull(Env.getApplication())
              .getResources()
              .getDrawable(R.drawable.chat_anima_liked_02);
      holder.imageViewStar.setImageDrawable(starDrawable);
    } else {
      justRenderLikeAnima(holder, true);
    }
  }

  // 取消点赞，置灰并更新文本
  private void handleCancelLike(MessageViewHolder holder) {
    holder.imageViewStar.clearFeatures();
    holder.imageViewStar.setSkipAutoSize(false);
    Drawable starDrawable =
        Env.getApplication().getResources().getDrawable(R.drawable.chat_anima_liked_01);
    holder.imageViewStar.setImageDrawable(starDrawable);

    updateLikeText(false, holder);
  }

  // 更新点赞文本
  private void updateLikeText(boolean isAddStar, MessageViewHolder holder) {
    int currentLikeNum = 0;
    if (holder.textViewStarNum != null && holder.textViewStarNum.getText() != null) {
      try {
        currentLikeNum = Integer.parseInt(holder.textViewStarNum.getText().toString());
      } catch (Exception e) {
        MessageLog.e(TAG, ">>>>> currentLikeNum err" + MessageLog.getStackTrace(e));
        return;
      }

      if (!isAddStar) {
        if (currentLikeNum > 0) {
          currentLikeNum--;
        }
      } else {
        if (currentLikeNum >= 0) {
          currentLikeNum++;
        }
      }
    }

    final int finalCurrentLikeNum = currentLikeNum;
    // The text update is posted through UIHandler rather than set directly.
    UIHandler.post(
        new BaseRunnable() {
          @Override
          public void execute() {
            if (finalCurrentLikeNum > 0) {
              holder.textViewStarNum.setText(String.valueOf(finalCurrentLikeNum));
            } else {
              holder.textViewStarNum.setText("");
            }
          }
        });
  }

  // 依据点赞数量控制展示
  private void renderStarNumView(MessageVO messageVO, MessageViewHolder holder) {
    // With needShowStarCommNum true, a positive likeTotal is shown as its number. Otherwise the
    // text is "赞" when not liked and empty when liked; for example, likeTotal 0 and not liked
    // gives "赞". Without the flag the view is made INVISIBLE, keeping its space.
    Map<String, Object> ext = messageVO.ext;
    if (ValueUtil.getBoolean(ext, "needShowStarCommNum")) {
      holder.textViewStarNum.setVisibility(View.VISIBLE);
      int likedTotal = ValueUtil.getInteger(ext, "likeTotal", 0);
      if (likedTotal > 0) {
        holder.textViewStarNum.setText(String.valueOf(likedTotal));
      } else {
        String likeText = "";
        if (getHasLikedStatus(messageVO)) {
          likeText = "";
        } else {
          likeText = "赞";
        }
        holder.textViewStarNum.setText(likeText);
      }
    } else {
      holder.textViewStarNum.setVisibility(View.INVISIBLE);
    }
  }
}
