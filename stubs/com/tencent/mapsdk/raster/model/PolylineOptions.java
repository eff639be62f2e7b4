// Stands in for the raster map SDK's PolylineOptions, which the overlay contract w only names.
package com.tencent.mapsdk.raster.model;

public class PolylineOptions {
}
