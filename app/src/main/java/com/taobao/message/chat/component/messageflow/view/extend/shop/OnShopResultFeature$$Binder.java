/*
 * Injects a message service into an OnShopResultFeature from the data SDK facade registered in the
 * global container under the identifier and "im_cc".
 */
package com.taobao.message.chat.component.messageflow.view.extend.shop;

import com.taobao.message.container.annotation.model.InjectResult;
import com.taobao.message.container.annotation.model.TargetBinder;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;

import io.reactivex.Observable;

public class OnShopResultFeature$$Binder implements TargetBinder<OnShopResultFeature> {
    /**
     * Performs no injection here and only emits a single empty InjectResult.
     */
    @Override
    public Observable<InjectResult> bind(OnShopResultFeature target,Object context) {
        return Observable.just(new InjectResult());
    }

    @Override
    public void bind(OnShopResultFeature target, String identifier) {
        // A missing facade leaves the field null; otherwise a second lookup supplies its message
        // service.
        target.mMessageService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,identifier, "im_cc") == null ? null : GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,identifier, "im_cc").getMessageService();
    }
}
