package app.uilistener;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.divine_imagesearch.brivitia.view.sort.SortAndCategoryFilterView;
import com.alibaba.wireless.newsearch.result.view.tab.progressbar.ReasoningBar;
import com.alibaba.wireless.workbench.v2.fragment.WorkbenchNewPdFragment;

import kotlin.jvm.functions.Function1;

/**
 * 按 kind 将数据变化分发给对应的处理方法
 */

public final class DispatchObserver implements Observer {

    public final int kind;
    public final Object target;



    public DispatchObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object param) {
        switch (kind) {
            case 0:
                UiReadyListener.onReadyChanged((UiReadyListener) target, (Boolean) param);
                return;
            case 1:
                SortAndCategoryFilterView.invokeCallbackTwo(param, (Function1) target);
                return;
            case 2:
                ReasoningBar.onCompletionModeChanged((ReasoningBar) target, (Integer) param);
                return;
            // Any kind other than 0..2 goes to the fragment handler.
            default:
                WorkbenchNewPdFragment.onItemModelChanged((WorkbenchNewPdFragment) target, (JSONObject) param);
                return;
        }
    }
}
