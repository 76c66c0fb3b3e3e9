/*
 * Classifies request failures for image-loading statistics by testing a Throwable against the mtop
 * compatibility exception types, and supplies the string keys used to look up per-request network
 * details. Each check is a standalone type test with no shared state, so the answers do not depend
 * on call order. Only the no-network case looks beyond the type, at the exception's extra code.
 */
package com.alibaba.wireless.image.phenix.stat;

import com.taobao.phenix.compat.mtop.MtopBgForbiddenException;
import com.taobao.phenix.compat.mtop.MtopCertificateException;
import com.taobao.phenix.compat.mtop.MtopConnectException;
import com.taobao.phenix.compat.mtop.MtopConnectTimeoutException;
import com.taobao.phenix.compat.mtop.MtopIOException;
import com.taobao.phenix.compat.mtop.MtopIndifferentException;
import com.taobao.phenix.compat.mtop.MtopInvalidHostException;
import com.taobao.phenix.compat.mtop.MtopInvalidUrlException;
import com.taobao.phenix.compat.mtop.MtopReadTimeoutException;
import com.taobao.phenix.compat.mtop.MtopRequestCancelException;
import com.taobao.phenix.compat.stat.NetworkAnalyzer;

@SuppressWarnings("unused")
public class AliNetworkAnalyzer implements NetworkAnalyzer {

    /**
     * Fixed key strings handed out by the keyOf* methods below; changing one changes the key that
     * every caller of that method receives.
     */
    static final String KEY_OF_HIT_CDN_CACHE  = "mtop_extra_hit_cdn_cache";
    static final String KEY_OF_CONNECT_TYPE   = "mtop_extra_connect_type";
    static final String KEY_OF_CDN_IP_PORT    = "mtop_extra_ip_port";
    static final String KEY_OF_FIRST_DATA     = "mtop_extra_first_data";
    static final String KEY_OF_SEND_BEFORE    = "mtop_extra_send_before";
    static final String KEY_OF_RESPONSE_CODE  = "mtop_extra_response_code";
    static final String KEY_OF_SERVER_RT      = "mtop_extra_server_rt";

	@Override
	public boolean isNoNetworkException(Throwable thr) {
        // An indifferent exception counts as no network only when its extra code is exactly -200;
        // any other code, any other type and null all give false. Because isIndifferentException
        // matches the same type, one throwable can satisfy both checks.
        if(thr instanceof MtopIndifferentException) {
            if(((MtopIndifferentException)thr).getExtraCode() == -200) {
                return true;
            }
        }
        return false;
	}

	@Override
	public boolean isReadTimeoutException(Throwable thr) {
        // Each check from here on is a plain instanceof test, so it is false for null and true for
        // subclasses of the matched type.
        return thr instanceof MtopReadTimeoutException;
	}

	@Override
	public boolean isCertificateException(Throwable thr) {
        return thr instanceof MtopCertificateException;
	}

	@Override
	public boolean isInvalidHostException(Throwable thr) {
        return thr instanceof MtopInvalidHostException;
	}

	@Override
	public boolean isConnectTimeoutException(Throwable thr) {
        return thr instanceof MtopConnectTimeoutException;
	}

	@Override
	public boolean isInvalidUrlException(Throwable thr) {
        return thr instanceof MtopInvalidUrlException;
	}

	@Override
	public boolean isIndifferentException(Throwable thr) {
        return thr instanceof MtopIndifferentException;
	}

	@Override
	public boolean isBgForbiddenException(Throwable thr) {
        return thr instanceof MtopBgForbiddenException;
	}

	@Override
	public boolean isRequestCancelException(Throwable thr) {
        return thr instanceof MtopRequestCancelException;
	}

	@Override
	public boolean isConnectException(Throwable thr) {
        return thr instanceof MtopConnectException;
	}

	@Override
	public boolean isIOException(Throwable thr) {
        return thr instanceof MtopIOException;
	}

    /**
     * The key getters just return the static constants, so every call gives the same string.
     */
    @Override
    public String keyOfHitCdnCache() {
        return KEY_OF_HIT_CDN_CACHE;
    }

    @Override
    public String keyOfConnectType() {
        return KEY_OF_CONNECT_TYPE;
    }

    @Override
    public String keyOfCdnIpPort() {
        return KEY_OF_CDN_IP_PORT;
    }

    @Override
    public String keyOfFirstData() {
        return KEY_OF_FIRST_DATA;
    }

    @Override
    public String keyOfSendBefore() {
        return KEY_OF_SEND_BEFORE;
    }

    @Override
    public String keyOfResponseCode() {
        return KEY_OF_RESPONSE_CODE;
    }

    @Override
    public String keyOfServerRt() {
        return KEY_OF_SERVER_RT;
    }
}
