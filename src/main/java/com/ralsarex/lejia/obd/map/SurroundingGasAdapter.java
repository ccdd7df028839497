/*
 * Fills each row of a list of nearby places from the PoiItem inside each SurroundingGasBean: a
 * numbered name, a distance in km, a full address and a phone number. Each row has two tap
 * targets. One starts an asynchronous driving route search from the fixed start point to that
 * place through the shared RouteSearch, and the result reaches whatever listener the owner
 * registered on it. The other opens SurroundingInfoActivity for the place's id.
 */
package com.ralsarex.lejia.obd.map;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.route.RouteSearch;
import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.map.bean.SurroundingGasBean;
import com.ralsarex.lejia.obd.util.L;
import com.ralsarex.lejia.obd.util.StringUtils;
import com.ralsarex.lejia.obd.view.ArrayListAdapter;

import java.util.ArrayList;

public class SurroundingGasAdapter extends ArrayListAdapter<SurroundingGasBean> {
  private ArrayList<SurroundingGasBean> list;
  /**
   * Kept as an Activity because inflating rows and starting the detail screen both use it.
   */
  private Activity context;
  private RouteSearch routeSearch;
  private LatLng startLatLng;

  public SurroundingGasAdapter(Activity context, LatLng startLatLng,
      RouteSearch routeSearch) {
    super(context);
    this.context = context;
    this.startLatLng = startLatLng;
    this.routeSearch = routeSearch;
  }



  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    // Re-reads the backing list on every call, so each row reflects the adapter's list as it is at
    // that moment.
    list = getList();
    ViewHolder holder;
    L.e("==========position======" + position);
    // Holder reuse: a new row is inflated and its views are looked up once, and recycled rows get
    // them back from the tag.
    if (convertView == null) {
      convertView =
          LayoutInflater.from(context).inflate(R.layout.obd_surrounding_item,
              null);
      holder = new ViewHolder();
      holder.shopName = (TextView) convertView.findViewById(R.id.shop_name);
      holder.shopDistance =
          (TextView) convertView.findViewById(R.id.shop_distance);
      holder.shopAddress =
          (TextView) convertView.findViewById(R.id.shop_address);
      holder.shopTel = (TextView) convertView.findViewById(R.id.shop_tel);
      holder.showInfo = (LinearLayout) convertView.findViewById(R.id.show_info);
      holder.goHere = (LinearLayout) convertView.findViewById(R.id.go_here);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    SurroundingGasBean gasBean = list.get(position);
    PoiItem poiItem = gasBean.getPoiItem();
    // Numbering is one-based, so position 0 shows as 1.
    holder.shopName.setText((position + 1) + "." + poiItem.getTitle());
    // The raw getDistance value goes through StringUtils.convertKm, and a km suffix is appended.
    holder.shopDistance.setText(StringUtils.convertKm(poiItem.getDistance())
        + " km");
    holder.shopAddress.setText(poiItem.getProvinceName()
        + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
    // A fallback text is shown when the place has no phone number.
    if (StringUtils.checkIsNotNull(poiItem.getTel())) {
      holder.shopTel.setText(poiItem.getTel());
    } else {
      holder.shopTel.setText("该商家未提供联系方式");
    }

    // Both listeners are rebuilt on every call, because a recycled row must act on the place now
    // at this position, not the one it showed before.
    holder.goHere.setOnClickListener(new MyOnclickListener(poiItem, startLatLng, routeSearch));


    holder.showInfo.setOnClickListener(new MyOnclickListener2(poiItem));
    return convertView;
  }


  class ViewHolder {
    TextView shopName;
    TextView shopAddress;
    TextView shopTel;
    TextView shopDistance;
    LinearLayout showInfo;
    LinearLayout goHere;
  }

  class MyOnclickListener implements View.OnClickListener {
    private PoiItem poiItem;
    private LatLng startLatLng;
    private RouteSearch routeSearch;
    public MyOnclickListener(PoiItem poiItem, LatLng startLatLng, RouteSearch routeSearch) {
      super();
      this.poiItem = poiItem;
      this.startLatLng = startLatLng;
      this.routeSearch = routeSearch;
    }

    @Override
    public void onClick(View arg0) {
      LatLonPoint startPoint = new LatLonPoint(startLatLng.latitude, startLatLng.longitude);
      // The query runs from the start point to the place. The other arguments are mode 0, no
      // pass-by points, no avoid areas and an empty avoid road. The call returns at once, and the
      // route arrives later through the RouteSearch listener.
      RouteSearch.DriveRouteQuery query =
          new RouteSearch.DriveRouteQuery(new RouteSearch.FromAndTo(startPoint, poiItem
              .getLatLonPoint()),
              0, null, null, "");// 第一个参数表示路径规划的起点和终点
      routeSearch.calculateDriveRouteAsyn(query);
    }
  }

  class MyOnclickListener2 implements View.OnClickListener {
    private PoiItem poiItem;

    public MyOnclickListener2(PoiItem poiItem) {
      super();
      this.poiItem = poiItem;
    }

    @Override
    public void onClick(View arg0) {
      // The extra key must match the one SurroundingInfoActivity reads in initView.
      Intent intent = new Intent(context, SurroundingInfoActivity.class);
      intent.putExtra("poiId", poiItem.getPoiId());
      context.startActivity(intent);
    }

  }
}
