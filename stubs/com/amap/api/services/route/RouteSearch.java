// Stand-in for the AMap search services SDK class RouteSearch: there is no route server here, so each search tells the
// listener, on the main thread, that it failed as unreachable (null result, failure code).
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class RouteSearch {
    public static final int BusDefault = 0, BusSaveMoney = 1, BusLeaseChange = 2, BusLeaseWalk = 3, BusComfortable = 4, BusNoSubway = 5;
    public static final int DrivingDefault = 0, DrivingSaveMoney = 1, DrivingShortDistance = 2, DrivingNoExpressways = 3, DrivingAvoidCongestion = 4;
    public static final int WalkDefault = 0;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int FAILED = AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION;
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) { }

    public void setRouteSearchListener(OnRouteSearchListener l) { listener = l; }

    public void calculateBusRouteAsyn(BusRouteQuery q) {
        MAIN.post(() -> { if (listener != null) listener.onBusRouteSearched(null, FAILED); });
    }
    public void calculateDriveRouteAsyn(DriveRouteQuery q) {
        MAIN.post(() -> { if (listener != null) listener.onDriveRouteSearched(null, FAILED); });
    }
    public void calculateWalkRouteAsyn(WalkRouteQuery q) {
        MAIN.post(() -> { if (listener != null) listener.onWalkRouteSearched(null, FAILED); });
    }
    public void calculateRideRouteAsyn(RideRouteQuery q) {
        MAIN.post(() -> { if (listener != null) listener.onRideRouteSearched(null, FAILED); });
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);
        void onDriveRouteSearched(DriveRouteResult result, int rCode);
        void onWalkRouteSearched(WalkRouteResult result, int rCode);
        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo implements Cloneable {
        private final LatLonPoint from, to;
        public FromAndTo(LatLonPoint from, LatLonPoint to) { this.from = from; this.to = to; }
        public LatLonPoint getFrom() { return from; }
        public LatLonPoint getTo() { return to; }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode, nightFlag;
        private final String city;
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) { this.fromAndTo = fromAndTo; this.mode = mode; this.city = city; this.nightFlag = nightFlag; }
        public FromAndTo getFromAndTo() { return fromAndTo; }
        public int getMode() { return mode; }
        public String getCity() { return city; }
        public int getNightFlag() { return nightFlag; }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedByPoints;
        private final List<List<LatLonPoint>> avoidpolygons;
        private final String avoidRoad;
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints, List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo; this.mode = mode; this.passedByPoints = passedByPoints; this.avoidpolygons = avoidpolygons; this.avoidRoad = avoidRoad;
        }
        public FromAndTo getFromAndTo() { return fromAndTo; }
        public int getMode() { return mode; }
        public List<LatLonPoint> getPassedByPoints() { return passedByPoints; }
        public List<List<LatLonPoint>> getAvoidpolygons() { return avoidpolygons; }
        public String getAvoidRoad() { return avoidRoad; }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;
        public WalkRouteQuery(FromAndTo fromAndTo) { this.fromAndTo = fromAndTo; }
        public FromAndTo getFromAndTo() { return fromAndTo; }
    }

    public static class RideRouteQuery {
        private final FromAndTo fromAndTo;
        public RideRouteQuery(FromAndTo fromAndTo) { this.fromAndTo = fromAndTo; }
        public FromAndTo getFromAndTo() { return fromAndTo; }
    }
}
