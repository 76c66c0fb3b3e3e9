/*
 * Lets the user pick a location from a paged list of places near the device, optionally narrowed
 * by a search keyword, and returns the choice to the caller. onCreate wires the search bar and
 * records page tracking; once location permission is available, initLocation asks the AMap client
 * for a single high-accuracy fix. A successful fix stores the city code and coordinates and calls
 * initAction, which loads page 1 and subscribes to debounced search text. Each getData request is
 * tagged with searchSerial, so only the latest search's callbacks reach onSuccess or onFailure.
 * Those callbacks fill, append or roll back pages, and picking an item finishes with RESULT_OK and
 * the LocationInfo under K_LOCATION_INFO.
 */
package com.taobao.umipublish.biz.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.taobao.umipublish.biz.request.MtopRequestListener;
import com.taobao.umipublish.util.UmiUTUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.domain.MtopResponse;

public class ShareLinkLocationActivity extends AppCompatActivity implements MtopRequestListener<LocationListModel> {
    /**
     * Sent as the page length on every request; the server's pageNo and maxPage drive paging, not
     * this count.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Also bumped by loadMoreData, rolled back by onFailure and overwritten with the server's
     * pageNo in onSuccess.
     */
    private int pageNum = 1;//搜索关键字改变时，需要恢复，data也要清空
    private String keyWord; //搜索关键字改变时，需要恢复
    private boolean loadingData; //加载中，避免重复获取数据
    private boolean noMoreData; //所有数据加载完毕，不再加载
    /**
     * getData captures the current value, and callbacks whose captured value differs are dropped.
     * Example: the search for "a" runs as serial 2, the user then types "ab" (serial 3), and the
     * late reply for "a" is ignored.
     */
    private int searchSerial; //关键字改变时递增，旧关键字的返回结果不再处理
    private Disposable mSearchDisposable;
    private MtopRequestListener<LocationListModel> mDataListener; //请求只弱引用回调，当前回调在此强引用
    private RecyclerView recyclerView;
    private TextView tvError;
    private LocationInfo mSelectLocationInfo;
    private LocationListAdapter mLocationListAdapter;

    private EditText mSearchEditText;
    private TextView mSearchTextView;
    private View mSearchCancel;
    private View mSearchIcon;
    private View viewRoot;

    private String mCityCode;
    private double mLatitude;
    private double mLongitude;

    public static final String TAG = "TPLocLog";

    public static final String TRACK_KEY_SPM_CNT = "spm-cnt";
    public static final String ALIMEDIA_ADD_SITE_PAGE_NAME = "Page_AddSite";
    public static final String POI_TRACK_VALUE_SPM_CNT = "a2116i.12160458";

    public static final String K_LOCATION_INFO = "location_info";
    /**
     * Reads the LocationInfo extra from either the launching intent or a result intent; it returns
     * null when the extra is absent, and data itself must not be null.
     */
    public static LocationInfo getSelectedLocation(Intent data) {
        return (LocationInfo)data.getSerializableExtra(K_LOCATION_INFO);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_umi_poi_activity);

        viewRoot = findViewById(R.id.ll_title_root);
        mSearchEditText = findViewById(R.id.search_et);
        mSearchTextView = findViewById(R.id.search_tv);
        mSearchCancel = findViewById(R.id.search_iv_cancel);
        mSearchIcon = findViewById(R.id.search_iv_icon);
        // While the search field has focus the title bar is hidden and the cancel button shown,
        // and the reverse when focus leaves.
        mSearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                viewRoot.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
                mSearchCancel.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });

        // Clearing the text fires afterTextChanged with "", so once the search stream exists the
        // list reloads with an empty keyword after the debounce, unless the keyword was already
        // empty.
        mSearchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(mSearchEditText.getApplicationWindowToken());
                mSearchEditText.setText("");
                mSearchEditText.clearFocus();
                mSearchTextView.setVisibility(View.VISIBLE);
                mSearchEditText.setVisibility(View.GONE);
                mSearchIcon.setAlpha(0.6f);
            }
        });

        // Swaps the placeholder text for the editable field and opens the keyboard.
        mSearchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchTextView.setVisibility(View.GONE);
                mSearchEditText.setVisibility(View.VISIBLE);
                mSearchEditText.requestFocus();
                mSearchIcon.setAlpha(1f);
                showKeyboard();
            }
        });
        recyclerView = findViewById(R.id.tp_duke_topic_list);
        DividerItemDecoration decoration = new DividerItemDecoration(
                this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.dw_umi_poi_divider));
        recyclerView.addItemDecoration(decoration);
        tvError = findViewById(R.id.tv_topic_error);
        tvError.setVisibility(View.GONE);
        viewRoot.setVisibility(View.VISIBLE);

        initIntent();
        trackPage();

        // Without permission nothing is started here; only onRequestPermissionsResult can start
        // location later.
        if(CheckLocationPermissionUtil.checkLocationPermissions(this)) {
            Log.e(TAG,"has location permission, initLocation");
            initLocation();
        }
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mSelectLocationInfo = getSelectedLocation(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant starts location; a denial closes the screen, since the list cannot load without
        // coordinates.
        boolean hasPermission =  CheckLocationPermissionUtil.onRequestPermissionsResult(this, requestCode,permissions,grantResults);
        Log.e(TAG,"onRequestPermissionsResult, hasPermission: " + hasPermission);
        if(hasPermission) {
            initLocation();
        } else {
            finish();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs from the location callback, after mCityCode, mLatitude and mLongitude are set, because
     * every request sends them. Any earlier subscription is disposed before a new one is made.
     */
    private void initAction() {
        getLocationList();
        findViewById(R.id.img_share_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (mSearchDisposable != null) {
            mSearchDisposable.dispose();
        }
        // Each edit emits the full text, and debounce passes on only the last value after 500 ms
        // of quiet. Example: typing "caf" quickly emits "c", "ca" and "caf", but only "caf"
        // reaches getSearchLocationResult. observeOn returns delivery to the main thread, because
        // debounce emits on RxJava's computation scheduler.
        mSearchDisposable = Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(final FlowableEmitter<String> e) throws Exception {
                mSearchEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String value = s == null ? "" : s.toString();
                        e.onNext(value);
                    }
                });
            }
        }, BackpressureStrategy.BUFFER)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        getSearchLocationResult(s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Sets the tracking page name and attaches the spm value plus the three biz extras; a missing
     * extra is recorded as "".
     */
    private void trackPage() {
        UmiUTUtil.updatePageName(this, ALIMEDIA_ADD_SITE_PAGE_NAME);
        Map<String, String> properties = new HashMap<>();
        properties.put(TRACK_KEY_SPM_CNT, POI_TRACK_VALUE_SPM_CNT);
        Intent intent = getIntent();
        String bizCode = getStringExtra("bizcode", "");
        String bizType = getStringExtra("biztype", "");
        String bizScene = getStringExtra("biz_scene", "");
        properties.put("bizcode", bizCode);
        properties.put("biztype", bizType);
        properties.put("biz_scene", bizScene);

        UmiUTUtil.updatePageProperties(this, properties);

    }

    /**
     * Returns defaultVal when the launching intent lacks the key.
     */
    private String getStringExtra(String key, String defaultVal) {
        Intent intent = getIntent();
        String value = intent.getStringExtra(key);
        if (value == null) {
            value = defaultVal;
        }
        return value;

    }

    /**
     * Shown when the location callback reports error code 12. "Open" starts the system location
     * settings screen for a result, and onActivityResult then retries location; "Cancel" closes
     * the screen. The dialog cannot be dismissed by back or by an outside touch, so one of the two
     * buttons must be chosen.
     */
    private void showNoLocationPermissionDialog() {
        Log.e(TAG,"showNoLocationPermissionDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("请开启系统GPS位置权限");
        builder.setPositiveButton("开启", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 0);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != mlocationClient){
            mlocationClient.startLocation();
        }
    }

    @Override
    protected void onDestroy() {
        if (mSearchDisposable != null) {
            mSearchDisposable.dispose();
            mSearchDisposable = null;
        }
        if(null != mlocationClient){
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        super.onDestroy();
    }


    // 声明AMapLocationClient类对象
    public AMapLocationClient mlocationClient = null;
    // 声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;
    // 声明定位回调监听器
    private LocationListener mLocationListener;

    /**
     * Holds a strong reference to the activity and writes its location fields directly. Error code
     * 0 counts as success and starts loading; code 12 opens the settings dialog; any other code
     * shows a toast and finishes. A null location is ignored.
     */
    public static class LocationListener implements AMapLocationListener, Serializable {
        private ShareLinkLocationActivity shareLinkLocationActivity;
        public LocationListener(ShareLinkLocationActivity shareLinkLocationActivity) {
            this.shareLinkLocationActivity = shareLinkLocationActivity;
        }
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            Log.e(TAG,"onLocationChanged: " + aMapLocation);
            if (null != aMapLocation) {
                if (aMapLocation.getErrorCode() == 0) {
                    shareLinkLocationActivity.mLatitude = aMapLocation.getLatitude();
                    shareLinkLocationActivity.mLongitude = aMapLocation.getLongitude();
                    shareLinkLocationActivity.mCityCode = aMapLocation.getCityCode();
                    Log.e(TAG,"get location success");
                    shareLinkLocationActivity.initAction();
                } else {
                    int errorCode = aMapLocation.getErrorCode();
                    Log.e(TAG,"get location failure: errorCode: " + errorCode);
                    Log.e(TAG,"errorInfo" + aMapLocation.getErrorInfo());
                    // 12: 缺少定位权限
                    if(errorCode == 12) {
                        shareLinkLocationActivity.showNoLocationPermissionDialog();
                    } else {
                        Toast.makeText(shareLinkLocationActivity, "获取位置失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        shareLinkLocationActivity.finish();
                    }
                }
            }
        }
    }


    /**
     * setOnceLocation(true) means each startLocation call yields one callback rather than
     * continuous updates. Anything thrown while building the client is rethrown unchanged through
     * sneakyThrow.
     */
    private void initLocation(){
        try {
            // 初始化定位
            mlocationClient = new AMapLocationClient(this);
            // 初始化AMapLocationClientOption对象
            mLocationOption = new AMapLocationClientOption();
            // 创建定位回调监听器
            mLocationListener = new LocationListener(this);
            //设置定位回调监听
            mlocationClient.setLocationListener(mLocationListener);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置只想获取一次定位结果
            mLocationOption.setOnceLocation(true);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        } catch (Throwable throwable) {
            // sneakyThrow throws itself and never returns; the throw keyword only lets the
            // compiler treat the catch block as ending here.
            throw sneakyThrow(throwable);
        }
    }


    /**
     * Called for every page-1 result. The first call creates the adapter, applies the preselected
     * location and adds the scroll listener once; later calls, such as after a keyword change,
     * replace the list through updateData. The setEnd(true) here is overwritten by the
     * setEnd(noMoreData) that onSuccess runs right after.
     */
    private void fillContentList(List<LocationInfo> data) {
        if (mLocationListAdapter == null) {
            //创建并设置Adapter
            mLocationListAdapter = new LocationListAdapter(new LocationListAdapter.ItemSelectedListener() {
                @Override
                public void itemSelected(LocationInfo info) {
                    // Picking an item returns it to the caller at once; no further confirmation
                    // step exists.
                    hideKeyboard(mSearchEditText.getWindowToken());
                    //选中地址
                    Intent intent = new Intent();
                    intent.putExtra(K_LOCATION_INFO, info);
                    setResult(RESULT_OK, intent);
                    finish();

                }
            });
            recyclerView.setAdapter(mLocationListAdapter);
            mLocationListAdapter.setSelectItem(mSelectLocationInfo);
            mLocationListAdapter.addData(data);
            mLocationListAdapter.setEnd(true);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // canScrollVertically(1) is false only at the bottom edge, so a page is
                    // requested when scrolling stops there. The two flags prevent duplicate or
                    // useless requests.
                    if (!recyclerView.canScrollVertically(1)
                            && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (!loadingData && !noMoreData) {
                            loadingData = true;
                            loadMoreData();
                        }
                    }
                }
            });

        } else {
            mLocationListAdapter.updateData(data);
        }

    }

    private void hideKeyboard(IBinder windowToken) {
        if (windowToken != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Uses toggleSoftInput because the field has only just requested focus.
     */
    private void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    private void appendData(List<LocationInfo> data) {
        mLocationListAdapter.addData(data);
    }

    /**
     * Skips a repeat of the current keyword. Otherwise it restarts at page 1 and bumps
     * searchSerial, so replies to the previous keyword's requests are ignored.
     */
    private void getSearchLocationResult(String text) {
        if (keyWord != null && keyWord.equals(text)) return;//搜索词未改变，不做查询
        keyWord = text;
        pageNum = 1;
        searchSerial++;
        getData();
        loadingData = true;
    }

    /**
     * Initial load with an empty keyword, which lists places near the fix without filtering.
     */
    private void getLocationList() {
        keyWord ="";
        pageNum = 1;
        searchSerial++;
        getData();
        loadingData = true;
    }

    /**
     * searchSerial is left unchanged, so the reply for the next page of the same keyword is still
     * accepted.
     */
    private void loadMoreData() {
        pageNum ++;
        getData();
        loadingData = true;
    }

    /**
     * A fresh listener is built per request with the serial captured at call time; mDataListener
     * keeps it strongly referenced.
     */
    private void getData() {
        final int serial = searchSerial;
        mDataListener = new MtopRequestListener<LocationListModel>() {
            @Override
            public void onSystemFailure(MtopResponse response) {
                if (serial == searchSerial) {
                    ShareLinkLocationActivity.this.onSystemFailure(response);
                }
            }

            @Override
            public void onSuccess(LocationListModel result) {
                if (serial == searchSerial) {
                    ShareLinkLocationActivity.this.onSuccess(result);
                }
            }

            @Override
            public void onFailure(MtopResponse response) {
                if (serial == searchSerial) {
                    ShareLinkLocationActivity.this.onFailure(response);
                }
            }
        };
        // Keyword, page and coordinates are read from the fields at the moment of the call.
        new LocationListBusiness().execute(new LocationListParams(mCityCode, mLatitude, mLongitude, keyWord, pageNum, PAGE_SIZE), mDataListener);
    }

    @Override
    public void onSystemFailure(MtopResponse response) {
        onFailure(response);
    }

    @Override
    public void onSuccess(LocationListModel result) {
        // A null or empty reply on any page stops further paging and replaces the list with the
        // not-found text.
        if (result == null || result.model == null || result.model.size() == 0) {
            noMoreData = true;
            loadingData = false;
            showErrorView("没有找到你的位置");
            return;
        }
        hideErrorView();
        // Example: maxPage 3 and pageNo 3 give noMoreData true, so reaching the bottom fires no
        // more requests.
        noMoreData = result.maxPage == result.pageNo;
        pageNum = result.pageNo;
        loadingData = false;
        // Page 1 fills or replaces the list; later pages are appended below the rows already
        // shown.
        if (result.pageNo == 1) {
            fillContentList(result.model);
        } else {
            appendData(result.model);
        }
        mLocationListAdapter.setEnd(noMoreData);
    }

    @Override
    public void onFailure(MtopResponse response) {
        loadingData = false;
        if (pageNum > 1) {
            pageNum--;
            Toast.makeText(this, "服务器异常", Toast.LENGTH_SHORT).show();
            return;
        }
        showErrorView("服务器异常");
    }

    private void showErrorView(String text) {
        tvError.setText(text);
        tvError.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void hideErrorView() {
        tvError.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    // 不声明受检异常，原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
