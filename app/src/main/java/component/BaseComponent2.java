package component;

import app.detail4.DetailPageState;
import com.alibaba.fastjson.JSONObject;

/**
 * Base of the detail page's page-building components (request params, content rendering). Each
 * holds the page state it was made for; the stages do nothing unless a component overrides them.
 */
public abstract class BaseComponent2 {
    public final DetailPageState detailContext;

    public BaseComponent2(DetailPageState detailContext) {
        this.detailContext = detailContext;
    }

    /** The page is being set up: the content views are created. */
    public void initContent() {
    }

    /** Data for the request or the first render is collected. */
    public void prepareData() {
    }

    /** The request's url params are built from the page state. */
    public void buildUrlParams() {
    }

    /** New request params have been given to the page. */
    public void updateParams(JSONObject params) {
    }

    /** The floating content over the page is rendered. */
    public void renderFloatContent() {
    }

    /** One piece of a streamed response has arrived. */
    public void onChunkData(JSONObject data) {
    }
}
