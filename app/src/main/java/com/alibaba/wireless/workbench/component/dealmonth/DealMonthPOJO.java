/*
 * Holds one month's deal summary for a workbench component: paying buyer count, payment amount, pv
 * and raw style maps. The two UIField getters turn the stored values into display text, and the
 * amount goes through insertComma for digit grouping. Title and list visibility live in OBField
 * holders that this class never sets itself.
 */
package com.alibaba.wireless.workbench.component.dealmonth;

import android.text.TextUtils;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.POJOField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.workbench.component.WorkbenchCommonStyle;

import java.text.DecimalFormat;
import java.util.Map;

public class DealMonthPOJO implements ComponentData {

    @POJOField
    public WorkbenchCommonStyle style = new WorkbenchCommonStyle();

    public Map<String, Object> componentStyle;

    public Map<String, Object> header;
    /**
     * 是否显示title
     */
    public OBField<Boolean> isShowTitle = new OBField<Boolean>();
    /**
     * 是否显示list
     */
    public OBField<Boolean> isShowList = new OBField<Boolean>();

    public int payBuyerCnt;

    public String payAmt;

    @UIField(bindKey = "payAmt")
    public String getPayAmt(){
        // A null or empty amount shows as "0" and never reaches Double.parseDouble.
        if(TextUtils.isEmpty(payAmt)){
            return "0";
        }
        return insertComma(payAmt, 2);
    }


    @UIField(bindKey = "payBuyerCnt")
    public String getPayBuyerCnt(){
        return String.valueOf(payBuyerCnt);
    }

    public String pv;

    /**
     * The pattern is "###,###." followed by diginit optional digits, so 2 gives "###,###.##" and
     * "1200.50" formats as "1,200.5". Text that is not a number throws NumberFormatException from
     * parseDouble.
     */
    private String insertComma(String str, int diginit){
        if (str == null) {
            return "";
        }
        if (str.length() < 1) {
            return "";
        }
        double newobj = Double.parseDouble(str);
        DecimalFormat df2 = null;
        if (diginit == 0) {
            df2 = new DecimalFormat("###,###");
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append("###,###.");
            for (int i = 0; i < diginit; i++) {
                sb.append("#");
            }
            df2 = new DecimalFormat(sb.toString());
        }
        return df2.format(newobj);
    }


}
