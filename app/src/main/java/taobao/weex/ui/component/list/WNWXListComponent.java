/*
 * Registers a list component that is not lazily loaded; its constructor passes all arguments to
 * SimpleListComponent unchanged and adds no behaviour.
 */
package taobao.weex.ui.component.list;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.component.list.SimpleListComponent;

@Component(lazyload = false)
public class WNWXListComponent extends SimpleListComponent {
    public WNWXListComponent(WXSDKInstance instance, WXVContainer container, BasicComponentData basicComponentData) {
        super(instance, container, basicComponentData);
    }
}
