/*
 * Handles clicks and keyboard actions on a single-offer ordering screen by reading and updating
 * the order state in repidSingleModel.repidSingleOrder. Option taps store the tapped color or spec
 * entry. The quantity buttons and submit wait for isSelectColorS, and submit also needs
 * isCurrentNums before it posts singleData on the view model's event bus. The typed quantity is
 * capped at the selected spec's amountOnSale and written to the observable repidquantity, which
 * isCurrentNums later reads.
 */
package com.alibaba.wireless.v5.repid.onclick;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.EditorActionEvent;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.v5.repid.mtop.RepidSingleModel;
import com.alibaba.wireless.v5.repid.mtop.model.RepidOfferColorSpec;
import com.alibaba.wireless.v5.repid.mtop.model.RepidOfferSkuModel;
import com.alibaba.wireless.v5.repid.mtop.model.RepidSingleSpec;
import com.alibaba.wireless.v5.repid.mtop.model.RepidSingleSpecModels;
import com.alibaba.wireless.widget.SafeHandler;

import java.util.List;

public class RepidSingleOnclick {

    public RepidSingleModel repidSingleModel;
    public Activity activity;
    /**
     * The activity is the context for every toast and the target of finish(), so it must stay
     * alive while events arrive.
     */
    public RepidSingleOnclick(RepidSingleModel repidSingleModel ,Activity activity){
        this.repidSingleModel = repidSingleModel;
        this.activity = activity;
    }
    /**
     * Branches on the id of the clicked view; at most one branch runs per event, and other ids do
     * nothing.
     */
    public void onClick(ClickEvent clickEvent){
        int id = clickEvent.getSource().getId();
        if(id == R.id.repid_single_colorid){

            // The event position indexes the current color list, so it must be within that list's
            // bounds.
            ViewModelPOJO pojo = getPojo(clickEvent.getPosition());

            RepidOfferColorSpec orderColor = (RepidOfferColorSpec)pojo.getPojo();
            repidSingleModel.repidSingleOrder.setRepidtagColorList(orderColor);

        }else if(id == R.id.repid_single_specid){

            ViewModelPOJO pojo = getSpecPojo(clickEvent.getPosition());

            RepidSingleSpec orderSpec = (RepidSingleSpec)pojo.getPojo();
            repidSingleModel.repidSingleOrder.setRepidtagSpeciList(orderSpec);

        }else if(id == R.id.repid_singledecreaseid){
            // Quantity changes are refused until every required dimension is chosen;
            // isSelectColorS shows its own toast.
            if(isSelectColorS()) {
                repidSingleModel.repidSingleOrder.delSingledecreaseEnable();
            }
        }else if(id == R.id.repid_singleincreaseid){
            if(isSelectColorS()) {
                repidSingleModel.repidSingleOrder.addSingleincreaseEnable();
            }
        }else if(id == R.id.repid_single_closeid){
            activity.finish();
        }else if(id == R.id.repid_single_submitid){

            // Submitting needs the selections first and then a nonzero quantity no greater than
            // the stock; only then is singleData posted and the success toast shown.
            if(isSelectColorS()) {
                if(isCurrentNums()) {
                    if(repidSingleModel != null && repidSingleModel.singleData != null)
                        repidSingleModel.getViewModel().getEventBus().post(repidSingleModel.singleData);
                    Toast.makeText(activity, "添加成功", Toast.LENGTH_SHORT).show();
                }
            }

        }else if(id == R.id.repid_single_editextid){


            SafeHandler handler = new SafeHandler(); //在主线程创建Handler
            // After a 100 ms delay the window switches to pan mode, so the focused quantity field
            // is shifted into view above the keyboard.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);  //需要动态设置布局
                }
            }, 100);
        }

    }

    /**
     * Runs when the quantity field fires an editor action, and does nothing until singleData and
     * its model exist.
     */
    public void onEditorAction(EditorActionEvent actionEvent){

        if(repidSingleModel == null
                || repidSingleModel.singleData == null
                || repidSingleModel.singleData.model == null)
            return;
        // 当前的model
        RepidOfferSkuModel skuModel = repidSingleModel.singleData.model;
        // 当前的数量对象
        RepidSingleSpecModels specModels = repidSingleModel.repidSingleOrder.cuurentSpecList;
        int id = actionEvent.getSource().getId();
        if(id == R.id.repid_single_editextid){

            Toast toast = null;
            EditText editText = (EditText)actionEvent.getSource();
            String editextstr = editText.getText().toString();
            if(isSelectColorS()) {

                // 当用户修改数量的时候，校验数量是否有效
                if (!TextUtils.isEmpty(editextstr) && Long.parseLong(editextstr) != 0) {
                    long current = Long.parseLong(editextstr);
                    if (current > specModels.amountOnSale) {
                        editText.setText(String.valueOf(specModels.amountOnSale));
                        skuModel.currentInt = specModels.amountOnSale;
                    } else {
                        skuModel.currentInt = (int) current;
                    }

                    // 设置完之后必须刷新数字

                    repidSingleModel.repidSingleOrder.repidquantity.set(skuModel.currentInt);
                } else {
                    toast = Toast.makeText(editText.getContext(), "请输入有效的数字",
                            Toast.LENGTH_SHORT);
                }

                if (toast != null) {
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER,
                            0,
                            0);
                    toast.show();
                }

                // The keyboard is hidden whenever the selection check passes, whether or not the
                // typed number was accepted.
                InputMethodManager manager = ((InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE));
                if (null != manager)
                    manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }

        }

    }


    /**
     * The list holds wrappers, and the caller casts the wrapped object to RepidOfferColorSpec;
     * getSpecPojo does the same for the spec list.
     */
    public ViewModelPOJO getPojo(int position){

        return (ViewModelPOJO)repidSingleModel.repidSingleOrder.repidtagColorList.get().get(position);

    }

    public ViewModelPOJO getSpecPojo(int position){

        return (ViewModelPOJO)repidSingleModel.repidSingleOrder.repidtagSpeciList.get().get(position);

    }


    /**
     * Returns true only when every dimension named in titleName is selected: with two or more
     * names, both color and spec must be chosen; with one name, only color; with none, nothing.
     * Example: names [A, B] with a color but no spec shows a toast with B and returns false. A
     * null order or model returns false with no toast.
     */
    public boolean isSelectColorS() {
        if(repidSingleModel == null || repidSingleModel.repidSingleOrder == null || repidSingleModel.repidSingleOrder.getModel() == null){
            return false;
        }
        List<String> list = repidSingleModel.repidSingleOrder.getModel().titleName;
        if(list.size() > 1){
            if(!repidSingleModel.repidSingleOrder.isSelectColors() && !repidSingleModel.repidSingleOrder.isSelectSpec()){
                Toast.makeText(activity, "请选择" + list.get(0) + "和" + list.get(1), Toast.LENGTH_SHORT).show();
            } else if(!repidSingleModel.repidSingleOrder.isSelectColors()){
                Toast.makeText(activity, "请选择" + list.get(0), Toast.LENGTH_SHORT).show();
            } else if(!repidSingleModel.repidSingleOrder.isSelectSpec()){
                Toast.makeText(activity, "请选择" + list.get(1), Toast.LENGTH_SHORT).show();
            } else {
                return true;
            }
            return false;
        } else if(list.size() > 0 && !repidSingleModel.repidSingleOrder.isSelectColors()){
            Toast.makeText(activity, "请选择" + list.get(0), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Accepts the observable quantity only if it is nonzero and at most the current spec's
     * amountOnSale, then copies it into the SKU model's currentInt; a null spec list fails without
     * a toast.
     */
    public boolean isCurrentNums() {

        if(repidSingleModel == null || repidSingleModel.repidSingleOrder == null || repidSingleModel.repidSingleOrder == null
                || repidSingleModel.repidSingleOrder.repidOfferSkuData == null)
            return false;


        // 判断当前数量是否有效、是否超过了最大库存
        int quantitynums = repidSingleModel.repidSingleOrder.repidquantity.get();
        if (quantitynums == 0) {
            Toast.makeText(activity, "请输入有效数字", Toast.LENGTH_SHORT).show();
            return false;

        } else {


            // 当前的数量对象
            if (repidSingleModel.repidSingleOrder.cuurentSpecList == null)
                return false;
            if (quantitynums > repidSingleModel.repidSingleOrder.cuurentSpecList.amountOnSale) {
                Toast.makeText(activity, "超出最大库存", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                repidSingleModel.repidSingleOrder.repidOfferSkuData.model.currentInt = quantitynums;
                return true;
            }

        }
    }



}
