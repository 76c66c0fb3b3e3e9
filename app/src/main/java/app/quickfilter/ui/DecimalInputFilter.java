/*
 * Keeps edits to a decimal field by comparing the inserted text with the existing text; it returns
 * "" to drop the edit, "0." to expand a lone point, or the input unchanged, after first handing
 * the call to the Surgeon dispatcher under key "1" when that is supported.
 */
package app.quickfilter.ui;

import android.text.InputFilter;
import android.text.Spanned;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class DecimalInputFilter
  implements InputFilter
{
  private static transient ISurgeon $surgeonFlag;

  @Override
  public final CharSequence filter(CharSequence paramCharSequence, int paramInt1, int paramInt2, Spanned paramSpanned, int paramInt3, int paramInt4)
  {
    Object localObject = $surgeonFlag;
    if (InstrumentAPI.support((ISurgeon)localObject, "1")) {
      return (CharSequence)((ISurgeon)localObject).surgeon$dispatch("1", new Object[] { this, paramCharSequence, Integer.valueOf(paramInt1), Integer.valueOf(paramInt2), paramSpanned, Integer.valueOf(paramInt3), Integer.valueOf(paramInt4) });
    }
    String str1 = paramCharSequence.toString();
    String str2 = paramSpanned.toString();
    // With "0" already in the field, typing "5" is dropped so "05" cannot form; only a point may
    // follow the zero.
    if (("0".equals(str2)) && (!".".equals(str1))) {
      return "";
    }
    // Typing "." into an empty field yields "0.", so the text never starts with a bare point.
    if (("".equals(str2)) && (".".equals(str1))) {
      return "0.";
    }
    // Reject input past two decimal places
    paramInt1 = str2.indexOf('.');
    // Reject a second decimal point while the existing one stays in the text
    if ((paramInt1 >= 0) && (str1.indexOf('.') >= 0) && ((paramInt1 < paramInt3) || (paramInt1 >= paramInt4))) {
      return "";
    }
    // Example: "3.14" has its point at 1 and 4 - 1 = 3 > 2, so any edit ending after the point
    // (dend > 1) is dropped, while edits before it pass; a point at index 0 blocks every edit
    // after it.
    if ((paramInt1 >= 0) && (
      (paramInt1 <= 0) || (paramSpanned.length() - paramInt1 > 2)) && (paramInt4 > paramInt1)) {
      return "";
    }
    return paramCharSequence;
  }
}
