/*
 * String format for data binding that shows a dash in place of a null or empty value and passes
 * any other string through unchanged, ignoring the view and the JSON object.
 */
package workbench.digitboard;

import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;

public final class DashFormatter implements DataBinding.StringFormat {
  private static transient ISurgeon $surgeonFlag;

  @Override
  public final String format(TextView textView, JSONObject jsonObject, String s) {
    if (InstrumentAPI.support($surgeonFlag, "1")) {
      return (String) $surgeonFlag.surgeon$dispatch(
          "1", new Object[] {this, textView, jsonObject, s});
    }
    if (TextUtils.isEmpty(s)) {
      return "-";
    }
    return s;
  }
}
