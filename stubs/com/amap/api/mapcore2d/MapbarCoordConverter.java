// Stand-in for the AMap 2D map engine (mapcore2d) class MapbarCoordConverter: Mapbar coordinates to GCJ-02. Mapbar's offset has no
// published formula, so the coordinate is handed back as it is.
package com.amap.api.mapcore2d;

import com.amap.api.maps2d.model.LatLng;

public class MapbarCoordConverter {
    public static LatLng convert(LatLng p) { return p; }
}
