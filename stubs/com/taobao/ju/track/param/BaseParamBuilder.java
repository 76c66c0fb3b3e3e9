// Stand-in for the outside class BaseParamBuilder (com.taobao.ju.track.param, not served): the base of the track SDK's param builders, as the tree's JExtParamBuilder extends it: the members that it calls, with plain default answers.
package com.taobao.ju.track.param;

import com.taobao.ju.track.impl.TrackImpl;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseParamBuilder {
    /** The params gathered so far. */
    protected Map<String, String> mParams;

    public abstract BaseParamBuilder add(String key, Object value);

    public abstract BaseParamBuilder add(Map params);

    public abstract BaseParamBuilder forceAdd(String key, Object value);

    /** Readies the builder for that row: no track config is loaded here, so it starts with no params. */
    protected static <T extends BaseParamBuilder> T makeInternal(TrackImpl tracker, T builder, Object rowKey) {
        builder.mParams = new HashMap<>();
        return builder;
    }
}
