package network;

import java.nio.charset.StandardCharsets;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;

import mtopsdk.mtop.domain.MtopResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Turns an mtop response into a BaseResponse2: the HTTP code, the ret message and the body's
 * "data" element. A null response gives a BaseResponse2 whose fields are all null except data,
 * which is an empty BaseData.
 */
final class BusinessTracker {
    private BusinessTracker() {
    }

    @NotNull
    static BaseResponse2 Analytics(@Nullable MtopResponse response) {
        BaseResponse2 rsp = new BaseResponse2();
        BaseData data = new BaseData();
        rsp.data = data;
        if (response == null) {
            return rsp;
        }
        rsp.code = response.getResponseCode();
        rsp.msg = response.getRetMsg();
        byte[] bytes = response.getBytedata();
        if (bytes != null && bytes.length > 0) {
            try {
                JsonElement root = Json.Default.parseToJsonElement(new String(bytes, StandardCharsets.UTF_8));
                if (root instanceof JsonObject) {
                    data.data = ((JsonObject) root).get("data");
                }
            } catch (RuntimeException ignored) {
                // A body that is not JSON leaves data empty.
            }
        }
        return rsp;
    }
}
