/*
 * Declares one wide set of methods over map model types: camera position, markers, shapes built
 * from option objects, canvas drawing, visibility, z order and string ids. The implementation y
 * defines all of them, with most as empty bodies or null, zero or false returns, so a caller
 * cannot expect every method to act for every implementer. Many names differ only by a suffix or
 * by parameter type, so overloads such as a(w) and a(List) are chosen by the static argument type.
 */
package com.tencent.mapsdk.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.mapsdk.raster.model.BitmapDescriptor;
import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.CircleOptions;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.mapsdk.raster.model.PolygonOptions;
import com.tencent.mapsdk.raster.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.map.CancelableCallback;

import java.util.ArrayList;
import java.util.List;

public interface w {
  float a_14();

  int a_7();

  Point a(q projection, Point point);

  Rect a_8();

  View a_19();

  View a(LayoutInflater layoutInflater, Bundle bundle);

  K a_20();

  P a_21();

  n a_9();

  u a(CircleOptions circleOptions);

  v a(t groundOverlayOptions);

  w a_6();

  w a(PolylineOptions polylineOptions);

  y a(PolygonOptions polygonOptions);

  z a_22();

  CameraPosition a();

  LatLng a_10();

  Marker a(MarkerOptions markerOptions);

  Object a_11();

  /**
   * In y, this returns an id made once at construction, which a_18 compares and a_16 passes on.
   */
  String a_12();

  ArrayList a_13();

  /**
   * In y, this rebuilds a LatLng for each stored vertex.
   */
  List a_15();

  void a_16();

  void a(float anchorX, float anchorY);

  void a(int pixelX, int pixelY, m_2 geoPoint);

  void a(Activity activity, ac surfaceView);

  void a(Context context);

  void a(Bitmap bitmap);

  void a(Canvas canvas);

  void a(Bundle bundle);

  void a(j listener);

  void a(j mapStatusUpdate, long duration, CancelableCallback callback);

  void a(q projection);

  void a(w overlay);

  void a(w overlay, Rect rect);

  void a(BitmapDescriptor icon);

  void a(CameraPosition cameraPosition);

  void a(Marker marker);

  void a(Object tag);

  void a(String id);

  void a(ArrayList items);

  /**
   * In y, this replaces the whole point list and rebuilds the bounds.
   */
  void a(List points);

  /**
   * In y, this stores visibility, which b_8 reads back, and requests a redraw.
   */
  void a(boolean visible);

  boolean a_17();

  /**
   * In y, this is true for the same object or for an overlay with an equal id.
   */
  boolean a_18(w overlay);

  boolean a_23(Marker marker);

  void a_(LatLng latLng);

  float b_10();

  int b_5();

  w b();

  String b_6();

  void b_7();

  /**
   * In y, this stores the value that a_14 returns.
   */
  void b(float zIndex);

  void b(w overlay);

  void b(CameraPosition cameraPosition);

  void b(LatLng latLng);

  void b(Marker marker);

  void b(String text);

  void b(boolean enabled);

  boolean b_8();

  boolean b_9(w overlay);

  float c_8();

  int c_7();

  w c();

  String c_5();

  void c(float value);

  void c(int value);

  void c(w overlay);

  void c(LatLng latLng);

  void c(Marker marker);

  void c(boolean enabled);

  boolean c_6();

  float d_6();

  int d();

  void d(float value);

  void d(int value);

  void d(w overlay);

  void d(Marker marker);

  void d(boolean enabled);

  boolean d_5();

  /**
   * In y, this paints the filled and outlined shape; the other canvas method a(Canvas) is empty
   * there.
   */
  void draw(Canvas canvas);

  float e_5();

  int e_6();

  void e();

  void e(int value);

  void e(w overlay);

  void e(boolean enabled);

  boolean e_4();

  float f_5();

  void f();

  void f(int value);

  void f(w overlay);

  void f(boolean enabled);

  boolean f_4();

  void g_4();

  void g(int value);

  void g(w overlay);

  void g(boolean enabled);

  boolean g();

  int getWidth();

  void h_4();

  void h(w overlay);

  void h(boolean enabled);

  boolean h();

  void i_4();

  void i(w overlay);

  void i(boolean enabled);

  boolean i();

  void j_3();

  boolean j();

  void k();

  void l();

  void m();

  void n();

  void o();

  void p();

  void q();

  void r();
}
