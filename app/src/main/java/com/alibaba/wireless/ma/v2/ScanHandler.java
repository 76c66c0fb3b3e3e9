/*
 * Wraps an MPaasScanService so that callers can register the MaEngineService scan engine, select
 * the scan type and switch scanning on or off. Each public method wraps one service call in a
 * Runnable and passes it to AliThreadPool's runTaskNow. Registration and type selection use the
 * same SCAN_TYPE string, which ties the selected type to the registered engine.
 */
package com.alibaba.wireless.ma.v2;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.MPaasScanService;
import com.alipay.mobile.mascanengine.MaEngineService;
import com.alipay.mobile.mascanengine.MaScanCallback;

public class ScanHandler {

    /**
     * Supplied by the constructor and used by every method. No null check is made, so a null
     * service fails only when a submitted task runs.
     */
    private MPaasScanService bqcScanService;
    private static final String SCAN_TYPE = "MA";

    public ScanHandler(MPaasScanService scanService) {
        bqcScanService = scanService;
    }

    /**
     * 注册扫描引擎服务, 并制定了对应的callback
     */
    public void registerEngine(final MaScanCallback scanCallback) {
        AliThreadPool.instance().runTaskNow(new Runnable() {
            @Override
            public void run() {
                // The callback is captured by the anonymous Runnable, which is why the parameter
                // must be final.
                bqcScanService.regScanEngine(SCAN_TYPE, MaEngineService.class, scanCallback);
            }
        });
    }

    /**
     * 设置scan type为MA
     */
    public void setScanType() {
        AliThreadPool.instance().runTaskNow(new Runnable() {
            @Override
            public void run() {
                bqcScanService.setScanType(SCAN_TYPE, BQCCameraParam.MaEngineType.DEFAULT);
            }
        });
    }

    public void enableScan() {
        AliThreadPool.instance().runTaskNow(new Runnable() {
            @Override
            public void run() {
                bqcScanService.setScanEnable(true);
            }
        });
    }

    public void disableScan() {
        AliThreadPool.instance().runTaskNow(new Runnable() {
            @Override
            public void run() {
                bqcScanService.setScanEnable(false);
            }
        });
    }
}
