package com.alibaba.wireless.detail_dx.bizserviceimp;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_dx.bizservice.IH5SkuService;

import java.util.ArrayList;
import java.util.List;

/**
 * The H5 SKU panel's service that the detail page's service locator creates once and keeps. It
 * hands each call to the H5 SKU services of the build (the light-order service), found by name so
 * that this class does not depend on them.
 */
public class H5SkuServiceManager implements IH5SkuService {

    private static final String[] SERVICE_CLASSES = {
            "com.alibaba.wireless.detail_dx.bizserviceimp.lightorder.LightOfferOrderServiceImpl"
    };

    private final List<IH5SkuService> mServices = new ArrayList<>();

    public H5SkuServiceManager() {
        for (String name : SERVICE_CLASSES) {
            try {
                Object service = Class.forName(name).getDeclaredConstructor().newInstance();
                if (service instanceof IH5SkuService) {
                    mServices.add((IH5SkuService) service);
                }
            } catch (Exception ignored) {
                // a service not in the build is skipped
            }
        }
    }

    @Override
    public void execute(String offerId, JSONObject globalData) {
        for (IH5SkuService service : mServices) {
            service.execute(offerId, globalData);
        }
    }

    @Override
    public boolean refresh(String offerId, JSONObject globalData) {
        boolean refreshed = false;
        for (IH5SkuService service : mServices) {
            refreshed |= service.refresh(offerId, globalData);
        }
        return refreshed;
    }

    @Override
    public void release(String offerId, JSONObject globalData) {
        for (IH5SkuService service : mServices) {
            service.release(offerId, globalData);
        }
    }
}
