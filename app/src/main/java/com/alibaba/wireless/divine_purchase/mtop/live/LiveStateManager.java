/*
 * Queries live or video state for every cargo shown in a list of companies. queryLiveState gathers
 * each company's cargo identities, joins them with commas and sends one asynchronous request.
 * LiveStateListener receives the response, casts it to LiveStateModel and passes it to the
 * callback only when it holds entries. No state is kept between queries, so each call is
 * independent and results arrive on the listener.
 */
package com.alibaba.wireless.divine_purchase.mtop.live;

import com.alibaba.wireless.divine_purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.util.V5RequestListener;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 查询直播状态
 */
public final class LiveStateManager {
    public final LiveStateCallback callback;

    public LiveStateManager(final LiveStateCallback callback) {
        this.callback = callback;
    }

    /**
     * 查询直播状态
     *
     * @param companyList 需要查询的cargo列表
     */
    public void queryLiveState(List<PCompanyModel> companyList) {
        List<String> cargoIds = buildAllHashId(companyList);
        // With no cargo at all, no request is sent and the callback is never called.
        if (cargoIds.isEmpty()) {
            return;
        }
        String offerIdStr = join(",", cargoIds);

        LiveStateQueryRequest request = new LiveStateQueryRequest();
        request.offerIds = offerIdStr;
        new NetClient().asyncConnect(request, LiveStateData.class, new LiveStateListener());
    }

    /**
     * 构造请求参数
     */
    private List<String> buildAllHashId(List<PCompanyModel> companyList) {
        List<String> ret = new ArrayList<>();
        if (companyList == null || companyList.size() == 0) {
            return ret;
        }
        for (PCompanyModel company : companyList) {
            // Null companies and companies without a cargo list are skipped, so only real cargo
            // contributes identities.
            if (company == null) {
                continue;
            }
            List<PCargoModel> cargoList = company.cargoList;
            if (cargoList == null) {
                continue;
            }
            for (PCargoModel cargo : cargoList) {
                // Identities are added as they are, with no removal of duplicates, so two cargos
                // with the same identity appear twice in the parameter.
                ret.add(cargo.cargoIdentity);
            }
        }
        return ret;
    }

    /**
     * 用分隔符拼接列表
     */
    private static String join(String separator, List<String> list) {
        if (list.size() <= 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // The separator goes only between items: ["a", "b", "c"] gives "a,b,c", and a single item
        // gives just that item.
        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i));
            if (i != list.size() - 1) {
                builder.append(separator);
            }
        }
        return builder.toString();
    }

    public interface LiveStateCallback {
        /**
         * 返回直播状态
         */
        public void onQuery(LiveStateModel liveStateModel);
    }

    public final class LiveStateListener extends V5RequestListener {
        @Override
        public void onUIDataArrive(Object reqeust, IMTOPDataObject response) {
            if (response == null) {
                return;
            }
            LiveStateModel liveStateModel = (LiveStateModel) response;
            // An empty model is dropped silently, so callers only ever see results that contain at
            // least one entry.
            if (liveStateModel.isEmpty()) {
                return;
            }
            if (callback != null) {
                callback.onQuery(liveStateModel);
            }
        }

        @Override
        public void onUIProgress(Object request, String percent, int interFrom, int interTo) {

        }
    }
}
