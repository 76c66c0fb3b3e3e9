/*
 * A card that reports network conditions. uploadCard starts a network diagnosis whose result
 * arrives at a NetworkConditionCallback, which writes it to a file with writeConditionFile and
 * uploads that file. onInit must store the context before the diagnosis finishes, because the
 * callback reads it to find the dump directory. Each method first defers to the instrumentation
 * hook for its id.
 */
package app.diagnostics;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.detect.DiagnosisReporter;
import com.alibaba.wireless.net.detect.NetworkDiagnosisManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedHashMap;

import android.taobao.windvane.jsbridge.UrlBuilder;
import android.taobao.windvane.jsbridge.api.StringUtils2;

import app.card.AbstractCard;

public final class NetworkConditionReporter extends AbstractCard {
  private static transient ISurgeon $surgeonFlag;
  /**
   * Set only by onInit; NetworkConditionCallback reads it to locate the dump directory.
   */
  public Context context;

  @Override
  public final void uploadCard(@Nullable LinkedHashMap linkedHashMap) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      surgeon.surgeon$dispatch("4", new Object[] { this, linkedHashMap });
      return;
    }
    // The incoming map is not used; the card's data comes only from the diagnosis result.
    DiagnosisReporter diagnosisReporter = new NetworkConditionCallback(this);
    NetworkDiagnosisManager.diagnose(diagnosisReporter);
  }

  @Override
  public final void onInit(@Nullable Context context) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[] { this, context });
      return;
    }
    this.context = context;
  }

  @Override
  @Nullable
  public final String dumpToFile(@Nullable LinkedHashMap linkedHashMap) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (String) surgeon.surgeon$dispatch("2", new Object[] { this, linkedHashMap });
    }
    // The dump is written in the diagnosis callback instead, so without a hook this returns null.
    return null;
  }

  @Override
  @NonNull
  public final String getCardName() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (String) surgeon.surgeon$dispatch("3", new Object[] { this });
    }
    return "network_condition";
  }

  /**
   * Writes the JSON plus a trailing newline to dir/network_condition.json, overwriting any earlier
   * file. Failures are printed, and null is returned if writing, flushing or closing the file
   * threw.
   */
  public static String writeConditionFile(NetworkConditionReporter reporter, String dir, String json) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "5")) {
      return (String) surgeon.surgeon$dispatch("5", new Object[] { reporter, dir, json });
    }
    StringBuilder dirBuilder = UrlBuilder.builder(dir);
    // For dir "/d", with "/" as the separator, the path becomes "/d/network_condition.json".
    String path = StringUtils2.appendAll(dirBuilder, File.separator, "network_condition.json");
    BufferedWriter writer = null;
    try {
      // If opening the file throws, writer stays null, the catch clears path and the finally block
      // has nothing to close.
      writer = new BufferedWriter(new FileWriter(path));
      writer.write(json);
      writer.newLine();
    } catch (Exception e) {
      e.printStackTrace();
      path = null;
    } finally {
      if (writer != null) {
        try {
          // The nesting makes close run even when flush throws. A failure in either one still
          // clears path.
          try {
            writer.flush();
          } finally {
            writer.close();
          }
        } catch (IOException e2) {
          e2.printStackTrace();
          path = null;
        }
      }
    }
    return path;
  }
}
