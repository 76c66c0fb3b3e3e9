/*
 * Sits between the association-input view and model. It pushes each model result into the view as
 * a state object ("success" with a view object, or "fail"). setProps extracts the conversation
 * identifier, data-source type and targetId from the open context and hands them to the model.
 * start then loads the config for that target. Each keyword change is forwarded to the model as a
 * remote query, except an empty keyword before the first real search.
 */
package com.taobao.message.uibiz.chat.associateinput.presenter;

import android.text.TextUtils;

import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.uibiz.chat.associateinput.MPAssociationInputState;
import com.taobao.message.uibiz.chat.associateinput.model.IMPAssociationInputModel;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInput;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInputConfig;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInputVO;
import com.taobao.message.uibiz.chat.associateinput.view.IMPAssociationInputView;

/**
 * Des: 联想输入UI逻辑
 */
public class MPAssociationInputPresenter extends BaseReactPresenter<MPAssociationInputState> implements IMPAssociationInputPresenter {

    private String identifier;

    private String bizType;

    private String targetId;

    /**
     * Cleared by the first non-empty keyword and never set again.
     */
    private boolean isFirstSearch = true;

    private final IMPAssociationInputView associateInputView;

    private final IMPAssociationInputModel associateInputModel;


    /**
     * Registering itself as the model's presenter here is what routes every model callback back
     * into this object.
     */
    public MPAssociationInputPresenter(IMPAssociationInputView associateInputView,
                                          IMPAssociationInputModel associateInputModel) {
        this.associateInputView = associateInputView;
        this.associateInputModel = associateInputModel;
        associateInputModel.setPresenter(this);
    }

    @Override
    public void setState(MPAssociationInputState state) {
        super.setState(state);
    }

    /**
     * Must be called before start and before any keyword change, since targetId and the model's
     * identifier/bizType come only from here.
     */
    public void setProps(OpenContext openContext) {
        this.identifier = openContext.getIdentifier();
        this.bizType = ChatConstants.getDataSourceType(openContext.getParam());
        this.targetId = openContext.getParam().getString("targetId");
        associateInputModel.setIdentifierType(bizType);
        associateInputModel.setIdentifier(identifier);
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        return super.handleEvent(event);
    }

    @Override
    public void start() {
        // Without a targetId no config is loaded at all.
        if (!TextUtils.isEmpty(targetId)) {
            associateInputModel.requestConfigLocal(targetId);
        }
    }


    @Override
    public void requestDataRemote(String targetId, String keywords) {
        associateInputModel.requestDataRemote(targetId, keywords);
    }

    @Override
    public void requestConfigSuccess(MPAssociationInputConfig config) {

    }

    @Override
    public void requestDataFailed() {
        // A fresh state is built on each result, so a failure drops any previous view object, and
        // the view hides the panel.
        MPAssociationInputState state = new MPAssociationInputState();
        state.state = "fail";
        setState(state);
    }

    @Override
    public void requestDataSuccess(MPAssociationInput data) {
        // The view object keeps the model's analysis and question list, which the view renders.
        MPAssociationInputVO vo = associateInputModel.convertToVO(data);
        MPAssociationInputState state = new MPAssociationInputState();
        state.state = "success";
        state.mpAssociationInputVO = vo;
        setState(state);
    }

    @Override
    public void notifyKeywordsChanged(String keywords) {
        // 首次搜索时忽略空关键词
        if (isFirstSearch && TextUtils.isEmpty(keywords)) {
            return;
        }
        // After one non-empty keyword, later empty keywords are sent too. For example, "" then "a"
        // then "" yields requests for "a" and for "".
        isFirstSearch = false;
        requestDataRemote(targetId, keywords);
    }


}
