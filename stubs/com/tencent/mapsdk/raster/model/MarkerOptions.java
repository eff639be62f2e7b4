// Stands in for the raster map SDK's MarkerOptions, which the overlay contract w only names.
package com.tencent.mapsdk.raster.model;

public class MarkerOptions {
}
