/*
 * Request object for a paged favorite-offer query. It sets an API name and version, two flags that
 * default to true, and paging and filter fields with defaults. Callers adjust userId, pageIndex,
 * pageSize, contentType and client through setters before the object is used, and any field left
 * alone keeps its default. Every accessor first checks InstrumentAPI.support with the static
 * $surgeonFlag and its own key string; when that holds, the call goes to surgeon$dispatch instead
 * of touching the field.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryFavoriteRequest implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Service method name used as the API name; setAPI_NAME can override it on one instance.
     */
    private String API_NAME = "com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryFavoirteOffer";

    private String VERSION = "1.0";

    /**
     * Both flags start as true, and their setters can turn either one off for a single request.
     */
    private boolean NEED_ECODE = true;

    private boolean NEED_SESSION = true;


    /**
     * With nothing changed, a request asks for pageIndex 0 with pageSize 2, contentType
     * OFFER_SALE, userId 0 and client wireless.
     */
    private String client = "wireless";
    /**
     * The request carries 0 here unless setUserId is called.
     */
    private long userId = 0;
    private long pageSize = 2;
    private String contentType = "OFFER_SALE";
    /**
     * Both paging fields are long and accept any value; no range check keeps them non-negative.
     */
    private long pageIndex = 0;


    public String getAPI_NAME() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return API_NAME;
    }

    public String getClient() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return client;
    }

    public String getContentType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return contentType;
    }

    public long getPageIndex() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            // The dispatched result is cast to Long and unboxed, so it must be a non-null Long; an
            // Integer would fail the cast.
            return (Long) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return pageIndex;
    }

    public long getPageSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Long) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return pageSize;
    }

    public long getUserId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Long) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return userId;
    }

    public String getVERSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // The dispatched result is unboxed from Boolean, so a null return cannot be used here.
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return NEED_SESSION;
    }

    public void setAPI_NAME(String API_NAME) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, API_NAME});
            return;
        }
        this.API_NAME = API_NAME;
    }

    public void setClient(String client) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, client});
            return;
        }
        this.client = client;
    }

    public void setContentType(String contentType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, contentType});
            return;
        }
        this.contentType = contentType;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, NEED_ECODE});
            return;
        }
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, NEED_SESSION});
            return;
        }
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setPageIndex(long pageIndex) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            // The long argument is autoboxed to Long to fit in the Object array handed to
            // surgeon$dispatch.
            surgeon.surgeon$dispatch("18", new Object[]{this, pageIndex});
            return;
        }
        this.pageIndex = pageIndex;
    }

    public void setPageSize(long pageSize) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, pageSize});
            return;
        }
        this.pageSize = pageSize;
    }

    public void setUserId(long userId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, userId});
            return;
        }
        this.userId = userId;
    }

    public void setVERSION(String VERSION) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, VERSION});
            return;
        }
        this.VERSION = VERSION;
    }
}
