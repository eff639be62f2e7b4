// Stands in for the map SDK's map-coordinate point (Web-Mercator metres), as the polygon overlay y keeps its vertices.
package com.tencent.mapsdk.a;

public class x {
    /** Easting (longitude axis). */
    public double a;
    /** Northing (latitude axis). */
    public double b;
}
