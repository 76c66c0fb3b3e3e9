/*
 * Bundles an optional Android Context with a required fastjson JSONObject into an immutable
 * holder. Both fields are public and final, so callers can read them directly or through the
 * matching getters, and neither can be reassigned after construction.
 */
package app.cart.event;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlusCardParams {

    @Nullable
    public final Context context;

    @NotNull
    public final JSONObject json;

    @NotNull
    public final JSONObject getJson() {
        return this.json;
    }

    @Nullable
    public final Context getContext() {
        return this.context;
    }

    public PlusCardParams(@Nullable Context context, @NotNull JSONObject json) {
        super();
        this.json = json;
        this.context = context;
    }
}
