/*
 * Shows a location passed in through the intent's "LOCATION_BUNDLE" on an AMap 2D map, alongside
 * the device's own position and a reverse-geocode lookup. onCreate first builds the views and map
 * (initView, init, setUpMap), then reads the bundle (initData) and then wires the click handlers.
 * That order matters because initData needs the text views and the geocoder created by setUpMap.
 * The activity is the map's LocationSource, so the map's activate/deactivate calls start and stop
 * an AMapLocationClient. Its fixes update the start fields that the "open in another map app"
 * dialog passes on, while the intent coordinates in latLonPoint drive the camera and marker.
 */
package cc.jalvinix.utiming.lklocation.location.activity;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.jalvinix.utiming.lklocation.R;
import cc.jalvinix.utiming.lklocation.location.utils.LocationSearchDialogUtils;
import cc.jalvinix.utiming.lklocation.location.utils.OpenOtherMapUtil;
import cc.vv.baselibrary.activity.UtimingBaseActivity;
import cc.vv.baselibrary.location.LocationIntentKey;
import cc.vv.lkbasecomponent.util.LKPermissionUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiSearch;

/**
 * <pre>
 *     描述 : 地址显示界面描述
 * </pre>
 */
public class LocationNewActivity extends UtimingBaseActivity implements LocationSource, AMap.InfoWindowAdapter,View.OnClickListener {
    private ImageView Iv_location_my, Iv_location_he;
    private MapView mapView;
    private AMap aMap;
    /**
     * Set by activate and cleared by deactivate. MyLocationListener forwards fixes to the map only
     * while this is non-null.
     */
    private OnLocationChangedListener mListener;
    /**
     * Created lazily in activate and destroyed and nulled in deactivate, so a non-null value means
     * location updates are running.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private MyLocationListener mMyLocationListener;

    /**
     * Last successful own fix. It stays null until the first fix arrives, so the "my position"
     * button does nothing before then.
     */
    private LatLng latlng = null;
    /**
     * The point passed in through the intent, built in initData. It is the target of every
     * reverse-geocode call and of the first-fix camera move and marker.
     */
    private LatLonPoint latLonPoint;
    private RegeocodeSearchListener mRegeocodeSearch;
    private GeocodeSearch geocoderSearch;
    private Marker regeoMarker;
    private PoiSearch.Query query;
    /**
     * The title split on "市". It starts as one element, so the info window falls back to the full
     * title when no bundle was read.
     */
    private String[] address_ = new String[1];
    boolean isFirstFix = true;
    private LinearLayout rl_ln_left_layout, ll_ln_right_layout;
    private TextView tv_ln_title, tv_look_location_titleAdd;
    private TextView tv_look_location_detailAdd;
    private RelativeLayout rl_look_location_detailAdd;
    private double intent_Latitude;
    private double intent_Longitude;
    private String intent_title;
    private String intent_imagePath;
    private String intent_detail_address;
    private Dialog centerDialog;
    private ImageView iv_look_location_toJump;
    /**
     * startLat, startLon, locationAddress and locationCity are copied from each successful fix and
     * act as the origin for the map-app dialog. Until a fix arrives they stay 0.0 and "".
     */
    private double startLat;
    private double startLon;
    private String locationAddress = "";
    private String locationCity = "";
    /**
     * width and height come from the bundle as strings and appear only in the share string built
     * by the share dialog.
     */
    private String width;
    private String height;

    /**
     * mapView.onCreate receives the saved state only after initView, initData and
     * initClickListener have run against the map and views.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_new);
        initView();
        initData();
        initClickListener();
        mapView.onCreate(savedInstanceState);// 此方法必须重写

    }

    /**
     * Only delegates to the base class; onCreate calls the private no-argument initView instead.
     */
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initView() {
        mapView = (MapView) findViewById(R.id.mapView);
        Iv_location_my = (ImageView) findViewById(R.id.Iv_location_my);//定位到我的位置
        Iv_location_he = (ImageView) findViewById(R.id.Iv_location_he);//定位到他的位置
        rl_ln_left_layout = (LinearLayout) findViewById(R.id.rl_ln_left_layout);
        tv_ln_title = (TextView) findViewById(R.id.tv_ln_title);
        ll_ln_right_layout = (LinearLayout) findViewById(R.id.ll_ln_right_layout);
        tv_look_location_titleAdd = (TextView) findViewById(R.id.tv_look_location_titleAdd);
        tv_look_location_detailAdd = (TextView) findViewById(R.id.tv_look_location_detailAdd);
        rl_look_location_detailAdd = (RelativeLayout) findViewById(R.id.rl_look_location_detailAdd);
        iv_look_location_toJump = (ImageView) findViewById(R.id.iv_look_location_toJump);

        // If location permission is missing, it requests it and shows a toast, but setup continues
        // either way; onRequestPermissionsResult then repeats the reverse-geocode lookup.
        if (!LKPermissionUtil.isGranted(Manifest.permission_group.LOCATION)){
            LKPermissionUtil.permission(Manifest.permission_group.LOCATION).request();
            Toast.makeText(this, "无定位权限，请尝试在手机应用权限管理中打开权限", Toast.LENGTH_SHORT).show();
        }
        // init must run here, before initData, because it creates aMap and, through setUpMap, the
        // geocoderSearch that getAddress uses.
        init();
        initExitCompanyDialog();
    }

    /**
     * Without a bundle it returns early, leaving the intent coordinates at 0.0, latLonPoint null
     * and the text views unchanged.
     */
    private void initData() {
        Bundle bundle = getIntent().getBundleExtra("LOCATION_BUNDLE");
        if (bundle == null) {
            return;
        }

        intent_Latitude = bundle.getDouble(LocationIntentKey.LOCATION_LATITUDE);
        intent_Longitude = bundle.getDouble(LocationIntentKey.LOCATION_LONGITUDE);
        intent_title = bundle.getString(LocationIntentKey.LOCATION_TITLE_TEXT);
        intent_detail_address = bundle.getString(LocationIntentKey.LOCATION_DETAIL_ADDRESS_TEXT);
        width=bundle.getString("width");
        height=bundle.getString("height");
        // String.split drops trailing empty strings, so "杭州市西湖区" gives ["杭州", "西湖区"] (length 2),
        // while "杭州市" gives ["杭州"] (length 1). MyInforw tests this length.
        address_ = intent_title.split("市");
        intent_imagePath=bundle.getString("IMAGEPAHT");
        latLonPoint = new LatLonPoint(intent_Latitude, intent_Longitude);
        tv_look_location_titleAdd.setText(intent_title);
        tv_look_location_detailAdd.setText(intent_detail_address);
        // Starts an asynchronous reverse geocode; RegeocodeSearchListener recentres the camera on
        // latLonPoint if it succeeds.
        getAddress(latLonPoint);
    }

    private void initClickListener() {
        Iv_location_my.setOnClickListener(this);
        Iv_location_he.setOnClickListener(this);
        rl_ln_left_layout.setOnClickListener(this);
        ll_ln_right_layout.setOnClickListener(this);
        rl_look_location_detailAdd.setOnClickListener(this);
        iv_look_location_toJump.setOnClickListener(this);
    }

    /**
     * The MapView must receive the activity lifecycle calls; onPause additionally calls deactivate
     * so location updates stop while the activity is paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Called by the map after setUpMap enables the location layer. The null check keeps a repeated
     * activate from starting a second client. mMyLocationListener was already created in init, so
     * the client gets a real listener.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(mMyLocationListener);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();// 启动定位

        }

    }

    /**
     * Stops and destroys the client, then nulls it, so the next activate builds a fresh one.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.Iv_location_my) {//定位到我的位置
            // Before the first fix latlng is null and the click is ignored; otherwise it pans to
            // the own fix and then sets zoom level 17.
            if (latlng != null) {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
            }
        } else if (id == R.id.Iv_location_he) {//定位到拍照时的位置
            // Does not move the camera itself; the camera moves in onRegeocodeSearched, and only
            // when the lookup succeeds.
            getAddress(latLonPoint);
        } else if (id == R.id.rl_ln_left_layout) {
            finish();
        } else if (id == R.id.ll_ln_right_layout) {
            centerDialog.show();
        } else if (id == R.id.rl_look_location_detailAdd) {
            // 点击详细地址不做处理
        } else if (id == R.id.iv_look_location_toJump) {
            showDialog();
        }

    }

    /**
     * The null checks let init run repeatedly without duplicating objects. Both listeners are
     * created before setUpMap, which hands mRegeocodeSearch to the geocoder and can trigger
     * activate.
     */
    private void init() {
        if (mMyLocationListener == null) {
            mMyLocationListener = new MyLocationListener();
        }
        if (mRegeocodeSearch == null) {
            mRegeocodeSearch = new RegeocodeSearchListener();
        }
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
            // The marker is centre-anchored and draggable, but it gets no position here;
            // MyLocationListener places it at latLonPoint on the first fix.
            regeoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_local))
                    .draggable(true));
        }

    }


    /**
     * Converts the search-API point type to the map type; point must be non-null.
     */
    public LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        MyLocationStyle style = new MyLocationStyle();
        style.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_look_location_mypos));// 设置小蓝点的图标
        // Alpha 0 makes both the stroke and the fill of the accuracy circle invisible, so only the
        // custom dot icon shows.
        int strokeColor = Color.argb(0, 0, 0, 0);// 定义一个圆形的边框颜色
        int fillColor = Color.argb(0, 0, 0, 0);// 定义一个圆形的填充颜色
        style.strokeColor(strokeColor);// 设置圆形的边框颜色
        style.radiusFillColor(fillColor);// 设置圆形的填充颜色
        style.strokeWidth(0.1f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(style);
        // setLocationSource(this) together with setMyLocationEnabled(true) is what makes the map
        // call activate and deactivate on this activity.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // MyInforw, not the activity's own adapter methods, supplies the marker's info window.
        aMap.setInfoWindowAdapter(new MyInforw());
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        // The geocoder is created here and bound to mRegeocodeSearch, so getAddress only works
        // after setUpMap has run.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(mRegeocodeSearch);
        LatLng latLng = new LatLng(intent_Latitude, intent_Longitude);
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));

    }

    /**
     * getInfoWindow returns null, so the map keeps its default window frame and asks
     * getInfoContents for the inner view.
     */
    private class MyInforw implements AMap.InfoWindowAdapter {
        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }
        @Override
        public View getInfoContents(Marker marker) {
            View view = getLayoutInflater().inflate(R.layout.activity_location_marker, null);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.Lin_marker);
            // Alpha 200 out of 255 makes the marker background slightly translucent.
            linearLayout.getBackground().setAlpha(200);
            TextView mTitle = (TextView) view.findViewById(R.id.Tv_title);
            // A length of 2 means the title contained exactly one "市" followed by more text, and
            // only that remainder is shown; for example, "杭州市西湖区" displays "西湖区".
            if (address_.length == 2) {
                mTitle.setText(address_[1]);//设置infowindow的标题

            } else {
                mTitle.setText(intent_title);//设置infowindow的标题
            }
            return view;
        }
    }

    /**
     * 响应逆地理编码
     */
    public void getAddress(LatLonPoint latLonPoint) {
        // The query searches within 200 metres of the point in AMap coordinates, and the result
        // arrives in RegeocodeSearchListener.onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs after any permission result, granted or not, to recentre on the passed-in point.
        getAddress(latLonPoint);
    }

    private class RegeocodeSearchListener implements GeocodeSearch.OnGeocodeSearchListener {
        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultcode) {
            // Only a successful result with a formatted address moves the camera, and it moves to
            // the field latLonPoint, not to the queried point; the returned address text itself is
            // not displayed.
            if (resultcode == AMapException.CODE_AMAP_SUCCESS && regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(convertToLatLng(latLonPoint)));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(17));

            }
        }
        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }
    }

    private class MyLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Fixes are forwarded only between activate and deactivate and only when the error
            // code is success; failed fixes leave the previous start values in place.
            if (mListener != null && amapLocation != null) {
                if (amapLocation != null
                        && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                    startLat = amapLocation.getLatitude();
                    startLon = amapLocation.getLongitude();
                    locationAddress = amapLocation.getAddress();
                    locationCity = amapLocation.getCity();
                    latlng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                    // isFirstFix is true only until the first successful fix. The camera jump, marker
                    // placement and info window therefore happen once, and later fixes only move
                    // the blue dot and refresh the start values.
                    if (isFirstFix) {
                        // Even on the first fix the camera goes to the passed-in point, not to the
                        // device's own fix, so the view opens on the shared location.
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(convertToLatLng(latLonPoint), 17));
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(convertToLatLng(latLonPoint)));
                        regeoMarker.setPosition(convertToLatLng(latLonPoint));
                        regeoMarker.showInfoWindow();
                    }
                    isFirstFix = false;
                }
            }
        }
    }

    /**
     * 分享位置对话框
     */
    private void initExitCompanyDialog() {
        // Built once during initView and shown by the right header button. Its single entry is
        // relabelled "分享位置" and dismisses the dialog before building the share text.
        View view = LayoutInflater.from(this).inflate(R.layout.window_exit_company, null);
        centerDialog = LocationSearchDialogUtils.getCenterDialog(this, view, 0, 0);
        TextView tv_picture = (TextView) view.findViewById(R.id.tv_picture);
        tv_picture.setText("分享位置");
        tv_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerDialog.dismiss();
                // Joins the intent values with commas, for example
                // "30.1,120.2,title,path,100,200".
                String shareInfo = intent_Latitude + "," + intent_Longitude + "," + intent_title + "," + intent_imagePath + "," + width + "," + height;

            }
        });

    }


    /**
     * 打开对话框
     */
    private void showDialog() {
        // Builds a new bottom dialog each time it is opened. Every entry dismisses it first and
        // uses the intent coordinates and detail address as the destination.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_open_map, null);
        final Dialog dialog = LocationSearchDialogUtils.getBottomDialog(this, view);
        dialog.show();
        LinearLayout ll_location_gaoDeMap = (LinearLayout) view.findViewById(R.id.ll_location_gaoDeMap);
        LinearLayout ll_location_baiDuMap = (LinearLayout) view.findViewById(R.id.ll_location_baiDuMap);
        LinearLayout ll_location_tencentMap = (LinearLayout) view.findViewById(R.id.ll_location_tencentMap);
        LinearLayout cancel = (LinearLayout) view.findViewById(R.id.ll_location_cancel);
        ll_location_gaoDeMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The coordinates are turned into strings with "" + double, for example 30.25
                // becomes "30.25".
                OpenOtherMapUtil.getInstance().openGaoDeMap(LocationNewActivity.this, locationAddress, intent_detail_address, "" + intent_Latitude, "" + intent_Longitude);
            }
        });
        ll_location_baiDuMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only the Baidu call also receives the own-fix origin and city, which are 0.0 and
                // "" if no fix has arrived yet.
                OpenOtherMapUtil.getInstance().openBaiDuMap(LocationNewActivity.this, startLat, startLon, locationAddress, intent_Latitude, intent_Longitude, intent_detail_address, locationCity);
            }
        });
        ll_location_tencentMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                OpenOtherMapUtil.getInstance().openTencentMap(LocationNewActivity.this, locationAddress, intent_detail_address, "" + intent_Latitude, "" + intent_Longitude);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    /**
     * These activity-level adapter methods return null, but setUpMap registers MyInforw as the
     * map's adapter.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }


}
