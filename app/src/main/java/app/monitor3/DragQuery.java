/*
 * Immutable carrier of drag query parameters for code that takes an IDragParam: a type, an
 * optional payload, a user id, a start and end time, and an optional notify id, all fixed at
 * construction.
 */
package app.monitor3;

import com.taobao.taobao.message.monitor.model.IDragParam;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DragQuery implements IDragParam {
    public final int type;
    @Nullable
    public final String payload;
    @NotNull
    public final String uid;
    public final long startTime;
    public final long endTime;
    @Nullable
    public final String notifyIdValue;

    public DragQuery(int type, @Nullable String payload, @NotNull String uid, long startTime, long endTime, @Nullable String notifyIdValue) {
        this.type = type;
        this.payload = payload;
        this.uid = uid;
        this.startTime = startTime;
        this.endTime = endTime;
        this.notifyIdValue = notifyIdValue;
    }

    /**
     * Exposes notifyIdValue under the interface's name, and is null when none was given.
     */
    @Override
    @Nullable
    public final String notifyId() {
        return this.notifyIdValue;
    }

    @Override
    @NotNull
    public final String getUid() {
        return this.uid;
    }
}
