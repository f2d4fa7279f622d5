/*
 * Lets the user pick a location on an AMap map, or only view it, and returns the pick to the
 * calling screen. After asking for location permission, the map uses this activity as its location
 * source; activate starts a one-shot, high-accuracy AMapLocationClient, and its fix moves the
 * camera to zoom 17. A camera move not started by a list tap ends in an asynchronous reverse
 * geocode of the map centre, which fills the POI list and resets the selection to the first item.
 * Tapping an item stores its coordinates and address and pans there without a new search. The send
 * button either returns the stored text at once, or takes a screenshot whose callback saves the
 * image and returns the selected POI with the image path.
 */
package com.td.cdispirit2017.module.map;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.base.CheckPermissionsActivity;
import com.td.cdispirit2017.chat.weight.IconTextView;
import com.td.cdispirit2017.module.login.PoiAdapter;
import com.td.cdispirit2017.util.FileUtil;
import com.td.cdispirit2017.util.ToastUtil;
import com.tencent.mars.xlog.Log;

import java.util.List;

/**
 * 地图
 */
public class MapActivity extends CheckPermissionsActivity implements View.OnClickListener, AMapLocationListener, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, AMap.OnMapScreenShotListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener, PoiAdapter.OnItemClickListener {
    @BindView(R.id.gd_map)
    protected MapView mapView;

    @BindView(R.id.btn_send)
    protected IconTextView mSend;
    @BindView(R.id.list_loading)
    ProgressBar listLoading;
    @BindView(R.id.img_datou)
    ImageView img_datou;
    @BindView(R.id.map_toolbar)
    Toolbar mMainToolbar;
    @BindView(R.id.map_poi_list)
    protected RecyclerView mRecyclerView;
    private AMap aMap;
    /**
     * The pin used for the centre marker and the icon for the location dot; both are recycled in
     * onDestroy.
     */
    private BitmapDescriptor markerIcon, locationIcon;
    /**
     * Also overwritten by every finished camera move, so it follows the map centre that
     * drawCenterMarker uses.
     */
    private double latitude; //当前纬度
    private double longitude; //当前经度
    /**
     * Only a location fix or a list tap sets these text fields, never panning; they are what the
     * non-screenshot result returns.
     */
    private String latitudeText;  //当前纬度字符串
    private String longitudeText; //当前经度字符串
    private String addressText;  //当前地址
    private AMapLocationClient locationClient;
    private LocationSource.OnLocationChangedListener locationChangedListener;
    private List<PoiItem> poiItems;
    private PoiAdapter poiAdapter;
    /**
     * Comes from the isNeed extra and defaults to true; it chooses between the screenshot result
     * and the direct result in onClick.
     */
    private boolean needScreenshot = true;
    /**
     * Set by a list tap so that the camera move it starts neither shows the loading bar nor
     * searches again; the next finished move clears it.
     */
    private boolean fromPoiClick = false;
    /**
     * True unless the action extra is "chat". initMap reads it to turn off all map gestures, so it
     * only takes effect if setListeners has already run.
     */
    private boolean readOnly = false;
    /**
     * Index into poiItems used for the screenshot result. It is 0, the first POI, until the
     * user picks another, and again after each new search.
     */
    private int selectedPosition = 0;

    @Override
    protected void initViews() {
        initMap();
    }

    @Override
    protected int initData() {
        return R.layout.activity_map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MapView must receive the activity's lifecycle calls; this override and onResume,
        // onPause, onSaveInstanceState and onDestroy forward them.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void setListeners() {

        findViewById(R.id.map_screen_layout).setOnClickListener(this);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) img_datou.getLayoutParams();
        // Sets only a 50 pixel bottom margin on the centre pin image.
        params.setMargins(0, 0, 0, 50);
        img_datou.setLayoutParams(params);

        //添加工具栏
        setSupportActionBar(mMainToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mMainToolbar.setNavigationOnClickListener(v -> onBackClicked(v));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //设置RecyclerView
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mSend.setOnClickListener(this);

        needScreenshot = getIntent().getBooleanExtra("isNeed", true);
        markerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.msg_select_location_mark);
        locationIcon = BitmapDescriptorFactory.fromResource(R.mipmap.blue_ball);
        // getStringExtra returns null when the action extra is absent, and calling equals on null
        // throws, so callers must always pass action.
        readOnly = !getIntent().getStringExtra("action").equals("chat");

        checkPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void onBackClicked(View view) {
        finish();
    }

    public void initMap() {
        // Reuses a map it already has, so a second call does not fetch it again.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // As the location source, this activity receives the map's activate and deactivate calls.
        aMap.setLocationSource(this);

        aMap.setMyLocationEnabled(true); //设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        //设置地图监听，用于监听地图地址更改及滚动事件
        aMap.setOnMapLoadedListener(this);
        aMap.setOnCameraChangeListener(this);
        //设置默认图层， MAP_TYPE_NORMAL:普通图层 MAP_TYPE_SATELLITE:卫星图层 MAP_TYPE_NAVI:导航图层 MAP_TYPE_NIGHT:夜间视图 MAP_TYPE_BUS:公交图层
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        //设置自定义定位蓝点图标
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(locationIcon);
        myLocationStyle.myLocationType(4);
        myLocationStyle.strokeColor(Color.TRANSPARENT);//边框
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);//精度圆圈的颜色
        aMap.setMyLocationStyle(myLocationStyle);

        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationStyle(myLocationStyle);

        UiSettings settings = aMap.getUiSettings();
        settings.setLogoPosition(2);  //设置高德地图logo位置
        settings.setMyLocationButtonEnabled(true);//true启用定位按钮，false禁用定位按钮
        settings.setZoomControlsEnabled(false);//true显示缩放工具条，false不显示
        settings.setScaleControlsEnabled(false);//控制比例尺控件是否显示
        if (readOnly) {
            settings.setAllGesturesEnabled(false);
        }
    }

    //画中心坐标点
    private void drawCenterMarker() {
        // Adds a draggable marker at the current latitude and longitude; the 0.5, 0.91 anchor puts
        // the icon's horizontal centre, near its bottom edge, on the point. Any exception is
        // printed and ignored, so a failure just leaves the marker out.
        try {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.draggable(true);
            markerOption.position(new LatLng(latitude, longitude));//设置初始化中心点位置
            markerOption.icon(markerIcon);//设置Maker的样式
            markerOption.visible(true);//设置Maker的显示或隐藏
            markerOption.anchor(0.5f, 0.91f);
            //加载指定位置的中心点
            Point point = aMap.getProjection().toScreenLocation(new LatLng(latitude, longitude));
            Marker marker = aMap.addMarker(markerOption);
            marker.setPositionByPixels(point.x, point.y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        locationChangedListener = listener;
        // Only the first activation builds and starts a client; deactivate nulls it, so the next
        // activation builds a new one.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            //获取一次定位结果
            // 该方法默认为false。
            locationOption.setOnceLocationLatest(true);
            //设置定位监听
            locationClient.setLocationListener(this);
            //设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            locationOption.setNeedAddress(true);
            locationOption.setWifiActiveScan(true);
            locationOption.setMockEnable(false);
            // One-shot mode delivers a single fix rather than continuous updates.
            locationOption.setOnceLocation(true);
            locationClient.setLocationOption(locationOption);

            locationClient.startLocation();

        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        try {
            // Clearing the listener makes onLocationChanged ignore any fix that arrives later.
            locationChangedListener = null;
            if (locationClient != null) {
                locationClient.stopLocation();
                locationClient.onDestroy();
            }

            locationClient = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final String tag = this.getClass().getSimpleName();

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null location, or one that arrives after deactivate, is ignored.
        if (locationChangedListener != null && amapLocation != null) {
            // Error code 0 means a good fix; any other code is shown in a toast with its message.
            if (amapLocation.getErrorCode() == 0) {
                //显示系统小蓝点
                locationChangedListener.onLocationChanged(amapLocation);
                latitudeText = amapLocation.getLatitude() + "";
                longitudeText = amapLocation.getLongitude() + "";
                addressText = amapLocation.getAddress();
                Log.i(tag, "定位请求成功=============");
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                // Setting the camera to zoom 17 at the fix also leads to onCameraChangeFinish,
                // which reverse-geocodes this spot.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 17));//设置地图缩放级别
                Log.i("abc", latitude + "////////////" + longitude);

            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                ToastUtil.show("定位失败,请重试" + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo(), 1000);

            }

        }
    }

    private void searchAddress(LatLonPoint latLonPoint) {
        // A null point is skipped. The query asks for places within 3000 metres in AMap
        // coordinates, and the result arrives asynchronously in onRegeocodeSearched.
        if (latLonPoint != null) {
            GeocodeSearch geocodeSearch = new GeocodeSearch(this);
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 3000, GeocodeSearch.AMAP);
            geocodeSearch.getFromLocationAsyn(query);
            geocodeSearch.setOnGeocodeSearchListener(this);
        }


    }

    /**
     * Forward geocoding is not used on this screen.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int code) {
        // 1000 is AMap's success code; any other code leaves the list, and the loading bar, as
        // they were.
        if (code == 1000) {
            poiItems = result.getRegeocodeAddress().getPois();
            // A new result set makes the first POI the selection again, so the index never points
            // into an older list.
            selectedPosition = 0;
            poiAdapter = new PoiAdapter(poiItems, this, this);
            mRecyclerView.setAdapter(poiAdapter);
            listLoading.setVisibility(View.GONE);

        }
    }

    @Override
    public void onItemSelected(int position) {
        // Stores the tapped POI's coordinates and its title plus snippet as the text result, marks
        // it in the list and pans to it.
        listLoading.setVisibility(View.GONE);
        selectedPosition = position;
        // Set before the camera moves, so the move it starts skips the loading bar and the new
        // search.
        fromPoiClick = true;
        PoiItem poiItem = poiItems.get(position);
        latitudeText = poiItem.getLatLonPoint().getLatitude() + "";
        longitudeText = poiItem.getLatLonPoint().getLongitude() + "";
        addressText = poiItem.getTitle() + poiItem.getSnippet();
        poiAdapter.setSelectedPosition(position);
        // true keeps the location dot while removing markers, including any centre marker drawn
        // earlier.
        aMap.clear(true);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()));
        aMap.animateCamera(cameraUpdate);

    }

    @Override
    public void onClick(View view) {
        // Only the send button acts here; clicks on the screen layout, which also use this
        // listener, do nothing.
        if (view.getId() == R.id.btn_send) {
            // The centre marker is drawn first, so it is on the map when the screenshot is taken.
            drawCenterMarker();

            if (needScreenshot) {
                if (aMap == null) {
                    aMap = mapView.getMap();
                }
                // The image comes back asynchronously in onMapScreenShot.
                aMap.getMapScreenShot(this);
            } else {
                // This returns the text fields as they stand, which are still null if no fix or
                // tap has happened yet.
                Intent intent = new Intent();
                intent.putExtra("nowlatitude", latitudeText);
                intent.putExtra("nowlontitude", longitudeText);
                intent.putExtra("nowaddress", addressText);
                setResult(RESULT_OK, intent);
                MapActivity.this.finish();
            }

        }

    }


    @Override
    public void onMapLoaded() {

    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {        //移动中
        // Shows the loading bar while the map is being panned, unless the move came from a list
        // tap.
        if (!fromPoiClick) {
            listLoading.setVisibility(View.VISIBLE);
        }

        Log.i(tag, "移动中");

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {   //移动完成
        Log.i(tag, "onCameraChangeFinish=============" + cameraPosition);
        // The centre is tracked for every move, but only a move not started by a tap is searched;
        // a tap move just clears the flag.
        latitude = cameraPosition.target.latitude;
        longitude = cameraPosition.target.longitude;
        if (!fromPoiClick) {
            searchAddress(new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude));

        } else {
            fromPoiClick = false;
        }
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            // The null checks let teardown skip parts that were never created; any exception is
            // printed and swallowed.
            if (mapView != null) {
                mapView.onDestroy();

            }
            if (locationClient != null) {
                locationClient.onDestroy();

            }
            // Frees the bitmaps behind the two icons.
            if (markerIcon != null) {
                markerIcon.recycle();

            }
            if (locationIcon != null) {
                locationIcon.recycle();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location stops on every pause, which destroys and nulls the client.
        deactivate();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * The screenshot is handled in the overload that also takes a status.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap) {
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int status) {
        // A null bitmap means the screenshot failed; the screen stays open.
        if (bitmap == null) {
            //界面截屏失败
            return;
        }
        // With no POIs there is nothing to return, so the image is not saved and the screen stays
        // open.
        if (poiItems == null || poiItems.size() <= 0) {
            //位置信息没获取到 不给于截图上传

        } else {
            // The file is named after the current time in whole seconds since the epoch, with a
            // .png suffix.
            String imgPath = FileUtil.saveBitmap((System.currentTimeMillis() / 1000) + ".png", bitmap);


            // If saving fails, nothing is returned and the screen stays open.
            if (imgPath != null) {
                Intent intent = new Intent();
                // The result carries the selected POI's own coordinates, not the map centre or the
                // stored text fields.
                intent.putExtra("nowlatitude", poiItems.get(selectedPosition).getLatLonPoint().getLatitude() + "");
                intent.putExtra("nowlontitude", poiItems.get(selectedPosition).getLatLonPoint().getLongitude() + "");
                // The address is the snippet, or the title when the snippet is empty; unlike a
                // list tap, the two are never joined.
                if ("".equals(poiItems.get(selectedPosition).getSnippet())) {
                    intent.putExtra("nowaddress", poiItems.get(selectedPosition).getTitle());
                } else {
                    intent.putExtra("nowaddress", poiItems.get(selectedPosition).getSnippet());
                }
                intent.putExtra("path", imgPath);
                setResult(RESULT_OK, intent);
                MapActivity.this.finish();
            }


        }
    }


}
