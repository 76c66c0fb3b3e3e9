package viewmodel;

import androidx.lifecycle.ViewModel;

import com.alibaba.wireless.cyber.v2.model.Component;
import com.alibaba.wireless.guess.cyberv2.repo.ProtocolParam;

/**
 * State of the recommend ("guess") list shared by its services: the guess component being shown,
 * the request parameters parsed from it, and the trace id of the last response.
 */
public class RecViewModel extends ViewModel {
    private Component component;
    private ProtocolParam protocolParam;
    private String traceId;

    public void setComponent(Component component) {
        this.component = component;
    }

    /** The guess component currently shown, or null before the first bind. */
    public Component guessComponent() {
        return component;
    }

    public ProtocolParam getProtocolParam() {
        return protocolParam;
    }

    public void setProtocolParam(ProtocolParam protocolParam) {
        this.protocolParam = protocolParam;
    }

    /** The parameters the recommend repository requests with (scene, spmc, bucket). */
    public ProtocolParam getRepository() {
        return protocolParam;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
