// Stands in for the map SDK's point handed to the screen projection (map coordinates, northing first).
package com.tencent.mapsdk.a;

public class q {
    final double northing;
    final double easting;

    public q(double northing, double easting) {
        this.northing = northing;
        this.easting = easting;
    }
}
