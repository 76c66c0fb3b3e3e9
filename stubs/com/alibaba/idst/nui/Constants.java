// Stand-in for the speech recognition (NUI) SDK's class com.alibaba.idst.nui.Constants (not served):
// the kinds of event, audio state, log level and VAD mode that the engine and its callback use.
package com.alibaba.idst.nui;

public class Constants {
    public enum NuiEvent {
        EVENT_ASR_PARTIAL_RESULT, EVENT_TRANSCRIBER_COMPLETE, EVENT_SENTENCE_END, EVENT_ASR_ERROR
    }

    public enum AudioState {
        STATE_OPEN, STATE_PAUSE, STATE_CLOSE
    }

    public enum NuiVprEvent {
        VPR_EVENT_NONE
    }

    public enum LogLevel {
        LOG_LEVEL_VERBOSE, LOG_LEVEL_DEBUG, LOG_LEVEL_INFO, LOG_LEVEL_WARNING, LOG_LEVEL_ERROR, LOG_LEVEL_NONE;

        /** The level as the native engine numbers it (its place in this list). */
        public static int toInt(LogLevel level) {
            return level.ordinal();
        }
    }

    public enum VadMode {
        TYPE_P2T, TYPE_VAD, TYPE_KWS
    }
}
