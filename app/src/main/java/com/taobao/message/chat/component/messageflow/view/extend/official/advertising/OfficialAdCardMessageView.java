/*
 * Shows ad-card messages in the message flow. It inflates the ad item layout and fills its text
 * and icon views from OfficialAdCardContent. It also tags the row so MessageViewHelper's listeners
 * can send events to OfficialAdCardPresenter, which handles clicks. componentWillMount creates
 * both the helper and the presenter, so it must run before any bind or presenter lookup. When the
 * content is null, the bind step blanks every view instead of filling it.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.advertising;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.official.common.holder.OfficialMessageViewHolder;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class OfficialAdCardMessageView extends BizMessageView<OfficialAdCardContent,OfficialMessageViewHolder>{

    /**
     * Component name that getName reports for this view.
     */
    public static final String NAME = "component.message.official.ad.card";


    private static final String TAG = "OfficialAdCardMessageView";

    private MessageViewHelper helper;

    private OfficialAdCardPresenter presenter;

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        // The presenter and the helper are created once and kept, so mounting again reuses them.
        if(presenter == null) {
            presenter = new OfficialAdCardPresenter(OfficialAdCardMessageView.this, getRuntimeContext().getContext());
        }
        if(helper == null) {
            helper = new MessageViewHelper(this);
        }
    }

    @Override
    protected OfficialMessageViewHolder onCreateContentHolder(RelativeLayout parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.official_msg_item_ad, parent, false);
        return new OfficialMessageViewHolder(view);
    }

    @Override
    protected void onBindContentHolder(OfficialMessageViewHolder viewHolder, MessageVO<OfficialAdCardContent> data, int position) {
        // Content stays null when conversion found no original data. The row is then cleared,
        // so a recycled holder keeps nothing of a previous ad.
        if(data.content == null) {
            // Clearing the tag too keeps a stale MessageVO from reaching click handling for this
            // row.
            viewHolder.itemView.setTag(null);
            ((TextView)viewHolder.view.findViewById(R.id.official_msg_item_ad_type)).setText(null);
            ((TextView)viewHolder.view.findViewById(R.id.official_msg_item_title)).setText(null);
            ((TextView)viewHolder.view.findViewById(R.id.official_msg_item_more)).setText(null);
            ((TextView)viewHolder.view.findViewById(R.id.official_msg_item_content)).setText(null);
            ((TUrlImageView)viewHolder.view.findViewById(R.id.official_msg_item_icon)).setImageUrl(null);
            return;
        }
        // Sets up the row's event listeners. The tags set next give this row's MessageVO and
        // adapter position.
        helper.initEventListener(viewHolder.itemView);
        viewHolder.itemView.setTag(data);
        viewHolder.view.setTag(R.id.msgcenter_position_id, position);

        TextView adType =  (TextView)viewHolder.view.findViewById(R.id.official_msg_item_ad_type);
        TextView adTitle =  (TextView)viewHolder.view.findViewById(R.id.official_msg_item_title);
        TextView adMore =  (TextView)viewHolder.view.findViewById(R.id.official_msg_item_more);
        TextView adDesc =  (TextView)viewHolder.view.findViewById(R.id.official_msg_item_content);

        TUrlImageView adIcon =  (TUrlImageView)viewHolder.view.findViewById(R.id.official_msg_item_icon);
        // Lets the image view take its size from its layout params.
        adIcon.enableSizeInLayoutParams(true);

        //Debug
        adIcon.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                // Logs image details only in debug builds. Outside debug this listener does
                // nothing and returns false.
                if (Env.isDebug()) {
                    MessageLog.e(TAG, "消息上屏图片预加载成功！url=" + event.getUrl()
                            +", 是否从内存缓存加载=" + event.isImmediate()
                            + ", 宽=" + event.getDrawable().getBitmap().getWidth()
                            + ", 高=" + event.getDrawable().getBitmap().getHeight());
                }
                return false;
            }
        });

        // The names cross over. The summary goes to the content view, the content goes to the
        // title view, and the title goes to the ad type label.
        adDesc.setText(data.content.summary);
        adTitle.setText(data.content.content);
        adType.setText(data.content.title);

        // The placeholder and the error image are set before the URL, so they apply to this load.
        adIcon.setPlaceHoldForeground(adIcon.getContext().getResources().getDrawable(R.drawable.mp_chat_default_image_placeholder));
        adIcon.setErrorImageResId(R.drawable.alimp_default_avatar);
        adIcon.setImageUrl(data.content.iconUrl);

    }


    @Override
    protected BaseReactPresenter<BaseState> getPresenterImpl() {
        // Null until componentWillMount has run.
        return presenter;
    }

    @Override
    protected BaseReactView<BaseState> getViewImpl() {
        // Returns no separate view implementation.
        return null;
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        // Click and range updates go through this parent component, the inherited messageFlow.
        return messageFlow;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
