/*
 * Registers a header component that is not lazily loaded and passes its arguments to WXHeader
 * unchanged.
 */
package taobao.weex.ui.component.list;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXHeader;
import com.taobao.weex.ui.component.WXVContainer;

@Component(lazyload = false)
public class WNWxHeader extends WXHeader {
    public WNWxHeader(WXSDKInstance instance, WXVContainer parent, String type, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, type, lazy, basicComponentData);
    }

    public WNWxHeader(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
        // Only this constructor checks the parent's type; when the header sits directly in a
        // "bwp-list" container, it calls setSticky with "sticky".
        String type = parent.getComponentType();
        if ("bwp-list".equals(type)) {
            setSticky("sticky");
        }
    }
}
