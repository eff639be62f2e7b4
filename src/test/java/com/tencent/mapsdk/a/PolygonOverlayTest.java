/*
 * Builds y instances on a Z laid out at 100 by 100 px around LAT and LNG. The tests render one
 * instance at a time into a fresh bitmap and check pixels, the point list it returns and the order
 * of the map's overlays list. The first test passes a ring with a repeated corner and a repeated
 * start point, and expects four points and a square that is filled and then outlined. The second
 * test expects nothing to be drawn after a(false), and a reordered overlays list after b(2f).
 */
package com.tencent.mapsdk.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.tencent.mapsdk.raster.model.LatLng;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import app.network.StandInTest;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PolygonOverlayTest extends StandInTest {
    // 1 km a pixel around Urumqi; on the Mercator map 0.2 degrees of longitude are 22 px, of
    // latitude 31 px
    private static final double LAT = 43.8;
    private static final double LNG = 87.6;

    private static Z map() {
        Z map = new Z(RuntimeEnvironment.getApplication(), LAT, LNG, 1000);
        // Laid out at 100 by 100, so the centre falls at pixel (50, 50), where the fill is
        // checked.
        map.layout(0, 0, 100, 100);
        return map;
    }

    private static Bitmap draw(y polygon) {
        // An ARGB_8888 bitmap starts fully transparent, so any pixel nothing draws on reads
        // Color.TRANSPARENT.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        polygon.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void aClosedRingIsKeptOnceAndDrawnFilledThenStroked() {
        y polygon = new y(map());
        LatLng sw = new LatLng(LAT - 0.2, LNG - 0.2);
        LatLng se = new LatLng(LAT - 0.2, LNG + 0.2);
        LatLng ne = new LatLng(LAT + 0.2, LNG + 0.2);
        LatLng nw = new LatLng(LAT + 0.2, LNG - 0.2);
        // se appears twice, and the ring ends on a new LatLng equal to sw rather than the same
        // object. The expected four points therefore need both extras dropped by value.
        polygon.a(Arrays.asList(sw, se, se, ne, nw, new LatLng(LAT - 0.2, LNG - 0.2)));
        polygon.a(Color.RED);
        polygon.b(Color.BLUE);
        polygon.a(4f);

        List points = polygon.a_15();
        assertEquals(4, points.size());
        // Index 2 is ne, after sw and se.
        LatLng back = (LatLng) points.get(2);
        assertEquals(LAT + 0.2, back.getLatitude(), 1e-9);
        assertEquals(LNG + 0.2, back.getLongitude(), 1e-9);
        assertTrue(polygon.a_17());

        Bitmap bitmap = draw(polygon);
        // The centre lies inside the fill.
        assertEquals(Color.RED, bitmap.getPixel(50, 50));
        // the right edge and the closing edge along the bottom, stroked over the fill
        assertEquals(Color.BLUE, bitmap.getPixel(72, 50));
        assertEquals(Color.BLUE, bitmap.getPixel(50, 81));
        // (68, 76) is 4 px inside the right edge and 5 px above the bottom edge, and is expected
        // to be fill colour.
        assertEquals(Color.RED, bitmap.getPixel(68, 76));
        // 4 px outside the right edge.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(76, 50));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(5, 5));
    }

    @Test
    public void aHiddenPolygonDrawsNothingAndTheZIndexReordersTheMap() {
        Z map = map();
        y low = new y(map);
        y high = new y(map);
        // low is added before high.
        map.overlays.addAll(Arrays.asList(low, high));
        // A triangle with its apex north at LNG, enclosing the centre.
        high.a(Arrays.asList(new LatLng(LAT - 0.2, LNG - 0.2), new LatLng(LAT + 0.2, LNG), new LatLng(LAT - 0.2, LNG + 0.2)));
        high.a(Color.GREEN);
        assertEquals(Color.GREEN, draw(high).getPixel(50, 50));

        high.a(false);
        assertFalse(high.b_8());
        assertEquals(Color.TRANSPARENT, draw(high).getPixel(50, 50));

        low.b(2f);
        // After b(2f) on low, high is expected before low.
        assertEquals(Arrays.asList(high, low), map.overlays);
        // Expected true for the instance itself and false for another one.
        assertTrue(low.a_18(low));
        assertFalse(low.a_18(high));
        low.a_16();
        // After a_16 only high is left in the list.
        assertEquals(Arrays.asList(high), map.overlays);
    }
}
