package ability.core;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The app's form of the ability kit's update-item base (tbabilitykit.dx TAKAbsUpdateItem, which the
 * decompiled chat abilities name com.taobao.android.tbabilitykit.dx.h): abilities that update a
 * card's data by a list of actions. The DinamicX engine that runs the actions is not here, so, as
 * the TAKAbsUpdateItem stand-in does, the update answers an error result saying so.
 */
public abstract class UpdateItemAbility<T> extends Ability<T> {
    /** Error code of a failed update. */
    public static final int UPDATE_ERROR = 10000;

    protected ResultWrapper createErrorResult(String msg, boolean interrupt) {
        return new InterruptResult(new ErrorDetail(UPDATE_ERROR, msg), interrupt);
    }

    /** Runs the update actions on the data: there is no DX engine to apply them. */
    protected ResultWrapper executeUpdateActions(JSONObject data, JSONArray actions) {
        int n = actions == null ? 0 : actions.size();
        return createErrorResult("no DinamicX engine to run " + n + " update actions", false);
    }
}
