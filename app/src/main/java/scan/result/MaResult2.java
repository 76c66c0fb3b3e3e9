/*
 * Holds one barcode recognition result: the symbology, its sub-type, left, top, right and bottom
 * values, point arrays, the decoded text and bytes, and hidden data. Only toString has behaviour,
 * and the surgeon dispatcher can take it over.
 */
package scan.result;

import android.taobao.windvane.jsbridge.api.a_2;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.scan.common.MaType;

import java.util.Arrays;

/**
 * 条码识别返回结果实体类 2
 */
public final class MaResult2 {
    private static transient ISurgeon $surgeonFlag;

	/**
	 * 码制 @see com.alibaba.wireless.scan.common.MaType
	 */
	public MaType maType;

	public int type;
	/**
	 * 码制的子类型
	 */
	public int subType = 0;

	public int left;
	public int top;
	public int right;
	public int bottom;

	public int[] xPoints;
	public int[] yPoints;
	public String strCode;
	public byte[] decodeBytes;
	public String hiddenData;

	@Override
	@NonNull
	public final String toString() {
        ISurgeon surgeon = $surgeonFlag;
        // When InstrumentAPI.support accepts id "1" for $surgeonFlag, the dispatched result is
        // returned and the local formatting below is skipped.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // The text starts with "MaResultWrapper" and lists only type, subType, strCode,
        // decodeBytes and hiddenData; maType, the four box values and the point arrays are left
        // out.
        StringBuilder sb = new StringBuilder("MaResultWrapper [type=");
        sb.append(this.type);
        sb.append(", subType=");
        sb.append(this.subType);
        sb.append(", strCode=");
        sb.append(this.strCode);
        sb.append(", decodeBytes=");
        // Arrays.toString prints a null array as "null" rather than throwing.
        sb.append(Arrays.toString(this.decodeBytes));
        sb.append(", hiddenData=");
        // a_2.b receives the builder, hiddenData and the closing bracket, and its return value is
        // the final string.
        return a_2.b(sb, this.hiddenData, "]");
    }
}
