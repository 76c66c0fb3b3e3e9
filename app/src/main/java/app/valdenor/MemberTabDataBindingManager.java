/*
 * Page data binding manager whose local binding does nothing except mark the root component
 * visible; no local data is bound through this override.
 */
package app.valdenor;

import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;

/**
 * 会员shop分页数据绑定管理器
 */
public final class MemberTabDataBindingManager extends DataBindingManager {

    public MemberTabDataBindingManager(PageComponent pageComponent) {
        super(pageComponent);
    }

    @Override
    public void bindDataFromLocal(RocComponent rootComponent) {
        rootComponent.bindVisible(true);
    }
}
