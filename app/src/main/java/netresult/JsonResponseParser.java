/*
 * Parses response bytes with fastjson into an instance of a class the caller gives, and returns
 * null with a log entry when the input is missing or parsing throws. Each method first asks
 * InstrumentAPI whether the static surgeon hook supports the method's id. If it does, the method
 * returns the hook's dispatch result and skips its own body.
 */
package netresult;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.support.ResponseDataParser;

import mtopsdk.common.util.TBSdkLog;

public final class JsonResponseParser implements ResponseDataParser
{
    private static transient ISurgeon $surgeonFlag;
    public static final JsonResponseParser INSTANCE;

    /**
     * The instance is built when the class loads, so getInstance needs no locking.
     */
    static
    {
        INSTANCE = new JsonResponseParser();
    }

    public static JsonResponseParser getInstance()
    {
        Object instance;
        ISurgeon surgeon = JsonResponseParser.$surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            instance = surgeon.surgeon$dispatch("1", new Object[0]);
        }
        else {
            instance = JsonResponseParser.INSTANCE;
        }
        return ((JsonResponseParser)instance);
    }

    @Override
    public final Object syncPaser(byte[] data, Class outClass)
    {
        Object result = null;
        ISurgeon surgeon = JsonResponseParser.$surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            result = surgeon.surgeon$dispatch("2", new Object[]{this, data, outClass});
        }
        else {
            // A second id is checked before the local parse, and a match on either id skips the
            // parse.
            ISurgeon innerSurgeon = JsonResponseParser.$surgeonFlag;
            if (InstrumentAPI.support(innerSurgeon, "3")) {
                result = innerSurgeon.surgeon$dispatch("3", new Object[]{this, data, outClass});
            }
            else if (outClass == null || data == null || data.length == 0) {
                TBSdkLog.e("ResponseDataParserSupport", "[jsonToOutputDO]outClass is null or jsondata is blank");
            }
            else {
                // Catching Throwable turns malformed JSON or a type mismatch into a null result
                // instead of an exception for the caller.
                try {
                    result = JSON.parseObject(data, outClass);
                }
                catch(Throwable error) {
                    TBSdkLog.e("ResponseDataParserSupport", "[jsonToOutputDO]invoke JSON.parseObject error ---Class=" + outClass.getName(), error);
                }
            }
        }
        return result;
    }
}
