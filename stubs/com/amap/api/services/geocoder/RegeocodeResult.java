// Stand-in for the AMap search services SDK class RegeocodeResult: a query with the address found for it.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeQuery query;
    private final RegeocodeAddress address;
    public RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) { this.query = query; this.address = address; }
    public RegeocodeQuery getRegeocodeQuery() { return query; }
    public RegeocodeAddress getRegeocodeAddress() { return address; }
}
