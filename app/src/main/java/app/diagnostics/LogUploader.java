/*
 * A diagnostics card that uploads the current log. uploadCard puts the card's built content into a
 * one-entry parameter map and copies it into the card's extras when they exist. It then hands the
 * map and a LogUploadListener bound to this card to FileUploadManager, which reports back through
 * that listener. Each method defers to the instrumentation hook when the hook claims that method's
 * id.
 */
package app.diagnostics;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.tao.log.upload.FileUploadManager;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.card.AbstractCard;
import com.alibaba.wireless.twist.core.UploadHelper;

public final class LogUploader extends AbstractCard {
  private static transient ISurgeon $surgeonFlag;

  @Override
  public final void uploadCard(@Nullable LinkedHashMap linkedHashMap) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      surgeon.surgeon$dispatch("3", new Object[] { this, linkedHashMap });
      return;
    }
    HashMap<String, String> params = new HashMap<>(1);
    String content = this.buildContent();
    params.put("content", content);
    if (this.getExtras() != null) {
      this.getExtras().put("content", content);
    }

    FileUploadManager.uploadCurrentLog(UploadHelper.sTLogBizType, UploadHelper.sTLogBizCode, params, new LogUploadListener(this));
  }

  @Override
  @Nullable
  public final String dumpToFile(@Nullable LinkedHashMap linkedHashMap) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (String) surgeon.surgeon$dispatch("1", new Object[] { this, linkedHashMap });
    }
    // This card writes no dump of its own, so without a hook the result is null.
    return null;
  }

  @Override
  @NotNull
  public final String getCardName() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (String) surgeon.surgeon$dispatch("2", new Object[] { this });
    }
    return "tlog_upload";
  }
}
