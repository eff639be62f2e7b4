// Stands in for the map SDK's geo point that Z.b fills from map coordinates.
package com.tencent.mapsdk.a;

public class m_2 {
    /** Longitude in degrees. */
    public double a;
    /** Latitude in degrees. */
    public double b;
}
