package tips;

import com.alibaba.wireless.launch.channel.AiTipsModel;
import com.alibaba.wireless.launch.home.bar.databean.AiTipsBean;
import com.alibaba.wireless.launch.home.bar.databean.AiTipsResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

/**
 * Receives the reply of an AI tips request: frees the model for the next request, then hands the
 * tips to the callback, or reports a failure when the reply holds none.
 */
public final class BoundItemClickListener implements NetDataListener {
    public final AiTipsModel model;
    public final AiTipsModel.AiTipsCallback callback;

    public BoundItemClickListener(AiTipsModel model, AiTipsModel.AiTipsCallback callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void onDataArrive(NetResult netResult) {
        model.resetRequesting();
        AiTipsBean bean = null;
        if (netResult != null && netResult.isSuccess() && netResult.getData() instanceof AiTipsResponse) {
            bean = ((AiTipsResponse) netResult.getData()).getData();
        }
        if (bean != null) {
            callback.onSuccess(bean);
        } else {
            callback.onFailure();
        }
    }
}
