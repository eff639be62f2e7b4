// Stands in for a map SDK internal type that the overlay contract w only names.
package com.tencent.mapsdk.a;

public class P {
}
