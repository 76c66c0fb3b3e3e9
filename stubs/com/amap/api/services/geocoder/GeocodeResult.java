// Stand-in for the AMap search services SDK class GeocodeResult: a query with the positions found for it.
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {
    private final GeocodeQuery query;
    private final List<GeocodeAddress> list;
    public GeocodeResult(GeocodeQuery query, List<GeocodeAddress> list) { this.query = query; this.list = list; }
    public GeocodeQuery getGeocodeQuery() { return query; }
    public List<GeocodeAddress> getGeocodeAddressList() { return list; }
}
