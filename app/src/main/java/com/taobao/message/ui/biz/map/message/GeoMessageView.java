/*
 * Renders geo messages as rows in the chat message flow. The constructor creates the model, a
 * GeoMessagePresenter tied to this view, and a helper that attaches the shared item event
 * listeners. isSupportType claims any MessageVO whose content is a Geolocation.
 * onCreateContentHolder inflates the row at a fixed width, and onBindContentHolder fills in the
 * location text and tags the row with its MessageVO and position. GeoViewHolder keeps references
 * to the row's image and title views.
 */
package com.taobao.message.ui.biz.map.message;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.BizMessageViewModel;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.util.Env;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

@ExportComponent(preload = true, name = GeoMessageView.NAME, register = true)
public class GeoMessageView extends BizMessageView<Geolocation, GeoMessageView.GeoViewHolder> {
    public static final String NAME = "component.message.flowItem.geo";
    private BizMessageViewModel geoMessageModel;
    private GeoMessagePresenter geoMessagePresenter;
    private static final String TAG = "GeoMessageView";

    private final int LAYOUT_FULLSCREEN_WIDTH = DisplayMetrics.getwidthPixels(Env.getApplication().getResources().getDisplayMetrics());
    /**
     * The row is 546/750 of the screen width; for example, 1080 px gives 1080 / 750 * 546 =
     * 786.24, which is truncated to 786.
     */
    private final int maxWidth = (int)(LAYOUT_FULLSCREEN_WIDTH *1.0f/750*546);

    private MessageViewHelper viewHelper;

    public GeoMessageView() throws Throwable{
        // The model comes from the base class and is shared with the presenter, so the two stay in
        // step.
        geoMessageModel = getModelImpl();
        geoMessagePresenter = new GeoMessagePresenter(this,geoMessageModel);
        viewHelper = new MessageViewHelper(this);
    }

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        // Runs after the base mount, so the presenter gets the props and runtime context once they
        // are set up.
        geoMessagePresenter.setProps(props,this.getRuntimeContext());
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        // The parent flow is the base class's messageFlow; the presenter uses it for the message
        // list and range updates.
        return messageFlow;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        if (messageVO.content instanceof Geolocation){
            return true;
        }

        return false;
    }

    @Nullable
    @Override
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        return geoMessagePresenter;
    }



    @Override
    public void onBindContentHolder(GeoMessageView.GeoViewHolder holder, MessageVO<Geolocation> vo, int position) {
        // The MessageVO and its position are stored as tags so the listener set up by viewHelper
        // can tell which message was touched.
        holder.itemView.setTag(vo);
        holder.itemView.setTag(R.id.message_vo_position_tag, position);
        // A newline is added after the location text, which adds an empty second line to the
        // title.
        holder.title.setText(vo.content.locationText+"\n");
        viewHelper.initEventListener(holder.itemView);

    }


    @Override
    public GeoMessageView.GeoViewHolder onCreateContentHolder(RelativeLayout container, int viewType) {
        View contentView  = LayoutInflater.from(container.getContext()).inflate(R.layout.mp_chat_item_msg_geo, container, false);
        // Inflating with the container but without attaching gives the view RelativeLayout params,
        // which makes this cast valid.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        // Every geo row gets this fixed width whatever its text.
        layoutParams.width = maxWidth;
        return new GeoViewHolder(contentView);
    }

    @Nullable
    @Override
    public BaseReactView<BaseState> getViewImpl() {
        // Returns null; rendering goes through the content holder methods instead.
        return null;
    }

    public static  class  GeoViewHolder extends RecyclerView.ViewHolder{
        TUrlImageView geoPic;
        TextView title;

        public GeoViewHolder(View itemView) {
            super(itemView);
            // geoPic is looked up here, but onBindContentHolder sets only the title.
            geoPic = (TUrlImageView)itemView.findViewById(R.id.iv_chat_msg_geo);
            title = (TextView)itemView.findViewById(R.id.tv_chat_msg_geo);
        }
    }

}
