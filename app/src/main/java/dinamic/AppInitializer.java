package dinamic;

import app.dynamic.ComponentDataUpdater;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.util.Handler_;

public final class AppInitializer {

    public static void updateData(JSONObject data, DinamicContext context) {
        // Posted, so the update runs later, never before updateData returns.
        Handler_.getInstance().post(new ComponentDataUpdater(data, context));
    }

}
