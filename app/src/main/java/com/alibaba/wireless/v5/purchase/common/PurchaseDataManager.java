/*
 * Keeps the purchase list as one flat, shared list of seller entries built from the server model,
 * and answers every count, selection, removal and submit question from it. storeData is expected
 * to run first, because most other methods iterate dataList directly. After that, two sets of
 * flags on the seller, cargo and sku levels drive the rest: edit-mode marks (checkedStateEdit)
 * feed counting and removal, and normal selection feeds submission. Edit-mode removal cascades
 * from seller to cargo to sku and then clears normal selection through doResetCheckAll. Submission
 * walks sellers, then cargos, then skus, keeps only checked skus, and serializes them with
 * fastjson.
 */
package com.alibaba.wireless.v5.purchase.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.v5.purchase.event.CalculateListener;
import com.alibaba.wireless.v5.purchase.fragment.PurchaseFragment;
import com.alibaba.wireless.v5.purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.v5.purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.v5.purchase.mtop.model.PModel;
import com.alibaba.wireless.v5.purchase.mtop.model.PSKUModel;
import com.alibaba.wireless.v5.purchase.mtop.model.calculate.CalculateModel;
import com.alibaba.wireless.v5.purchase.mtop.model.calculate.PCalculateResult;
import com.alibaba.wireless.v5.purchase.mtop.model.calculate.PCalculateSKUResult;
import com.alibaba.wireless.v5.purchase.mtop.model.calculate.SubmitModel;
import com.alibaba.wireless.v5.purchase.mtop.model.calculate.SubmitSkuItemModel;
import com.alibaba.wireless.v5.purchase.mtop.response.CalculatePurchaseForNativeResponseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 数据管理类
 * 保存进货单列表数据（卖家PCompanyModel列表，含分隔条与无效宝贝条目），
 * 并提供sku数量统计、编辑状态处理、全选处理以及可提交sku的收集
 */
public class PurchaseDataManager implements IMTOPDataObject{

    private static PurchaseDataManager instance;//唯一实例

    /**
     * Flat list in display order: valid sellers stamped type 0 come first. Only when invalid items
     * exist, one type-2 divider entry and one type-1 entry that gathers every invalid cargo follow
     * them.
     */
    private List<PCompanyModel> dataList;

    /**
     * Creates the shared instance on the first call; later calls return the same object together
     * with its stored list.
     */
    public static PurchaseDataManager getInstance(){
        if(instance == null){
            instance = new PurchaseDataManager();
        }
        return instance;
    }

    /**
     * 存储从后台获得的原始数据
     * @param purchaseModel 存储从后台获得的原始数据
     */
    public void storeData(PModel purchaseModel){
        // A null model leaves the previous list untouched. Otherwise the same list object is
        // cleared and refilled, so earlier data is replaced rather than appended.
        if(purchaseModel != null){
            if(dataList == null){
                dataList = new ArrayList<PCompanyModel>();
            }
            dataList.clear();
            if(purchaseModel.effectivePurchaseListViewModel != null){
                for(PCompanyModel itemModel:purchaseModel.effectivePurchaseListViewModel){
                    // The server's own seller objects are stamped with type 0 and then added, so
                    // the model passed in is modified too.
                    itemModel.type = 0;
                }
                dataList.addAll(purchaseModel.effectivePurchaseListViewModel);
            }
            // The two extra entries are added as soon as any invalid seller exists, even if none
            // of them has cargo; in that case the type-1 entry holds an empty cargo list.
            if(purchaseModel.nonEffectivePurchaseListViewModel != null && purchaseModel.nonEffectivePurchaseListViewModel.size() > 0){
                //添加不参与计算分隔条
                PCompanyModel itemModel = new PCompanyModel();
                itemModel.type = 2;
                dataList.add(itemModel);
                //添加无效宝贝的条目
                PCompanyModel outModel = new PCompanyModel();
                outModel.type = 1;
                outModel.cargoList = new ArrayList<PCargoModel>();
                dataList.add(outModel);
                //添加无效宝贝
                for(PCompanyModel modelItem:purchaseModel.nonEffectivePurchaseListViewModel){
                    if(modelItem != null && modelItem.cargoList != null && modelItem.cargoList.size() > 0){
                        for(PCargoModel cargoModel:modelItem.cargoList){
                            // Each invalid cargo is given a back-reference to its original seller
                            // before being moved under the shared type-1 entry, which has no
                            // seller data of its own.
                            cargoModel.company = modelItem;
                        }
                        outModel.cargoList.addAll(modelItem.cargoList);
                    }
                }
            }
        }
    }

    public List<PCompanyModel> getData(){
        return dataList;
    }

    /**
     * 获取SKU商品种类总数
     * @return String
     */
    public String getSkuTotalQuantity(){
        long quantity = getSkuQuantity();//如果个数不少于90个且非编辑状态，则展示 /100
        // Example: 95 skus outside edit mode give "(95/100)"; 95 skus in edit mode give "(95)",
        // and 89 skus give "(89)" in either mode.
        if(quantity >= 90 && !PurchaseFragment.editState){
            return String.format("(%d/100)",quantity);
        }else{
            return String.format("(%d)",quantity);
        }
    }

    /**
     * 获取当前sku商品总数
     * @return long
     */
    public long getSkuQuantity(){
        long cnt = 0;
        // A null list counts 0. Outside edit mode every sku of every non-divider entry is counted,
        // including the invalid-items entry. In edit mode the invalid entry is skipped and only
        // skus marked checkedStateEdit are counted.
        if(dataList != null){
            for(PCompanyModel company:dataList){
                if(company.isTypeDevider()){
                    continue;
                }
                if(PurchaseFragment.editState && company.isTypeOut()){
                    continue;
                }
                if(company != null && company.cargoList != null){
                    for(PCargoModel itemCargo:company.cargoList){
                        if(itemCargo != null && itemCargo.skuModels != null){
                            if(PurchaseFragment.editState){
                                for(PSKUModel skuItem:itemCargo.skuModels){
                                    if(skuItem.checkedStateEdit){
                                        cnt++;
                                    }
                                }
                            }else{
                                cnt += itemCargo.skuModels.size();
                            }
                        }
                    }
                }
            }
        }
        return cnt;
    }


    /**
     * Returns the first entry other than type 2 that has any cargo whose sellerUserId equals
     * sellerId, or null if none does. The type-1 invalid entry is searched as well, because it
     * carries a cargo list.
     */
    private PCompanyModel findCompanyBySellerId(String sellerId){
        PCompanyModel tGet = null;
        for(PCompanyModel itemCom:dataList){
            if(itemCom.type != 2){
                boolean bMatch = false;
                for(PCargoModel itemCarg:itemCom.cargoList){
                    if(itemCarg.sellerUserId.equals(sellerId)){
                        bMatch = true;
                        break;
                    }
                }
                if(bMatch){
                    tGet = itemCom;
                    break;
                }
            }
        }
        return tGet;
    }

    /**
     * Scans every cargo of the seller for the first sku whose cartId equals cartId and returns it,
     * or null. The first hit wins, because cart ids are treated as sku identity.
     */
    private PSKUModel findSkuByCartId(PCompanyModel toCom, String cartId){
        PSKUModel tGet = null;
        for(PCargoModel toCarg:toCom.cargoList){
            boolean bMatch = false;
            for(PSKUModel toSku:toCarg.skuModels){
                if(toSku.cartId.equals(cartId)){//如果cartId相等，则认为是SKU一致
                    tGet = toSku;
                    bMatch = true;
                    break;
                }
            }
            if(bMatch){
                break;
            }
        }
        return tGet;
    }

    /**
     * 在计算价格之后趁机检验宝贝信息
     * @param responseData
     */
    public void validateAfterCalculate(CalculatePurchaseForNativeResponseData responseData){
        if(responseData != null){
            if(responseData.httpStatusCode == 200){
                PCalculateResult cResult = responseData.model;
                if(cResult != null){
                    // For update or check results, each seller group in cart is matched by seller
                    // id and each returned sku by cart id, and each matching local sku corrects
                    // itself from the server values. Groups or skus that match nothing locally are
                    // ignored.
                    if(cResult.isTypeUpdate() || cResult.isTypeCheck()){
                        //预览全选或普通计算价格后，通过返回后台的信息对SKU重新校正
                        for(HashMap.Entry<String, HashMap<String, PCalculateSKUResult>> entry:cResult.cart.entrySet()){
                            String sellerId = entry.getKey();
                            HashMap<String, PCalculateSKUResult> sellerBunch = entry.getValue();
                            PCompanyModel toCom = findCompanyBySellerId(sellerId);
                            if(toCom != null){
                                for(HashMap.Entry<String, PCalculateSKUResult> itemSku:sellerBunch.entrySet()){
                                    PSKUModel toSku = findSkuByCartId(toCom, itemSku.getKey());
                                    PCalculateSKUResult toCalSKU = itemSku.getValue();
                                    if(toSku != null && toCalSKU != null){
                                        toSku.validateAfterCalculate(toCalSKU);
                                    }
                                }
                            }
                        }
                    }else if(cResult.isTypeDelete()){
                        // After a delete or collect result, the items marked in edit mode are
                        // removed locally so the list matches the server.
                        handleEditTargetObject();
                    }else if(cResult.isTypeCollect()){
                        if(cResult.partCollecSuccess){
                            handleEditTargetObject();
                        }else{
                            handleEditTargetObject();
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取所有无效sku的删除计算列表
     * @return List
     */
    public List<CalculateModel> getAllNonEffectiveSkuList(){
        // Builds one "delete" request per sku inside the entries for which isTypeOut holds, using
        // the cargo's seller id, the sku's cartId and its quantity. The result is empty when there
        // is no such entry.
        List<CalculateModel> tCalModelList = new ArrayList<CalculateModel>();
        for(PCompanyModel companyItem:dataList){
            if(companyItem.isTypeOut()){
                for(PCargoModel carItem:companyItem.cargoList){
                    for(PSKUModel itemSku:carItem.skuModels){
                        tCalModelList.add(CalculateUtil.createCalculateModel("delete",carItem.sellerUserId,itemSku.cartId,itemSku.quantity));
                    }
                }
            }
        }
        return tCalModelList;
    }

    /**
     * 依据计算类型返回编辑状态下已选中sku的ModelList
     * @param calType
     * @return
     */
    public List<CalculateModel> getEditCalculateAbleList(String calType){
        // calType is passed through unchanged as the operation of each model. Only normal sellers
        // are scanned, so skus from the invalid-items entry never appear.
        List<CalculateModel> tCalModelList = new ArrayList<CalculateModel>();
        for(PCompanyModel companyItem:dataList){
            if(companyItem.isTypeNormal()){
                for(PCargoModel carItem:companyItem.cargoList){
                    for(PSKUModel itemSku:carItem.skuModels){
                        if(itemSku.checkedStateEdit){
                            tCalModelList.add(CalculateUtil.createCalculateModel(calType,carItem.sellerUserId,itemSku.cartId,itemSku.quantity));
                        }
                    }
                }
            }
        }
        return tCalModelList;
    }

    /**
     * 从存储的对象集合中移除编辑状态下选中的对象
     */
    public void handleEditTargetObject(){

        // Items to remove are collected in separate lists and removed after each loop, because
        // removing from a list while iterating it with for-each would throw
        // ConcurrentModificationException. A checked seller is dropped whole without looking
        // inside. A checked cargo is dropped whole. Otherwise only the checked skus are removed.
        List<PCompanyModel> removeComList = new ArrayList<PCompanyModel>();
        for(PCompanyModel companyItem:dataList){
            if(companyItem.isTypeNormal()){
                if(companyItem.checkedStateEdit){
                    //整个卖家被选中，移除
                    removeComList.add(companyItem);
                }else{
                    List<PCargoModel> removeCarList = new ArrayList<PCargoModel>();
                    for(PCargoModel carItem:companyItem.cargoList){
                        if(carItem.checkedStateEdit){
                            removeCarList.add(carItem);
                        }else{
                            List<PSKUModel> innerRemoveSkuList = new ArrayList<PSKUModel>();
                            for(PSKUModel itemSku:carItem.skuModels){
                                if(itemSku.checkedStateEdit){
                                    innerRemoveSkuList.add(itemSku);
                                }
                            }
                            carItem.skuModels.removeAll(innerRemoveSkuList);
                        }
                    }
                    companyItem.cargoList.removeAll(removeCarList);
                }
            }
        }
        dataList.removeAll(removeComList);
        //重置全选信息
        doResetCheckAll();
    }

    /**
     * 删除成功后清除无效宝贝相关的条目
     * @param responseData
     */
    public void clearNoEffectiveSku(CalculatePurchaseForNativeResponseData responseData){
        // Only a successful delete result clears anything. It removes every entry for which
        // isTypeNormal is false, while valid sellers stay.
        if(responseData != null){
            if(responseData.httpStatusCode == 200){
                PCalculateResult cResult = responseData.model;
                if(cResult != null && cResult.isTypeDelete()){
                    //清除不能计算价格的选项存储
                    List<PCompanyModel> removeList = new ArrayList<PCompanyModel>();
                    for(PCompanyModel tModel:dataList){
                        if(!tModel.isTypeNormal()){
                            removeList.add(tModel);
                        }
                    }
                    dataList.removeAll(removeList);
                }
            }
        }
    }

    /**
     * 重置其中的状态数据
     */
    public void resetEditState(){

        // Clears edit marks on all three levels of normal sellers; normal selection (checkedState)
        // is left untouched.
        for(PCompanyModel com:dataList){
            if(com.isTypeNormal()){
                for(PCargoModel carItem:com.cargoList){
                    for(PSKUModel itemSku:carItem.skuModels){
                            itemSku.checkedStateEdit = false;
                    }
                    carItem.checkedStateEdit = false;
                }
                com.checkedStateEdit = false;
            }
        }
    }

    /**
     * 将其中的编辑状态全部置为选中
     */
    public void setAllEditState(){

        // Mirror of resetEditState. Marking every sku, cargo and normal seller as edit-selected
        // makes isAllCheckedEdit return true for a non-empty list.
        for(PCompanyModel com:dataList){
            if(com.isTypeNormal()){
                for(PCargoModel carItem:com.cargoList){
                    for(PSKUModel itemSku:carItem.skuModels){
                        itemSku.checkedStateEdit = true;
                    }
                    carItem.checkedStateEdit = true;
                }
                com.checkedStateEdit = true;
            }
        }
    }

    /**
     * 点击全选按钮触发，执行全选动作
     */
    public void doCheckAll(CalculateListener listener){
        // For each cargo that is not already checked, every unchecked sku gets isB1JudgeDone with
        // its cargo. Then checkAllSkuChecked(false) runs on the cargo, and checkAllCargoChecked on
        // the seller. Sku-level calls run before the cargo call, and cargo calls before the seller
        // call, so each parent call sees its updated children.
        for(PCompanyModel company:dataList){
            if(company.isTypeNormal()){
                for(PCargoModel carItem:company.cargoList){
                    if(!carItem.isChecked()){//当前cargo不是全选状态
                        for(PSKUModel skuItem:carItem.skuModels){
                            if(!skuItem.isCheckedState()){
                                skuItem.isB1JudgeDone(carItem);
                            }
                        }
                    }
                    carItem.checkAllSkuChecked(false);
                }
                company.checkAllCargoChecked();
            }
        }
        //检测全选状态的变更
        CalculateUtil.getInstance().validateSkuInfoBeforeCheckAllJudge(listener);
    }

    /**
     * Sets normal selection back to 0 on every sku (through setState), cargo and seller of normal
     * entries; edit marks are left as they are.
     */
    public void doResetCheckAll(){

        for(PCompanyModel company:dataList){
            if(company.isTypeNormal()){
                for(PCargoModel carItem:company.cargoList){
                    //进行sku重置
                    for(PSKUModel skuItem:carItem.skuModels){
                        skuItem.setState(0);
                    }
                    //实行cargo重置
                    carItem.checkedState = 0;
                }
                //进行company重置
                company.checkedState = 0;
            }
        }
    }

    /**
     * 整个列表是否均被选择（编辑模式）
     *
     * @return
     */
    public boolean isAllCheckedEdit() {
        // A null or empty list reports false. Non-normal entries are ignored, so a non-empty list
        // whose entries are all non-normal reports true.
        boolean allChecked = false;
        if (dataList != null && dataList.size() != 0) {
            allChecked = true;
            for (PCompanyModel item : dataList) {
                if (item.isTypeNormal() && !item.checkedStateEdit) {//当前没有全选
                    allChecked = false;
                    break;
                }
            }
        }
        return allChecked;
    }

    /**
     * 整个列表是否均被选择
     *
     * @return 0表示列表为空或未全选，1表示全选，2表示未全选且存在不可用的子层级
     */
    public int isAllChecked() {
        // Example: two normal sellers, one checked and one not, give 0. That becomes 2 if
        // hasChildDisable finds any disabled or checked seller or cargo, or any disabled or
        // calculable sku.
        int allChecked = 0;
        if (dataList != null && dataList.size() != 0) {
            allChecked = 1;
            for (PCompanyModel item : dataList) {
                if (item.isTypeNormal() && !item.isChecked()) {//当前没有全选
                    allChecked = 0;
                    break;
                }
            }
            //未全选时判断对应的子层级，满足条件时将状态标记为2
            if (allChecked == 0
                    && hasChildDisable()) {
                allChecked = 2;
            }
        }
        return allChecked;
    }

    /**
     * 是否存在不可用、已选中或可计算的子层级
     * @return
     */
    public boolean hasChildDisable() {
        // Scans normal sellers top-down and returns true at the first seller or cargo that is
        // disabled or checked, or the first sku that is disabled or calculable. It returns false
        // only after everything has been scanned. It iterates dataList without a null check, and
        // isAllChecked calls it only after its own check.
        boolean ret = true;
        for (PCompanyModel company : dataList) {
            if (!company.isTypeNormal()) continue;
            if (company.isDisable() || company.isChecked()){
                return ret;
            }
            for (PCargoModel cargo : company.cargoList) {
                if(cargo.isDisable() || cargo.isChecked()) {
                    return ret;
                }
                for (PSKUModel sku : cargo.skuModels) {
                    if (sku.isDisable() || sku.isCalculateAble()) {
                        return ret;
                    }
                }
            }
        }
        ret = false;
        return ret;
    }

    /**
     * Counts skus whose getState is 3 or 4. Non-normal sellers are skipped, and so is any seller
     * or cargo that is already checked, so skus under a checked parent are never counted.
     */
    public int getStateB0OrB1C0SkuCount() {

        int count = 0;
        for (PCompanyModel company : dataList) {
            if (!company.isTypeNormal() || company.isChecked()) continue;
            for (PCargoModel cargo : company.cargoList) {
                if (cargo.isChecked()) continue;
                for (PSKUModel sku : cargo.skuModels) {
                    if (sku.getState() == 4
                            || sku.getState() == 3) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Company中是否有可提交的sku
     * @param company
     * @return
     */
    public boolean isCompanySubmitAble(PCompanyModel company){
        // A checked normal seller is submittable at once; an unchecked one is submittable if any
        // of its cargos is. Non-normal entries are never submittable.
        if(company.isTypeNormal()){
            boolean bRet;
            if(company.isChecked()){
                bRet = true;
            }else{
                bRet = false;
                for(PCargoModel cargo:company.cargoList){
                    if(isCargoSubmitAble(cargo)){
                        bRet = true;
                        break;
                    }
                }
            }
            return bRet;
        }else{
            return false;
        }
    }

    /**
     * Cargo中是否有可提交的sku
     * @param cargo
     * @return
     */
    public boolean isCargoSubmitAble(PCargoModel cargo){
        // Same rule one level down: a checked cargo is submittable at once, otherwise it is
        // submittable if any sku is.
        boolean bRet;
        if(cargo.isChecked()){
            bRet = true;
        }else{
            bRet = false;
            for(PSKUModel skuItem:cargo.skuModels){
                if(isSkuSubmitAble(skuItem)){
                    bRet = true;
                    break;
                }
            }
        }
        return bRet;
    }

    /**
     * sku是否可提交
     * @param sku
     * @return
     */
    public boolean isSkuSubmitAble(PSKUModel sku){
        boolean bRet;
        // Mirrors isCheckedState. This is the single sku rule behind every submit count and submit
        // list below.
        if(sku.isCheckedState()){
            bRet = true;
        }else{
            bRet = false;
        }
        return bRet;
    }

    /**
     * 获取全部可以进行提交的company集合
     * @return
     */
    public List<PCompanyModel> getSubmitAbleCompaniesList(){
        // Keeps normal sellers that pass isCompanySubmitAble, in list order.
        List<PCompanyModel> data = new ArrayList<PCompanyModel>();
        for(PCompanyModel companyItem:dataList){
            if(companyItem.isTypeNormal()){
                if(isCompanySubmitAble(companyItem)){
                    data.add(companyItem);
                }
            }
        }
        return data;
    }

    /**
     * 获取company下的可提交的sku总数
     * @param company
     * @return
     */
    public int getSubmitAbleSkuCountOfCompany(PCompanyModel company){
        // Cargos are filtered by isCargoSubmitAble first, but the count itself is per sku. For
        // example, a checked cargo whose skus all fail isCheckedState adds 0.
        int cnt = 0;
        for(PCargoModel cargo:company.cargoList){
            if(isCargoSubmitAble(cargo)){

                cnt += getSubmitAbleSkuCountOfCargo(cargo);//针对于cargo下的所有sku进行统计
            }
        }
        return cnt;
    }

    /**
     * 获取cargo下的可提交的sku总数
     * @param cargo
     * @return
     */
    public int getSubmitAbleSkuCountOfCargo(PCargoModel cargo){
        int cnt = 0;
        for(PSKUModel skuItem:cargo.skuModels){
            if(isSkuSubmitAble(skuItem)){
                cnt++;
            }
        }
        return cnt;
    }

    /**
     * 提交时获取json所用方法
     * @return
     */
    public String getSubmitInfo(){
        // Skus are gathered for a seller only when it has at least one checked sku. The
        // SubmitModel with its param list is then serialized to JSON by fastjson.
        SubmitModel tModel = new SubmitModel();
        for(PCompanyModel company:dataList){
            if(company.isTypeNormal()){
                int cnt = getSubmitAbleSkuCountOfCompany(company);
                if(cnt > 0){
                    tModel.getParam().addAll(getSubmitAbleSkuOfCompany(company));
                }
            }
        }
        return JSON.toJSONString(tModel);
    }

    /**
     * 获取company下的可提交的sku列表
     * @param company
     * @return
     */
    public List<SubmitSkuItemModel> getSubmitAbleSkuOfCompany(PCompanyModel company){
        // Collects in cargo order, skipping cargos that fail isCargoSubmitAble.
        List<SubmitSkuItemModel> modelList = new ArrayList<SubmitSkuItemModel>();
        for(PCargoModel cargo:company.cargoList){
            if(isCargoSubmitAble(cargo)){
                modelList.addAll(getSubmitAbleSkuOfCargo(cargo));//针对于cargo下的所有sku进行统计
            }
        }
        return modelList;
    }

    /**
     * 获取cargo下的可提交的sku列表
     * @param cargo
     * @return
     */
    public List<SubmitSkuItemModel> getSubmitAbleSkuOfCargo(PCargoModel cargo){
        // Each checked sku becomes one item holding its cartId, specId and quantity, together with
        // the cargo's cargoIdentity and flow, in sku order.
        List<SubmitSkuItemModel> modelList = new ArrayList<SubmitSkuItemModel>();
        for(PSKUModel skuItem:cargo.skuModels){
            if(isSkuSubmitAble(skuItem)){
                SubmitSkuItemModel tModel = new SubmitSkuItemModel(skuItem.cartId,cargo.cargoIdentity,skuItem.specId,cargo.flow,skuItem.quantity);
                modelList.add(tModel);
            }
        }
        return modelList;
    }

}
