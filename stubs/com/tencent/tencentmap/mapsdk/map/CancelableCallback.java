// Stands in for the map SDK's animation callback, which the overlay contract w only names.
package com.tencent.tencentmap.mapsdk.map;

public interface CancelableCallback {
}
