/*
 * Wraps several MTOP endpoints for forwarded offers. Each method builds a HashMap of parameters
 * and passes it, with an API name and a response class, to the inherited request, which calls
 * synchronously and throws MVVMException on failure. The list and search calls page with a
 * caller-given offset and a fixed pageSize. getFilterList and searchOffers return the
 * DataBindingPOJO's data string parsed into a JSONObject.
 */
package offer.forward;

import android.taobao.zenlarex.extra.uc.e;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.offersupply.mirevo.mtop.MireVoResponse;
import com.alibaba.wireless.offersupply.main.data.ForwardResponse;
import com.alibaba.wireless.offersupply.sdk.DataBindingPOJO;

import forward.ForwardCountLabel;

import java.util.HashMap;
import java.util.List;

public final class ForwardApi extends MtopApiBase {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Returns a new instance on each call unless the surgeon hook handles it.
     */
    public static ForwardApi newInstance() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? (ForwardApi) surgeon.surgeon$dispatch("1", new Object[0]) : new ForwardApi();
    }

    public final DataBindingPOJO deleteOffers(List<String> offerIds) throws MVVMException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (DataBindingPOJO) surgeon.surgeon$dispatch("7", new Object[]{this, offerIds});
        }
        HashMap params = new HashMap();
        // The id list is stored as one value under a single key, not as separate entries.
        params.put("offerIds", offerIds);
        return (DataBindingPOJO) request(params, "mtop.1688.microsupply.forward.deleteoffer", DataBindingPOJO.class);
    }

    public final MireVoResponse queryOrderRecords(String offerId, String sellerMemberId, String lastDate) throws MVVMException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (MireVoResponse) surgeon.surgeon$dispatch("2", new Object[]{this, offerId, sellerMemberId, lastDate});
        }
        HashMap params = android.taobao.zenlarex.file.a_2.c("offerId", offerId, "sellerMemberId", sellerMemberId);
        params.put("lastDate", lastDate);
        // lastDate is passed through unchanged; this endpoint uses a page size of 20, while the
        // offer list and search use 10.
        params.put("pageSize", 20);
        return (MireVoResponse) request(params, "mtop.1688.buyertoos.forward.orderlist", MireVoResponse.class);
    }

    public final JSONObject getFilterList() throws MVVMException {
        ISurgeon surgeon = $surgeonFlag;
        // Sends no parameters, and the response data string is parsed with fastjson.
        return InstrumentAPI.support(surgeon, "5") ? (JSONObject) surgeon.surgeon$dispatch("5", new Object[]{this}) : JSON.parseObject(((DataBindingPOJO) request(new HashMap(), "mtop.1688.buyertoos.forward.filterlist", DataBindingPOJO.class)).getData());
    }

    public final ForwardResponse queryOfferList(String sortType, List<ForwardCountLabel> labels, long offset) throws MVVMException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (ForwardResponse) surgeon.surgeon$dispatch("6", new Object[]{this, sortType, labels, Long.valueOf(offset)});
        }
        HashMap params = e.a("sortType", sortType);
        params.put("offset", Long.valueOf(offset));
        // The offset is boxed to Long and sent together with a fixed page of 10 items.
        params.put("pageSize", 10);
        // Filters are joined as "key#value " per label
        ISurgeon surgeon1 = $surgeonFlag;
        String filters;
        if (InstrumentAPI.support(surgeon1, "3")) {
            filters = (String) surgeon1.surgeon$dispatch("3", new Object[]{this, labels});
        } else if (labels != null && labels.size() != 0) {
            // Each label adds getLabel(), "#", its title and a space, so labels ("cat","shoes")
            // and ("size","42") give "cat#shoes size#42 " with a trailing space.
            StringBuilder builder = new StringBuilder();
            for (ForwardCountLabel label : labels) {
                builder.append(label.getLabel());
                builder.append("#");
                if (TextUtils.isEmpty(label.title)) {
                    builder.append(label.title);
                    builder.append(" ");
                    continue;
                }
                builder.append(label.title);
                builder.append(" ");
            }
            filters = builder.toString();
        } else {
            filters = null;
        }
        // Sends the filters key only when there is text, so the server sees no filters parameter
        // at all for an empty selection.
        if (!TextUtils.isEmpty(filters)) {
            params.put("filters", filters);
        }
        return (ForwardResponse) request(params, "mtop.1688.buyertoos.forward.offerlist", ForwardResponse.class);
    }

    public final JSONObject searchOffers(long offset, String keywords) throws MVVMException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (JSONObject) surgeon.surgeon$dispatch("4", new Object[]{this, keywords, Long.valueOf(offset)});
        }
        HashMap params = e.a("keywords", keywords);
        params.put("offset", Long.valueOf(offset));
        params.put("pageSize", 10);
        // Same parsing as getFilterList: the call's data string becomes a JSONObject.
        return JSON.parseObject(((DataBindingPOJO) request(params, "mtop.1688.buyertoos.forward.search", DataBindingPOJO.class)).getData());
    }
}
