/*
 * Classifies a NetResult by its error code, using mtopsdk ErrorConstant to tell whether it is a
 * network error or an invalid session. The surgeon hook can replace each check with its own
 * boolean result when InstrumentAPI supports the check's id.
 */
package netresult;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetResult;

import mtopsdk.mtop.util.ErrorConstant;

public final class NetErrorChecker
{
    private static transient ISurgeon $surgeonFlag;

    public static boolean isNetworkError(NetResult result)
    {
        boolean isError;
        ISurgeon surgeon = NetErrorChecker.$surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            isError = ((Boolean)surgeon.surgeon$dispatch("3", new Object[]{result})).booleanValue();
        }
        else if (result == null) {
            isError = false;
        }
        else {
            isError = ErrorConstant.isNetworkError(result.getErrCode());
        }
        return isError;
    }

    public static boolean isSessionInvalid(NetResult result)
    {
        boolean isInvalid;
        ISurgeon surgeon = NetErrorChecker.$surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            isInvalid = ((Boolean)surgeon.surgeon$dispatch("4", new Object[]{result})).booleanValue();
        }
        else if (result == null) {
            isInvalid = false;
        }
        else {
            isInvalid = ErrorConstant.isSessionInvalid(result.getErrCode());
        }
        return isInvalid;
    }
}
