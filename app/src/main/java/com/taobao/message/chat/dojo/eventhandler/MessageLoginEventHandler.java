/*
 * Starts a login through the message SDK when an event arrives, using the identifier stored
 * earlier by identifier(). If identifier() has not been called first, handle passes null as the
 * identifier to the service lookup.
 */
package com.taobao.message.chat.dojo.eventhandler;

import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.CommandHandler;
import com.taobao.message.lab.comfrm.inner2.EventHandler;
import com.taobao.message.lab.comfrm.inner2.ServiceProvider;
import com.taobao.message.lab.comfrm.support.UserIdentifier;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.launcher.login.ILoginService;

public class MessageLoginEventHandler implements EventHandler,UserIdentifier {
    private String mIdentifier;
    @Override
    public void handle(Action action, ActionDispatcher dispatcher, CommandHandler commandHandler, ServiceProvider serviceProvider) {
        // The login service is looked up again on every call, by the stored identifier and the
        // fixed "im_bc" key. A null result skips the login without any error.
        ILoginService service = MsgSdkAPI.getInstance().getLoginService(mIdentifier,"im_bc");
        if(service != null){
            service.login(null);
        }
    }

    @Override
    public void identifier(String identifier) {
        mIdentifier = identifier;
    }
}
