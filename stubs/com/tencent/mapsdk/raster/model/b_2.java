// Stands in for the raster map SDK's bounds builder: widens the box by each point included.
package com.tencent.mapsdk.raster.model;

public class b_2 {
    private double south = Double.NaN;
    private double west;
    private double north;
    private double east;

    public b_2 a(LatLng point) {
        if (Double.isNaN(south)) {
            south = north = point.getLatitude();
            west = east = point.getLongitude();
        } else {
            south = Math.min(south, point.getLatitude());
            north = Math.max(north, point.getLatitude());
            west = Math.min(west, point.getLongitude());
            east = Math.max(east, point.getLongitude());
        }
        return this;
    }

    public LatLngBounds a() {
        if (Double.isNaN(south)) return new LatLngBounds(null, null);
        return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
    }
}
