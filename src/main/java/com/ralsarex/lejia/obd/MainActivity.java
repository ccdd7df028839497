/*
 * Home screen for a connected car: it shows the current car's latest trip figures, check score,
 * alarm icons, the local weather, and a horizontally paged grid of feature shortcuts. onCreate
 * builds the views and then calls doNet, which creates the HTTP service, starts a location request
 * whose callback fetches weather, and requests the car's latest data. When that data arrives,
 * setCarLatestInfoText fills the labels, animates the rings and score once per CarInfo animate
 * flag, and marks anomaly badges on the grid a second later. Clicks on the grid, header and alarm
 * icons open other screens, and a RESULT_OK from a child screen finishes this one with RESULT_OK
 * too.
 */
package com.ralsarex.lejia.obd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.ralsarex.lejia.obd.activities.ActivitesActivity;
import com.ralsarex.lejia.obd.anim.ScoreAnim;
import com.ralsarex.lejia.obd.bean.CustomerCar;
import com.ralsarex.lejia.obd.bean.Menu;
import com.ralsarex.lejia.obd.bean.Weather;
import com.ralsarex.lejia.obd.bitmap.IBitmap;
import com.ralsarex.lejia.obd.car.CarInfo;
import com.ralsarex.lejia.obd.carcheck.CarCheckResultActivity;
import com.ralsarex.lejia.obd.carcheck.FaultsErrorActivity;
import com.ralsarex.lejia.obd.carsafe.CarSafeFragment;
import com.ralsarex.lejia.obd.carsafe.CarSafeInfoActivity;
import com.ralsarex.lejia.obd.daijia.EdaijiaActivity;
import com.ralsarex.lejia.obd.drivetrack.MainDriveTrackActivity;
import com.ralsarex.lejia.obd.drivetrack.statistics.StatisticsActivity;
import com.ralsarex.lejia.obd.home.CarMsgActivity;
import com.ralsarex.lejia.obd.home.HomePageHttpRequest;
import com.ralsarex.lejia.obd.home.MenuAdapter;
import com.ralsarex.lejia.obd.home.MyInfoActivity;
import com.ralsarex.lejia.obd.home.PaiHangMianActivity;
import com.ralsarex.lejia.obd.home.bean.CarLatestInfo;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.hud.HUDActivity;
import com.ralsarex.lejia.obd.illegal.IllegalActivity;
import com.ralsarex.lejia.obd.maintenance.MtaReservationListActivity;
import com.ralsarex.lejia.obd.map.SurroundingGasActivity;
import com.ralsarex.lejia.obd.sos.EmergencyPhoneActivity;
import com.ralsarex.lejia.obd.sos.RescueActivity;
import com.ralsarex.lejia.obd.util.GifUtils;
import com.ralsarex.lejia.obd.util.L;
import com.ralsarex.lejia.obd.util.StringUtils;
import com.ralsarex.lejia.obd.util.ViewUtils;
import com.ralsarex.lejia.obd.view.CircleProgress;
import com.ralsarex.lejia.obd.view.ConfirmDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainActivity extends Activity implements View.OnClickListener {
	
	private LocationManagerProxy mLocationManagerProxy;
	/**
	 * Keeps this default until a fix with a non-empty city arrives, and is set to the no-location
	 * text when the fix has no city; the weather panel header starts with it.
	 */
	private String city = "南京";	      // 定位得到的城市
	private TextView home_text_temp = null;
	private TextView home_text_weather_and_temp = null;
	private TextView home_text_air_quality = null;
	private LinearLayout l_weather = null;
	
	private TextView iv_icon_tv = null;
	private ImageView iv_icon_img = null;

	/**
	 * The first three rings show the oil, time and speed ratios from setCarLatestInfoText;
	 * ccAnimate shows the last check score.
	 */
	private CircleProgress cpAnimate1, cpAnimate2, cpAnimate3 , ccAnimate;
	private RequestBuilder requestBuilder;
	private HomePageHttpRequest homePageHttpRequest;
	/**
	 * Read from the CarInfo singleton before each car request, because updateCarMessage sends this
	 * field, not a parameter.
	 */
	private String carId;
	private HorizontalScrollView horizontalScrollView;
	private DisplayMetrics dm;
	private GridView grid;
	private MenuAdapter adapter;
	private String testAccount = "18012345678";
	/**
	 * False until the first onResume, so the resume right after onCreate does not send a second
	 * request while doNet's request is still pending.
	 */
	private boolean canUpdate = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obd_main_tab_01);
		// Raised here so the first successful car load plays the ring and score animation;
		// setCarLatestInfoText lowers it after playing.
		CarInfo.getInstance().setAnimate(true);
		initView();
		// Must follow initView, since the location and car callbacks write into views that
		// initView looks up.
		doNet();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(canUpdate){
			// Later resumes, for example after returning from a car selection screen, reload the
			// car from CarInfo and fetch fresh data.
			updateCarInfo();
		}else{
			canUpdate = true;
		}
	}

	private void initLocation() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		mLocationManagerProxy.requestLocationData(
				"lbs", -1, 15, new AMapLocationListener() {
					public void onStatusChanged(String provider, int status, Bundle extras) {
					}
					public void onProviderEnabled(String provider) {
					}
					public void onProviderDisabled(String provider) {
					}
					public void onLocationChanged(Location location) {
					}

					// Only the AMapLocation overload does any work; the other listener methods are
					// left empty.
					public void onLocationChanged(AMapLocation aLocation) {
						L.e("--------------------onLocationChanged called--------------:"+(aLocation != null ? aLocation.getCity() : null));
						if (aLocation != null && aLocation.getCity() != null && !"".equals(aLocation.getCity())) {
							city = aLocation.getCity();
							// Drops a trailing city-suffix character so the weather request gets
							// the bare name.
							if(city.endsWith("市")){
								city = city.substring(0, city.lastIndexOf("市"));
							}
							// The weather request can only be made here, after a city is known,
							// which is why homePageHttpRequest must exist before initLocation
							// runs.
							homePageHttpRequest.checkWeather(city, "0",
									new Callback<Weather>() {
										@Override
										public void success(final Weather w,
												Response response) {
											// Saved for the weather panel toggle in onClick, which
											// does nothing while this is still null.
											weather = w;
											if (StringUtils.checkIsNotNull(weather.getTemprature())) {
												home_text_weather_and_temp.setText(weather.getTemprature());
											} else {
												// With no current temperature, shows the integer
												// mean of min and max, e.g. min 10 and max 15 give
												// 25 / 2 = 12.
												home_text_weather_and_temp.setText(String.valueOf((Integer.parseInt(weather.getMinTemprature()+"") + Integer.parseInt(weather.getMaxTemprature()))/2));
											}
										}
										// On failure the weather text is left as it was.
										@Override
										public void failure(RetrofitError error) {
										}
									}
									);
						}else{
							// With no usable city, the temperature unit and arrow are hidden and
							// the fallback text takes the temperature's place without its icon.
							city = "未定位";
							findViewById(R.id.weather_unit).setVisibility(View.GONE);
							findViewById(R.id.weather_up).setVisibility(View.GONE);
							home_text_weather_and_temp.setText(city);
							home_text_weather_and_temp.setCompoundDrawables(null, null, null, null);
						}
					}
				});
		// GPS is turned off for this proxy right after the request is made.
		mLocationManagerProxy.setGpsEnable(false);
	}

	public void updateCarInfo(){
		L.e("updateCarInfo");
		CarInfo carInfo = CarInfo.getInstance();
		CustomerCar customerCar = carInfo.getCustomerCar();
		// carId must be refreshed before updateCarMessage, which sends the field.
		carId = customerCar.getCarId();
		updateCarMessage();
		// Car number and series are shown at once from the cached car; the success callback writes
		// them again.
		StringUtils.setTextView(customerCar.getCarNo()+"", R.id.home_text_carNo, this);
		StringUtils.setTextView(customerCar.getSeriesName()+"", R.id.home_text_carType, this);
	}
	
	private void initView(){
		GifUtils.loadGif(this);
		// Views are looked up once here and reused by the network callbacks.
		iv_icon_img = (ImageView)findViewById(R.id.iv_icon_img);
		((ImageButton) findViewById(R.id.btn_setting_account)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.car_select)).setOnClickListener(this);
		cpAnimate1 = (CircleProgress) findViewById(R.id.cp1);
		cpAnimate2 = (CircleProgress) findViewById(R.id.cp2);
		cpAnimate3 = (CircleProgress) findViewById(R.id.cp3);
		ccAnimate = (CircleProgress) findViewById(R.id.cp_check);
		View view = findViewById(R.id.firstpage_scoreImg);
		
		// Tapping the score image opens the detailed check result.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MainActivity.this,CarCheckResultActivity.class);
				startActivity(intent);
			}
		});
		// The menu starts on page 0, so there is no earlier page to point to.
		findViewById(R.id.obd_menu_left).setVisibility(View.GONE);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
		horizontalScrollView.setHorizontalScrollBarEnabled(false);
		horizontalScrollView.setVerticalScrollBarEnabled(false);
		// dm is filled before setMenuGrid runs, because the grid's width and column width come
		// from the screen width.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		horizontalScrollView.setOnTouchListener(new  View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The start x is taken from the first MOVE, while downX is still 0, and the UP
				// decides the direction. A finger moving right (upX > downX) goes back one page;
				// anything else goes forward one page.
				if (MotionEvent.ACTION_MOVE == event.getAction()&&downX==0) {
					downX = (int)event.getX();
				}
				if (MotionEvent.ACTION_UP == event.getAction()) {
					upX = (int)event.getX();
					// Going back is allowed only from page 1 upward, and the left arrow hides
					// again once page 0 is reached.
					if (upX>downX) {
						if (pageNum>0) {
							findViewById(R.id.obd_menu_left).setVisibility(View.VISIBLE);
							findViewById(R.id.obd_menu_right).setVisibility(View.VISIBLE);
							--pageNum;
							horizontalScrollView.smoothScrollTo((pageNum)*dm.widthPixels, horizontalScrollView.getScrollY());
							if (pageNum==0) {
								findViewById(R.id.obd_menu_left).setVisibility(View.GONE);
							}
						}
					}else{
						// The last page index is columns / 3 - 1; with 12 columns, pages run 0 to
						// 3 and the right arrow hides on reaching 3.
						if (pageNum<(grid.getNumColumns()/3)-1) {
							findViewById(R.id.obd_menu_left).setVisibility(View.VISIBLE);
							findViewById(R.id.obd_menu_right).setVisibility(View.VISIBLE);
							++pageNum;
							horizontalScrollView.smoothScrollTo((pageNum)*dm.widthPixels, horizontalScrollView.getScrollY());
							if (pageNum==(grid.getNumColumns()/3)-1) {
								findViewById(R.id.obd_menu_right).setVisibility(View.GONE);
							}
						}
					}
					// Both are cleared so the next gesture's first MOVE records a new start.
					downX =0;
					upX = 0;
					// Consuming UP keeps the scroll view from handling the release itself, so it
					// stops only at the page set by smoothScrollTo.
					return true;
				}
				// DOWN and MOVE are not consumed, so the scroll view still follows the finger
				// during the drag.
				return false;
			}
		});
		setMenuGrid();
		initAnim();
		setWeather();
		setAlermListener();
		findViewById(R.id.main_enter_paihang).setOnClickListener(this);
	}
	/**
	 * Current menu page, from 0 to columns / 3 - 1; setMenuGrid's local pageNum shadows it and
	 * does not change it.
	 */
	int pageNum = 0;
	int downX = 0;
	int upX = 0;
	
	private void initAnim() {
		int[] color_one = { Color.parseColor("#ee762b"), Color.parseColor("#ee762b")};
		initCircleProgress(color_one, cpAnimate1);
		int[] color_two = { Color.parseColor("#66b52e"), Color.parseColor("#66b52e")};
		initCircleProgress(color_two, cpAnimate2);
		int[] color_three = { Color.parseColor("#40b0a9"), Color.parseColor("#40b0a9")};
		initCircleProgress(color_three, cpAnimate3);
		int[] color_check = { Color.parseColor("#e4393c"), Color.parseColor("#ffa800"),  Color.parseColor("#a2ff00"), Color.parseColor("#5ccc30")};
		initCircleProgress(color_check, ccAnimate);
	}
	
	/**
	 * Only passes the color array to the ring.
	 */
	private void initCircleProgress(int[] colors,CircleProgress cp) {
		cp.setColors(colors);
	}
	
	
	/**
	 * Three columns of one-third screen width fit on each screen-wide page.
	 */
	private void setMenuGrid(){
		adapter = new MenuAdapter(this);
		adapter.setList(MainActivityData.menuList);
		grid = (GridView) findViewById(R.id.grid_menu);
		grid.setAdapter(adapter);
		grid.setSelector(new ColorDrawable(0));
		int num = adapter.getCount();
		int width = dm.widthPixels;
		// Pages are num / 6 rounded up: 20 items give 20 % 6 = 2, so 3 + 1 = 4 pages, a grid 4
		// screens wide and 12 columns.
		int pageNum =(num%6==0)?num/6:num/6+1;
		int w = pageNum*width;         // 每页一屏宽
		LinearLayout.LayoutParams gridLayoutParams = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
		grid.setLayoutParams(gridLayoutParams);
		grid.setColumnWidth(dm.widthPixels/3);
		grid.setHorizontalSpacing(0);
		grid.setStretchMode(GridView.NO_STRETCH);
		// Same rounding as above times three columns, so columns / 3 always equals the page count
		// the touch handler pages through.
		grid.setNumColumns((num%6==0)?(num/6)*3:(num/6+1)*3);
		grid.setOnItemClickListener(new GridOnItemClick());
	}

	/**
	 * 设置天气信息
	 */
	private void setWeather() {
		l_weather = (LinearLayout) this.findViewById(R.id.l_weather);
		home_text_temp = (TextView) this.findViewById(R.id.home_text_temp);
		home_text_weather_and_temp = (TextView) this.findViewById(R.id.home_text_weather_and_temp);
		home_text_air_quality = (TextView) this.findViewById(R.id.home_text_air_quality);
		// The weather container is the click target; its handling is in onClick under
		// R.id.l_weather.
		l_weather.setOnClickListener(this);
	}

	private void setAlermListener() {
		// All four alarm icons go through this activity's onClick.
		findViewById(R.id.home_iv_alerm).setOnClickListener(this);
		findViewById(R.id.home_iv_tempAnomaly).setOnClickListener(this);
		findViewById(R.id.home_iv_idlingAnomaly).setOnClickListener(this);
		findViewById(R.id.home_iv_fault).setOnClickListener(this);
	}
	
	/**
	 * Values are set on all four rings before any of them starts; each start call uses the same 1
	 * and 500 arguments.
	 */
	private void startAnimate(int cpCar,int cp1, int cp2, int cp3){
		cpAnimate1.setValue(cp1);
		cpAnimate2.setValue(cp2);
		cpAnimate3.setValue(cp3);
		ccAnimate.setValue(cpCar);
		cpAnimate1.startCartoom(1, 500);
		cpAnimate2.startCartoom(1, 500);
		cpAnimate3.startCartoom(1, 500);
		ccAnimate.startCartoom(1, 500);
		
		ScoreAnim.startAnim((TextView)findViewById(R.id.firstpage_scoreText), cpCar, 500);
	}
	/**
	 * Order matters: the progress GIF is shown first, the HTTP service is created before
	 * initLocation because the location callback uses it, and carId is read before
	 * updateCarMessage.
	 */
	public void doNet(){
		GifUtils.showGif(this);
		requestBuilder = RequestBuilder.getInstance();
		homePageHttpRequest = RequestBuilder.getHttpRequest(HomePageHttpRequest.class);
		carId = (CarInfo.getInstance().getCustomerCar().getCarId());
		initLocation();
		updateCarMessage();
	}

	private void updateCarMessage() {
		// Failure shows a server-error tip; a null body shows a load-failed tip; only a non-null
		// body hides the loading GIF and fills the page.
		homePageHttpRequest.carMessage(carId, new Callback<CarLatestInfo>() {
			@Override
			public void failure(RetrofitError error) {
				GifUtils.showTips(MainActivity.this, GifUtils.SERVER_ERROR);
			}
			@Override
			public void success(CarLatestInfo carLatestInfo, Response response) {
				if(carLatestInfo!=null){
					GifUtils.hideGifAndTips(MainActivity.this);
					CarInfo carInfo = CarInfo.getInstance();
					StringUtils.setTextView(carInfo.getCustomerCar().getCarNo()+"", R.id.home_text_carNo, MainActivity.this);
					StringUtils.setTextView(carInfo.getCustomerCar().getSeriesName()+"", R.id.home_text_carType, MainActivity.this);
					setCarLatestInfoText(carLatestInfo);
				}else{
					GifUtils.showTips(MainActivity.this, "车辆信息获取失败");
				}
			}
		});
	}

	private void setCarLatestInfoText(CarLatestInfo carLatestInfo){
		// Maintenance mileage is cut to an int, while current mileage is rounded, e.g. 1234.6
		// gives 1235.
		StringUtils.setTextView(((int) carLatestInfo.getMaintainMile())+"", R.id.home_text_maintainMile, this);
		StringUtils.setTextView(Math.round(carLatestInfo.getNowMile()) + "", R.id.home_text_nowMile, this);
		StringUtils.setTextView(carLatestInfo.getNextDay() + "", R.id.home_text_nextDay, this);
		StringUtils.setTextView(carLatestInfo.getAvgSpeed() + "", R.id.home_text_dayMileage, this);
		StringUtils.setTextView(carLatestInfo.getAvgTime() + "", R.id.home_text_driverTime, this);
		StringUtils.setTextView(carLatestInfo.getAvgOil() + "", R.id.home_text_comprehensiveOilCost, this);
		
		// Each ring value is a percent of its maximum, e.g. avgOil 6.5 with avgOilMax 10 gives 65.
		int cpOil = (int) (carLatestInfo.getAvgOil()/carLatestInfo.getAvgOilMax() *100);
		int cpTime = (int) (carLatestInfo.getAvgTime()/carLatestInfo.getAvgTimeMax() *100);
		int cpSpeed = (int) (carLatestInfo.getAvgSpeed()/carLatestInfo.getAvgSpeedMax() *100);
		// A ratio that truncates to 0 is shown as a full ring of 100.
		cpOil = cpOil == 0?100:cpOil;
		cpTime = cpTime == 0?100:cpTime;
		cpSpeed = cpSpeed == 0?100:cpSpeed;
		int score = carLatestInfo.getLastCheckScore();
		// Plays only once per raised flag, so later refreshes update the labels without replaying
		// the animation.
		if (CarInfo.getInstance().isAnimate()) {
			startAnimate(score,cpOil,cpTime,cpSpeed);
			CarInfo.getInstance().setAnimate(false);
		}
		// 故障等警报信息闪烁
		Animation shakeAnom = AnimationUtils.loadAnimation(this, R.anim.obd_anomaly);
		((ImageView) findViewById(R.id.home_iv_alerm)).startAnimation(shakeAnom);
		((ImageView) findViewById(R.id.home_iv_tempAnomaly)).startAnimation(shakeAnom);
		((ImageView) findViewById(R.id.home_iv_idlingAnomaly)).startAnimation(shakeAnom);
		((ImageView) findViewById(R.id.home_iv_fault)).startAnimation(shakeAnom);

		// The shake animation is already running on each icon; this call decides per icon from the
		// anomaly value.
		ViewUtils.setImgAnimation(carLatestInfo.getFault(), (ImageView) findViewById(R.id.home_iv_alerm), shakeAnom);
		ViewUtils.setImgAnimation(carLatestInfo.getTempAnomaly(), (ImageView) findViewById(R.id.home_iv_tempAnomaly), shakeAnom);
		ViewUtils.setImgAnimation(carLatestInfo.getIdlingAnomaly(), (ImageView) findViewById(R.id.home_iv_idlingAnomaly), shakeAnom);
		ViewUtils.setImgAnimation(carLatestInfo.getAlerm(), (ImageView) findViewById(R.id.home_iv_fault), shakeAnom);
		// Loads the car brand image from its URL, with a built-in brand drawable as the default.
		IBitmap.showImage(this,iv_icon_img,carLatestInfo.getPicUrl(),R.drawable.obd_vehicle_brand_main_benz);
		// Stored in fields so the delayed handler can read them after this method returns.
		allAnomaly=carLatestInfo.getAllAnomaly();
		shockAnomaly=carLatestInfo.getShockAnomaly();
		// A new handler per load posts one message one second later to set the badges.
		new RedCircleHander().sendEmptyMessageDelayed(1, 1000);
	}
	/**
	 * Created from the car data callback, so its messages are handled on that thread's looper.
	 */
	class RedCircleHander extends Handler  {
		@Override
		public void handleMessage(Message msg) {
			// Badges go on the grid's first child view and its child at index 13, found by child
			// position in the grid.
			ViewUtils.setImgVisible(allAnomaly, grid.getChildAt(0).findViewById(R.id.item_red_point));
			ViewUtils.setImgVisible(shockAnomaly, grid.getChildAt(13).findViewById(R.id.item_red_point));
		}
	};
	private String allAnomaly;
	private String shockAnomaly;
	private Weather weather = null;
	
	class GridOnItemClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			GridView gView = (GridView) parent;
			Menu menu = (Menu) gView.getItemAtPosition(position);
			// Items are told apart by their drawable resource id, not by position, so reordering
			// the menu list does not change what each item opens.
			switch (menu.getResId()) {
			case R.drawable.obd_grid_btn1:
				// CarSafeFragment is started as an activity here, as it is for the fault icon in
				// onClick.
				Intent intentCarSafe = new Intent(MainActivity.this, CarSafeFragment.class);
				startActivity(intentCarSafe);
				break;
			case R.drawable.obd_grid_btn2:
				Intent intentHUD = new Intent(MainActivity.this, HUDActivity.class);
				startActivity(intentHUD);
				break;
			case R.drawable.obd_grid_btn3:
				Intent intentDrive = new Intent(MainActivity.this, MainDriveTrackActivity.class);
				startActivity(intentDrive);
				break;
			case R.drawable.obd_grid_btn4:
				// The test account gets a toast instead of the reservation list; the same check
				// guards the activities item and the ranking entry.
				if(!CarInfo.getInstance().getCustomerUser().getMobile().equals(testAccount)){
					Intent intentMaintain = new Intent(MainActivity.this, MtaReservationListActivity.class);
					startActivity(intentMaintain);
				}else{
					Toast.makeText(
							getApplicationContext(),
							"测试账户无法使用该功能",
							Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case R.drawable.obd_grid_btn5:
				Intent intentVibrate = new Intent(MainActivity.this, CarSafeInfoActivity.class);
				intentVibrate.putExtra("title", "震动告警");
				// The info screen is driven by the title text and the alarm type code passed as
				// extras.
				intentVibrate.putExtra("alermType", "61433");
				startActivity(intentVibrate);
				break;
			case R.drawable.obd_firstpage_grid_btn6:
				if(!CarInfo.getInstance().getCustomerUser().getMobile().equals(testAccount)){
					Intent intentActivites = new Intent(MainActivity.this, ActivitesActivity.class);
					startActivity(intentActivites);
				}else{
					Toast.makeText(
							getApplicationContext(),
							"测试账户无法使用该功能",
							Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case R.drawable.obd_grid_btn7_2:
				Toast.makeText(getApplicationContext(), "该功能尚未开放",
						Toast.LENGTH_SHORT).show();
				break;
			case R.drawable.obd_grid_btn8:
				Intent intentDaijia = new Intent(MainActivity.this, EdaijiaActivity.class);
				startActivity(intentDaijia);
				break;
			case R.drawable.obd_grid_btn10: 		//救援信息
				Intent rescueIntent = new Intent(MainActivity.this, RescueActivity.class);
				startActivity(rescueIntent);
				break;
			case R.drawable.obd_grid_btn11:
				// The dialog receives the hotline text and a type argument of "2".
				ConfirmDialog hotlineDialog = new ConfirmDialog(MainActivity.this,"专家热线：400-000-0000", "2");
				hotlineDialog.show();
				break;
			case R.drawable.obd_grid_btn12_2:
				Toast.makeText(getApplicationContext(), "该功能尚未开放",
						Toast.LENGTH_SHORT).show();
				break;
			case R.drawable.obd_grid_btn13_2:
				Toast.makeText(getApplicationContext(), "该功能尚未开放",
						Toast.LENGTH_SHORT).show();
				break;
			case R.drawable.obd_grid_btn14_2:
				Toast.makeText(getApplicationContext(), "该功能尚未开放",
						Toast.LENGTH_SHORT).show();
				break;
			case R.drawable.obd_grid_btn15:
				Intent emergencyPhoneIntent = new Intent(MainActivity.this, EmergencyPhoneActivity.class);
				startActivity(emergencyPhoneIntent);
				break;
			case R.drawable.obd_grid_btn16:
				Intent eczIntent = new Intent(MainActivity.this, IllegalActivity.class);
				startActivity(eczIntent);
				break;
			case R.drawable.obd_grid_btn17_2:
				Toast.makeText(getApplicationContext(), "该功能尚未开放",
						Toast.LENGTH_SHORT).show();
				break;
			case R.drawable.obd_grid_btn18: 	//周边加油
				Intent surroundingGasIntent = new Intent(MainActivity.this,SurroundingGasActivity.class);
				surroundingGasIntent.putExtra("poiKey", "加油站");
				surroundingGasIntent.putExtra("isSpecial", true);
				surroundingGasIntent.putExtra("title", "周边加油");
				startActivity(surroundingGasIntent);
				break;
			case R.drawable.obd_grid_btn19_2:
				Toast.makeText(getApplicationContext(), "该功能尚未开放",
						Toast.LENGTH_SHORT).show();
				break;
			case R.drawable.obd_grid_btn20:
				// Same map screen as the fuel item, but with an empty search key and isSpecial
				// false.
				Intent travelNavIntent = new Intent(MainActivity.this,SurroundingGasActivity.class);
				travelNavIntent.putExtra("poiKey", "");
				travelNavIntent.putExtra("isSpecial", false);
				travelNavIntent.putExtra("title", "旅途导航");
				startActivity(travelNavIntent);
				break;
			case R.drawable.obd_grid_btn21:
				Intent surroundingPackIntent = new Intent(MainActivity.this,SurroundingGasActivity.class);
				surroundingPackIntent.putExtra("poiKey", "停车场");
				surroundingPackIntent.putExtra("isSpecial", true);
				surroundingPackIntent.putExtra("title", "周边停车");
				startActivity(surroundingPackIntent);
				break;
			case R.drawable.obd_grid_btn22:
				Intent intentStatistics = new Intent(MainActivity.this, StatisticsActivity.class);
				startActivity(intentStatistics);
				break;
			case R.drawable.obd_grid_btn23:
				Intent intentLosted = new Intent(MainActivity.this, CarSafeInfoActivity.class);
				intentLosted.putExtra("title", "疑似失联告警");
				intentLosted.putExtra("alermType", "1401");
				startActivity(intentLosted);
				break;
			}
			
		}
		
	}

	/**
	 * Time of the last back press that showed the exit hint; 0 means none yet.
	 */
	private long exitTime = 0;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_setting_account:
			Intent intent = new Intent(this,MyInfoActivity.class);
			// Started for a result so that a RESULT_OK from the account screen finishes this
			// activity in onActivityResult.
			startActivityForResult(intent, 0);
			break;
		case R.id.car_select:
			Intent intentCar = new Intent(this,CarMsgActivity.class);
			startActivity(intentCar);
			break;
		case R.id.l_weather:
			// Before the first weather response, taps on the weather area do nothing.
			if(weather!=null){
				View weatherInfo = findViewById(R.id.home_text_weatherinfo);
				// Each tap toggles the detail panel; text is refreshed only when opening it.
				if (weatherInfo.getVisibility() == View.GONE) {
					// Without air-quality data the panel still opens, showing whatever text it
					// already had.
					if(weather.getPm25VO()!=null){
						home_text_temp.setText(city+": "+weather.getMinTemprature()+" ~ "+weather.getMaxTemprature()+"℃");
						home_text_air_quality.setText("空气质量: "+weather.getPm25VO().getAqi()+" "+weather.getPm25VO().getQuality());
					}
					weatherInfo.setVisibility(View.VISIBLE);
				} else {
					weatherInfo.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.home_iv_alerm:
			Intent intentMain = new Intent(MainActivity.this, FaultsErrorActivity.class);
			intentMain.putExtra("type", "1");
			startActivity(intentMain);
			break;
		case R.id.home_iv_tempAnomaly:
			Intent intentTemp = new Intent(MainActivity.this, CarSafeInfoActivity.class);
			intentTemp.putExtra("title", "水温异常报警");
			intentTemp.putExtra("alermType", "107");
			startActivity(intentTemp);
			break;
		case R.id.home_iv_idlingAnomaly:
			Intent intentAnomaly = new Intent(MainActivity.this, CarSafeInfoActivity.class);
			intentAnomaly.putExtra("title", "怠速异常报警");
			intentAnomaly.putExtra("alermType", "102");
			startActivity(intentAnomaly);
			break;
		case R.id.home_iv_fault:
			// Any exception from starting this screen is swallowed and the tap does nothing.
			try {
				Intent intentfail = new Intent(MainActivity.this, CarSafeFragment.class);
				startActivity(intentfail);
			} catch (Exception e) {
			}
	
			break;
		case R.id.main_enter_paihang:
			if(!CarInfo.getInstance().getCustomerUser().getMobile().equals(testAccount)){
				Intent intentPaihang = new Intent(this, PaiHangMianActivity.class);
				startActivity(intentPaihang);
			}else{
				Toast.makeText(
						getApplicationContext(),
						"测试账户无法使用该功能",
						Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// The caller of this activity gets RESULT_OK however it ends.
		setResult(RESULT_OK);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child returning RESULT_OK closes this screen and passes RESULT_OK on to its own
		// caller.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Exit needs two back presses within 2000 ms: a press at t shows the hint, and a press
			// at t + 1500 finishes; a press at t + 2500 only shows the hint again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				setResult(RESULT_OK);
				finish();
			}
			// Back is always consumed here, so the default back handling never runs.
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

}
