package app.component;

import app.detail4.DetailPageState;
import com.alibaba.fastjson.JSONObject;

/**
 * Base of the detail page's modules. Each holds the page state it was made for; the lifecycle
 * hooks do nothing unless a module overrides them.
 */
public abstract class BaseComponent2 {
    public final DetailPageState pageState;

    public BaseComponent2(DetailPageState pageState) {
        this.pageState = pageState;
    }

    public DetailPageState pageState() {
        return pageState;
    }

    public void prepare() {
    }

    public void start() {
    }

    public void onDataReady() {
    }

    public void onResume() {
    }

    public void release() {
    }

    public void startLoad() {
    }

    public void reload() {
    }

    public void onParamsUpdate(JSONObject params) {
    }

    public void cancelRequest() {
    }
}
