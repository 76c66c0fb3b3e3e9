/*
 * Resolves a component id argument to the JSON data of the matching item component while an item
 * is being rendered on a page whose container is a BaseShopCartTabFragment. The fragment's
 * findItemComponentInfo does the lookup. It starts from the item model carried by the
 * RenderUserContext of the runtime context.
 */
package app.dynamicx.date;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.model.ItemModel;
import com.alibaba.wireless.orderlistV2.ui.fragment.BaseShopCartTabFragment;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

import ui.page.PageRenderWrapper;
import app.cyber.render.RenderUserContext;

/**
 * PelriTo expression parser that returns the data of a component, found by id, of the item being
 * rendered on a shopping cart tab.
 */
public final class CartItemDataParser extends DXAbsDinamicDataParser {
    /**
     * Read at the start of evalWithArgs; when InstrumentAPI.support accepts it for id "1", the
     * call is handed to surgeon$dispatch and its result is returned instead of running the body
     * below.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon.surgeon$dispatch("1", new Object[]{this, args, context});
        } else {
            // Only the first argument is used, as the component id; a non-String first argument
            // fails the cast with ClassCastException, while a null one is passed on as a null id.
            if (args != null && args.length != 0) {
                String componentId = (String) args[0];
                // The page container and the user context must both have the expected types; a
                // mismatch, empty arguments, no matching component or a component without data all
                // end in the null returned below.
                if (context.getContext() instanceof PageRenderWrapper && ((PageRenderWrapper) context.getContext()).getPageContainer() instanceof BaseShopCartTabFragment) {
                    BaseShopCartTabFragment fragment = (BaseShopCartTabFragment) ((PageRenderWrapper) context.getContext()).getPageContainer();
                    if (context.getUserContext() instanceof RenderUserContext) {
                        ItemModel model = fragment.findItemComponentInfo(((RenderUserContext) context.getUserContext()).getItemModel(), componentId);
                        if (model != null) {
                            JSONObject dataObj = model.getData();
                            if (dataObj != null) {
                                return dataObj;
                            }
                        }
                    }
                }
            }

            return null;
        }
    }
}
