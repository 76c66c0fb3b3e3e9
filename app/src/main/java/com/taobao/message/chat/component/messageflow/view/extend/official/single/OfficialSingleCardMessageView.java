/*
 * Renders an official single-card message in the message flow: a main image, a title, optional
 * body text, and an optional bottom strip with an icon and tip text. componentWillMount creates
 * the presenter and helper once. onCreateContentHolder inflates the card layout into a holder that
 * looks up the child views and sizes the main image to the screen. onBindContentHolder then fills
 * those views from the message content and shows or hides the optional parts. Binding uses the
 * helper built in componentWillMount, so that method must run before any row is bound.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.single;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class OfficialSingleCardMessageView extends BizMessageView<OfficialSingleCardContent, OfficialSingleCardMessageView.OfficialSingleCardViewHolder>{
    public static final String NAME = "component.message.official.single.card";

    private OfficialSingleCardPresenter presenter;
    private MessageViewHelper helper;

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        // Both objects are created only on the first mount, so repeated calls keep the same
        // presenter and helper; getPresenterImpl and onBindContentHolder use these instances.
        if(presenter == null){
            presenter = new OfficialSingleCardPresenter(this, getRuntimeContext().getContext());
        }
        if(helper == null){
            helper = new MessageViewHelper(this);
        }
    }

    @Override
    protected OfficialSingleCardViewHolder onCreateContentHolder(RelativeLayout rl, int viewType) {
        // With attachToRoot false, the inflated card is not added to rl here, but rl is still used
        // to build the card's layout params.
        View parent = LayoutInflater.from(rl.getContext()).inflate(R.layout.official_msg_item_single_card, rl, false);
        return new OfficialSingleCardViewHolder(parent);
    }

    @Override
    protected void onBindContentHolder(OfficialSingleCardViewHolder viewHolder, MessageVO<OfficialSingleCardContent> messageVO, int i) {
        // Called on every bind, because a holder can be reused for a different message.
        helper.initEventListener(viewHolder.itemView);
        // The tag is replaced on each bind, so a recycled row view always carries the message it
        // now shows.
        viewHolder.itemView.setTag(messageVO);
        //设置文本基本信息
        UiUtils.setImageUrl(viewHolder.imageUrl,messageVO.content.imageUrl);
        // The placeholder and error image are reapplied on each bind; if content.imageUrl fails to
        // load, the large default picture is shown.
        viewHolder.imageUrl.setPlaceHoldForeground(viewHolder.imageUrl.getContext().getResources().getDrawable(R.drawable.mp_chat_default_image_placeholder));
        viewHolder.imageUrl.setErrorImageResId(R.drawable.offical_default_pic_big);
        viewHolder.title.setText(messageVO.content.title);
        // When the body text is null or empty it is set GONE, so it takes no space; otherwise it
        // is made visible again, which undoes a GONE left on this holder by an earlier bind.
        if(!TextUtils.isEmpty(messageVO.content.content)) {
            viewHolder.content.setVisibility(View.VISIBLE);
            viewHolder.content.setText(messageVO.content.content);
        } else {
            viewHolder.content.setVisibility(View.GONE);
        }
        // Only tipText decides whether the bottom strip is shown; tipIcon alone does not make it
        // visible.
        if(!TextUtils.isEmpty(messageVO.content.tipText)){
            viewHolder.bottomLayout.setVisibility(View.VISIBLE);
            UiUtils.setImageUrl(viewHolder.bottomIcon,messageVO.content.tipIcon);
            viewHolder.bottomIcon.setPlaceHoldForeground(viewHolder.bottomIcon.getContext().getResources().getDrawable(R.drawable.mp_chat_default_image_placeholder));
            // A failed tip icon load falls back to the default avatar image, unlike the main
            // image.
            viewHolder.bottomIcon.setErrorImageResId(R.drawable.alimp_default_avatar);
            viewHolder.bottomDesc.setText(messageVO.content.tipText);
        } else {
            viewHolder.bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected BaseReactPresenter<BaseState> getPresenterImpl() {
        return presenter;
    }

    @Override
    protected BaseReactView<BaseState> getViewImpl() {
        // This component supplies no separate view implementation.
        return null;
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return messageFlow;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    /**
     * Looks up the card's child views once per inflated row, so binding does not search the view
     * tree again.
     */
    static class OfficialSingleCardViewHolder extends RecyclerView.ViewHolder {
        TUrlImageView imageUrl;
        TextView title;
        TextView content;
        View bottomLayout;
        TUrlImageView bottomIcon;
        TextView bottomDesc;

        public OfficialSingleCardViewHolder(View itemView) {
            super(itemView);
            imageUrl = (TUrlImageView) itemView.findViewById(R.id.official_msg_item_icon);
            imageUrl.enableSizeInLayoutParams(true);
            imageUrl.setAutoRelease(false);
            imageUrl.setEnableLayoutOptimize(true);
            if(imageUrl.getLayoutParams() != null) {
                // The image is made as wide as the screen minus one margin dimension in pixels;
                // for example, a 1080 px screen and a 48 px margin give 1020 px. The width is
                // changed only when the view already has layout params.
                imageUrl.getLayoutParams().width = DisplayUtil.getScreenWidth() - imageUrl.getContext().getResources().getDimensionPixelSize(R.dimen.official_msg_item_one_plus_n_card_margin);
            }

            title = (TextView) itemView.findViewById(R.id.official_msg_item_title);
            content = (TextView) itemView.findViewById(R.id.official_msg_item_content);
            bottomLayout = itemView.findViewById(R.id.official_msg_item_bottom_layout);
            bottomIcon = (TUrlImageView) itemView.findViewById(R.id.official_msg_item_bottom_icon);
            bottomDesc = (TextView) itemView.findViewById(R.id.official_msg_item_bottom_text);
        }
    }

}
