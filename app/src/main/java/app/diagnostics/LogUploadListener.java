/*
 * Receives the result of a log upload started by LogUploader. An error is only written to the app
 * log. A success is logged and, unless the reported path is "ALL_DONE", clears the feedback state
 * tied to the owning uploader. Each callback first offers the call to the instrumentation hook and
 * runs its own body only when the hook does not claim that id.
 */
package app.diagnostics;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.tao.log.upload.FileUploadListener;

import android.taobao.windvane.util.ConcatUtils;
import logging.AppLog;
import feedback.FeedbackState;

public final class LogUploadListener implements FileUploadListener {
  private static transient ISurgeon $surgeonFlag;
  public final LogUploader uploader;

  @Override
  public final void onError(String originalFilePath, String errCode, String errMsg) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[] { this, originalFilePath, errCode, errMsg });
      return;
    }
    AppLog.errorText("TFTLogCard",
        ConcatUtils.builder("onError originalFilePath: ", originalFilePath, " errCode: ", errCode, " errMsg: ")
        .append(errMsg).toString());
  }

  @Override
  public final void onSucessed(String originalFilePath, String urlLocation) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon.surgeon$dispatch("2", new Object[] { this, originalFilePath, urlLocation });
      return;
    }
    StringBuilder str = new StringBuilder();
    str.append("onSucessed originalFilePath: ");
    str.append(originalFilePath);
    str.append(" urlLocation: ");
    str.append(urlLocation);
    AppLog.logInfo("TFTLogCard", str.toString());
    // A callback that carries "ALL_DONE" as its path leaves the feedback state alone; any other
    // path, null included, clears it for this uploader.
    if (!"ALL_DONE".equals(originalFilePath)) {
      FeedbackState.clear(this.uploader);
    }
  }

  public LogUploadListener(LogUploader card) {
    super();
    this.uploader = card;
  }
}
