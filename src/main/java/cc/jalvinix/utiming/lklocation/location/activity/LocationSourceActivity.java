/*
 * Lets the user pick a place on an AMap map and returns it to the caller as an Activity result,
 * together with a snapshot of the map. Device fixes from AMapLocationClient feed the map's
 * location layer and are kept as the user's own position. When the camera stops, the centre is
 * reverse geocoded and a 3000 m POI search around it fills the list through REFRESH_DATA or
 * LOAD_MORE_DATA messages to LocationHandler; the RefrushPOIData and LoadMorePOIData callbacks
 * finish the update. A Tip from the search dialog or a result from another screen moves the camera
 * to the chosen point, and a row tap moves it without reloading. The flags isCheckItem,
 * isInterFirst, isResult and total are shared by the click handlers and the camera listener, and
 * they decide which camera stops trigger a new lookup.
 */
package cc.jalvinix.utiming.lklocation.location.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.jalvinix.utiming.lklocation.R;
import cc.jalvinix.utiming.lklocation.location.adapter.LocationAdapter;
import cc.jalvinix.utiming.lklocation.location.api.LocationEventListener;
import cc.jalvinix.utiming.lklocation.location.global.LocationHandler;
import cc.jalvinix.utiming.lklocation.location.global.LocationHandlerKey;
import cc.jalvinix.utiming.lklocation.location.utils.LocationPermissionUtil;
import cc.jalvinix.utiming.lklocation.location.utils.SaveScreenUtils;
import cc.jalvinix.utiming.lklocation.location.view.LocationLoading;
import cc.jalvinix.utiming.lklocation.location.view.SearchDialog;
import cc.vv.baselibrary.activity.UtimingBaseActivity;
import cc.vv.baselibrary.location.LocationChooseObj;
import cc.vv.baselibrary.location.LocationIntentKey;
import cc.vv.lkbasecomponent.util.LKScreenUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements LocationSource so the map can start and stop this activity's location client through
 * activate and deactivate.
 */
public class LocationSourceActivity extends UtimingBaseActivity implements LocationSource, View.OnClickListener, LocationEventListener {

    private MapView mapView;
    private AMap aMap;
    private GeocodeSearch geocodeSearch;
    private String addressName, addressTitle;
    private ImageView Iv_center, iv_check, Iv_location;
    private LinearLayout Lin_group, ll_submit;
    private Geocoder geocoder;
    private TextView tv_location;
    private PoiSearch.Query query;
    private PoiSearch poiSearch;

    /**
     * Centre being resolved. It is set from the camera target when a stop is resolved, or from a
     * search point. It bounds the POI search, feeds the platform geocoder and is returned on
     * submit. A row tap does not change it.
     */
    private double Latitude;
    private double Longitude;

    private ListView lv_location;
    private boolean isLoadMore, isLoading;
    private LinearLayout rl_vtb_left_layout_location;
    private LinearLayout ll_serch;
    private String search_title;
    /**
     * Last successful device fix. addMaker_two redraws the own-position marker here after every
     * clear; both values stay 0 until the first fix arrives.
     */
    private double weidu;
    private double jingdu;

    private int page = 1;
    private LocationAdapter adapter;
    /**
     * Last successful device fix as a LatLng. It stays null until one arrives, and while it is
     * null the locate button only scrolls the list.
     */
    private LatLng latlng = null;
    private ArrayList<PoiItem> dataList = new ArrayList<>();
    private RelativeLayout rel_mapView;
    /**
     * True after a row tap, so camera stops are ignored. A map touch, the locate button or a new
     * search clears it.
     */
    private boolean isCheckItem = false;
    /**
     * Index of the selected row in dataList. setChooseResultBack reads it, so it must stay inside
     * the list.
     */
    private int currPos = 0;
    /**
     * Makes onCameraChangeFinish ignore the first camera stop after the activity starts.
     */
    private boolean isInterFirst = true;

    private OnLocationChangedListener mListener;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    private String cityCode;
    private String local_address;


    /**
     * Camera stops counted since the last reset. Together with isResult, it lets only the first
     * stop after a search be resolved.
     */
    private int total = 0;

    /**
     * True from a search until RefrushPOIData runs. While it is set, addressName takes
     * search_title instead of the geocoded address.
     */
    private boolean isResult = false;
    /**
     * Address text from the platform Geocoder, shown in the empty state. It keeps the last
     * successful lookup.
     */
    private String noDataAddress = " ";
    private RelativeLayout rl_no_data;
    private LocationLoading loading;
    private LocationHandler locationHandler;
    private CameraChangerListener mCameraChangerListener;
    private MyLocationListener mMyLocationListener;
    private MyGeocodeSearchListener mMyGeocodeSearch;
    private SearchListener mSearchListener;
    private String selectName = " ";
    private View centerPoint;
    /**
     * Replaced in onCreate by the FILE_UPLOAD_IP_PORT extra, which is null when the caller did not
     * supply it.
     */
    private String ipAndPort = "https://file.example/";    //新图片上传服务器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        ipAndPort = getIntent().getStringExtra(LocationIntentKey.FILE_UPLOAD_IP_PORT);
        // Views must be found first: initMap sizes rel_mapView and gets the AMap from mapView, and
        // initViewEvent and initListener attach to the views.
        initView();
        initMap();
        initViewEvent();
        initListener();
        LocationPermissionUtil.getInstance().requestAll(this);

        mapView.onCreate(savedInstanceState);
        loading = new LocationLoading(R.layout.view_location_loading);
        loading.initLoadingView(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Only delegates to the base class; the no-argument initView does the view lookups.
        super.initView(savedInstanceState);
    }

    private void initMap() {
        init();
        // The map area's height is three quarters of the screen width, so a 1080 px wide screen
        // gives 810 px, and the width fills the parent.
        int mapHeight = LKScreenUtil.getScreenWidth() * 3 / 4;
        RelativeLayout.LayoutParams mSmapParams = (RelativeLayout.LayoutParams) rel_mapView.getLayoutParams();
        mSmapParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mSmapParams.height = mapHeight;
        rel_mapView.setLayoutParams(mSmapParams);
        // Used only by addressTrans for the empty-result address text.
        geocoder = new Geocoder(this, Locale.getDefault());
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void initView() {
        rl_vtb_left_layout_location = (LinearLayout) findViewById(R.id.rl_vtb_left_layout_location);
        ll_submit = (LinearLayout) findViewById(R.id.rl_vtb_right_layout_location);
        ll_serch = (LinearLayout) findViewById(R.id.ll_serch);
        mapView = (MapView) findViewById(R.id.mapView);
        Lin_group = (LinearLayout) findViewById(R.id.Lin_group);
        centerPoint = findViewById(R.id.centerPoint);
        Iv_center = (ImageView) findViewById(R.id.Iv_center);
        rel_mapView = (RelativeLayout) findViewById(R.id.Rel_mapview);
        lv_location = (ListView) findViewById(R.id.lv_location);
        iv_check = (ImageView) findViewById(R.id.iv_check);
        tv_location = (TextView) findViewById(R.id.tv_location);
        rl_no_data = (RelativeLayout) findViewById(R.id.rl_no_data);
        Iv_location = (ImageView) findViewById(R.id.Iv_location);
        // Submit starts hidden and not clickable. onPoiSearched shows it when a search returns
        // rows, and the handler callbacks make it clickable.
        ll_submit.setClickable(false);
        ll_submit.setVisibility(View.GONE);
    }

    protected void initViewEvent() {
        adapter = new LocationAdapter(dataList, this);
        lv_location.setAdapter(adapter);
        // Row 0 starts selected so that it matches currPos 0 before any tap.
        adapter.getIsSelected().put(0, true);
        // Receives the REFRESH_DATA and LOAD_MORE_DATA messages that SearchListener posts after
        // each POI answer.
        locationHandler = new LocationHandler(this);

        lv_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While isLoading is true, taps only show a toast. onRequestSuccess and
                // onRequestFailure clear it.
                if (isLoading) {
                    Toast.makeText(LocationSourceActivity.this, "数据提交中,请稍后...", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Set before moving the camera so onCameraChangeFinish skips the reverse geocode
                // and does not reload the list the user is picking from, until the map is touched.
                isCheckItem = true;
                currPos = position;
                // Selection lives in the adapter's map, keyed by row index. Every row is cleared
                // before the tapped one is marked, so only that row shows as checked.
                for (int i = 0; i < dataList.size(); i++) {
                    adapter.getIsSelected().put(i, false);
                }
                adapter.getIsSelected().put(position, true);
                PoiItem poiItem = dataList.get(position);
                // isTar is false, so only the own-position marker is redrawn; the tapped point is
                // shown by centring the camera on it.
                addMaker_two(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude(), false);
                LatLng point = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
                // Centres the camera at once, then animates to zoom 16 on the same point.
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(point));
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 16));
                adapter.notifyDataSetChanged();
            }
        });

    }

    private void initListener() {
        rl_vtb_left_layout_location.setOnClickListener(this);
        ll_serch.setOnClickListener(this);
        ll_submit.setOnClickListener(this);
        Iv_location.setOnClickListener(this);
    }

    /**
     * Clears all overlays on the map and redraws the device-position marker at weidu and jingdu.
     * The lant/lon marker is added only when isTar is true.
     */
    private void addMaker_two(double lant, double lon, boolean isTar) {

        aMap.clear();
        aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_yourself_lication))
                .position(new LatLng(weidu, jingdu)));

        if (isTar)
            aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_yourself_lication))
                    .position(new LatLng(lant, lon)));
    }


    /**
     * 初始化AMap对象
     */
    private void init() {
        // Listeners are created once and reused. The map is fetched, and setUpMap run, only while
        // aMap is still null.
        if (mMyLocationListener == null) {
            mMyLocationListener = new MyLocationListener();
        }
        if (mSearchListener == null) {
            mSearchListener = new SearchListener();
        }
        if (mCameraChangerListener == null) {
            mCameraChangerListener = new CameraChangerListener();
        }
        if (mMyGeocodeSearch == null) {
            mMyGeocodeSearch = new MyGeocodeSearchListener();
        }

        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {

        MyLocationStyle myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类myLocationStyle.
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_yourself_lication));// 设置小蓝点的图标
        // 精度圈颜色
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0.1f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        // With this activity as the location source, enabling the location layer below makes the
        // map call activate and deactivate on it.
        aMap.setLocationSource(this);
        aMap.setOnCameraChangeListener(mCameraChangerListener);
        // A touch on the map ends the hold a tapped row puts on the list, so a drag is resolved again.
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                isCheckItem = false;
            }
        });
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false); // 禁止显示缩放按钮
        aMap.setMyLocationEnabled(true);
        mLocationOption.setInterval(5000);
        // Starts at zoom 19; the later jumps to a point use zoom 16.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(19));

        // setUpMap also runs again after the location permissions are granted, which replaces
        // geocodeSearch with a new instance.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(mMyGeocodeSearch);
    }

    /**
     * 响应逆地理编码
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1000, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        // The answer arrives later in MyGeocodeSearchListener.onRegeocodeSearched, which starts
        // the POI search when it succeeds.
        geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * 开始进行poi搜索
     */
    private void search() {

        // Submit stays disabled and the loading view shown until a handler callback ends the
        // cycle.
        ll_submit.setClickable(false);
        loading.showLoading();

        String keyWord = "";
        // Keyword and city are empty, so results come only from these '|'-separated POI categories
        // inside the bound set below.
        String typeStr = "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施";
        String cityStr = "";

        query = new PoiSearch.Query(keyWord, typeStr, cityStr);
        // Only the first page of up to 20 rows is requested.
        query.setPageSize(20);// 设置每页最多返回多少条
        query.setPageNum(1);// 设置查询页码
        poiSearch = new PoiSearch(this, query);
        //仅在已有经纬度时按范围搜索
        if (Latitude != 0 && Longitude != 0) {
            // Radius is 3000 m around the resolved centre. If either coordinate is exactly 0, no
            // request is sent.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(Latitude, Longitude), 3000));
            poiSearch.setOnPoiSearchListener(mSearchListener);
            poiSearch.searchPOIAsyn();
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // The map's listener is replaced on every call, but a client is built and started only
        // when none exists, so a call after deactivate starts a fresh client.
        mListener = listener;
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mLocationClient.setLocationListener(mMyLocationListener);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Once mListener is cleared, MyLocationListener drops any fix still delivered. The client
        // is stopped, destroyed and set to null so that activate can build a new one.
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    @Override
    public void RefrushPOIData(Message msg) {
        // After a fresh list arrives, the selection returns to row 0 to match currPos.
        currPos = 0;
        for (int i = 0; i < dataList.size(); i++) {
            adapter.getIsSelected().put(i, false);
        }
        adapter.getIsSelected().put(0, true);

        if (dataList.size() > 0) {
            // Row 0 takes addressName, either the geocoded address or the search title, as its
            // direction text, and it takes the resolved latitude.
            PoiItem poiItem = dataList.get(0);
            poiItem.setDirection(addressName);
            poiItem.getLatLonPoint().setLatitude(Latitude);
        }
        adapter.notifyDataSetChanged();

        loading.closeLoading();
        // Ends the search cycle. isResult and total are reset so the next camera stop is resolved
        // normally, and submit becomes usable again.
        isResult = false;
        total = 0;
        ll_submit.setClickable(true);
    }

    /**
     * 用于搜索和加载更多刷新列表
     */
    @Override
    public void LoadMorePOIData(Message msg) {
        // onPoiSearched has already appended the rows, and the selection is left unchanged.
        adapter.notifyDataSetChanged();

        loading.closeLoading();
        isResult = false;
        total = 0;
        ll_submit.setClickable(true);
    }

    @Override
    public void SearchListener(Message msg) {
        // msg.obj carries a Tip, and a null Tip is ignored. If the tip has no point, the previous
        // centre is used.
        Tip tip = (Tip) msg.obj;
        if (tip != null) {
            isCheckItem = false;
            // With isResult set and total at 0, the first camera stop after this move makes total
            // 1 and is resolved, using search_title as the address. Later stops make total 2 or
            // more and return early until RefrushPOIData clears isResult.
            isResult = true;
            total = 0;
            ll_submit.setClickable(false);
            if (tip.getPoint() != null) {
                Latitude = tip.getPoint().getLatitude();
                Longitude = tip.getPoint().getLongitude();
            }
            // District and name joined with no separator, later used as row 0's direction text.
            search_title = tip.getDistrict() + tip.getName();
            addMaker_two(Latitude, Longitude, false);
            LatLng point = new LatLng(Latitude, Longitude);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(point));
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 16));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View v) {
        if (isLoading) {
            Toast.makeText(this, "数据提交中,请稍后...", Toast.LENGTH_SHORT).show();
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.rl_vtb_left_layout_location) {      //返回
            finish();
        } else if (viewId == R.id.rl_vtb_right_layout_location) {     //选择
            // requestSD reports whether storage access is available; without it, no snapshot is
            // attempted.
            if (!LocationPermissionUtil.getInstance().requestSD(LocationSourceActivity.this)) {
                Toast.makeText(this, "未检测到SD卡权限,请打开权限后重新定位", Toast.LENGTH_SHORT).show();
            } else {
                // Captures the map container. Its width and height are what setChooseResultBack
                // reports as the image size. Without a saved snapshot nothing is returned.
                File snapshot = SaveScreenUtils.saveScreen(rel_mapView);
                if (TextUtils.isEmpty(noDataAddress)) {
                    Toast.makeText(LocationSourceActivity.this, "正在定位,请稍后再试", Toast.LENGTH_SHORT).show();
                } else if (snapshot == null) {
                    Toast.makeText(this, "未检测到SD卡权限,请打开权限后重新定位", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the file path is passed, so setChooseResultBack also uses it for the
                    // middle and small image entries.
                    setChooseResultBack(snapshot.getPath(), null, null);
                }
            }
        } else if (viewId == R.id.Iv_location) {                      //定位当前手机位置
            // Clearing isCheckItem lets the camera stop at the device fix be reverse geocoded, so
            // the list reloads around it.
            isCheckItem = false;
            // Needs at least one successful fix; without one, the list only scrolls to the top.
            if (latlng != null) {
                currPos = 0;
                addMaker_two(0, 0, false);
                // The address text of the last fix, which setChooseResultBack returns as
                // loationAddress.
                addressTitle = local_address;
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                for (int i = 0; i < dataList.size(); i++) {
                    adapter.getIsSelected().put(i, false);
                }
                adapter.getIsSelected().put(0, true);
                adapter.notifyDataSetChanged();
            }
            lv_location.setSelection(0);
        } else if (viewId == R.id.ll_serch) {
            // The picked Tip comes back through SearchListener(Message).
            SearchDialog.getInstance().showSearchDialog(this, ll_serch);
        }
    }

    @Override
    protected void onRequestSuccess(String tag, Object result) {
        super.onRequestSuccess(tag, result);
        // Clears the flag that blocks list taps and button clicks.
        isLoading = false;
    }

    @Override
    protected void onRequestFailure(String tag, boolean isStop, String error) {
        super.onRequestFailure(tag, isStop, error);
        isLoading = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 101 carries the point and title as extras. A missing coordinate reads as 0,
        // and then search() sends no request. The rest of the steps match SearchListener(Message).
        if (data != null && resultCode == 101) {
            isCheckItem = false;
            isResult = true;
            total = 0;
            ll_submit.setClickable(false);
            Latitude = data.getDoubleExtra(LocationIntentKey.LOCATION_LATITUDE, 0);
            Longitude = data.getDoubleExtra(LocationIntentKey.LOCATION_LONGITUDE, 0);
            search_title = data.getStringExtra(LocationIntentKey.LOCATION_TITLE_TEXT);
            addMaker_two(Latitude, Longitude, false);
            LatLng point = new LatLng(Latitude, Longitude);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(point));
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 16));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Submit is made clickable whether or not storage access was granted; onClick checks the
        // permission again.
        if (requestCode == LocationPermissionUtil.REQUEST_PERMISSION_SD) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ll_submit.setClickable(true);
            } else {
                Toast.makeText(this, "未检测到SD卡权限,请打开权限后重新定位", Toast.LENGTH_SHORT).show();
                ll_submit.setClickable(true);
            }
        } else if (requestCode == LocationPermissionUtil.REQUEST_PERMISSION_FILESYSTEMS) {
            // grantResults follows the order of the permissions in that request, so entries 2 and
            // 3 are the two this check needs. When both are granted, the map setup runs again.
            if ((grantResults[2] == PackageManager.PERMISSION_GRANTED) && (grantResults[3] == PackageManager.PERMISSION_GRANTED)) {
                setUpMap();
            } else {
                Toast.makeText(this, "定位失败, 请检查权限是否开启", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView keeps its own state and must receive this bundle too.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView must be destroyed together with the activity.
        mapView.onDestroy();
        if (locationHandler != null) {
            locationHandler = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // The location client is stopped and destroyed on every pause through deactivate.
        deactivate();
    }

    private void addressTrans() {
        //解析经纬度，
        List<Address> addresList;
        try {
            // Synchronous lookup of at most one address. On a null or empty result or an IOException,
            // noDataAddress keeps its previous value.
            addresList = geocoder.getFromLocation(Latitude, Longitude, 1);
            if (addresList != null && addresList.size() > 0) {
                noDataAddress = addresList.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            Log.e("location", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 返回选择位置数据到页面chooseLocationObj
     * @param bmpUrl filePath
     * @param middleBmpUrl imageUrl
     * @param smallBmpUrl smallImageUrl
     */
    private void setChooseResultBack(String bmpUrl, String middleBmpUrl, String smallBmpUrl) {
        // For example, ("/a.png", null, null) sets all three image fields to "/a.png".
        LocationChooseObj chooseLocationObj = new LocationChooseObj();
        chooseLocationObj.filePath = bmpUrl;
        chooseLocationObj.imageUrl = TextUtils.isEmpty(middleBmpUrl) ? bmpUrl : middleBmpUrl;
        chooseLocationObj.smallImageUrl = !TextUtils.isEmpty(smallBmpUrl) ? smallBmpUrl : bmpUrl;
        // Requires a non-empty list with currPos in range. currPos comes from the last tapped row,
        // or 0 after locating or a fresh list.
        PoiItem addrInfo = dataList.get(currPos);
        // Uses PoiItem's string form as the general position text.
        chooseLocationObj.geteraPositionStr = addrInfo + "";
        // Province, city, district and snippet are joined with no separator.
        chooseLocationObj.detailPositionStr = addrInfo.getProvinceName() + addrInfo.getCityName() + addrInfo.getAdName() + addrInfo.getSnippet();
        // These are the resolved centre, not the tapped row's point, because a row tap leaves
        // Latitude and Longitude unchanged.
        chooseLocationObj.latitude = Latitude;
        chooseLocationObj.longtitude = Longitude;
        chooseLocationObj.locationTitle = selectName;
        chooseLocationObj.loationAddress = addressTitle;
        chooseLocationObj.imgWidth = rel_mapView.getWidth();
        chooseLocationObj.imgHeight = rel_mapView.getHeight();

        Intent intent = new Intent();
        intent.putExtra(LocationIntentKey.LOCATION_CHOOSE, chooseLocationObj);
        // The caller reads the LocationChooseObj under LOCATION_CHOOSE with RESULT_OK, and the
        // activity closes.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 显示加载图
     */
    public void showLoadView() {
        loading.showLoading();
    }

    /**
     * 关闭加载图
     */
    public void hideLoadView() {
        loading.closeLoading();
    }

    public LocationHandler getLocationHandler() {
        // Returns null after onDestroy.
        return locationHandler;
    }

    private class MyGeocodeSearchListener implements GeocodeSearch.OnGeocodeSearchListener {

        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            // Only a success code with a non-null formatted address goes on to the POI search; any
            // other answer leaves the list as it is.
            if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                if (result != null && result.getRegeocodeAddress() != null
                        && result.getRegeocodeAddress().getFormatAddress() != null) {
                    // A pending search keeps its own title rather than the geocoded address.
                    if (isResult) {
                        addressName = search_title;
                    } else {
                        addressName = result.getRegeocodeAddress().getFormatAddress();
                    }
                    search();
                    // With isLoadMore false, onPoiSearched replaces the list instead of appending
                    // to it.
                    isLoadMore = false;
                }
            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult result, int rCode) {
        }
    }

    //检测地图的移动改建经纬度
    private class CameraChangerListener implements AMap.OnCameraChangeListener {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            // Counted before any early return, so every stop adds to total.
            total++;
            // The order of the checks matters: a row tap wins over everything else, then the very
            // first stop, then the stop limit of a search.
            if (isCheckItem) {
                return;
            }
            if (isInterFirst) {
                isInterFirst = false;
                return;
            }
            if (isResult && total > 1) {
                return;
            }
            // Clears leftover overlays and redraws only the own-position marker.
            addMaker_two(0, 0, false);

            // The camera target becomes the new centre that the geocoder and the POI search use.
            Latitude = cameraPosition.target.latitude;
            Longitude = cameraPosition.target.longitude;
            LatLonPoint latLonPoint = new LatLonPoint(Latitude, Longitude);
            getAddress(latLonPoint);
        }
    }

    //检测手机定位位置的变化
    private class MyLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Fixes are handled only between activate and deactivate, while the map's listener is
            // set.
            if (mListener != null && amapLocation != null) {
                if (amapLocation != null && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    // Passes the fix on to the map's location layer, then keeps it for the marker,
                    // the locate button and addressTitle.
                    mListener.onLocationChanged(amapLocation);
                    double lat = amapLocation.getLatitude();
                    double lon = amapLocation.getLongitude();
                    latlng = new LatLng(lat, lon);
                    weidu = lat;
                    jingdu = lon;
                    cityCode = amapLocation.getCityCode();
                    local_address = amapLocation.getAddress();
                } else {
                    // A failed fix shows a toast and closes the loading view.
                    Toast.makeText(LocationSourceActivity.this, "定位失败, 请检查权限是否开启", Toast.LENGTH_SHORT).show();
                    loading.closeLoading();
                }
            }
        }
    }

    private class SearchListener implements PoiSearch.OnPoiSearchListener {

        @Override
        public void onPoiSearched(PoiResult result, int code) {
            // The loading view closes on every answer, including failed ones with no result.
            loading.closeLoading();
            // 搜索失败时没有结果
            if (result == null || result.getPois() == null) {
                return;
            }
            // isLoadMore chooses between appending to dataList and replacing it.
            if (isLoadMore) {
                ArrayList<PoiItem> poiList = result.getPois();
                if (poiList.size() == 0) {
                    // With no rows, the platform Geocoder supplies the address shown in the empty
                    // view, and dataList is left as it was.
                    addressTrans();
                    ll_submit.setVisibility(View.GONE);
                    rl_no_data.setVisibility(View.VISIBLE);
                    lv_location.setVisibility(View.GONE);
                    tv_location.setText(noDataAddress);
                    // The message is still sent so that the handler callback ends the cycle and
                    // re-enables submit.
                    locationHandler.sendEmptyMessage(LocationHandlerKey.LOAD_MORE_DATA);
                } else {
                    ll_submit.setVisibility(View.VISIBLE);
                    rl_no_data.setVisibility(View.GONE);
                    lv_location.setVisibility(View.VISIBLE);
                    dataList.addAll(poiList);
                    locationHandler.sendEmptyMessage(LocationHandlerKey.LOAD_MORE_DATA);
                }

            } else {
                ArrayList<PoiItem> poiList = result.getPois();
                if (poiList.size() == 0) {
                    addressTrans();
                    rl_no_data.setVisibility(View.VISIBLE);
                    lv_location.setVisibility(View.GONE);
                    tv_location.setText(noDataAddress);
                    locationHandler.sendEmptyMessage(LocationHandlerKey.REFRESH_DATA);
                    ll_submit.setVisibility(View.GONE);
                } else {
                    ll_submit.setVisibility(View.VISIBLE);
                    rl_no_data.setVisibility(View.GONE);
                    lv_location.setVisibility(View.VISIBLE);
                    // A fresh answer replaces all earlier rows before the adapter is refreshed.
                    dataList.clear();
                    dataList.addAll(poiList);
                    locationHandler.sendEmptyMessage(LocationHandlerKey.REFRESH_DATA);
                }
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    }
}
