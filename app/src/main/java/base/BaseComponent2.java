package base;

import app.detail4.DetailPageState;
import com.alibaba.fastjson.JSONObject;

/**
 * Base of the detail page's data components. Each holds the page state it was made for; the hooks
 * do nothing unless a component overrides them.
 */
public abstract class BaseComponent2 implements DetailModule {
    public final DetailPageState pageState;

    public BaseComponent2(DetailPageState pageState) {
        this.pageState = pageState;
    }

    @Override
    public DetailPageState state() {
        return pageState;
    }

    public DetailPageState pageState() {
        return pageState;
    }

    /** The page model has been loaded. */
    public void onLoad() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    /** The collected data is to be written into the page state. */
    public void applyData() {
    }

    /** One piece of a streamed response has arrived. */
    public void handleChunk(JSONObject data) {
    }

    /** An update of the page data has arrived. */
    public void onData(JSONObject data) {
    }
}
