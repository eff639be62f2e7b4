/*
 * Draws a filled and outlined polygon on the Z view passed in. a(List) projects LatLng points into
 * x vertices through the view and builds a bounds box. draw maps each vertex to a screen point
 * through the view's c() and paints one closed path twice, fill then stroke. Setters for stroke
 * width, fill colour, stroke colour, z index and visibility store the value and ask the view to
 * redraw. Every other method from w is an empty body or returns null, zero or false. Each instance
 * has an id taken from o.a with a "Polygon" argument.
 */
package com.tencent.mapsdk.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.mapsdk.raster.model.BitmapDescriptor;
import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.CircleOptions;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.LatLngBounds;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.mapsdk.raster.model.PolygonOptions;
import com.tencent.mapsdk.raster.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.map.CancelableCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class y implements w {
  /**
   * Stroke width, set by a(float) and used as the stroke paint's width in draw.
   */
  public float a;

  /**
   * Fill colour, set by a(int) and used for the fill pass.
   */
  public int a_6;

  /**
   * Stroke colour, set by b(int) and used for the outline pass.
   */
  public int b;

  /**
   * Holds x vertices in the view's projected form; it is never null, and a(List) clears and
   * refills it.
   */
  private List vertices = new ArrayList();

  /**
   * Stays null until a(List) assigns it; a_17 reports whether it is set.
   */
  private LatLngBounds bounds = null;

  private boolean visible = true;

  private float zIndex = 0.0f;

  private Z mapView;

  private String id;

  protected y(Z mapView) {
    super();
    this.mapView = mapView;
    // id is still null here, so a_12 makes it now, and it stays the same for the object's life.
    id = a_12();
  }

  @Override
  public final float a_14() {
    return zIndex;
  }

  @Override
  public final int a_7() {
    // Returns Object's identity hash, so two polygons with equal points still differ.
    return super.hashCode();
  }

  @Override
  public final Point a(q projection, Point point) {
    return null;
  }

  @Override
  public final Rect a_8() {
    return null;
  }

  @Override
  public final View a_19() {
    return null;
  }

  @Override
  public final View a(LayoutInflater layoutInflater, Bundle bundle) {
    return null;
  }

  @Override
  public final K a_20() {
    return null;
  }

  @Override
  public final P a_21() {
    return null;
  }

  @Override
  public final n a_9() {
    return null;
  }

  @Override
  public final u a(CircleOptions circleOptions) {
    return null;
  }

  @Override
  public final v a(t groundOverlayOptions) {
    return null;
  }

  @Override
  public final w a_6() {
    return null;
  }

  @Override
  public final w a(PolylineOptions polylineOptions) {
    return null;
  }

  @Override
  public final y a(PolygonOptions polygonOptions) {
    return null;
  }

  @Override
  public final z a_22() {
    return null;
  }

  @Override
  public final CameraPosition a() {
    return null;
  }

  @Override
  public final LatLng a_10() {
    return null;
  }

  @Override
  public final Marker a(MarkerOptions markerOptions) {
    return null;
  }

  @Override
  public final Object a_11() {
    return null;
  }

  @Override
  public final String a_12() {
    // Only the first call makes an id; after construction this simply returns it.
    if (id == null) id = o.a("Polygon");
    return id;
  }

  @Override
  public final ArrayList a_13() {
    return null;
  }

  @Override
  public final List a_15() {
    // vertices is never null, so with no points this returns an empty list, not null.
    List list = null;
    if (vertices != null) {
      list = new ArrayList();
      for (Iterator iterator = vertices.iterator(); iterator.hasNext(); ) {
        x vertex = (x) iterator.next();
        if (vertex != null) {
          m_2 geoPoint = new m_2();
          // Z.b reverses the projection into geoPoint; its b goes in as latitude and its a as
          // longitude.
          Z.b(vertex.a, vertex.b, geoPoint);
          list.add(new LatLng(geoPoint.b, geoPoint.a));
        }
      }
    }
    return list;
  }

  @Override
  public final void a_16() {
    // Passes this object's id to the view's a_25.
    mapView.a_25(a_12());
  }

  /**
   * Not declared in w, so setting stroke width needs a y reference; the same holds for a(int) and
   * b(int).
   */
  public final void a(float strokeWidth) {
    this.a = strokeWidth;
    mapView.postInvalidate();
  }

  public final void a(int fillColor) {
    this.a_6 = fillColor;
    mapView.postInvalidate();
  }

  @Override
  public final void a(float anchorX, float anchorY) {

  }

  @Override
  public final void a(int pixelX, int pixelY, m_2 geoPoint) {

  }

  @Override
  public final void a(Activity activity, ac surfaceView) {

  }

  @Override
  public final void a(Context context) {

  }

  @Override
  public final void a(Bitmap bitmap) {

  }

  @Override
  public final void a(Canvas canvas) {

  }

  @Override
  public final void a(Bundle bundle) {

  }

  @Override
  public final void a(j listener) {

  }

  @Override
  public final void a(j mapStatusUpdate, long duration,
                      CancelableCallback callback) {

  }

  @Override
  public final void a(q projection) {

  }

  @Override
  public final void a(w overlay) {

  }

  @Override
  public final void a(w overlay, Rect rect) {

  }

  @Override
  public final void a(BitmapDescriptor icon) {

  }

  @Override
  public final void a(CameraPosition cameraPosition) {

  }

  @Override
  public final void a(Marker marker) {

  }

  @Override
  public final void a(Object tag) {

  }

  @Override
  public final void a(String id) {

  }

  @Override
  public final void a(ArrayList items) {

  }

  @Override
  public final void a(List list) {
    // The builder is fed every kept point, so the bounds cover the whole outline.
    com.tencent.mapsdk.raster.model.b_2 boundsBuilder = LatLngBounds.builder();
    // Clearing first makes each call a replacement, not an append; a null list leaves no vertices.
    this.vertices.clear();
    if (list != null) {
      LatLng previous = null;
      for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
        LatLng orig = (LatLng) iterator.next();
        // Skips a point equal to the one just kept, so consecutive duplicates give one vertex
        // while non-adjacent repeats stay; for example A, A, B, A becomes A, B, A before the
        // closing check. A null element throws here.
        if (!orig.equals(previous)) {
          x vertex = new x();
          // The view writes the projected form of this latitude and longitude into the new vertex.
          mapView.a(orig.getLatitude(), orig.getLongitude(), vertex);
          this.vertices.add(vertex);
          boundsBuilder.a(orig);
          previous = orig;
        }
      }
      // the first point and last point are the same, remove the last
      int size = this.vertices.size();
      // Compares projected coordinates; for example P, Q, R, P gives four vertices, and since the
      // first and last match, the last is dropped, leaving P, Q, R, which draw still closes with
      // path.close.
      if (size > 1) {
        x pt = (x) this.vertices.get(0);
        x lastPt = (x) this.vertices.get(size - 1);
        if (pt.a == lastPt.a && pt.b == lastPt.b) {
          this.vertices.remove(size - 1);
        }
      }
    }
    // Runs even for a null list, so bounds is replaced on every call.
    this.bounds = boundsBuilder.a();
    mapView.postInvalidate();
  }

  @Override
  public final void a(boolean visible) {
    this.visible = visible;
    mapView.postInvalidate();
  }

  @Override
  public final boolean a_17() {
    // True once a(List) has produced a bounds object.
    return bounds != null;
  }

  @Override
  public final boolean a_18(w overlay) {
    // Falls back to comparing ids, so a different object with the same id counts as a match; a
    // null overlay throws here.
    if (this.equals(overlay)) return true;
    else return overlay.a_12().equals(this.a_12());
  }

  @Override
  public final boolean a_23(Marker marker) {
    return false;
  }

  @Override
  public final void a_(LatLng latLng) {

  }

  @Override
  public final float b_10() {
    return 0;
  }

  @Override
  public final int b_5() {
    return 0;
  }

  @Override
  public final w b() {
    return null;
  }

  @Override
  public final String b_6() {
    return null;
  }

  @Override
  public final void b_7() {

  }

  @Override
  public final void b(float zIndex) {
    this.zIndex = zIndex;
    // Unlike the other setters, this also calls the view's c_9 before the redraw.
    mapView.c_9();
    mapView.postInvalidate();
  }

  public final void b(int strokeColor) {
    this.b = strokeColor;
    mapView.postInvalidate();
  }

  @Override
  public final void b(w overlay) {

  }

  @Override
  public final void b(CameraPosition cameraPosition) {

  }

  @Override
  public final void b(LatLng latLng) {

  }

  @Override
  public final void b(Marker marker) {

  }

  @Override
  public final void b(String text) {

  }

  @Override
  public final void b(boolean enabled) {

  }

  @Override
  public final boolean b_8() {
    // Reports the flag set by a(boolean); draw returns at once when it is false.
    return this.visible;
  }

  @Override
  public final boolean b_9(w overlay) {
    return false;
  }

  @Override
  public final float c_8() {
    return 0;
  }

  @Override
  public final int c_7() {
    return 0;
  }

  @Override
  public final w c() {
    return null;
  }

  @Override
  public final String c_5() {
    return null;
  }

  @Override
  public final void c(float value) {

  }

  @Override
  public final void c(int value) {

  }

  @Override
  public final void c(w overlay) {

  }

  @Override
  public final void c(LatLng latLng) {

  }

  @Override
  public final void c(Marker marker) {

  }

  @Override
  public final void c(boolean enabled) {

  }

  @Override
  public final boolean c_6() {
    return false;
  }

  @Override
  public final float d_6() {
    return 0;
  }

  @Override
  public final int d() {
    return 0;
  }

  @Override
  public final void d(float value) {

  }

  @Override
  public final void d(int value) {

  }

  @Override
  public final void d(w overlay) {

  }

  @Override
  public final void d(Marker marker) {

  }

  @Override
  public final void d(boolean enabled) {

  }

  @Override
  public final boolean d_5() {
    return false;
  }

  @Override
  public final void draw(Canvas canvas) {
    // Nothing is drawn when hidden or empty; with a single vertex the path has only a moveTo.
    if (!visible || vertices == null || vertices.size() == 0) return;
    Path path = new Path();
    // q gets the vertex's b before its a, and the view's c().a fills tempPoint and returns the
    // point used as screen coordinates.
    q proj = new q(((x) vertices.get(0)).b, ((x) vertices.get(0)).a);
    Point tempPoint = new Point();
    Point screenPoint = mapView.c().a(proj, tempPoint);
    path.moveTo(screenPoint.x, screenPoint.y);

    // Each further vertex adds one straight edge, with a fresh q and Point for each.
    for (int i = 1; i < vertices.size(); i++) {
      q proj1 = new q(((x) vertices.get(i)).b, ((x) vertices.get(i)).a);
      Point tempPoint1 = new Point();
      Point screenPoint1 = mapView.c().a(proj1, tempPoint1);
      path.lineTo(screenPoint1.x, screenPoint1.y);
    }

    // One Paint serves both passes, fill first and then stroke, so the outline is drawn over the
    // fill edge.
    Paint paint = new Paint();
    paint.setColor(a_6);
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.FILL);
    // Closing adds the edge back to the first vertex for both passes.
    path.close();
    canvas.drawPath(path, paint);
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(b);
    // By Android Paint rules, a stroke width of 0 draws a one-pixel hairline.
    paint.setStrokeWidth(a);
    canvas.drawPath(path, paint);
  }

  /**
   * From here to the end every method is an empty body or returns zero or false, so these calls
   * through w do nothing for this type.
   */
  @Override
  public final float e_5() {
    return 0;
  }

  @Override
  public final int e_6() {
    return 0;
  }

  @Override
  public final void e() {

  }

  @Override
  public final void e(int value) {

  }

  @Override
  public final void e(w overlay) {

  }

  @Override
  public final void e(boolean enabled) {

  }

  @Override
  public final boolean e_4() {
    return false;
  }

  @Override
  public final float f_5() {
    return 0;
  }

  @Override
  public final void f() {

  }

  @Override
  public final void f(int value) {

  }

  @Override
  public final void f(w overlay) {

  }

  @Override
  public final void f(boolean enabled) {

  }

  @Override
  public final boolean f_4() {
    return false;
  }

  @Override
  public final void g_4() {

  }

  @Override
  public final void g(int value) {

  }

  @Override
  public final void g(w overlay) {

  }

  @Override
  public final void g(boolean enabled) {

  }

  @Override
  public final boolean g() {
    return false;
  }

  @Override
  public final int getWidth() {
    return 0;
  }

  @Override
  public final void h_4() {

  }

  @Override
  public final void h(w overlay) {

  }

  @Override
  public final void h(boolean enabled) {

  }

  @Override
  public final boolean h() {
    return false;
  }

  @Override
  public final void i_4() {

  }

  @Override
  public final void i(w overlay) {

  }

  @Override
  public final void i(boolean enabled) {

  }

  @Override
  public final boolean i() {
    return false;
  }

  @Override
  public final void j_3() {

  }

  @Override
  public final boolean j() {
    return false;
  }

  @Override
  public final void k() {

  }

  @Override
  public final void l() {

  }

  @Override
  public final void m() {

  }

  @Override
  public final void n() {

  }

  @Override
  public final void o() {

  }

  @Override
  public final void p() {

  }

  @Override
  public final void q() {

  }

  @Override
  public final void r() {

  }
}
