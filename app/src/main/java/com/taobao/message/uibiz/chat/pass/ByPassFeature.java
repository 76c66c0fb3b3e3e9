/*
 * On mount, looks up the bypass service scoped to this feature's identity and data source and,
 * when present, asks it to check whether the conversation needs split flow using the page params.
 * Unlike BcDisturbNoticeAndBypassFeature it neither runs BcPassParser on the params nor reacts to
 * loaded messages.
 */
package com.taobao.message.uibiz.chat.pass;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.datasdk.facade.bc.splitflow.IByPassService;
import com.taobao.message.kit.core.GlobalContainer;

/**
 * 应用分流逻辑
 */
@ExportExtension
public class ByPassFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.bc.bypass";

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup component) {
        super.componentWillMount(component);
        //bc系统分流相关
        final IByPassService byPassService = GlobalContainer.getInstance().get(IByPassService.class,mIdentity,mDataSource);
        if(byPassService != null){
            byPassService.checkNeedByPass(mParam, mConversation);
        }
    }


    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
