/*
 * Maps each ContentData to its getKeySize() value as a ToIntFunction; a null input throws
 * NullPointerException.
 */
package app.awareness;

import com.huawei.hms.kit.awareness.donate.message.ContentData;

import java.util.function.ToIntFunction;

public final class ContentKeySizeFunction implements ToIntFunction<ContentData> {
    @Override
    public final int applyAsInt(ContentData contentData) {
        return contentData.getKeySize();
    }
}
