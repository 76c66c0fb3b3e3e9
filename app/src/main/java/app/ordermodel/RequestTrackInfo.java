/*
 * Immutable pair of a type string and a RequestType-annotated value string, both fixed at
 * construction.
 */
package app.ordermodel;

import com.alibaba.wireless.orderlist.track.RequestType;

public final class RequestTrackInfo {
    public final String type;
    @RequestType
    public final String value;

    public RequestTrackInfo(String type, String value) {
        this.type = type;
        this.value = value;
    }
}
