/*
 * Injects the message service into an OnGoodsResultFeature, looked up from the global container by
 * identity under the im_cc key; the open-context bind has nothing to inject.
 */
package com.taobao.message.chat.component.messageflow.view.extend.goods;

import com.taobao.message.container.annotation.model.InjectResult;
import com.taobao.message.container.annotation.model.TargetBinder;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;

import io.reactivex.Observable;

public class OnGoodsResultFeature$$Binder implements TargetBinder<OnGoodsResultFeature>{

    @Override
    public void bind(OnGoodsResultFeature target, String _identity) {
        // The facade is fetched twice, so if none is registered the field is set to null instead
        // of throwing.
        target.mMessageService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, _identity, "im_cc") == null ? null :
                        GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, _identity, "im_cc").getMessageService();

    }

    @Override
    public Observable<InjectResult> bind(OnGoodsResultFeature target, final Object openContext) {
        return Observable.just(new InjectResult());
    }
}
