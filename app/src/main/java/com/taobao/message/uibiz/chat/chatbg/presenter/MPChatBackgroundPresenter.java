/*
 * Drives the chat background for one conversation. setProps reads the data-source type, identifier
 * and targetId from the open context and passes type and identifier to the model. start asks the
 * model for local data, and the model answers through requestDataSuccess or requestDataFailed,
 * each of which publishes a new MPChatBackgroundState. setChatSize records the view size and
 * re-publishes state from the manager's cached item. setProps must run before start and
 * setChatSize, because both use targetId.
 */
package com.taobao.message.uibiz.chat.chatbg.presenter;

import android.text.TextUtils;

import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.uibiz.chat.chatbg.MPChatBackgroundManager;
import com.taobao.message.uibiz.chat.chatbg.MPChatBackgroundState;
import com.taobao.message.uibiz.chat.chatbg.model.IMPChatBackgroundModel;
import com.taobao.message.uibiz.chat.chatbg.model.MPChatBackground;

public class MPChatBackgroundPresenter extends BaseReactPresenter<MPChatBackgroundState> implements IMPChatBackgroundPresenter {

    private IMPChatBackgroundModel chatBackgroundModel;

    private String identifierType;
    private String identifier;
    private String targetId;

    /**
     * Last size given to setChatSize; zero until then, so a success that arrives earlier publishes
     * a 0x0 size.
     */
    private int chatHeight;
    private int chatWidth;

    public MPChatBackgroundPresenter(IMPChatBackgroundModel chatBackgroundModel){
        this.chatBackgroundModel = chatBackgroundModel;
        // The model keeps this back-reference so it can call requestDataSuccess or
        // requestDataFailed.
        this.chatBackgroundModel.setPresenter(this);
    }

    public void setProps(OpenContext openContext) {
        this.identifierType = ChatConstants.getDataSourceType(openContext.getParam());
        this.identifier = openContext.getIdentifier();
        this.targetId = openContext.getParam().getString("targetId");
        chatBackgroundModel.setIdentifierType(this.identifierType);
        chatBackgroundModel.setIdentifier(this.identifier);
    }

    @Override
    public void setState(MPChatBackgroundState state) {
        super.setState(state);
    }

    @Override
    public void start() {

        // With the default "0", loading is off when the config is absent; any value other than
        // exactly "1" skips the request.
        if(!"1".equals(ConfigCenterManager.getBusinessConfig("enableBCBg","0"))){
            return;
        }
        if(!TextUtils.isEmpty(targetId)){
            chatBackgroundModel.requestDataLocal(targetId);
        }
    }

    //请求背景图片成功
    @Override
    public void requestDataSuccess(MPChatBackground chatBackground){

        // This state carries the back image, fore image, background color and size.
        MPChatBackgroundState state = new MPChatBackgroundState();
        state.backImageUrl = chatBackground.getBackImageUrl();
        state.foreImageUrl = chatBackground.getForeImageUrl();
        state.backgroundColor = chatBackground.getBackgroundColor();

        state.chatHeight = chatHeight;
        state.chatWidth = chatWidth;

        setState(state);
    }
    //请求背景图片失败
    @Override
    public void requestDataFailed(){
        MPChatBackgroundState state = new MPChatBackgroundState();
        // Only the back image URL is set, and the recorded width and height are not copied.
        state.backImageUrl = "";
        setState(state);
    }

    public void setChatSize(int width,int height){
        this.chatWidth = width;
        this.chatHeight = height;

        setProperty("mpChatHeight", height);
        setProperty("mpChatWidth", width);

        // If the manager holds nothing for targetId, only the size properties are published and no
        // new state is emitted.
        MPChatBackground item = MPChatBackgroundManager.getInstance().getItem(targetId);
        if(item != null){
            MPChatBackgroundState state = new MPChatBackgroundState();
            state.backImageUrl = item.getBackImageUrl();
            state.foreImageUrl = item.getForeImageUrl();
            state.backgroundColor = item.getBackgroundColor();

            state.chatHeight = this.chatHeight;
            state.chatWidth = this.chatWidth;

            setState(state);
        }

    }

}
