/*
 * Handles clicks on geo messages in the chat flow and wires the shared view model to the flow's
 * data. setProps stores the activity and gives the view model its data source and identifier.
 * start then points the view model at the parent component's message list and makes this presenter
 * its event handler. A bubble-click event whose MessageVO holds a Geolocation opens the map viewer
 * at that point. Item range changes are forwarded to the parent message flow.
 */
package com.taobao.message.ui.biz.map.message;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.IMessageView;
import com.taobao.message.chat.component.messageflow.IMessageViewModel;
import com.taobao.message.chat.component.messageflow.IMessageViewPresenter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.ui.biz.map.MapHelper;

import java.util.List;

public class GeoMessagePresenter extends BaseReactPresenter<BaseState> implements IMessageViewPresenter {

    private static final String TAG = "GeoMessagePresenter";
    private IMessageView geoMessageView;
    private IMessageViewModel geoMessageViewModel;
    /**
     * Set only in setProps, and used both to build the map Intent and to start it, so a click
     * before setProps has no activity to use.
     */
    private Activity context;
    private String identifierType;
    private String entityType;

    public GeoMessagePresenter(IMessageView messageView, IMessageViewModel messageViewModel) {
        this.geoMessageView = messageView;
        this.geoMessageViewModel = messageViewModel;
    }

    private boolean onContentClick(MessageVO messageVO){
        Geolocation geolocation = (Geolocation)messageVO.content;
        // A null location still returns true, so the click is consumed even though nothing opens.
        if (geolocation == null) return true;
        Intent intent = MapHelper.getMapActivityViewIntent(context,geolocation.latitude,geolocation.longitude,geolocation.locationText);
        IntentPackageAdapter.startActivity(context,intent);
        return true;
    }
    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // Only bubble clicks on MessageVOs whose content is a Geolocation are handled; everything
        // else returns false so other handlers can take it.
        if ("MPMMIEventBubbleClicked".equals(event.name)){
            Object obj = event.object;
            if (obj instanceof MessageVO&&((MessageVO) obj).content instanceof Geolocation){

                return onContentClick((MessageVO)obj);

            }
        }
        return false;
    }

    public void setProps(MessageFlowContract.Props props, OpenContext openContext) {
        context = openContext.getContext();
        // The data source type is read from the open context's parameters, and the view model is
        // given it together with the identifier.
        identifierType = ChatConstants.getDataSourceType(openContext.getParam());
        entityType = props.getEntityType();
        geoMessageViewModel.setDataSource(identifierType);
        geoMessageViewModel.setIdentifier(openContext.getIdentifier());
    }



    @Override
    public void start() {
        // The view model shares the parent's message list rather than keeping its own, so it sees
        // the same items the flow shows.
        geoMessageViewModel.setMessageVOList(geoMessageView.getParentComponent().getMessageVOList());
        geoMessageViewModel.setViewEventHandler(this);
    }

    public void markRead(MessageVO messageVO) {
        // The read mark is sent through the view model's remote call.
        geoMessageViewModel.markReadRemote(messageVO);
    }

    @Override
    public void notifyItemRangeChanged(int positionStart, int itemCount, List list) {
        // Range updates go to the parent flow, which owns the list adapter.
        geoMessageView.getParentComponent().notifyItemRangeChanged(positionStart, itemCount, list);
    }

    @Override
    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        geoMessageView.getParentComponent().notifyItemRangeRemoved(positionStart, itemCount);
    }
}
