/*
 * Renders a placeholder bubble showing one of two tip texts, depending on whether a template
 * exists for the message type. On mount it reads runtime context values, registers itself as a
 * template sync listener and computes a maximum text width from the screen width; unmount
 * unregisters the listener. Each bind also reports the fallback to a stability probe provider when
 * one is available. onSync requests a refresh of all rows when templates sync.
 */
package com.taobao.message.chat.message.degrade;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.IStableProbeProvider;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.unit.center.templatesync.ITemplateSyncService;

@ExportComponent(name = "component.message.flowItem.degrade", preload = true, register = true)
public class DegradeMessageView extends BizMessageView<Object, DegradeMessageView.DegradeViewHolder>
    implements ITemplateSyncService.ISyncLisenter {
    private String identity;
    private String type;
    private Activity activity;
    private ITemplateSyncService templateSyncService;
    /**
     * Screen width in pixels, captured once at mount.
     */
    private int LAYOUT_FULLSCREEN_WIDTH;
    private int maxWidth;
    private static final String TAG = "DegradeMessageView";

    public static final String NAME = "component.message.flowItem.degrade";

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // The null check covers an unmount that happens without a successful mount.
        if(templateSyncService != null) {
            templateSyncService.removeSyncLisenter(this);
        }
    }

    @Override public void componentWillMount(
        MessageFlowContract.Props props) {
        super.componentWillMount(props);
        identity = getRuntimeContext().getIdentifier();
        type = ChatConstants.getDataSourceType(getRuntimeContext().getParam());
        activity = getRuntimeContext().getContext();
        templateSyncService = DelayInitContainer.getInstance().get(ITemplateSyncService.class);
        // This registration is paired with the removal in componentWillUnmount. The lookup result
        // is used without a null check, so the service must be available at mount.
        templateSyncService.addSyncLisenter(this);
        LAYOUT_FULLSCREEN_WIDTH = DisplayMetrics.getwidthPixels(getRuntimeContext().getContext().getResources().getDisplayMetrics());
        // Scales the screen width by 546/750. On a 1080-pixel-wide screen the text is capped at
        // 786 pixels (1080 / 750 * 546 = 786.24, truncated by the int cast).
        maxWidth = (int) (LAYOUT_FULLSCREEN_WIDTH * 1.0f / 750 * 546);
    }

    @Override
    public void onBindContentHolder(DegradeViewHolder holder, final MessageVO<Object> messageVO,
                                    int position) {
        IStableProbeProvider probeProvider = GlobalContainer.getInstance().get(IStableProbeProvider.class);
        if(probeProvider != null) {
            // The probe provider is optional; when it is absent the view still binds but no error
            // is reported.
            holder.itemView.setTag(probeProvider.getDemoteViewTag(), NAME);
            // The reason string follows the same containTemplate test as the tip text below: a
            // known template gets the missing-layout-data reason, and any other type is reported
            // as unknown.
            probeProvider.addError(((Message)messageVO.originMessage).getCode().getMessageId(), templateSyncService.containTemplate(messageVO.msgType) ? "DX layout data is null" : "degrade unknown");
        }
        if(templateSyncService.containTemplate(messageVO.msgType)) {
            holder.textView.setText(R.string.alimp_text_dx_empty_tip);
        } else {
            holder.textView.setText(R.string.alimp_text_degrade_tip);
        }
    }

    @Override
    public DegradeViewHolder onCreateContentHolder(RelativeLayout relativeLayout,
                                                   int i) {
        // Inflated with attachToRoot false so that RecyclerView can attach the item itself.
        ViewGroup view =  (ViewGroup) LayoutInflater.from(relativeLayout.getContext()).inflate(R.layout.mp_chat_item_msg_dx_degrade,
            relativeLayout, false);
        DegradeViewHolder holder = new DegradeViewHolder(view);
        holder.textView = (TextView) view.findViewById(R.id.degrade_text);
        // Relies on the maxWidth from componentWillMount; a holder created before mount would get
        // a width of 0.
        holder.textView.setMaxWidth(maxWidth);
        return holder;
    }

    @Override
    @Nullable
    public BaseReactView<BaseState> getViewImpl() {
        return null;
    }

    @Nullable
    @Override
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        return null;
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return null;
    }

    @NonNull
    @Override
    public String getName() {
        return "component.message.flowItem.degrade";
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        // Accepts every message type.
        return true;
    }

    @Override
    public void onSync() {
        // The refresh is posted through UIHandler instead of running directly inside the sync
        // callback.
        UIHandler.post(new Runnable() {
            @Override public void run() {
                getParentComponent().notifyAllRangeChanged();
            }
        });
    }

    public static class DegradeViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public DegradeViewHolder(View view) {
            super(view);
        }
    }

}
