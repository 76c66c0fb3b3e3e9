/*
 * Completes the network-condition card once a diagnosis finishes. The result JSON is written into
 * the dump directory derived from the reporter's context. The written file is then uploaded
 * through the reporter together with a content entry. If the file cannot be written, the upload is
 * skipped.
 */
package app.diagnostics;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.detect.DiagnosisReporter;

import java.util.HashMap;
import java.util.Map;

import twist.card.DumpDirectory;

public final class NetworkConditionCallback extends DiagnosisReporter {
  private static transient ISurgeon $surgeonFlag;
  public final NetworkConditionReporter reporter;

  @Override
  public final void onDiagnosisFinished(@NonNull JSONObject jsonObject) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon.surgeon$dispatch("2", new Object[] { this, jsonObject });
      return;
    }
    NetworkConditionReporter reporter = this.reporter;
    Context context = reporter.context;
    String file = DumpDirectory.getDumpDir(context);
    String directory = DumpDirectory.createDumpDir(file);
    String json = jsonObject.toJSONString();
    String path = NetworkConditionReporter.writeConditionFile(reporter, directory, json);
    if (path == null) {
      return;
    }
    Map<String, String> extras = reporter.getExtras();
    // A null extras map is replaced by a fresh map for this upload only; the new map is not stored
    // back on the reporter.
    if (extras == null) {
      extras = new HashMap<>(1);
    }
    String content;
    content = reporter.buildContent();
    extras.put("content", content);
    reporter.uploadFile(path, extras);
  }

  public NetworkConditionCallback(NetworkConditionReporter reporter) {
    super();
    this.reporter = reporter;
  }
}
