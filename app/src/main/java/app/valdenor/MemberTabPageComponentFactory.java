/*
 * Factory the page framework calls to build member tab components, passing the SDK instance's
 * context, the page protocol and the native parameters straight through.
 */
package app.valdenor;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.roc.component.page.NativePageComponent;

import java.util.Map;

/**
 * 会员tab页component工厂
 */
public final class MemberTabPageComponentFactory implements IPageComponentFactory {

    @Override
    public NativePageComponent create(CTSDKInstance ctsdkInstance, CTPageProtocol ctPageProtocol, Map<String, String> nativePageParams) {
        return new MemberTabPageComponent(ctsdkInstance.getContext(), ctPageProtocol, nativePageParams);
    }
}
