/*
 * Holds a calculation response; the isType helpers compare its type string with the CalculateModel
 * constants to tell which operation the result answers.
 */
package com.alibaba.wireless.v5.purchase.mtop.model.calculate;

import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PCalculateResult implements IMTOPDataObject{
    public String type ;
    public HashMap<String,HashMap<String,PCalculateSKUResult>> cart;
    public List<String> collectSuccessCartIDList;
    public boolean partCollecSuccess;

    /**
     * Each helper calls equals on type, so type must be non-null before any of them is used.
     */
    public boolean isTypeCheck(){
        return type.equals(CalculateModel.TYPE_CHECK);
    }
    public boolean isTypeUpdate(){
        return type.equals(CalculateModel.TYPE_UPDATE);
    }
    public boolean isTypeDelete(){
        return type.equals(CalculateModel.TYPE_DELETE);
    }
    public boolean isTypeCollect(){
        return type.equals(CalculateModel.TYPE_COLLECT);
    }
}
