/*
 * Hooks into a list data provider so that the incoming list is passed through
 * CCCompatConvertMessageHelper.compatConvert before the provider handles it; the start and stop
 * callbacks do nothing.
 */
package com.taobao.message.ui.launcher.provider;

import com.taobao.message.kit.dataprovider.CallContext;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.dataprovider.ListDataProvider;

import java.util.List;

public class MsgCCCompatConvertHook implements IDataProviderHook {
    @Override
    public List hookBeforeDataHandle(List list, CallContext callContext) {
        return CCCompatConvertMessageHelper.compatConvert(list);
    }

    @Override
    public List hookAfterDataHandle(ListDataProvider provider) {
        // Adds no post-handling step and simply returns null.
        return null;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
}
