/*
 * Shows one coordinate, passed in through the Intent, on an AMap map. KotlinBaseActivity.onCreate
 * calls initViews, which finds mapView, reads the "locationInfo", "lat" and "lon" extras, loads
 * both icons and configures the map in initMap. After the map finishes loading, onMapLoaded places
 * a marker there and moves the camera to it. onResume, onPause and onDestroy each pass on to
 * mapView.
 */
package com.td.cdispirit2017.module

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.td.cdispirit2017.R
import com.td.cdispirit2017.base.KotlinBaseActivity

open class MapInfoActivity : KotlinBaseActivity(), AMap.OnMapLoadedListener {

    private lateinit var mapView: MapView
    private lateinit var aMap: AMap;
    /**
     * Both default to 0.0 and are overwritten in initViews, so missing extras put the marker at
     * 0.0, 0.0.
     */
    private var lat =0.0
    private var lon = 0.0
    /**
     * blueBitmap becomes the my-location dot icon, and bitmapDescriptor becomes the target
     * marker's icon.
     */
    private lateinit var blueBitmap:BitmapDescriptor
    private lateinit var bitmapDescriptor:BitmapDescriptor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mapView is lateinit and is only assigned inside initViews, which runs during
        // super.onCreate; calling this earlier would throw UninitializedPropertyAccessException.
        mapView.onCreate(savedInstanceState)
    }


    override val layoutId: Int
        get() = R.layout.activity_mapinfo
    override fun initViews() {
        findViewById<View>(R.id.activity_back).setOnClickListener { finish() }
    val sendBtn = findViewById<View>(R.id.on_send) // 隐藏
        sendBtn.visibility = View.GONE

       val funtionTextView = findViewById<TextView>(R.id.funtion)
        funtionTextView.text = "定位"
        mapView = findViewById<MapView>(R.id.map_info)
         val locationInfoTextView = findViewById<TextView>(R.id.testInfo)
        locationInfoTextView.text = intent.getStringExtra("locationInfo")
         // A missing extra gives 0.0 for that coordinate.
         lat = intent.getDoubleExtra("lat", 0.0)
         lon = intent.getDoubleExtra("lon", 0.0)
        blueBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.blue_ball)
        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.msg_select_location_mark)
        initMap()
    }

    private fun initMap () {
        aMap = mapView.map
        aMap.isMyLocationEnabled = true// 是否可触发定位并显示定位层
        // Registering this listener defers addMarker until the map reports that it has loaded.
        aMap.setOnMapLoadedListener (this@MapInfoActivity) //设置地图加载结束监听
        aMap.mapType =AMap.MAP_TYPE_NORMAL // 设置地图样式为标准地图
        // 定位小蓝点
        val myLocationStyle = MyLocationStyle() //初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(blueBitmap)// 自定义蓝点
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW)// 定位蓝点展现模式
        // Setting both the stroke and the fill to transparent hides the accuracy circle and leaves
        // only the custom dot.
        myLocationStyle.strokeColor(Color.TRANSPARENT)// 设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(Color.TRANSPARENT)// 设置定位蓝点精度圆圈的填充颜色的方法
        aMap.setMyLocationStyle(myLocationStyle)
        val settings = aMap.uiSettings
        settings.isMyLocationButtonEnabled = true// 定位按钮
        aMap.isMyLocationEnabled = true// 显示定位层并且可以触发定位
        aMap.setMyLocationStyle(myLocationStyle)
        settings.logoPosition = 2 // LOGO位置
        settings.isMyLocationButtonEnabled = true
        settings.isZoomControlsEnabled = false// 关闭放大 缩小点
        settings.isScaleControlsEnabled = false // 关闭比例尺
    }

    override fun onMapLoaded() {
        addMarker()
    }

    /**
     * Adds a draggable marker at lat/lon and then centers the camera there at zoom 17; any
     * exception is printed and swallowed, so a failure just leaves the map without that marker or
     * camera move.
     */
    private  fun addMarker() {
        try {
            val options = MarkerOptions()
            options.draggable(true)
            options.position (LatLng(lat, lon)) //设置位置
            options.icon(bitmapDescriptor)
            options.visible(true)
            // The anchor is a fraction of the icon's width and height: 0.5 centers it
            // horizontally, and 0.91 puts the point 91 px down a 100 px tall icon onto the
            // coordinate.
            options.anchor(0.5f, 0.91f)// 设置显示的中心点
            aMap.addMarker(options)
            // 动态的将地图显示到指定的经纬度
            mapView.post {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(
                    lat,
                    lon
                ), 17f))
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The MapView must be destroyed along with the activity, which ends the forwarding of
        // lifecycle calls to it.
        mapView.onDestroy()
    }

    override fun onResume() {
        super.onResume()
//        在activity执行onResume时执行mMapView.onResume(),实现地图生命周期管理
        mapView.onResume()
    }


    override fun onPause() {
        super.onPause()
//        在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mapView.onPause()
    }
}
