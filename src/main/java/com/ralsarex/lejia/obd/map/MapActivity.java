/*
 * Replays one recorded trip on an AMap map. Start-up reads the trip from the launching intent and
 * draws its track as a green line, with start, end and driving-event markers and invisible corner
 * markers that frame the route. The play button toggles a loop in which MoveHandler steps a marker
 * through pointList every 300 ms, updating speed, time and the seek bar. Dragging the seek bar
 * pauses that loop and places the marker by percentage. isRun, isTouchSrcoll, moveMarker and the
 * handler's index are shared by these paths, and clickStart must run before any move or stop uses
 * the marker or handler.
 */
package com.ralsarex.lejia.obd.map;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.drivetrack.bean.SingleTripDetail;
import com.ralsarex.lejia.obd.drivetrack.bean.SingleTripTrack;
import com.ralsarex.lejia.obd.util.FinishListener;
import com.ralsarex.lejia.obd.util.IDateFormat;
import com.ralsarex.lejia.obd.util.L;

import java.util.ArrayList;

public class MapActivity extends Activity implements View.OnClickListener {

  private MapView mapView;
  private AMap aMap;
  public ImageView replayButton;
  private Marker moveMarker; // 地图Marker
  private LatLng moveStartmarker;
  private TextView map_moveSpeed;
  private TextView map_moveTime;
  /**
   * Each row is read as latitude, longitude, speed and a time string at indexes 0 to 3, as
   * doMarker shows, and init needs at least one row.
   */
  public String[][] pointList;


  private String inlat = "{32.018234";
  private String inlng = "118.788643";
  private SeekBar play_progress;
  /**
   * True only while a finger is on the seek bar. It makes progress changes move the marker and
   * makes MoveHandler drop its pending step.
   */
  private boolean isTouchSrcoll = false;// 是否触摸过滑动条

  /**
   * True while replay is running. onClick uses it to choose between start and stop, and the seek
   * bar uses it to decide whether a start is needed before pausing.
   */
  private boolean isRun = false;
  private MoveHandler moveHandler;
  private ArrayList<SingleTripDetail> singleTripDetailList;
  private SingleTripDetail singleTripDetail;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.obd_map);
    mapView = (MapView) findViewById(R.id.map);
    // MapView needs the saved state forwarded here before the map is used, and each lifecycle
    // callback below forwards to the matching MapView method in the same way.
    mapView.onCreate(savedInstanceState);
    replayButton = (ImageView) findViewById(R.id.map_startMove);
    map_moveTime = (TextView) findViewById(R.id.map_moveTime);
    map_moveSpeed = (TextView) findViewById(R.id.map_moveSpeed);
    init();
  }

  /**
   * 初始化AMap对象
   */
  private void init() {
    if (aMap == null) {
      aMap = mapView.getMap();
    }

    String title = getIntent().getStringExtra("title");
    TextView text_title = (TextView) findViewById(R.id.text_title);
    text_title.setText("轨迹");
    if (title != null)
      text_title.setText(title);
    ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
    btn_left.setVisibility(View.VISIBLE);
    btn_left.setOnClickListener(new FinishListener());

    // The caller must put the trip under this extra key, because it is used below with no null
    // check.
    singleTripDetail =
        (SingleTripDetail) getIntent().getSerializableExtra("singleTripDetail");
    drawLine(singleTripDetail);
    this.findViewById(R.id.map_startMove).setOnClickListener(this);

    // 初始化移动标记数组
    pointList = singleTripDetail.getPointDetailsList();
    // Parses the first row as the replay start, so an empty pointList would throw here.
    double Lat = Double.parseDouble(pointList[0][0]);
    double Lng = Double.parseDouble(pointList[0][1]);
    moveStartmarker = new LatLng(Lat, Lng);
    play_progress = (SeekBar) findViewById(R.id.play_progress);
    play_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        isTouchSrcoll = false;
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        isTouchSrcoll = true;
        // A touch during replay only pauses the loop. A touch while idle first runs clickStart so
        // that the marker and handler exist, then pauses at once so that only the drag moves the
        // marker.
        if (isRun)
          stopAnimate();
        else {
          clickStart();
          stopAnimate();
        }

        if (moveMarker == null) {
          initMapMaker();
          findViewById(R.id.map_moveText).setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress,
          boolean fromUser) {
        // Only drags move the marker. The progress that MoveHandler sets arrives while
        // isTouchSrcoll is false and is ignored here, so the two paths do not feed each other.
        if (isTouchSrcoll) {
          // Maps a percentage to a row: with 20 rows, progress 50 gives index 10. Progress 100
          // would give 20, one past the end, which is why 0 and 100 are picked out below.
          int index = (int) (pointList.length * (progress / 100f));
          L.e("doMarker flag:" + index);
          if (progress == 0)
            doMarker(pointList[0]);
          else if (progress == 100)
            doMarker(pointList[pointList.length - 1]);
          else
            doMarker(pointList[index]);
        }
      }

    });
  }

  /**
   * 绘制两个坐标点之间的线段
   * */
  private void drawLine(SingleTripDetail singleTripDetail) {
    // Each row holds latitude then longitude as floats. A null or empty array returns before
    // anything is drawn, markers included.
    float[][] points = singleTripDetail.getPointList();
    L.e("points.length " + points);
    if (points == null || points.length < 1)
      return;

    LatLng[] latLngs = new LatLng[points.length];
    L.e("points.length " + points.length);
    for (int i = 0; i < points.length; i++) {
      latLngs[i] = new LatLng(points[i][0], points[i][1]);
    }

    // geodesic(true) draws each segment along the earth's curve rather than as a straight line on
    // screen.
    aMap.addPolyline((new PolylineOptions()).add(latLngs)
        .geodesic(true).color(Color.GREEN));

    // 添加开始、停止标记
    ArrayList<MarkerOptions> markerList = new ArrayList<MarkerOptions>();
    LatLng start = new LatLng(points[0][0], points[0][1]);
    MarkerOptions startMarker = new MarkerOptions();
    startMarker.position(start).icon(
        BitmapDescriptorFactory.fromResource(R.drawable.obd_hxz_health_sha_kai));
    markerList.add(startMarker);
    LatLng end =
        new LatLng(points[points.length - 1][0], points[points.length - 1][1]);
    MarkerOptions endMarker = new MarkerOptions();
    endMarker.position(end).icon(
        BitmapDescriptorFactory.fromResource(R.drawable.obd_hxz_health_sha_stop));
    markerList.add(endMarker);


    // 添加标记
    ArrayList<SingleTripTrack> specialPoints = singleTripDetail.getSpecialPointList();
    if (specialPoints != null)
      for (int i = 0; i < specialPoints.size(); i++) {
        marker(specialPoints.get(i));
      }

    // 添加四个极限点的透明标记，使地图视野包含整条轨迹
    float[][] limitPoint = getLimitPoint(points);
    for (int i = 0; i < limitPoint.length; i++) {
      L.e("limitPoint[k][0]:" + limitPoint[i][0] + "-----limitPoint[k][1]:"
          + limitPoint[i][1]);
      LatLng limit = new LatLng(limitPoint[i][0], limitPoint[i][1]);
      MarkerOptions marker = new MarkerOptions();
      marker.position(limit).icon(
          BitmapDescriptorFactory.fromResource(R.drawable.obd_none));
      markerList.add(marker);
    }

    // The second argument asks the map to move the camera so that every marker in this list is in
    // view. The event markers from marker() are added on their own and are not part of this fit.
    aMap.addMarkers(markerList, true);
  }

  /***
   * 获取四个经纬度极限点
   * */
  private float[][] getLimitPoint(float[][] points) {
    // Finds the minimum and maximum of each coordinate and returns the four corners of that box.
    // For (32.0,118.7), (32.1,118.9) and (31.9,118.8) it gives north 32.1, south 31.9, east 118.9
    // and west 118.7. An empty array leaves every corner at 0,0.
    float tempNorth = 0f; // 最北边的
    float tempSouth = 0f; // 最南边的
    float tempEast = 0f; // 最东面的
    float tempWest = 0f; // 最西边的
    for (int i = 0; i < points.length; i++) {
      if (i == 0) { // 取出第一个点,作为假设的 北南极点值
        tempNorth = points[0][0];
        tempSouth = points[0][0];
      }
      // 首先判断找出最北面的极限点
      if (points[i][0] > tempNorth)
        tempNorth = points[i][0]; // 对于当前循环到的经度来讲,哪个更北面些?
      if (points[i][0] < tempSouth)
        tempSouth = points[i][0]; // 哪个更南面些?
    }
    for (int i = 0; i < points.length; i++) {
      if (i == 0) { // 取出第一个点,作为假设的 最东最西极点值
        tempEast = points[0][1];
        tempWest = points[0][1];
      }
      if (points[i][1] > tempEast)
        tempEast = points[i][1]; // 哪个更东面些?
      if (points[i][1] < tempWest)
        tempWest = points[i][1]; // 哪个更西面些?
    }
    float[][] limitPoint = new float[4][2]; // 返回的极点值,四个极点,两个维度
    limitPoint[0] = new float[] {tempNorth, tempWest}; // 西北点
    limitPoint[1] = new float[] {tempNorth, tempEast}; // 东北点
    limitPoint[2] = new float[] {tempSouth, tempWest}; // 西南点
    limitPoint[3] = new float[] {tempSouth, tempEast}; // 东南点

    return limitPoint; // 返回结果
  }


  private void marker(SingleTripTrack current) {
    LatLng position = new LatLng(current.getTrackLat(), current.getTrackLng());
    int img = -1;
    // Picks one icon from the first positive counter, checked in the order sharp change, sharp
    // slow, sharp speed-up, sharp turn. A point with sharpSlow 1 and sharpTurn 2 gets the slowing
    // icon, and a point with no positive counter adds no marker.
    if (current.getSharpChange() > 0)
      img = R.drawable.obd_hxz_health_su;
    else if (current.getSharpSlow() > 0)
      img = R.drawable.obd_hxz_health_sha;
    else if (current.getSharpSpeedup() > 0)
      img = R.drawable.obd_hxz_health_jia;
    else if (current.getSharpTurn() > 0)
      img = R.drawable.obd_hxz_health_sha_kai;
    if (img == -1)
      return;
    MarkerOptions markerOptions = new MarkerOptions();
    markerOptions.position(position).icon(
        BitmapDescriptorFactory.fromResource(img));
    aMap.addMarker(markerOptions);
    // Returning false leaves the map's default marker-click handling in place. The same kind of
    // listener is set again for each event marker.
    aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

      @Override
      public boolean onMarkerClick(Marker arg0) {
        return false;
      }
    });
  }

  /***
   * 根据速度写入颜色
   * */
  private int getColor(float Velocity) {
    int color = Color.GREEN;
    if (Velocity > 30f) {
      color = Color.BLUE;
    } else if (Velocity > 60f) {
      color = Color.GREEN;
    } else if (Velocity > 90f) {
      color = Color.YELLOW;
    } else if (Velocity > 120f) {
      color = Color.RED;
    }

    return color;
  }

  /**
   * 方法必须重写
   */
  @Override
  protected void onResume() {
    super.onResume();
    mapView.onResume();
  }

  /**
   * 方法必须重写
   */
  @Override
  protected void onPause() {
    super.onPause();
    mapView.onPause();
  }

  /**
   * 方法必须重写
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    mapView.onSaveInstanceState(outState);
  }

  /**
   * 方法必须重写
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    mapView.onDestroy();
    // Drops any pending replay step so that the handler does not update views after the map is
    // gone. moveHandler is still null if replay never started.
    if (moveHandler != null) {
      moveHandler.removeMessages(0);
    }
  }


  @Override
  public void onClick(View v) {
    L.e("click:" + isRun);
    if (isRun)
      clickStop();
    else
      clickStart();
  }

  /**
   * 开始点击事件
   * */
  public void clickStart() {
    findViewById(R.id.map_moveText).setVisibility(View.VISIBLE);
    replayButton.setImageResource(R.drawable.obd_map_move_rest);
    isRun = true;
    // initMapMaker has to come before startAnimate, because the first handled message moves the
    // marker it creates.
    initMapMaker();
    startAnimate();

  }

  /**
   * 结束点击事件
   * */
  public void clickStop() {
    isRun = false;
    // Resetting progress here does not move the marker, because isTouchSrcoll is false outside a
    // drag.
    play_progress.setProgress(0);
    replayButton.setImageResource(R.drawable.obd_map_move_start);
    findViewById(R.id.map_moveText).setVisibility(View.GONE);
    // Needs an existing marker. onClick reaches here only when isRun is set, and MoveHandler only
    // after clickStart, and clickStart has created one.
    removeMapMaker();
    stopAnimate();

  }

  // 初始Marker
  public void initMapMaker() {
    MarkerOptions markerOptions = new MarkerOptions();
    markerOptions.icon(BitmapDescriptorFactory
        .fromResource(R.drawable.obd_safe_icon4));
    // No position is set here. doMarker sets it on the first replay step or drag.
    moveMarker = aMap.addMarker(markerOptions);
  }

  // 移除 标记
  public void removeMapMaker() {
    moveMarker.remove();
    moveMarker = null;
  }

  /***
   * 开始动画
   * */
  public void startAnimate() {
    // Each new handler starts at index 1, so every start replays from the second row.
    moveHandler = new MoveHandler();
    moveHandler.sendEmptyMessage(0);
  }

  /***
   * 停止动画
   * */
  public void stopAnimate() {
    // Needs a handler from an earlier startAnimate. Resetting index affects only this handler,
    // since startAnimate always builds a new one.
    moveHandler.index = 1;
    moveHandler.removeMessages(0);
  }


  public void doMarker(String[] point) {
    LatLng position =
        new LatLng(Double.parseDouble(point[0]), Double.parseDouble(point[1]));
    moveMarker.setPosition(position);
    // Column 3 is reformatted by IDateFormat for display, and column 2 is shown unchanged with a
    // km/h suffix.
    map_moveTime.setText(IDateFormat
        .yyyyMMddhhmmssToyyyy_MM_dd_hh_mm_ss(point[3]));
    map_moveSpeed.setText(point[2] + " km/h");
  }

  class MoveHandler extends Handler {
    public int index = 1;

    @Override
    public void handleMessage(Message msg) {
      // During a drag, a pending step returns without rescheduling, which ends the loop until
      // startAnimate runs again.
      if (isTouchSrcoll)
        return;
      // After the last row the loop stops, and clickStop resets the button, the marker and the
      // seek bar.
      if (index < pointList.length) {
        doMarker(pointList[index]);
        // Progress is index as a percent of the point count, for example index = 5 of 20 gives 25.
        play_progress.setProgress((int) (index / (float) pointList.length * 100f));
        index++;
        // Each step reschedules itself 300 ms later, so a trip of n rows takes about 0.3 × (n − 1)
        // seconds to replay.
        sendEmptyMessageDelayed(0, 300L);
      } else {
        clickStop();
      }
    }
  }
}
