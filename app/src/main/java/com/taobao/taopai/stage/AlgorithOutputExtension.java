/*
 * Bridges algorithm results and controls between an extension host and client code. The
 * constructor registers a link with the host, and each result the host delivers through that link
 * is passed on to the callback set with setAlogrithmCallback.
 */
package com.taobao.taopai.stage;

import com.taobao.taopai.mediafw.AlgorithmOutputLink;

public class AlgorithOutputExtension extends AbstractExtension {
    public final static int ALGORITH_SCENE = 0;
    private final AlgorithmOutputLink algorithmOutputLink;
    protected final ExtensionHost host;
    AlogrithmCallback alogrithmCallback;

    public AlgorithOutputExtension(ExtensionHost host) {
        algorithmOutputLink = new AlgorithmOutputLink() {
            @Override
            public void calculatored(int algorithmID, Object result) {
                // Results that arrive while no callback is set are dropped, not queued.
                if (alogrithmCallback != null) {
                    alogrithmCallback.calculatored(algorithmID, result);
                }
            }
        };
        this.host = host;
        host.setAlgorithmOutput(algorithmOutputLink);
    }

    public void setAlogrithmCallback(AlogrithmCallback alogrithmCallback) {
        this.alogrithmCallback = alogrithmCallback;
    }

    /**
     * Both control methods only forward their arguments to the host; the started flag and the
     * interval are interpreted there.
     */
    public void alogrithmCalculation(int alogrithmId, boolean started) {
        if (host != null) {
            host.alogrithmCalculation(alogrithmId, started);
        }
    }

    public void clculationFrameInterval(int stageId, int intervalMs) {
        if (host != null) {
            host.clculationFrameInterval(stageId, intervalMs);
        }
    }


    public interface AlogrithmCallback {
        void calculatored(int algroithmId, Object data);
    }
}
