/*
 * Shows places near the car for a keyword search within a chosen radius. Each result appears as a
 * numbered map marker and as one screen-wide page of a horizontal grid, and a driving route can be
 * planned to one of them. The car position comes from a Retrofit backend call, with a device
 * location request as fallback. The map and grid are set up only after a position arrives. pageNum
 * is the selection index shared by marker taps, swipes and scrolling. The isShowRoute and isSearch
 * flags decide what each back action undoes.
 */
package com.ralsarex.lejia.obd.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.car.CarInfo;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.map.bean.DriverRoutesDisplay;
import com.ralsarex.lejia.obd.map.bean.SurroundingGasBean;
import com.ralsarex.lejia.obd.sos.bean.LocationVO;
import com.ralsarex.lejia.obd.sos.http.RescueHttpRequest;
import com.ralsarex.lejia.obd.util.GifUtils;
import com.ralsarex.lejia.obd.util.L;
import com.ralsarex.lejia.obd.util.SpinnerItem;
import com.ralsarex.lejia.obd.util.StringUtils;
import com.ralsarex.lejia.obd.view.LoadingDialogView;
import com.ralsarex.lejia.obd.view.sortlistview.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 周边加油站
 */
public class SurroundingGasActivity extends Activity implements PoiSearch.OnPoiSearchListener, View.OnClickListener {
    /**
     * Its lifecycle calls are forwarded from onResume, onPause, onSaveInstanceState and onDestroy,
     * as the map control requires.
     */
    private MapView mapView;
    /**
     * Taken from mapView only while still null in initMap, so the listeners in setUpMap are
     * registered once.
     */
    private AMap aMap;
    private LatLng carLatLng;

    /**
     * initMap and initGrid run only after both coordinates are set, because they build LatLng
     * values from them.
     */
    private Double carLat; //车辆纬度
    private Double carLong;  //车辆经度
    private MyLocationStyle myLocationStyle;
    private ClearEditText filter_edit;
    /**
     * Replaced by the "poiKey" intent extra and later by the search box text. An empty key means
     * no search runs when the map opens.
     */
    private String poiKey = "加油站";
    /**
     * Holds every marker added through doMarker, including the car marker; it is emptied whenever
     * doShowMarker clears the map.
     */
    private ArrayList<Marker> markerList;
    /**
     * One bean per search result, in result order, pairing the POI with its numbered marker. The
     * grid adapter is bound to this same list.
     */
    private ArrayList<SurroundingGasBean> gasList;
    private LoadingDialogView loadingDialog;
    private Spinner distanceSpinner;
    /**
     * Radius in metres, kept as text and parsed with Integer.parseInt for both the circle and the
     * search bound.
     */
    private String surroundingRange = "3000";
    /**
     * Page n also sits at horizontal scroll offset n * dm.widthPixels.
     */
    int pageNum = 0;  //当前选中的页（加油站序号，从0开始）
    /**
     * X of the first ACTION_MOVE of a swipe; 0 means not yet recorded. Both this and upX go back
     * to 0 after ACTION_UP.
     */
    int downX = 0;
    int upX = 0;
    private TextView guildButton; //导航按钮
    private TextView searchButton; //搜索按钮
    private boolean isShowRoute = false; //地图上是否显示路线
    private boolean isSearch = false; //是否处于搜索结果状态
    private boolean isSpecial = false; //由调用方指定，返回时不清除搜索结果
    /**
     * Filled in onPoiSearched; its widthPixels is the width of one page for scrolling and grid
     * sizing.
     */
    private DisplayMetrics dm;
    private SurroundingGasAdapter adapter;
    private HorizontalScrollView horizontalScrollView;
    private GridView mapItemGrid;


    /**
     * Copy of the latest search results, used to redraw the markers after leaving route view.
     */
    private List<PoiItem> poiItemTempList;

    // 实现输入提示的poiSearch
    private PoiSearch poiSearch;
    // poi查询条件类
    private PoiSearch.Query query;

    // 驾车路径规划起点坐标
    private NaviLatLng mNaviStart = new NaviLatLng(39.989614, 116.481763);
    // 驾车路径规划终点坐标
    private NaviLatLng mNaviEnd = new NaviLatLng(39.983456, 116.315495);
    /**
     * Single-point start and end lists for calculateDriveRoute, refilled on each guide tap.
     */
    private ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
    private ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
    // 驾车路径规划类
    private AMapNavi aMapNavi;
    /**
     * Created in initMap before initGrid passes it to the adapter; the listener registered in
     * setUpMap draws its driving results.
     */
    private RouteSearch routeSearch;

    private LocationManagerProxy mLocationManagerProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obd_surrounding_map);
        // 获取地图控件引用
        mapView = (MapView) findViewById(R.id.map);
        // 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState);

        // The lists exist before any network or location callback can reach code that uses them.
        markerList = new ArrayList<Marker>();
        gasList = new ArrayList<SurroundingGasBean>();
        poiItemTempList = new ArrayList<PoiItem>();

        // initView loads the loading animation, so it must run before doNet shows it.
        initView();
        // 获取车辆位置
        doNet();
    }

    // 页面初始化
    public void initView() {
        loadingDialog = new LoadingDialogView(SurroundingGasActivity.this, "");
        GifUtils.loadGif(SurroundingGasActivity.this);
        ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(this);
        Intent intent = getIntent();
        poiKey = intent.getStringExtra("poiKey");
        isSpecial = intent.getBooleanExtra("isSpecial", false);
        filter_edit = (ClearEditText) findViewById(R.id.filter_edit);
        TextView text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText(intent.getStringExtra("title"));
        distanceSpinner = (Spinner) findViewById(R.id.distance);
        // Distances are listed largest first; each item's ID is the radius in metres.
        ArrayAdapter<SpinnerItem> myaAdapter = new ArrayAdapter<SpinnerItem>(this, R.layout.obd_simple_spinner_item, getDistanceList());
        distanceSpinner.setAdapter(myaAdapter);
        //设置默认值
        distanceSpinner.setSelection(3, true);
        distanceSpinner.setOnItemSelectedListener(new DistanceSelectListener());
        guildButton = (TextView) findViewById(R.id.guild_button);
        guildButton.setOnClickListener(this);

        //搜索按钮事件设置
        searchButton = (TextView) findViewById(R.id.search_button);
        searchButton.setOnClickListener(this);
    }

    /**
     * Builds the adapter from the car position and routeSearch. It is called after initMap, which
     * is where routeSearch is created.
     */
    private void initGrid() {
        adapter = new SurroundingGasAdapter(SurroundingGasActivity.this, new LatLng(carLat, carLong), routeSearch);
        mapItemGrid = (GridView) findViewById(R.id.map_item_grid);
        mapItemGrid.setSelector(new ColorDrawable(Color.TRANSPARENT)); //设置GridView点击时候的背景
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        horizontalScrollView.setVerticalScrollBarEnabled(false);

        // Swipes on the scroll view go through GridOnTouchListener, which turns each one into a
        // move of exactly one page.
        horizontalScrollView.setOnTouchListener(new GridOnTouchListener());
    }


    /**
     * The order matters here. routeSearch and aMapNavi are created first because setUpMap
     * registers listeners on both. Once the map has loaded, the camera centres on the car at zoom
     * 13.
     */
    private void initMap() {
        routeSearch = new RouteSearch(this);
        //驾车路径规划
        if (aMapNavi == null) {
            aMapNavi = AMapNavi.getInstance(this);
        }
        // 地图控件添加一些事件监听
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }

        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

            @Override
            public void onMapLoaded() {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(carLat, carLong), 13));
            }
        });
        // With a key, the search box is prefilled, the search area is swapped for the distance
        // selector, and a search runs at once. Without a key, only the circle and the car marker
        // are drawn.
        if (!poiKey.equals("")) {
            filter_edit.setText(poiKey);
            findViewById(R.id.search_area).setVisibility(View.GONE);
            findViewById(R.id.distance_area).setVisibility(View.VISIBLE);
            doSearchQuery();
        } else {
            doCircle();
            doMarker(carLat, carLong, null, R.drawable.obd_location_marker);
        }
    }

    /**
     * Shows the loading animation and asks the backend for the location of the current customer
     * car. Failure shows a tip and nothing else is initialised. Success with a null latitude falls
     * back to a device location request. Both success paths store the coordinates and then call
     * initMap before initGrid.
     */
    public void doNet() {
        GifUtils.showGif(SurroundingGasActivity.this);
        RequestBuilder.getInstance();
        RescueHttpRequest rescueHttpRequest = RequestBuilder.getHttpRequest(RescueHttpRequest.class);
        rescueHttpRequest.getCarLocation(CarInfo.getInstance().getCustomerCar().getCarId(), new Callback<LocationVO>() {

            @Override
            public void failure(RetrofitError arg0) {
                GifUtils.showTips(SurroundingGasActivity.this, "无法打开服务(位置获取失败)");
            }

            @Override
            public void success(LocationVO location, Response arg1) {
                if (location.getLatitude() == null) {
                    mLocationManagerProxy = LocationManagerProxy.getInstance(SurroundingGasActivity.this);
                    mLocationManagerProxy.requestLocationData("lbs", -1,
                            15, new AbMapLocationClass() {
                                @Override
                                public void onLocationChanged(AMapLocation location) {
                                    //定位结果
                                    if (location.getCity() != null && !location.getCity().equals("")) {
                                        GifUtils.hideGifAndTips(SurroundingGasActivity.this);
                                        carLat = location.getLatitude();
                                        carLong = location.getLongitude();
                                        initMap();
                                        initGrid();
                                    } else {
                                        GifUtils.showTips(SurroundingGasActivity.this, "无法打开服务(位置获取失败)");
                                    }
                                }
                            });
                } else {
                    GifUtils.hideGifAndTips(SurroundingGasActivity.this);
                    carLat = location.getLatitude();
                    carLong = location.getLongitude();
                    initMap();
                    initGrid();
                }
            }
        });
    }

    //制造圆
    public void doCircle() {
        carLatLng = new LatLng(carLat, carLong);
        aMap.addCircle(new CircleOptions().center(carLatLng)
                .radius(Integer.parseInt(surroundingRange))
                .strokeColor(Color.RED).strokeWidth(3));
    }

    /**
     * Builds a marker view labelled with a 1-based number, so gasList index i uses number i + 1. A
     * selected marker shows the checked background with red text; otherwise it shows the unchecked
     * background with gray text.
     */
    public View getView(int number, boolean selected) {
        View view = View.inflate(getApplicationContext(),
                R.layout.obd_map_marker, null);
        TextView tv = (TextView) view.findViewById(R.id.shop_seq);
        tv.setText(number + "");
        if (selected) {
            view.findViewById(R.id.shop_not_checked).setVisibility(View.GONE);
            view.findViewById(R.id.shop_checked).setVisibility(View.VISIBLE);
            tv.setTextColor(getResources().getColor(R.color.obd_red_text));
        } else {
            view.findViewById(R.id.shop_not_checked).setVisibility(View.VISIBLE);
            view.findViewById(R.id.shop_checked).setVisibility(View.GONE);
            tv.setTextColor(getResources().getColor(R.color.obd_gray_text));
        }
        return view;
    }

    // 制造标记
    public Marker doMarker(Double latitude, Double longitude, View view, int mapType) {
        MarkerOptions markerOptions = new MarkerOptions();

        if (mapType != 0) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.obd_safe_icon4));
        } else {
            markerOptions.icon(BitmapDescriptorFactory.fromView(view));
        }
        Marker maker = aMap.addMarker(markerOptions);
        LatLng latlng = new LatLng(latitude, longitude);

        maker.setPosition(latlng);
        markerList.add(maker);
        return maker;
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // The navigation listener acts only on a successful route calculation. It then opens
        // SimpleNaviActivity with activityindex 2 and isemulator true, and REORDER_TO_FRONT brings
        // any running instance forward.
        aMapNavi.setAMapNaviListener(new AMapNaviListener() {

            public void onArrivedWayPoint(int arg0) {

            }

            public void onArriveDestination() {
            }

            public void onCalculateRouteFailure(int arg0) {
            }

            public void onCalculateRouteSuccess() {
                Intent intent = new Intent(SurroundingGasActivity.this, SimpleNaviActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                Bundle bundle = new Bundle();
                bundle.putInt("activityindex", 2);
                bundle.putBoolean("isemulator", true);
                intent.putExtras(bundle);
                startActivity(intent);

            }

            public void onEndEmulatorNavi() {

            }

            public void onGetNavigationText(int arg0, String arg1) {

            }

            public void onGpsOpenStatus(boolean arg0) {

            }

            public void onInitNaviFailure() {

            }

            public void onInitNaviSuccess() {

            }

            public void onLocationChange(AMapNaviLocation arg0) {

            }

            public void onNaviInfoUpdate(NaviInfo arg0) {

            }

            @Override
            public void onReCalculateRouteForTrafficJam() {

            }

            @Override
            public void onReCalculateRouteForYaw() {

            }

            @Override
            public void onStartNavi(int arg0) {

            }

            @Override
            public void onTrafficStatusUpdate() {

            }

            @Override
            public void onNaviInfoUpdated(AMapNaviInfo arg0) {

            }
        });
        // A driving result is used only when rCode is 0 and there is at least one path. The first
        // path is drawn on a cleared map, which also removes the station markers and circle. Its
        // target becomes the navigation end, the guide button appears, and the result grid is
        // hidden.
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {

            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult,
                                           int rCode) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
                if (rCode == 0) {
                    if (result != null && result.getPaths() != null
                            && result.getPaths().size() > 0) {
                        DrivePath drivePath = result.getPaths().get(0);
                        aMap.clear();
                        DriverRoutesDisplay drivingRouteOverlay = new DriverRoutesDisplay(SurroundingGasActivity.this, aMap, drivePath,
                                result.getStartPos(),
                                result.getTargetPos(), false);
                        drivingRouteOverlay.removeFromMap();
                        drivingRouteOverlay.addToMap();

                        mNaviEnd = new NaviLatLng(result.getTargetPos().getLatitude(), result.getTargetPos().getLongitude());
                        isShowRoute = true;
                        guildButton.setVisibility(View.VISIBLE);
                        horizontalScrollView.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {

            }
        });


        //  自定义点击事件

        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

            // marker 对象被点击时回调的接口
            // 返回 true 则表示接口已响应事件，否则返回false
            @Override
            public boolean onMarkerClick(Marker marker) {
                // While a route is shown, marker taps are consumed without any change.
                if (!isShowRoute) {
                    // Station i carries label i and is gasList entry i - 1. The car marker is no
                    // station, so tapping it changes nothing.
                    for (int i = 1; i <= gasList.size(); i++) {
                        L.e(gasList.get(i - 1).getMarker().getId() + "--------marker.getId():" + marker.getId());
                        if (gasList.get(i - 1).getMarker().getId().equals(marker.getId())) {
                            // The old selection is reset before the new one is set, so tapping the
                            // already selected marker leaves it selected. Example: pageNum 0, tap
                            // label 3; marker 1 turns unselected, marker 3 selected, pageNum
                            // becomes 2, and the grid scrolls to 2 * widthPixels.
                            gasList.get(pageNum).getMarker().setIcon(BitmapDescriptorFactory.fromView(getView(pageNum + 1, false)));
                            gasList.get(i - 1).getMarker().setIcon(BitmapDescriptorFactory.fromView(getView(i, true)));
                            pageNum = i - 1;
                            horizontalScrollView.smoothScrollTo(pageNum * dm.widthPixels, horizontalScrollView.getScrollY());
                        }
                    }
                    return true;
                } else {
                    return true;
                }
            }
        });


        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {

            // 监听自定义infowindow窗口的infocontents事件回调
            @Override
            public View getInfoContents(Marker arg0) {
                return null;
            }

            @Override
            public View getInfoWindow(Marker arg0) {
                return null;
            }
        });

    }


    /**
     * Enters search mode and shows the loading dialog. It builds a keyword query for the first
     * page of at most 10 results, with empty type and city, bounded to a circle of
     * surroundingRange metres around the car. The search runs asynchronously and reports to
     * onPoiSearched.
     */
    protected void doSearchQuery() {
        isSearch = true;
        loadingDialog.show();
        // pageNum only becomes nonzero after a result has set dm, so this guard also keeps dm from
        // being read before it exists. It moves the grid back to the first result.
        if (pageNum != 0) {
            pageNum = 0;
            horizontalScrollView.smoothScrollTo(pageNum * dm.widthPixels, horizontalScrollView.getScrollY());
        }
        //keyWord表示搜索字符串，
        //第二个参数表示POI搜索类型，二者选填其一，选用POI搜索类型时建议填写type
        //cityCode表示POI搜索区域，可以是城市编码也可以是城市名称，也可以传空字符串，空字符串代表全国在全国范围内进行搜索
        int currentPage = 0;//当前第几页，0代表第一页
        // Kept in a field so onPoiSearched can ignore results belonging to an earlier query.
        query = new PoiSearch.Query(poiKey, "", "");
        query.setPageSize(10);// 设置每页最多返回多少条poidata
        query.setPageNum(currentPage);// 设置查第一页

        poiSearch = new PoiSearch(SurroundingGasActivity.this, query);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(carLat, carLong), Integer.parseInt(surroundingRange)));
        poiSearch.setOnPoiSearchListener(SurroundingGasActivity.this);
        poiSearch.searchPOIAsyn();

    }

    /**
     * A code of 0 with a result for the current query switches to the result view, leaves route
     * mode, stores the POIs and redraws the markers. The other codes only show a toast. After any
     * outcome the grid is sized to gasList, one screen-wide column per entry.
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {

        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // A result for an older query is dropped here, with no toast.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    horizontalScrollView.setVisibility(View.VISIBLE);
                    findViewById(R.id.search_area).setVisibility(View.GONE);
                    findViewById(R.id.guild_button).setVisibility(View.GONE);
                    isShowRoute = false;
                    findViewById(R.id.distance_area).setVisibility(View.VISIBLE);
                    List<PoiItem> poiItems = result.getPois();// poiitem数据

                    // Kept so showPoiItem and clearQuery can redraw without this result object.
                    poiItemTempList.clear();
                    poiItemTempList.addAll(poiItems);
                    doShowMarker(poiItems);
                }
            } else {
                showNoDataTip("对不起，没有搜索到相关数据！");
            }
        } else if (rCode == 27) {

            showNoDataTip("搜索失败,请检查网络连接！");

        } else if (rCode == 32) {

            showNoDataTip("key验证无效！");

        } else {
            showNoDataTip("未知错误，请稍后重试!");

        }

        // Runs for every result code, so a failed search re-binds the grid to whatever gasList
        // already holds.
        adapter.setList(gasList);
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm); //dm.widthPixels 屏幕宽度  dm.heightPixels 屏幕高度
        // Example: a 1080 px screen with 4 results gives a 4320 px wide container and 4 columns of
        // 1080 px.
        LinearLayout ll_gridetableLayout = (LinearLayout) findViewById(R.id.linearLayout_gridtableLayout);
        //动态设置GridView框的宽度,此步十分重要。你要的用多个页面来表现GridView，必须要动态设置GridView的宽度
        ll_gridetableLayout.setLayoutParams(new FrameLayout.LayoutParams(
                dm.widthPixels * adapter.getCount(), //每个加油站占一屏宽度
                FrameLayout.LayoutParams.WRAP_CONTENT));
        mapItemGrid.setColumnWidth(dm.widthPixels); //dm.widthPixels 每次滑动一个页面的宽度
        mapItemGrid.setNumColumns(adapter.getCount());
        mapItemGrid.setHorizontalSpacing(0);
        mapItemGrid.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        loadingDialog.hide();
    }

    /**
     * 显示地图标记
     *
     * @param poiItems
     */
    public void doShowMarker(List<PoiItem> poiItems) {
        // Clears the whole map and the lists, then draws the circle and car marker before the
        // stations. The result at index pageNum is drawn selected. A null or empty list draws no
        // stations and shows a toast.
        aMap.clear();
        markerList.clear();
        gasList.clear();
        doCircle();
        doMarker(carLat, carLong, null, R.drawable.obd_location_marker);
        if (poiItems != null && poiItems.size() > 0) {
            for (int i = 0; i < poiItems.size(); i++) {
                SurroundingGasBean gasBean = new SurroundingGasBean();
                PoiItem poiItem = poiItems.get(i);
                gasBean.setPoiItem(poiItem);
                LatLonPoint point = poiItem.getLatLonPoint();
                if (i == pageNum) {
                    gasBean.setMarker(doMarker(point.getLatitude(), point.getLongitude(), getView(i + 1, true), 0));
                } else {
                    gasBean.setMarker(doMarker(point.getLatitude(), point.getLongitude(), getView(i + 1, false), 0));
                }
                gasList.add(gasBean);
            }
        } else {
            showNoDataTip("对不起，没有搜索到相关数据！");
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {

    }

    /**
     * Every search failure and empty result message goes through this short toast.
     */
    private void showNoDataTip(String string) {
        Toast.makeText(SurroundingGasActivity.this, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * 初始化距离spinner下拉列表
     *
     * @return 距离list
     */
    private ArrayList<SpinnerItem> getDistanceList() {

        ArrayList<SpinnerItem> distanceList = new ArrayList<SpinnerItem>();
        distanceList.add(new SpinnerItem(15000, "15000米"));
        distanceList.add(new SpinnerItem(10000, "10000米"));
        distanceList.add(new SpinnerItem(5000, "5000米"));
        distanceList.add(new SpinnerItem(3000, "3000米"));
        distanceList.add(new SpinnerItem(2000, "2000米"));
        distanceList.add(new SpinnerItem(1000, "1000米"));
        return distanceList;

    }

    /*
     * 维护Activity 的生命周期
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        mapView.onSaveInstanceState(outstate);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (isShowRoute) {
            showPoiItem();
        } else if (isSearch && !isSpecial) {
            clearQuery();
        } else {
            finish();
        }

    }

    /**
     * Redrawing with the emptied list leaves only the circle and the car marker. The search area
     * is shown again and the distance selector is hidden.
     */
    public void clearQuery() {
        isSearch = false;
        poiItemTempList.clear();
        doShowMarker(poiItemTempList);
        gasList.clear();
        adapter.setList(gasList);
        adapter.notifyDataSetChanged();
        findViewById(R.id.search_area).setVisibility(View.VISIBLE);
        findViewById(R.id.distance_area).setVisibility(View.GONE);
    }

    /**
     * Redraws the stored results with the selection at pageNum, leaves route mode, and swaps the
     * guide button back for the grid.
     */
    public void showPoiItem() {
        aMap.clear();
        doShowMarker(poiItemTempList);
        isShowRoute = false;
        guildButton.setVisibility(View.GONE);
        horizontalScrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                if (isShowRoute) {
                    showPoiItem();
                } else if (isSearch) {
                    clearQuery();
                } else {
                    finish();
                }
                break;
            case R.id.guild_button:
                // Navigation starts from the car position and ends at the target of the last route
                // search. The result arrives in onCalculateRouteSuccess in setUpMap.
                mNaviStart = new NaviLatLng(carLat, carLong);
                mStartPoints.clear();
                mEndPoints.clear();
                mStartPoints.add(mNaviStart);
                mEndPoints.add(mNaviEnd);
                aMapNavi.calculateDriveRoute(mStartPoints, mEndPoints, null, AMapNavi.DrivingDefault);
                break;
            case R.id.search_button:
                // The search box text becomes the new key before searching.
                poiKey = filter_edit.getText().toString();
                doSearchQuery();
                break;
        }
    }

    /**
     * 用于spinner对象的事件侦听器
     */
    class DistanceSelectListener implements AdapterView.OnItemSelectedListener {

        /**
         * Styles the shown item, then takes the radius from the selected item's ID and searches
         * again, e.g. choosing the 5000 m item sets "5000".
         */
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            TextView tv = (TextView) view;
            tv.setTextColor(getResources().getColor(R.color.obd_gray_text3));
            tv.setTextSize(14f);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            surroundingRange = String.valueOf(((SpinnerItem) distanceSpinner.getSelectedItem()).GetID());
            doSearchQuery();
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }

    }

    /**
     * Compares the X of the first move with the X at release. A larger release X steps back one
     * page, anything else steps forward, within 0 and numColumns - 1. Example: downX 500, upX 200
     * moves to the next page. The old marker is unselected and the new one selected. ACTION_UP is
     * consumed; other events go on to the scroll view so dragging still works.
     */
    class GridOnTouchListener implements View.OnTouchListener {

        // 实现OnTouchListener接口
        public boolean onTouch(View v, MotionEvent event) {
            // The zero check makes only the first move of a gesture count.
            if (MotionEvent.ACTION_MOVE == event.getAction() && downX == 0) {
                downX = (int) event.getX();
            }
            if (MotionEvent.ACTION_UP == event.getAction()) {
                upX = (int) event.getX();
                if (upX > downX) {
                    if (pageNum > 0) {
                        pageNum--;

                        horizontalScrollView.smoothScrollTo(pageNum * dm.widthPixels,
                                horizontalScrollView.getScrollY());

                        // The marker left behind, at index pageNum + 1, gets its unselected label
                        // pageNum + 2 back.
                        gasList.get(pageNum + 1).getMarker().setIcon(BitmapDescriptorFactory
                                .fromView(getView(pageNum + 2, false)));

                        gasList.get(pageNum).getMarker().setIcon(BitmapDescriptorFactory
                                .fromView(getView(pageNum + 1, true)));
                    }
                } else {
                    if (pageNum < mapItemGrid.getNumColumns() - 1) { //按照当前页面显示的位置作为中心，如果倒数第一个按钮，因为坐标是从0开始所以为-1
                        pageNum++;

                        horizontalScrollView.smoothScrollTo(pageNum * dm.widthPixels,
                                horizontalScrollView.getScrollY());

                        gasList.get(pageNum - 1).getMarker().setIcon(BitmapDescriptorFactory
                                .fromView(getView(pageNum, false)));

                        gasList.get(pageNum).getMarker().setIcon(BitmapDescriptorFactory
                                .fromView(getView(pageNum + 1, true)));
                    }
                }
                // Reset so the next gesture records a fresh starting X.
                downX = 0;
                upX = 0;
                return true;
            }
            return false;

        }
    }

}
