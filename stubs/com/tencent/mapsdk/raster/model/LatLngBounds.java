// Stands in for the raster map SDK's bounding box of points.
package com.tencent.mapsdk.raster.model;

public class LatLngBounds {
    /** Southwest and northeast corners; null when no point was included. */
    final LatLng southwest;
    final LatLng northeast;

    LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static b_2 builder() {
        return new b_2();
    }
}
