/*
 * Reports a user's query send as a click event through DataTrack, turning the nullable chat
 * context into a string map. Null values are left out rather than sent, except the trigger, which
 * falls back to a fixed placeholder. Fixed tracking keys are added after the context values, and
 * caller extras are added last.
 */
package ai.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.Nullable;

public final class AiQueryTracker {
    private static transient ISurgeon $surgeonFlag;

    @JvmStatic
    public static final void trackSendQuery(@Nullable String sessionId, @Nullable String entranceId, @Nullable String messageRound, @Nullable String trigger, @Nullable String queryText, @Nullable String imageUrl, @Nullable Map<String, String> extraParams) {
        ISurgeon surgeon = $surgeonFlag;
        // If the hook accepts slot "1", all seven arguments go to it and none of the map building
        // below runs.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{sessionId, entranceId, messageRound, trigger, queryText, imageUrl, extraParams});
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        String triggerValue = trigger;
        if (trigger == null) {
            triggerValue = "unknown";
        }
        hashMap.put("trigger", triggerValue);
        if (queryText != null) {
            hashMap.put("queryText", queryText);
        }
        if (imageUrl != null) {
            hashMap.put("imageUrl", imageUrl);
        }
        if (entranceId != null) {
            hashMap.put("entranceId", entranceId);
        }
        if (sessionId != null) {
            hashMap.put("sessionId", sessionId);
        }
        if (messageRound != null) {
            hashMap.put("messageRound", messageRound);
        }
        hashMap.put("arg1_none_prefix", "1");
        hashMap.put("spm-cnt", "a262eq.39049980.sendQuery.0");
        // putAll runs after the fixed keys, so an extra entry named trigger or spm-cnt replaces
        // the value set above; for example, extras {trigger=voice} turn a trigger of "button" into
        // "voice".
        if (extraParams != null) {
            hashMap.putAll(extraParams);
        }
        DataTrack.getInstance().viewClick("", "/1688.AiInOne.sendQuery", hashMap);
    }
}
