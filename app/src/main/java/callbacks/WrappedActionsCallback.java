package callbacks;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.velsaro.calback.GetActionsCallback;

/**
 * Actions callback whose receiver handles the result in onResult; data delivered through
 * onDataBack is passed on to it.
 */
public abstract class WrappedActionsCallback implements GetActionsCallback {

    public abstract void onResult(JSONArray actions);

    @Override
    public void onDataBack(JSONArray data) {
        onResult(data);
    }
}
