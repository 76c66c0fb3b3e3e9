/*
 * Holds a nullable JSON payload as a public mutable field, and prints it through its toString.
 */
package network;

import kotlinx.serialization.json.JsonElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BaseData {
    @Nullable
    public JsonElement data;

    @Override
    @NotNull
    public final String toString() {
        return "BaseData [data = " + data + "]";
    }
}
