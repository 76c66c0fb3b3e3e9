/*
 * Producer read under "playlist" that holds an ordered array of child producers and dispatches to
 * its own visitor overload.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.wireless.belrevia.Dog;

@Keep
@JSONType(typeName = MLTPlaylistElement.TYPE)
public class MLTPlaylistElement extends MLTProducer {
    public static final String TYPE = "playlist";
    /**
     * Defaults to the shared empty array so the field stays non-null when the JSON omits "list".
     */
    @NonNull
    public MLTProducer[] list = MLTProducer.EMPTY_ARRAY;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    @Override
    public void accept(MLTProducerVisitor visitor) {
        visitor.visit(this);
    }
}
