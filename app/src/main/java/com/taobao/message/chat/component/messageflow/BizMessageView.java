/*
 * Base for business bubble views in the message flow. On mount it reads a fold ratio for the biz
 * type from config, points the shared view model at the page's data source and identifier, and
 * records the flow's height. Each bind can mark the message read through that model. It then folds
 * a bubble taller than the ratio of the flow height, or than a height the message's ext asks for,
 * behind a load-more strip. The fold state lives in messageVO.expandStatus (0 untouched, 2 folded,
 * 1 expanded), and expandMsgIds keeps expanded ids so a rebind of a recycled holder does not fold
 * them again.
 */
package com.taobao.message.chat.component.messageflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.base.BaseMessageViewHolder;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.MessageView;
import com.taobao.message.chat.component.messageflow.view.WrapMessageViewHolder;
import com.taobao.message.chat.page.chat.PageConfigManager;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.ui.util.CompatWXViewUtil;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import compat.DrawableHelper;

//业务扩展型气泡View
public abstract class BizMessageView<Content, VH extends RecyclerView.ViewHolder>
        extends MessageView<Content, VH>
        implements IMessageView {
    /**
     * Created lazily by getModelImpl, so the mount step and every bind share one instance.
     */
    private BizMessageViewModel messageViewModel;
    /**
     * When false, binding skips markReadRemote; setMarkReadAuto sets it.
     */
    private boolean autoMarkRead = true;

    /**
     * Folding is off only when the config value is "0"; the default "1" leaves it on.
     */
    private boolean close = "0".equals(ConfigCenterManager.getBusinessConfig("validNoticeOpenShowMore", "1"));
    /**
     * Height of the parent flow view, captured once at mount; the fold cap is this height times
     * rate.
     */
    private int msgflowHeight;

    /**
     * Fraction of the flow height a bubble may show before it folds; componentWillMount replaces
     * it from the config dict.
     */
    private double rate = 87.5 / 100;
    /**
     * JSON object mapping a biz type to its ratio in ten-thousandths, so 8750 means 0.875.
     */
    private String rateDictStr = ConfigCenterManager.getBusinessConfig("foldShowMsgFlowHeightRatioBizTypeDict", "{\"20000\":8750}");

    /**
     * Ids of messages that must stay expanded. An id is added on a load-more click or when the
     * strip views are missing, and it is held for the life of this view, so a rebind of the same
     * message skips folding.
     */
    private Set<String> expandMsgIds = new HashSet<>();

    /** Makes the left, right and center rows that a biz view's own content goes into; set when the view mounts. */
    protected WrapMessageViewHolder<VH> wrapViewHolderHelper;

    /**
     * Must run before binding, because it fills rate, msgflowHeight and the model's data source
     * and identifier, which later binds rely on.
     */
    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        wrapViewHolderHelper = new WrapMessageViewHolder<>(messageFlow, String.valueOf(props.getBizType()), props);
        if (!TextUtils.isEmpty(rateDictStr)) {
            Map<String, Object> params = new HashMap<>(0);
            try {
                JSONObject jsonObject = JSON.parseObject(rateDictStr);
                // If parsing fails, params stays the empty map and every lookup below returns -1.
                params = jsonObject.getInnerMap();
            } catch (Exception e) {
                MessageLog.e(e.toString());
            }
            // -1 marks a missing key: the exact biz type is tried first, then its degrade biz
            // type, then 8750. Example: with the default dict and biz type 20000, rateInt is 8750,
            // so rate is 0.875.
            int rateInt = ValueUtil.getInteger(params, String.valueOf(props.getBizType()), -1);
            if (rateInt == -1) rateInt = ValueUtil.getInteger(params, String.valueOf(PageConfigManager.getDegradeBizType(props.getBizType())), -1);
            if (rateInt == -1) rateInt = 8750;
            // 配置值以万分比表示
            rate = rateInt / 10000.0;
        }
        // The model looks up the message service from these two values on its first mark-read.
        getModelImpl().setDataSource(ChatConstants.getDataSourceType(getRuntimeContext().getParam()));
        getModelImpl().setIdentifier(getRuntimeContext().getIdentifier());

        // Read once here; later changes in the flow height do not update the fold cap.
        msgflowHeight = getParent().getUIView().getHeight();
    }

    @Nullable
    @Override
    public BizMessageViewModel getModelImpl() {
        if (messageViewModel == null) {
            messageViewModel = new BizMessageViewModel();
        }
        return messageViewModel;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, MessageVO messageVO, int position) {
        super.onBindViewHolder(holder, messageVO, position);
        // Runs before the fold check, so the message is marked even when folding is turned off.
        if (autoMarkRead) {
            getModelImpl().markReadRemote(messageVO);
        }
        if (close) return;

        if (holder instanceof BaseMessageViewHolder) {
            RelativeLayout contentView = ((BaseMessageViewHolder) holder).getContentView();
            if (contentView == null) return;
            final Message message = (Message) messageVO.originMessage;
            // A message already expanded is forced to expanded before any measuring.
            if(message.getCode() != null && expandMsgIds.contains(message.getCode().getMessageId())) {
                messageVO.expandStatus = 1;
            }
            if (1 != messageVO.expandStatus) {
                // Both specs are 0, which means UNSPECIFIED, so this gives the content's natural
                // height with no limit.
                contentView.measure(0, 0);
                int measuredHeight = contentView.getMeasuredHeight();

                int realMaxHeightPx = -1;
                Map ext = message.getExt();
                //业务指定
                if (!CollectionUtil.isEmpty(ext) &&
                        ext.containsKey("showHeightAfterFolded")) {
                    // A height set by the message itself wins over the ratio; values of 0 or less
                    // are ignored.
                    int showHeightAfterFolded = ValueUtil.getInteger(ext, "showHeightAfterFolded");
                    if (showHeightAfterFolded > 0) {
                        realMaxHeightPx = Math.round(CompatWXViewUtil.getRealPxByWidth(showHeightAfterFolded));
                    }
                }
                //根据比例指定
                if (realMaxHeightPx == -1 &&
                        getParent() != null &&
                        getParent().getUIView() != null) {
                    if (2 == messageVO.expandStatus) {  //已折叠，保持折叠高度
                        // Example: a flow height of 1600 and a rate of 0.875 give a cap of 1400
                        // px.
                        realMaxHeightPx = (int) Math.round(msgflowHeight * rate);
                    } else if (0 == messageVO.expandStatus && measuredHeight > msgflowHeight * rate) {  //未操作过且超出比例高度，折叠
                        realMaxHeightPx = (int) Math.round(msgflowHeight * rate);
                    }
                }
                //没指定也没生效，则直接展开
                if (realMaxHeightPx == -1) {
                    // With no cap, the cap equals the natural height, so the test below does not
                    // fold an untouched bubble.
                    realMaxHeightPx = measuredHeight;
                }

                // Fold when already folded, or when untouched and the cap, from ext or from the
                // ratio, is below the natural height.
                if (2 == messageVO.expandStatus || (0 == messageVO.expandStatus && realMaxHeightPx < measuredHeight)) {
                    final View viewMore = contentView.findViewById(R.id.ll_loadmore);
                    final TUrlImageView imageView = (TUrlImageView) contentView.findViewById(R.id.iv_loadmore);

                    // Without both strip views no fold can be shown, so the message is treated as
                    // expanded and its id is remembered.
                    if (viewMore != null && imageView != null) {
                        viewMore.bringToFront();
                        // The strip spans the full content width and, after bringToFront, sits
                        // above the clipped content.
                        viewMore.getLayoutParams().width = contentView.getMeasuredWidth();
                        contentView.getLayoutParams().height = realMaxHeightPx;
                        contentView.requestLayout();
                        final MessageVO vo = messageVO;

                        // Type 101 messages with direction SEND get the yellow strip background;
                        // all others get white.
                        if(vo.msgType == 101 &&
                                NewMessageExtUtil.getDirection(message) ==
                                        NewMessageExtUtil.Direction.SEND.getValue()){
                            viewMore.setBackgroundDrawable(DrawableHelper.getDrawable(Env.getApplication(), R.drawable.shape_oval_bottom_yellow));
                        }else {
                            viewMore.setBackgroundDrawable(DrawableHelper.getDrawable(Env.getApplication(), R.drawable.shape_oval_bottom_white));
                        }
                        imageView.setImageUrl(Env.getApplication().getResources().getString(R.string.item_expand_more_url));

                        viewMore.setVisibility(View.VISIBLE);
                        // A click restores wrap_content, hides the strip and records the id, so
                        // later binds keep the bubble open.
                        viewMore.setOnClickListener(v -> {
                            contentView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            contentView.requestLayout();
                            viewMore.setVisibility(View.GONE);
                            vo.expandStatus = 1;
                            // message.getCode() is checked for null here as it is on binding.
                            if (message.getCode() != null) {
                                expandMsgIds.add(message.getCode().getMessageId());
                            }
                            dispatch(new BubbleEvent<>("event.message.msgflow.moreClick", vo));
                        });
                        // Set after the listener so a rebind keeps the same fold; the moreShow
                        // event fires on every folded bind.
                        vo.expandStatus = 2;
                        dispatch(new BubbleEvent<>("event.message.msgflow.moreShow", vo));
                    } else {
                        messageVO.expandStatus = 1;
                        if (message.getCode() != null) {
                            expandMsgIds.add(message.getCode().getMessageId());
                        }
                    }
                } else if (0 == messageVO.expandStatus) {
                    // An untouched bubble that fits: a recycled holder may still carry a fixed
                    // height and a visible strip from another message, so both are reset.
                    if (contentView.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                        contentView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        contentView.requestLayout();
                        View viewMore = contentView.findViewById(R.id.ll_loadmore);
                        if(viewMore != null) {
                            viewMore.setVisibility(View.GONE);
                        }
                    }
                    messageVO.expandStatus = 1;
                }
            }
            //历史消息并没有走到以上，需要做个兜底
            if (1 == messageVO.expandStatus && contentView.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                contentView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                contentView.requestLayout();
                View viewMore = contentView.findViewById(R.id.ll_loadmore);
                if(viewMore != null) {
                    viewMore.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Lets an owner stop binding from marking messages read.
     */
    @Override
    public void setMarkReadAuto(boolean autoMarkReadAuto) {
        this.autoMarkRead = autoMarkReadAuto;
    }

}
