package opsindata;

import com.taobao.opsin.core.config.OpSinResult;
import com.taobao.opsin.core.model.ImageData;
import com.taobao.opsin.core.model.TextData;

/**
 * What one run of the OpSin engine works on and produces: the image or text given to it, its
 * status ("" while running; "notInit", "inputNone", "timeOut" when it could not run) and the
 * result of the probes.
 */
public class ResultData {
    public ImageData image;
    public TextData text;
    public String status;
    public OpSinResult result;
}
