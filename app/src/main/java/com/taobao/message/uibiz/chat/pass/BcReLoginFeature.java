/*
 * On mount, fetches the login service for the current identifier with the "im_bc" data source and,
 * if one exists, calls login with a null argument; without a service nothing happens. Unlike the
 * other features here it extends ComponentExtension directly and reads none of the chat fields.
 */
package com.taobao.message.uibiz.chat.pass;

import androidx.annotation.NonNull;

import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.ComponentExtension;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.launcher.login.ILoginService;

/**
 * 针对bc系统，重新登录
 */
@ExportExtension
public class BcReLoginFeature extends ComponentExtension<AbsComponentGroup> {

    public static final String NAME = "extension.message.chat.bcReLogin";

    private static final String TAG = "BcReLoginFeature";

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup component) {
        super.componentWillMount(component);
        ILoginService bcLoginService = MsgSdkAPI.getInstance().getLoginService(TaoIdentifierProvider.getIdentifier(),"im_bc");
        if(bcLoginService != null){
            bcLoginService.login(null);
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
