// Stand-in for the scan SDK's service factory (under the renamed package scan): it hands the scan page its camera scan
// service. The scan engine is not here; the service handed out is the scan service stand-in, which answers defaults.
package scan;

import android.content.Context;

import com.alipay.mobile.bqcscanservice.MPaasScanService;

public final class ScanServiceFactory {
    private ScanServiceFactory() {
    }

    public static MPaasScanService create(Context context) {
        return new MPaasScanService();
    }
}
