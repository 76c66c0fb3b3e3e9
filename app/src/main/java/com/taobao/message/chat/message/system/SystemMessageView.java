/*
 * Renders system-notice items in the chat message flow by turning a SystemText into a
 * SpannableString with clickable ranges. The ranges come from activeContent, a JSON list of
 * ActivePart with index and length. Only if that is empty do they come from templateContent, a
 * JSON map whose keys are searched for in the text. Clicking a range dispatches a span-clicked
 * BubbleEvent carrying the message, the row view and the range data; a click elsewhere on the row
 * dispatches a touch event. A style value in the message's local extension picks which of two text
 * views shows the result.
 */
package com.taobao.message.chat.message.system;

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

@ExportComponent(name = SystemMessageView.NAME, register = true, preload = true)
public class SystemMessageView extends BizMessageView<SystemText, SystemMessageView.SystemViewHolder> {

    private static final String TAG = "SystemMessageView";

    public static final String NAME = "component.message.flowItem.system";

    /**
     * Created once per view instance and handed to the container through getPresenterImpl.
     */
    private SystemMessagePresenter systemMessagePresenter;

    public SystemMessageView() {
        setMarkReadAuto(false);
        systemMessagePresenter = new SystemMessagePresenter(this);
    }

    private void handleBubbleWidth(TextView tv) {
        // Measuring with both specs set to zero (unspecified) yields the width the text wants on
        // one line.
        tv.measure(0, 0);
        // Example: a natural width of 900px at density 3 exceeds 819px, so the width is fixed at
        // 819px and the text wraps; narrower text keeps wrap_content.
        int maxWidth = DisplayUtil.dip2px(273);

        if (tv.getMeasuredWidth() > maxWidth) {
            // The view's layout params must be FrameLayout.LayoutParams for this cast to succeed.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tv.getLayoutParams();
            layoutParams.width = maxWidth;
        } else {
            tv.getLayoutParams().width = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
    }

    private void showText(final SystemViewHolder holder, final MessageVO<SystemText> vo) {
        String text = vo.content.content;
        try {
            // Null or empty text becomes empty; other text is trimmed before spans are set, so
            // ActivePart indices count from the first non-blank character.
            text = TextUtils.isEmpty(text) ? "" : text.trim();
            SpannableString spanableInfo = new SpannableString(text);
            if (!TextUtils.isEmpty(vo.content.activeContent)) {
                List<ActivePart> tempList = null;
                try {
                    // A malformed list is logged and leaves tempList null, so the text is shown
                    // without links.
                    tempList = JSON.parseArray(vo.content.activeContent, ActivePart.class);
                } catch (Exception e) {
                    MessageLog.e(TAG, "activeContent数据格式不对:" + vo.content.activeContent);
                }
                if (tempList != null && tempList.size() > 0) {
                    for (final ActivePart item : tempList) {
                        int startIndex = item.index;
                        // A negative index is skipped, and a start at or past the end is dropped.
                        // An end past the text is clamped: with text length 11, index 9 and length
                        // 4, the end of 13 becomes 11, so characters 9 and 10 form the link.
                        if (startIndex > -1) {
                            if (startIndex >= spanableInfo.length()) {
                                MessageLog.e(TAG, "start overflow; startIndex=", Integer.valueOf(startIndex), " | length=", Integer.valueOf(spanableInfo.length()));
                                continue;
                            }
                            int endIndex = item.index + item.length;
                            if (endIndex > spanableInfo.length()) {
                                MessageLog.e(TAG, "end overflow; endIndex=", Integer.valueOf(endIndex), " | length=", Integer.valueOf(spanableInfo.length()));
                                endIndex = spanableInfo.length();
                            }
                            // The color span uses the part's own color; the clickable span below
                            // then sets its draw color.
                            spanableInfo.setSpan(new EllipsizeLineSpan(item.color), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            spanableInfo.setSpan(new ClickableSpan() {//普通链接

                                @Override
                                public void onClick(View view) {
                                    BubbleEvent bubbleEvent = new BubbleEvent("MPMMIEventBubbleSpanClicked");
                                    bubbleEvent.data = new HashMap<>(4);
                                    bubbleEvent.data.put("MPMMLMessageVO", vo);
                                    bubbleEvent.data.put("MPMMLSourceBubble", ((RecyclerView.ViewHolder) holder).itemView);
                                    // Text type 4 marks an ActivePart payload; the template branch
                                    // sends type 3 with the mapped string instead.
                                    bubbleEvent.data.put("MPMMLTextType", 4);
                                    bubbleEvent.data.put("MPMMLText", item);
                                    dispatch(bubbleEvent);
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    try {

                                        // The link color is applied on every draw. A failure is
                                        // only logged so the text still renders, and the underline
                                        // is removed either way.
                                        ds.setColor(Color.parseColor("#0080FF"));
                                    } catch (Throwable e) {
                                        MessageLog.e(TAG, Log.getStackTraceString(e));
                                    }
                                    ds.setUnderlineText(false);    //去掉下划线
                                }
                            }, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            } else if (!TextUtils.isEmpty(vo.content.templateContent)) {
                Map<String, String> templateMap = null;
                try {
                    templateMap = JSON.parseObject(vo.content.templateContent, new TypeReference<Map<String, String>>() {
                    });
                } catch (Exception e) {
                    MessageLog.e(TAG, "templateContent数据格式不对:" + vo.content.templateContent);
                }
                if (templateMap != null) {
                    for (Map.Entry<String, String> entry : templateMap.entrySet()) {
                        // Only the first occurrence of each key gets a span; a key that does not
                        // appear in the text is ignored.
                        int startIndex = text.indexOf(entry.getKey());
                        if (startIndex > -1) {
                            spanableInfo.setSpan(new EllipsizeLineSpan(0xff0080ff), startIndex, startIndex + entry.getKey().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            spanableInfo.setSpan(new ClickableSpan() {//普通链接

                                @Override
                                public void onClick(View view) {
                                    BubbleEvent bubbleEvent = new BubbleEvent("MPMMIEventBubbleSpanClicked");
                                    bubbleEvent.data = new HashMap<>(4);
                                    bubbleEvent.data.put("MPMMLMessageVO", vo);
                                    bubbleEvent.data.put("MPMMLSourceBubble", ((RecyclerView.ViewHolder) holder).itemView);
                                    bubbleEvent.data.put("MPMMLTextType", 3);

                                    // Each anonymous span captures its own map entry, so every
                                    // link reports the value of its own key.
                                    bubbleEvent.data.put("MPMMLText", entry.getValue());
                                    dispatch(bubbleEvent);
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    try {

                                        ds.setColor(Color.parseColor("#0080FF"));
                                    } catch (Throwable e) {
                                        MessageLog.e(TAG, Log.getStackTraceString(e));
                                    }
                                    ds.setUnderlineText(false);    //去掉下划线
                                }
                            }, startIndex, startIndex + entry.getKey().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }

            long style = 0;
            // originMessage must be a Message whose local extension map is not null.
            Message message = (Message) vo.originMessage;
            if (message.getLocalExt().containsKey("SystemStyleType")) {
                // The stored value must be a Long; any other type throws ClassCastException, which
                // the outer catch handles.
                style = (Long) message.getLocalExt().get("SystemStyleType");
            }
            // Style 1 uses the single view without width capping. Any other value, including the
            // default 0 when the key is absent, uses the main view with the 273dp cap.
            if ((int) style == 1) {
                holder.tvContent.setVisibility(View.GONE);
                holder.tvContentSingle.setVisibility(View.VISIBLE);
                holder.tvContentSingle.setText(spanableInfo);
                // LinkMovementMethod is what routes touches to the ClickableSpan onClick handlers.
                holder.tvContentSingle.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                holder.tvContentSingle.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.VISIBLE);
                holder.tvContent.setText(spanableInfo);
                holder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                handleBubbleWidth(holder.tvContent);
            }
        } catch (Exception e) {
            // Debug builds rethrow so the error surfaces. Other builds log it and leave the holder
            // showing whatever it last displayed.
            if (Env.isDebug()) {
                throw e;
            } else {
                MessageLog.e(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void onBindContentHolder(SystemViewHolder holder, MessageVO<SystemText> vo, int position) {
        // The tag lets code holding only the row view get back the bound MessageVO.
        holder.itemView.setTag(vo);
        showText(holder, vo);
    }

    @Override
    public SystemViewHolder onCreateContentHolder(RelativeLayout rootLayout, int viewType) {
        View rootView = LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.mp_chat_item_msg_system, rootLayout, false);
        // Taps outside any link reach the root view and are reported to the flow as a generic
        // touch.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatch(new BubbleEvent("event.message.msgflow.touch"));
            }
        });
        return new SystemViewHolder(rootView);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Nullable
    @Override
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        return systemMessagePresenter;
    }

    @Nullable
    @Override
    public BaseReactView<BaseState> getViewImpl() {
        return null;
    }

    @Override
    public boolean isSupportType(MessageVO vo) {
        // A null content also fails instanceof, so such items are not claimed.
        if (vo.content instanceof SystemText) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getVersion() {
        return 0;
    }

    public static class SystemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Main view, whose width handleBubbleWidth caps.
         */
        TextView tvContent;

        /**
         * Alternative view, used only when the style value is 1.
         */
        TextView tvContentSingle;

        public SystemViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_chat_msg_sys);
            tvContentSingle = itemView.findViewById(R.id.tv_chat_msg_single_sys);
        }
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        // messageFlow is an inherited field; this returns it as is.
        return messageFlow;
    }
}
