/*
 * Renders system-message bubbles in the chat message flow and claims any MessageVO whose content
 * is a SystemText. onCreateContentHolder inflates the layout and makes taps on the bubble dispatch
 * a touch event; onBindContentHolder tags the view and calls showText. showText builds a
 * SpannableString from the trimmed text and marks clickable ranges, taken from the activeContent
 * JSON list or, when that is empty, from the keys of the templateContent JSON map. A span click
 * dispatches "MPMMIEventBubbleSpanClicked" carrying the message, the bubble view, a text type and
 * the payload. The localExt "SystemStyleType" value chooses between two TextViews in the holder.
 */
package com.alibaba.wireless.im.ui.chat.message;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.message.system.SystemMessagePresenter;
import com.taobao.message.chat.message.system.SystemText;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.datasdk.facade.message.newmsgbody.ActivePart;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.text.style.EllipsizeLineSpan;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ExportComponent(
        name = SystemMessageView.NAME,
        preload = true,
        register = true
)
public class SystemMessageView extends BizMessageView<SystemText, SystemMessageView.SystemViewHolder> {
    public static final String NAME = "component.message.flowItem.system";
    private static final String TAG = "SystemMessageView";
    /**
     * Created once in the constructor and handed to the framework through getPresenterImpl.
     */
    private SystemMessagePresenter systemMessagePresenter;

    public SystemMessageView() {
        super();
        setMarkReadAuto(false);
        systemMessagePresenter = new SystemMessagePresenter(this);
    }

    /**
     * 1.若原来气泡宽度超过上限，则气泡宽度上限传递273dp
     * 2.若原来气泡宽度小于上限，则气泡宽度保持不变
     */
    private void handleBubbleWidth(final TextView textView) {
        // MeasureSpec 0 is UNSPECIFIED, so the view reports its natural one-line width; for
        // example, if the 273dp limit comes to 819 px, a text measuring 1000 px is pinned to 819
        // while one measuring 500 wraps.
        textView.measure(0, 0);
        int MaxWidth = DisplayUtil.dip2px(273f);
        if (textView.getMeasuredWidth() > MaxWidth) {
            //重新设置气泡宽度
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.width = MaxWidth;
        } else {
            // Resetting is needed because holders are recycled: a width pinned for an earlier long
            // message would otherwise stay on a short one.
            textView.getLayoutParams().width = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
    }

    private void showText(SystemViewHolder holder, final MessageVO<SystemText> messageVO) {
        String text = messageVO.content.content;
        try {
            // Null or empty content becomes "", so the spannable and both branches below always
            // work on a non-null string.
            text = TextUtils.isEmpty(text) ? "" : text.trim();
            SpannableString content = new SpannableString(text);
            // Same object as content, so the spans added through it appear in the text set on the
            // TextView.
            final SpannableString finalContent = content;
            // activeContent takes precedence; templateContent is read only when activeContent is
            // empty.
            if (!TextUtils.isEmpty(messageVO.content.activeContent)) {
                List<ActivePart> activePartList = null;
                // On a parse failure the list stays null and the text is shown with no spans.
                try {
                    activePartList = JSON.parseArray(messageVO.content.activeContent, ActivePart.class);
                } catch (Exception e) {
                    MessageLog.e(TAG, "activeContent数据格式不对:" + messageVO.content.activeContent);
                }
                if (activePartList != null && activePartList.size() > 0) {
                    for (final ActivePart activePart : activePartList) {
                        final int startIndex = activePart.index;
                        // Negative indexes are skipped silently. For a 10-character text, index 12
                        // is skipped as out of range, while index 6 with length 8 gives end 14,
                        // which is clamped to 10, so the span covers 6..10.
                        if (startIndex > -1) {
                            if (startIndex >= finalContent.length()) {
                                MessageLog.e(TAG, "start overflow; startIndex=", startIndex, " | length=", finalContent.length());
                                continue;
                            }
                            int endIndex = activePart.index + activePart.length;
                            if (endIndex > finalContent.length()) {
                                MessageLog.e(TAG, "end overflow; endIndex=", endIndex, " | length=", finalContent.length());
                                endIndex = finalContent.length();
                            }
                            // Two spans on the same range: the EllipsizeLineSpan takes the part's
                            // own color, and the ClickableSpan handles taps.
                            finalContent.setSpan(new EllipsizeLineSpan(activePart.color), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            finalContent.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View view) {
                                    BubbleEvent bubbleEvent = new BubbleEvent<>("MPMMIEventBubbleSpanClicked");
                                    bubbleEvent.data = new HashMap(4);
                                    bubbleEvent.data.put("MPMMLMessageVO", messageVO);
                                    // The holder captured at bind time supplies the itemView
                                    // reported as the source bubble.
                                    bubbleEvent.data.put("MPMMLSourceBubble", ((RecyclerView.ViewHolder) holder).itemView);
                                    // Type 4 marks an active part and sends the whole ActivePart;
                                    // the template branch uses type 3 and sends the map value.
                                    bubbleEvent.data.put("MPMMLTextType", 4);
                                    bubbleEvent.data.put("MPMMLText", activePart);
                                    dispatch(bubbleEvent);
                                }

                                @Override
                                public void updateDrawState(final TextPaint ds) {
                                    super.updateDrawState(ds);
                                    try {
                                        // Overrides the paint color with a fixed blue and removes
                                        // the default link underline.
                                        ds.setColor(Color.parseColor("#0080FF"));
                                    } catch (final Throwable e) {
                                        MessageLog.e(TAG, Log.getStackTraceString(e));
                                    }
                                    ds.setUnderlineText(false);
                                }
                            }, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        }
                    }
                }
            } else if (!TextUtils.isEmpty(messageVO.content.templateContent)) {
                Map<String, String> templateMap = null;
                try {
                    templateMap = JSON.parseObject(messageVO.content.templateContent, new TypeReference<Map<String, String>>() {
                    });
                } catch (Exception e) {
                    MessageLog.e(TAG, "templateContent数据格式不对:" + messageVO.content.templateContent);
                }
                if (templateMap != null) {
                    for (final Map.Entry<String, String> entry : templateMap.entrySet()) {
                        // indexOf finds only the first occurrence of each key, and a key missing
                        // from the text gets no span; for "Click here now" with key "here", the
                        // span covers 6..10.
                        final int startIndex = text.indexOf(entry.getKey());
                        if (startIndex > -1) {
                            finalContent.setSpan(new EllipsizeLineSpan(-16744193), startIndex, startIndex + entry.getKey().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            finalContent.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View view) {
                                    BubbleEvent bubbleEvent = new BubbleEvent<>("MPMMIEventBubbleSpanClicked");
                                    bubbleEvent.data = new HashMap(4);
                                    bubbleEvent.data.put("MPMMLMessageVO", messageVO);
                                    bubbleEvent.data.put("MPMMLSourceBubble", ((RecyclerView.ViewHolder) holder).itemView);
                                    bubbleEvent.data.put("MPMMLTextType", 3);
                                    // The payload is the map value, not the key text that was
                                    // clicked.
                                    bubbleEvent.data.put("MPMMLText", entry.getValue());
                                    dispatch(bubbleEvent);
                                }

                                @Override
                                public void updateDrawState(final TextPaint ds) {
                                    super.updateDrawState(ds);
                                    try {
                                        ds.setColor(Color.parseColor("#0080FF"));
                                    } catch (final Throwable e) {
                                        MessageLog.e(TAG, Log.getStackTraceString(e));
                                    }
                                    ds.setUnderlineText(false);
                                }
                            }, startIndex, startIndex + entry.getKey().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }


            // Defaults to 0, which selects the width-capped TextView.
            Long styleType = 0l;
            Message message = (Message) messageVO.originMessage;
            if (message.getLocalExt().containsKey("SystemStyleType")) {
                // The stored value must be a Long; any other type throws ClassCastException, which
                // the outer catch handles.
                styleType = (Long) message.getLocalExt().get("SystemStyleType");

            }
            // Style 1 uses the single TextView with no width cap; every other value uses tvContent
            // and caps its width. Both set LinkMovementMethod, which ClickableSpans need in order
            // to receive taps.
            if (styleType.intValue() == 1) {//单个TextView方式
                holder.tvContent.setVisibility(View.GONE);
                holder.tvContentSingle.setVisibility(View.VISIBLE);
                holder.tvContentSingle.setText(content);
                holder.tvContentSingle.setMovementMethod(LinkMovementMethod.getInstance());
            } else { //其他系统消息
                holder.tvContentSingle.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.VISIBLE);
                holder.tvContent.setText(content);
                holder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                handleBubbleWidth(holder.tvContent);
            }
        } catch (Exception e) {
            // Debug builds rethrow so rendering errors surface; other builds log only the message
            // and leave the bubble as it was.
            if (Env.isDebug()) {
                throw e;
            } else {
                MessageLog.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * 确定本View负责展现何种类型消息。
     *
     * @param messageVO MessageVO
     * @return 是否为系统消息
     */
    @Override
    public boolean isSupportType(MessageVO messageVO) {
        return messageVO.content instanceof SystemText;
    }

    @Override
    public void onBindContentHolder(SystemViewHolder holder, MessageVO<SystemText> message, int position) {
        // Tags the item view with the bound message so code that has only the view can get the
        // message back.
        holder.itemView.setTag(message);
        //具体呈现逻辑
        //设置文本内容
        showText(holder, message);
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public SystemViewHolder onCreateContentHolder(RelativeLayout parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_msg_system, parent, false);
        // Taps on the bubble outside a clickable span dispatch the message flow's touch event.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BubbleEvent bubbleEvent = new BubbleEvent<>("event.message.msgflow.touch");
                dispatch(bubbleEvent);
            }
        });
        return new SystemViewHolder(view);
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        // Returns the messageFlow field inherited from the base class.
        return messageFlow;
    }

    @Nullable
    @Override
    public BaseReactView<BaseState> getViewImpl() {
        // No separate view implementation; the framework gets only the presenter.
        return null;
    }

    @Nullable
    @Override
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        return systemMessagePresenter;
    }

    /**
     * Holds two alternative TextViews from chat_item_msg_system; showText shows one of them and
     * hides the other on each bind.
     */
    public static class SystemViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;//系统消息文本内容
        TextView tvContentSingle; //单个TextView方式的系统消息文本

        public SystemViewHolder(View view) {
            super(view);
            this.tvContent = (TextView) view.findViewById(R.id.tv_chat_msg_sys);
            this.tvContentSingle = (TextView) view.findViewById(R.id.tv_chat_msg_single_sys);
        }
    }
}
