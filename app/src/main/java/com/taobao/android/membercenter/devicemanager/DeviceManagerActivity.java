/*
 * Shows the account's devices in a paged pull-to-refresh list. onCreate builds the views, then
 * initData attaches an adapter over the still-null list and resetData loads the first page.
 * Pull-down calls resetData, which replaces the adapter with page one; pull-up calls loadMore,
 * which appends the next page, offset by how many rows the adapter already holds. Both loads share
 * the same rules: code 3000 counts as success, a full page keeps pull-up enabled, and a failure
 * with code 13073 adds this device as trusted and then reloads from the first page. Both back
 * actions close with result code 1002.
 */
package com.taobao.android.membercenter.devicemanager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.taobao.android.membercenter.R;
import com.taobao.android.membercenter.devicemanager.model.DeviceManagerRequestCallback;
import com.taobao.android.membercenter.devicemanager.model.DeviceModel;
import com.taobao.android.membercenter.devicemanager.model.MtopDMDeviceListResponseData;
import com.taobao.uikit.feature.features.PullToRefreshFeature;
import com.taobao.uikit.feature.view.TListView;

import java.util.List;

public class DeviceManagerActivity extends Activity{
    /**
     * Rows per request; a reply with fewer rows is taken as the last page.
     */
    public static final int PAGE_SIZE = 10;
    private TListView deviceListView;
    private DeviceManagerAdapter deviceManagerAdapter;
    /**
     * Last first-page list from resetData; loadMore appends to the adapter only, so this field
     * does not grow with later pages.
     */
    private List<DeviceModel> deviceList;
    private PullToRefreshFeature pull;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_ali_user_activity_device_manager);
        initViews();
        initData();
    }
    
    private void initViews() {
        AUTitleBar mAPTitleBar = (AUTitleBar) findViewById(R.id.com_ali_user_device_manager_title);
        mAPTitleBar.setRightButtonVisiable(false);
        mAPTitleBar.setBackButtonListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                close(1002);
            }
        });
        
        deviceListView = (TListView) findViewById(R.id.com_ali_user_device_manager_listview);

        pull = new PullToRefreshFeature(DeviceManagerActivity.this);
        pull.enablePullDownToRefresh(true, null, false);
        // Pull-up starts enabled here and is switched on or off after every successful load,
        // depending on the page size.
        pull.enablePullUpToRefresh(true);
        pull.setPullUpToRefreshAuto(true);
        deviceListView.addFeature(pull);

        // 设置刷新的提示文本
        pull.setPullDownRefreshTips(new String[]{"下拉查看更多", "松手加载", "正在加载中...", "到顶了"});
        pull.setPullUpRefreshTips(new String[]{"上拉查看更多", "松手加载更多", "正在加载中...",
                "到底了"});

        pull.setOnPullToRefreshListener(new PullToRefreshFeature.OnPullToRefreshListener() {

            public void onPullDownToRefresh() {
                resetData();
            }

            public void onPullUpToRefresh() {
                loadMore();
            }
        });
        
       
    }
    
    private void initData() {
        // deviceList is still null at this point; the adapter is replaced once the first page
        // arrives.
        deviceManagerAdapter = new DeviceManagerAdapter(this, deviceList);
        deviceListView.setAdapter(deviceManagerAdapter);
        resetData();
    }
    
    private void resetData() {
        DeviceManagerComponent.getInstance().getDeviceList(PAGE_SIZE, 0, new DeviceManagerRequestCallback() {
            
            @Override
            public void onSuccess(RpcResponse response) {
                MtopDMDeviceListResponseData deviceListResponseData = (MtopDMDeviceListResponseData) response;
                // The refresh indicator is stopped before the code check, so the spinner ends even
                // when the reply is rejected.
                pull.onPullRefreshComplete();
                if (deviceListResponseData != null && deviceListResponseData.code == 3000) {
                    deviceList = deviceListResponseData.returnValue;
                    // A fresh adapter replaces the old one, dropping rows appended by loadMore;
                    // e.g. 25 loaded rows fall back to the new first 10.
                    deviceManagerAdapter = new DeviceManagerAdapter(DeviceManagerActivity.this, deviceList);
                    deviceListView.setAdapter(deviceManagerAdapter);
                    //只有返回整页数据时才允许上拉加载更多
                    if (deviceList != null && deviceList.size() >= PAGE_SIZE) {
                        // E.g. 10 rows keeps pull-up on; 7 rows, or a null list, turns it off.
                        pull.enablePullUpToRefresh(true);
                    } else {
                        pull.enablePullUpToRefresh(false);
                    }
                }
            }
            @Override
            public void onFail(RpcResponse response, int errorCode) {
                pull.onPullRefreshComplete();
                if (response != null && response instanceof MtopDMDeviceListResponseData) {
                    MtopDMDeviceListResponseData deviceListResponseData = (MtopDMDeviceListResponseData) response;
                    // Only code 13073 gets a recovery step: the device is added to the trusted
                    // list and, once that succeeds, the first page is requested again; other
                    // failure codes leave the list as it is with no message.
                    if (deviceListResponseData.code == 13073) {
                        DeviceManagerComponent.getInstance().addTrustDevice(getApplicationContext(), new DeviceManagerCallback(){

                            @Override
                            public void onSuccess() {
                                resetData();
                            }

                            @Override
                            public void onFail(int errorCode, String message) {
                                Toast.makeText(getApplicationContext(), R.string.com_ali_user_device_manager_get_list_fail, Toast.LENGTH_SHORT).show();
                            }
                            
                        });
                    }
                }
            }
        });
    }
    
    private void loadMore() {
        //以当前已加载的数量作为起始位置
        int begiin = deviceManagerAdapter.getCount();
        // E.g. with 20 rows shown, the next request asks for 10 rows from offset 20.
        DeviceManagerComponent.getInstance().getDeviceList(PAGE_SIZE, begiin, new DeviceManagerRequestCallback() {
            
            @Override
            public void onSuccess(RpcResponse response) {
                MtopDMDeviceListResponseData deviceListResponseData = (MtopDMDeviceListResponseData) response;
                pull.onPullRefreshComplete();
                if (deviceListResponseData != null && deviceListResponseData.code == 3000) {
                    // This local list shadows the field, so the page goes only into the adapter.
                    List<DeviceModel> deviceList  = deviceListResponseData.returnValue;
                    if (deviceList != null) {
                        deviceManagerAdapter.appendDeviceList(deviceList);
                    }
                    if (deviceList != null && deviceList.size() >= PAGE_SIZE) {
                        pull.enablePullUpToRefresh(true);
                    } else {
                        pull.enablePullUpToRefresh(false);
                    }
                }
            }
            @Override
            public void onFail(RpcResponse response, int errorCode) {
                pull.onPullRefreshComplete();
                if (response != null && response instanceof MtopDMDeviceListResponseData) {
                    MtopDMDeviceListResponseData deviceListResponseData = (MtopDMDeviceListResponseData) response;
                    // A successful trust step reloads from the first page here too, not the page
                    // that failed.
                    if (deviceListResponseData.code == 13073) {
                        DeviceManagerComponent.getInstance().addTrustDevice(getApplicationContext(), new DeviceManagerCallback(){

                            @Override
                            public void onSuccess() {
                                resetData();
                            }

                            @Override
                            public void onFail(int errorCode, String message) {
                                Toast.makeText(getApplicationContext(), R.string.com_ali_user_device_manager_get_list_fail, Toast.LENGTH_SHORT).show();
                            }
                            
                        });
                    }
                }
            }
        });
    }
    
    
    @Override
    public void onBackPressed() {
        close(1002);
    }
    
    /**
     * Sets the given result code for the calling activity before finishing; both back paths pass
     * 1002.
     */
    public void close(int resultCode) {
        setResult(resultCode);
        finish();
    }
    
}
