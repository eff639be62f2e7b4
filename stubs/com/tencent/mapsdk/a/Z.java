// Stands in for the map SDK's raster map view: Web-Mercator conversions, a screen projection around
// a fixed centre and scale, and the list of overlays it shows.
package com.tencent.mapsdk.a;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Z extends View {
    private static final double EARTH_RADIUS = 6378137;

    /** The overlays shown, in z-index order. */
    final List<w> overlays = new ArrayList<>();
    private final x center = new x();
    private final double metersPerPixel;
    private final w projection;

    public Z(Context context, double centerLatitude, double centerLongitude, double metersPerPixel) {
        super(context);
        a(centerLatitude, centerLongitude, center);
        this.metersPerPixel = metersPerPixel;
        // Only the projection member a(q, Point) is answered; w's other members are not asked of it.
        projection = (w) Proxy.newProxyInstance(w.class.getClassLoader(), new Class<?>[]{w.class},
                (proxy, method, args) -> "a".equals(method.getName()) && args != null && args.length == 2
                        && args[0] instanceof q ? toScreen((q) args[0], (Point) args[1]) : null);
    }

    /** Latitude and longitude to map coordinates. */
    public void a(double latitude, double longitude, x out) {
        out.a = EARTH_RADIUS * Math.toRadians(longitude);
        out.b = EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    /** Map coordinates back to longitude (a) and latitude (b). */
    public static void b(double a, double b, m_2 out) {
        out.a = Math.toDegrees(a / EARTH_RADIUS);
        out.b = Math.toDegrees(2 * Math.atan(Math.exp(b / EARTH_RADIUS)) - Math.PI / 2);
    }

    /** The screen projection. */
    public w c() {
        return projection;
    }

    /** Re-sorts the overlays by z-index. */
    public void c_9() {
        overlays.sort(Comparator.comparingDouble(w::a_14));
    }

    /** Removes the overlay with this id. */
    public void a_25(String overlayId) {
        overlays.removeIf(overlay -> overlayId.equals(overlay.a_12()));
    }

    private Point toScreen(q point, Point out) {
        out.x = (int) Math.round(getWidth() / 2.0 + (point.easting - center.a) / metersPerPixel);
        out.y = (int) Math.round(getHeight() / 2.0 - (point.northing - center.b) / metersPerPixel);
        return out;
    }
}
