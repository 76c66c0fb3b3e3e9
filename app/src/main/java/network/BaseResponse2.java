/*
 * Holds a response's nullable code, message and BaseData as public mutable fields; toString prints
 * all three.
 */
package network;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BaseResponse2 {
    @Nullable
    public Integer code;
    @Nullable
    public String msg;
    @Nullable
    public BaseData data;

    @Override
    @NotNull
    public final String toString() {
        return "BaseResponse [code = " + code + ", msg = " + msg + ", data = " + data + "]";
    }
}
