/*
 * A single spec tag in the picker. Its name is bound to the view, and its RepidSkuCheckEnum state
 * drives two observable style fields. Callers change isSelectSpec and then call buildData, which
 * maps each of the three states to a background and a text color.
 */
package com.alibaba.wireless.v5.repid.mtop.model;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.AliBaseApplication;

public class RepidSingleSpec {
    //规格名称
    @UIField(bindKey = "repidsinglespecname")
    public String name;
    //是否选中
    public RepidSkuCheckEnum isSelectSpec = RepidSkuCheckEnum.NORMAL;

    //规格bg
    public OBField<Integer> singleSpecbg = new OBField<Integer>();
    //文字颜色
    public OBField<Integer> singleSpecText = new OBField<Integer>();

    public void buildData() {
        //设定当前规格显示状态
        if (isSelectSpec == RepidSkuCheckEnum.NORMAL) {
            //白色背景 灰色文字
            singleSpecbg.set(R.color.color_ffffff);
            // The background field holds a color resource id, while the text field holds a color
            // value resolved through the application context.
            singleSpecText.set(AliBaseApplication.getInstance().getBaseContext().getResources().getColor(R.color.color_666666));
        }
        if (isSelectSpec == RepidSkuCheckEnum.SELECT) {
            //橙色背景 白色文字
            singleSpecbg.set(R.color.color_ff7301);
            singleSpecText.set(AliBaseApplication.getInstance().getBaseContext().getResources().getColor(R.color.color_ffffff));
        }
        if (isSelectSpec == RepidSkuCheckEnum.DISABLE) {
            //白色背景 浅灰文字
            singleSpecbg.set(R.color.color_ffffff);
            singleSpecText.set(AliBaseApplication.getInstance().getBaseContext().getResources().getColor(R.color.color_bfbfbf));
        }
    }

}
