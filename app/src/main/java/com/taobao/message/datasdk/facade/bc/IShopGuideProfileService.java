/*
 * Declares a single operation that takes a ProfileParam request and a RequestCallback, leaving the
 * shop-guide profile lookup itself to an implementation.
 */
package com.taobao.message.datasdk.facade.bc;

import com.taobao.message.kit.tools.callback.RequestCallback;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

public interface IShopGuideProfileService {


    /**
     * 获取用户信息
     * @param request
     * @param callback
     */
    void listShopGuideProfile(final ProfileParam request, final RequestCallback callback);

}
