/*
 * Holds one static Protocol implementation, null until assigned, which is called for init-end,
 * config-update and delayed-init events, for ExtAction commands with loose arguments, and for
 * DecisionRequest decisions.
 */
package com.taobao.android.velsaro.adapter;

import decision.DecisionRequest;

public final class BXBRBridge {

    public enum ExtAction {
        UPLOAD_UPP_PLAN,
        UPLOAD_UPP_CONFIG,
        UPDATE_SCENE_ARGS
    }

    public interface Protocol {

        void onBXInitEnd();

        void onConfigUpdate();

        void onDelayInit();

        void executeAction(ExtAction action, Object... args);

        void makeDecision(DecisionRequest request);
    }

    public static Protocol protocol;

}
