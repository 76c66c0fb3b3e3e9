package processing;

import com.taobao.opsin.core.config.OpSinResult;

/**
 * The state an MNN processor works on: its image or text input, the status of the run ("" while
 * running; "notInit", "inputNone", "timeOut" when it could not run) and the model's result.
 */
public class ProcessState {
    public ImageInput imageInput;
    /** The text to run the text model on. */
    public String textInput;
    public String status;
    public OpSinResult result;
}
