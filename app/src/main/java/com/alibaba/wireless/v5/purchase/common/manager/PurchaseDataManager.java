/*
 * Keeps the shopping-cart list for one tab as a flat list of company entries: the list a screen
 * renders, counts, checks, edits and submits. storeData rebuilds the list from a server model. It
 * appends one divider and one combined entry that holds all invalid goods, then compares the new
 * list with any stored rapid-platform data to record which SKUs should be checked and which
 * quantities differ. Later calls mutate that same list in place: calculate results update SKUs,
 * checked items are removed, and check states are reset or recomputed. Submission data is built
 * from it. One instance exists for tab 0 and a second is shared by every other tab.
 */
package com.alibaba.wireless.v5.purchase.common.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.v5.purchase.common.util.CalculateUtil;
import com.alibaba.wireless.v5.purchase.common.util.SubmitUtil;
import com.alibaba.wireless.v5.purchase.event.CalculateListener;
import com.alibaba.wireless.v5.purchase.event.PCheckedStateEvent;
import com.alibaba.wireless.v5.purchase.fragment.PurchaseMainFragment;
import com.alibaba.wireless.v5.purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.v5.purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.v5.purchase.mtop.model.PModel;
import com.alibaba.wireless.v5.purchase.mtop.model.PSKUModel;
import com.alibaba.wireless.v5.purchase.mtop.model.calculate.CalculateModel;
import com.alibaba.wireless.v5.purchase.mtop.model.calculate.PCalculateResult;
import com.alibaba.wireless.v5.purchase.mtop.model.calculate.PCalculateSKUResult;
import com.alibaba.wireless.v5.purchase.mtop.model.calculate.SubmitModel;
import com.alibaba.wireless.v5.purchase.mtop.response.CalculatePurchaseForNativeResponseData;
import com.alibaba.wireless.v5.repid.mtop.model.Requests.RepidCompany;
import com.alibaba.wireless.v5.repid.mtop.model.Requests.RepidOffer;
import com.alibaba.wireless.v5.repid.mtop.model.Requests.RepidSpec;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Holds mutable state shared by every caller of the same tab instance: the company list, the
 * cached quantity maps and the rapid-platform comparison results.
 */
public class PurchaseDataManager implements DiagnoseKey, IMTOPDataObject {

    /**
     * Flat render list: effective companies first, then, when invalid goods exist, one divider
     * entry and one combined entry for all invalid cargos; null until the first storeData with a
     * non-null model.
     */
    private List<PCompanyModel> dataList;
    private static PurchaseDataManager instance;//tab 0 的单例
    private static PurchaseDataManager taoInstance;//其他tab的单例
    /**
     * Tab index given at construction; 0 is the main tab and selects which singleton slot destory
     * clears and which validation doCheckAll runs.
     */
    private int targetTab;
    /**
     * Cart item cap shown in the bottom button text; storeData resets it on every load, falling
     * back to 100 when the server sends no positive cap.
     */
    private long formalMaxCargoCount = 100;
    /**
     * Diagnostic path from the last storeData call, reused by compareRepidAndPurchaseData so its
     * report lands on the same path.
     */
    private DPath mainDPath;

    /**
     * 存储购物车sku数量数据
     *
     * @param: sellerId:{offerId:{skuSpecId:quantity}}
     */
    private HashMap<String, HashMap<String, HashMap<String, Long>>> mIdArrayMap = new HashMap<String, HashMap<String, HashMap<String, Long>>>();
    /**
     * 存储需要选中的skuSpecId，key为offerId
     */
    public HashMap<String, List<String>> newSkuMap = new HashMap<String, List<String>>();
    /**
     * 存储数量变化的skuSpecId，key为offerId
     */
    public HashMap<String, List<String>> changedSkuMap = new HashMap<String, List<String>>();
    /**
     * 存储rapid平台货源sku最新数据
     */
    public List<RepidCompany> mRepidCompany;

    /**
     * Callers normally go through getInstance so that each tab group shares one instance; a
     * directly constructed object has its own separate list.
     */
    public PurchaseDataManager(int tabSource) {
        /**
         * 0:主Tab
         */
        targetTab = tabSource;
    }

    /**
     * 按tab获取对应的单例
     *
     * @param tabSource
     * @return
     */
    public static PurchaseDataManager getInstance(int tabSource) {
        // Tab 0 gets its own instance; every other tab value, for example 1 or 2, maps to the
        // single taoInstance, which keeps the tab value it was first created with.
        if (tabSource == 0) {//主tab
            if (instance == null) {
                instance = new PurchaseDataManager(tabSource);
            }
            return instance;
        } else {//其他tab
            if (taoInstance == null) {
                taoInstance = new PurchaseDataManager(tabSource);
            }
            return taoInstance;
        }
    }

    /**
     * 默认获取tab 0 的实例
     *
     * @return
     */
    public static PurchaseDataManager getInstance() {
        // Shorthand for the main-tab instance.
        return getInstance(0);
    }

    /**
     * Empties the list and drops this tab's singleton slot, so the next getInstance call builds a
     * fresh manager.
     */
    public void destory() {
        // The clear and the slot reset both sit inside this check, so they only run when the list
        // holds entries.
        if (!CollectionUtil.isEmpty(dataList)) {
            dataList.clear();
            if (targetTab == 0) {
                instance = null;
            } else {
                taoInstance = null;
            }
        }
    }

    /**
     * 判断是否为主Tab
     *
     * @return
     */
    public boolean isMainTab() {
        return (targetTab == 0 ? true : false);
    }

    /**
     * 注意，要用synchronized做同步控制
     *
     * @param pModel
     */
    public void storeData(PModel pModel, DPath mainDPath) {
        // Stored before the null check so that even the early-return diagnostic is reported
        // against the given path.
        this.mainDPath = mainDPath;
        Properties properties = new DiagnoseProperties();
        if (pModel == null) {
            properties.put("storeData", "puchaseModel is null");
            DiagnoseMonitor.instance().diagnose(this.mainDPath, "phase_store_data", properties);
            return;
        }
        // Lazily creates the list on first load; the diagnostic records that a fresh list was
        // made.
        if (dataList == null) {
            dataList = new ArrayList<>();
            properties.put("storeData", "datalist is null");
            DiagnoseMonitor.instance().diagnose(this.mainDPath, "phase_store_data", properties);
        }
        // Locks on the list object, the same monitor getSkuQuantity and getStateB0OrB1C0SkuCount
        // use, so counting does not see a half-rebuilt list.
        synchronized (dataList) {
            // The list is fully rebuilt on every call; entries from the previous load are
            // discarded, including any edit or check state held on them.
            dataList.clear();
            if (pModel.effectivePurchaseListViewModel != null) {
                for (PCompanyModel pco : pModel.effectivePurchaseListViewModel) {
                    // Marks every effective company as type 0 and stamps the owning tab so later
                    // code, such as doCheckAll, can look up that tab's edit state.
                    pco.type = 0;
                    pco.tabSource = targetTab;
                }
                dataList.addAll(pModel.effectivePurchaseListViewModel);
                properties.put("storeData effective purchase list", pModel.effectivePurchaseListViewModel.size() + "");
            }
            if (pModel.nonEffectivePurchaseListViewModel != null) {
                // The divider and the combined entry are added only when at least one invalid
                // company exists, so a cart with no invalid goods ends right after the effective
                // companies.
                if (pModel.nonEffectivePurchaseListViewModel.size() > 0) {
                    //分隔条
                    PCompanyModel pCompanyModel = new PCompanyModel();
                    pCompanyModel.type = 2;
                    pCompanyModel.tabSource = targetTab;
                    dataList.add(pCompanyModel);

                    //失效货源汇总
                    PCompanyModel pc = new PCompanyModel();
                    pc.type = 1;
                    pc.tabSource = targetTab;
                    pc.cargoList = new ArrayList<PCargoModel>();
                    dataList.add(pc);
                    for (PCompanyModel nv : pModel.nonEffectivePurchaseListViewModel) {
                        if (nv != null && nv.cargoList != null && nv.cargoList.size() > 0) {
                            for (PCargoModel cargo : nv.cargoList) {
                                // Flags each moved cargo as invalid and copies the
                                // picture-permission flag from its original company, since the
                                // cargo loses that parent once moved.
                                cargo.isNoEffective = true;
                                if (nv.purchaseMemberModel != null) {
                                    cargo.isNoEffectivePicAuth = nv.purchaseMemberModel.isPicAuth;
                                }
                            }
                            pc.cargoList.addAll(nv.cargoList);
                        }
                    }

                }
                properties.put("storeData noEffective purchase list", pModel.nonEffectivePurchaseListViewModel.size() + "");
            }

            // Cap is the larger of the server cap and the current SKU count, for example server
            // 100 with 120 SKUs in the cart gives 120, so the shown cap never falls below the
            // count; a server value of 0 or less gives 100.
            long fCount = pModel.formalMaxCargoCount;
            // Counts with this instance's tab, so in edit mode only checked SKUs are counted here.
            long cCount = getSkuQuantity(targetTab);
            if (fCount > 0) {
                formalMaxCargoCount = (cCount > fCount ? cCount : fCount);
            } else {
                formalMaxCargoCount = 100;
            }
            // Runs after the list is rebuilt so the rapid comparison sees the fresh quantities.
            compareRepidAndPurchaseData();
            DiagnoseMonitor.instance().diagnose(this.mainDPath, "phase_store_data", properties);
        }
    }

    /**
     * Returns the live list, not a copy; callers that change it change this manager's state.
     */
    public List<PCompanyModel> getData() {
        return dataList;
    }

    /**
     * 获取底部按钮文字上的数量字符串
     *
     * @return
     */
    public String getSkuTotalQuantity(int tabSource) {
        // Example: 95 SKUs outside edit mode with a cap of 100 gives "(95/100)"; 50 SKUs, or any
        // count while editing, gives "(50)".
        long cnt = getSkuQuantity(tabSource);
        String str = "(%d)";
        if (cnt >= 90 && !PurchaseMainFragment.editStateArray[tabSource]) {//非编辑状态
            // The cap is concatenated into the format string itself, so only the count goes
            // through %d.
            str = "(%d/" + formalMaxCargoCount + ")";
        }
        return String.format(str, cnt);
    }

    /**
     * 获取sku数量，编辑状态下左下角数量拿这个
     *
     * @return
     */
    public long getSkuQuantity(int tabSource) {
        // Divider entries are skipped. In edit mode the invalid-goods entry is skipped and only
        // SKUs with checkedStateEdit set are counted; otherwise every SKU of every cargo counts,
        // including invalid ones. Returns 0 when the list is null.
        long cnt = 0;
        if (dataList != null) {
            synchronized (dataList) {
                for (PCompanyModel p : dataList) {
                    if (p != null) {
                        if (p.isTypeDevider()) {
                            continue;
                        }
                        // Reads the shared static edit-state array indexed by the tab passed in,
                        // not by this instance's tab.
                        if (PurchaseMainFragment.editStateArray[tabSource] && p.isTypeOut()) {//编辑状态下无效数据不计算
                            continue;
                        }
                        if (!CollectionUtil.isEmpty(p.cargoList)) {
                            for (PCargoModel kindModel : p.cargoList) {
                                if (kindModel != null && !CollectionUtil.isEmpty(kindModel.skuModels)) {
                                    if (PurchaseMainFragment.editStateArray[tabSource]) {//只算勾选的
                                        for (PSKUModel ps : kindModel.skuModels) {
                                            if (ps != null && ps.checkedStateEdit) {
                                                cnt++;
                                            }
                                        }
                                    } else {//非编辑状态下，全算进去
                                        cnt = cnt + kindModel.skuModels.size();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return cnt;
    }

    /**
     * 按卖家id查找公司
     *
     * @param sellerId
     * @return
     */
    protected PCompanyModel findCompanyBySellerId(String sellerId) {
        // Matches a company by the seller id on any of its cargos and returns the first hit in
        // list order, or null when none matches or the list is empty.
        if (!CollectionUtil.isEmpty(dataList)) {
            for (PCompanyModel p : dataList) {
                if (p != null && !p.isTypeDevider()) {
                    if (!CollectionUtil.isEmpty(p.cargoList)) {
                        for (PCargoModel pc : p.cargoList) {
                            if (pc != null && pc.sellerUserId.equals(sellerId)) {
                                return p;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 在公司下按cartId查找sku
     *
     * @param p
     * @param cartId
     * @return
     */
    protected PSKUModel findSkuByCartId(PCompanyModel p, String cartId) {
        // Searches every cargo of the company and returns the first SKU whose cartId equals the
        // given one, or null.
        if (p != null) {
            if (!CollectionUtil.isEmpty(p.cargoList)) {
                for (PCargoModel pc : p.cargoList) {
                    if (pc != null) {
                        if (!CollectionUtil.isEmpty(pc.skuModels)) {
                            for (PSKUModel ps : pc.skuModels) {
                                if (ps != null && ps.cartId.equals(cartId)) {
                                    return ps;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 求算之后合入数据
     */
    public void validateAfterCalculate(CalculatePurchaseForNativeResponseData data) {
        // Only a successful response with a model is merged; anything else leaves the list
        // untouched.
        if (data != null && data.isSuccess() && data.model != null) {
            PCalculateResult result = data.model;
            validateInfo(result);
            // After a delete or collect the checked items are removed locally so the list matches
            // the server without a reload.
            if (result.isTypeDelete() || result.isTypeCollect()) {
                handleEditTargetObject();
            }
        }
    }

    /**
     * 按求算结果刷新对应sku
     *
     * @param data
     */
    private void validateInfo(PCalculateResult data) {
        //更新和检测的更新库存
        if (data.isTypeUpdate() || data.isTypeCheck()) {
            // Only update and check results carry per-SKU data here; the cart map is keyed seller
            // id, then cartId, and results whose seller or cartId are not found locally are
            // ignored.
            if (data.cart != null && data.cart.size() > 0) {
                for (Map.Entry<String, HashMap<String, PCalculateSKUResult>> item : data.cart.entrySet()) {
                    String sellerId = item.getKey();
                    HashMap<String, PCalculateSKUResult> companyData = item.getValue();
                    PCompanyModel company = findCompanyBySellerId(sellerId);
                    if (company != null && companyData != null && companyData.size() > 0) {
                        for (Map.Entry<String, PCalculateSKUResult> skuEntry : companyData.entrySet()) {
                            if (skuEntry != null) {
                                PSKUModel skuModel = findSkuByCartId(company, skuEntry.getKey());
                                PCalculateSKUResult calSKUModel = skuEntry.getValue();
                                if (skuModel != null && calSKUModel != null) {
                                    // Each matched SKU merges its own calculate result.
                                    skuModel.validateAfterCalculate(calSKUModel);
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * 获取所有失效商品的删除求算参数
     */
    public List<CalculateModel> getAllNonEffectiveSkuList() {
        // Builds one delete request per SKU under invalid-goods entries, carrying seller, cartId
        // and quantity; returns an empty list when nothing is invalid.
        List<CalculateModel> calculateModelList = new ArrayList<CalculateModel>();
        if (!CollectionUtil.isEmpty(dataList)) {
            for (PCompanyModel p : dataList) {
                if (p != null && p.isTypeOut()) {//删除无效货源
                    if (!CollectionUtil.isEmpty(p.cargoList)) {
                        for (PCargoModel pc : p.cargoList) {
                            if (pc != null && !CollectionUtil.isEmpty(pc.skuModels)) {
                                for (PSKUModel ps : pc.skuModels) {
                                    if (ps != null) {
                                        calculateModelList.add(CalculateUtil.createCalculateModel("delete", pc.sellerUserId, ps.cartId, ps.quantity));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return calculateModelList;
    }

    /**
     * 获取编辑态下需要求算的SKU集合
     * 1.获取所有非失效且勾选编辑态的SKU
     *
     * @param modality
     * @return
     */
    public List<CalculateModel> getEditCalculateAbleList(String modality) {
        // Only normal companies are scanned and only SKUs checked in edit mode are sent, each with
        // the given modality, so invalid goods never enter edit actions.
        List<CalculateModel> list = new ArrayList<CalculateModel>();
        if (!CollectionUtil.isEmpty(dataList)) {
            for (PCompanyModel p : dataList) {
                if (p != null && p.isTypeNormal()) {//非无效货源
                    if (!CollectionUtil.isEmpty(p.cargoList)) {
                        for (PCargoModel pc : p.cargoList) {
                            if (pc != null && !CollectionUtil.isEmpty(pc.skuModels)) {
                                for (PSKUModel ps : pc.skuModels) {
                                    if (ps != null && ps.checkedStateEdit) {
                                        list.add(CalculateUtil.createCalculateModel(modality, pc.sellerUserId, ps.cartId, ps.quantity));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * 移除编辑态下勾选的数据，然后重置勾选状态
     * 处理顺序为company->cargo->sku从上往下一级级处理
     */
    public void handleEditTargetObject() {
        // Removals are collected first and applied after each loop, because removing from a list
        // while iterating it with for-each throws ConcurrentModificationException.
        List<PCompanyModel> removeCompanyList = new ArrayList<PCompanyModel>();
        if (!CollectionUtil.isEmpty(dataList)) {
            for (PCompanyModel p : dataList) {
                if (p != null) {
                    if (p.isTypeNormal()) {//非无效货源
                        // A checked company is removed whole, and its cargos are not inspected.
                        if (p.checkedStateEdit) {
                            removeCompanyList.add(p);
                            continue;
                        }
                        List<PCargoModel> removeKindList = new ArrayList<PCargoModel>();
                        if (!CollectionUtil.isEmpty(p.cargoList)) {
                            for (PCargoModel pc : p.cargoList) {
                                if (pc != null) {
                                    // A checked cargo is removed whole; otherwise only its checked
                                    // SKUs are removed.
                                    if (pc.checkedStateEdit) {
                                        removeKindList.add(pc);
                                        continue;
                                    }
                                    List<PSKUModel> removeSkuList = new ArrayList<PSKUModel>();
                                    if (!CollectionUtil.isEmpty(pc.skuModels)) {
                                        for (PSKUModel ps : pc.skuModels) {
                                            if (ps != null && ps.checkedStateEdit) {
                                                removeSkuList.add(ps);
                                            }
                                        }
                                        pc.skuModels.removeAll(removeSkuList);
                                    }
                                }
                            }
                            p.cargoList.removeAll(removeKindList);
                        }
                    }
                }
            }
            // Check states of what remains are reset afterwards, so a later calculate starts from
            // unchecked items.
            dataList.removeAll(removeCompanyList);
            doResetCheckAll();
        }
    }

    /**
     * 求算结果若是删除，则对非法商品进行处理
     */
    public void clearNoEffectiveSku(CalculatePurchaseForNativeResponseData data) {
        // Requires HTTP status 200 and a delete result; every entry not reported as normal is then
        // removed, leaving only normal companies.
        if (data != null && data.httpStatusCode == 200 && data.model != null && data.model.isTypeDelete()) {
            List<PCompanyModel> removeList = new ArrayList<PCompanyModel>();
            if (!CollectionUtil.isEmpty(dataList)) {
                for (PCompanyModel p : dataList) {
                    if (p != null && !p.isTypeNormal()) {//只要删除无效货源
                        removeList.add(p);
                    }
                }
                dataList.removeAll(removeList);
            }
        }
    }

    /**
     * 设置全部sku编辑态下的选择状态
     */
    public void setAllEditState(boolean checkAll) {
        // Applies the flag bottom-up within each normal company: each SKU, then its cargo, then
        // the company, so all levels agree; invalid-goods entries are left as they are.
        if (!CollectionUtil.isEmpty(dataList)) {
            for (PCompanyModel p : dataList) {
                if (p != null && p.isTypeNormal()) {
                    if (!CollectionUtil.isEmpty(p.cargoList)) {
                        for (PCargoModel pc : p.cargoList) {
                            if (pc != null) {
                                if (!CollectionUtil.isEmpty(pc.skuModels)) {
                                    for (PSKUModel ps : pc.skuModels) {
                                        if (ps != null) {
                                            ps.checkedStateEdit = checkAll;
                                        }
                                    }
                                }
                                pc.checkedStateEdit = checkAll;
                            }
                        }
                    }
                    p.checkedStateEdit = checkAll;
                }
            }
        }
    }

    /**
     * 从上往下！
     * company->cargo->sku
     */
    public void doCheckAll(CalculateListener listener) {
        // An empty list returns at once, so neither the listener nor the tab validation runs.
        if (!CollectionUtil.isEmpty(dataList)) {
            for (PCompanyModel p : dataList) {
                if (p != null && p.isTypeNormal()) {
                    if (!CollectionUtil.isEmpty(p.cargoList)) {
                        for (PCargoModel pc : p.cargoList) {
                            if (pc != null) {
                                // Only cargos not yet checked have their unchecked SKUs judged
                                // against the cargo; the cargo then recomputes its state from its
                                // SKUs using the edit flag of the company's own tab.
                                if (!pc.isChecked()) {
                                    if (!CollectionUtil.isEmpty(pc.skuModels)) {
                                        for (PSKUModel ps : pc.skuModels) {
                                            if (ps != null && !ps.isCheckedState()) {
                                                ps.isB1JudgeDone(pc);
                                            }
                                        }
                                    }
                                }
                                pc.checkAllSkuChecked(PurchaseMainFragment.editStateArray[p.tabSource]);
                            }
                        }
                    }
                    // The company recomputes its state from its cargos after all of them are
                    // updated, which keeps the company to cargo to SKU order.
                    p.checkAllCargoChecked();
                }
            }

            // The listener is notified before the tab-specific validation below, which receives
            // the same listener.
            listener.onCalculateOver();

        } else {
            return;
        }
        //校验求算后状态
        if (targetTab == 0) {
            // Tab 0 and other tabs use separate validation paths in CalculateUtil.
            CalculateUtil.getInstance().validateSkuInfoBeforeCheckAllJudge(listener);
        } else {
            CalculateUtil.getInstance().validateSkuInfoBeforeCheckAllJudgeForTao(listener);
        }
    }

    public void doResetCheckAll() {
        // Sets the check state of every SKU, cargo and company in normal entries back to 0;
        // edit-mode flags are not touched.
        if (!CollectionUtil.isEmpty(dataList)) {
            for (PCompanyModel p : dataList) {
                if (p != null && p.isTypeNormal()) {
                    if (!CollectionUtil.isEmpty(p.cargoList)) {
                        for (PCargoModel pc : p.cargoList) {
                            if (pc != null) {
                                if (!CollectionUtil.isEmpty(pc.skuModels)) {
                                    for (PSKUModel ps : pc.skuModels) {
                                        if (ps != null) {
                                            ps.setState(0);
                                        }
                                    }
                                }
                                pc.checkedState = 0;
                            }
                        }
                    }
                    p.checkedState = 0;
                }
            }
        }
    }

    private boolean isNotValid() {
        // True when the list is null, empty or holds no normal company, so the all-checked queries
        // below can treat such a cart as not all checked.
        boolean retValue = true;
        if (!CollectionUtil.isEmpty(dataList)) {
            for (PCompanyModel p : dataList) {
                if (p != null && p.isTypeNormal()) {
                    return false;
                }
            }
        }
        return retValue;
    }

    /**
     * 是否编辑态下全选
     * 遍历数据，只要有没勾的，就false，否则true
     * 失效商品不参与全选事件
     *
     * @return
     */
    public boolean isAllCheckedEdit() {
        boolean retValue = false;
        if (isNotValid()) {
            return retValue;
        }

        // Only the company-level edit flag is read; cargo and SKU flags are not inspected here.
        for (PCompanyModel p : dataList) {
            if (p != null && p.isTypeNormal()) {
                //只要company没勾选上,就false
                if (!p.checkedStateEdit) {
                    return false;
                }
            }
        }
        return true;

    }

    public int isAllChecked() {
        // Returns 0 when there is no normal company or not all are checked, 1 when every normal
        // company is checked, and 2 when not all are checked but hasChildDisable finds a
        // qualifying child.
        int retValue = 0;
        if (isNotValid()) {
            return retValue;
        }
        boolean flag = true;
        for (PCompanyModel p : dataList) {
            if (p != null && p.isTypeNormal()) {
                if (!p.isChecked()) {
                    flag = false;
                    break;
                }
            }
        }
        retValue = flag ? 1 : 0;
        //如果没全选，判断还有没有可操作的子节点
        if (!flag) {
            if (hasChildDisable()) {//存在可用子节点
                retValue = 2;
            }
        }
        return retValue;
    }

    /**
     * True as soon as any normal company, cargo or SKU is disabled or already checked, or any SKU
     * reports it can be calculated; false for an empty list.
     */
    public boolean hasChildDisable() {
        if (!CollectionUtil.isEmpty(dataList)) {
            for (PCompanyModel p : dataList) {
                if (p != null && p.isTypeNormal()) {
                    if (p.isDisable() || p.isChecked()) {//无效或者已选
                        return true;
                    }
                    if (!CollectionUtil.isEmpty(p.cargoList)) {
                        for (PCargoModel pc : p.cargoList) {
                            if (pc != null) {
                                if (pc.isDisable() || pc.isChecked()) {
                                    return true;
                                }
                                if (!CollectionUtil.isEmpty(pc.skuModels)) {
                                    for (PSKUModel ps : pc.skuModels) {
                                        if (ps != null && (ps.isDisable() || ps.isCalculateAble())) {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取状态B0和B1C0的sku数目
     *
     * @return
     */
    public int getStateB0OrB1C0SkuCount() {
        // Counts SKUs in state 3 or 4, but only under normal companies and cargos that are not
        // themselves checked.
        int retValue = 0;
        synchronized (dataList) {
            if (!CollectionUtil.isEmpty(dataList)) {
                for (PCompanyModel p : dataList) {
                    if (p != null && p.isTypeNormal() && !p.isChecked()) {
                        if (!CollectionUtil.isEmpty(p.cargoList)) {
                            for (PCargoModel pc : p.cargoList) {
                                if (pc != null && !pc.isChecked()) {
                                    if (!CollectionUtil.isEmpty(pc.skuModels)) {
                                        for (PSKUModel ps : pc.skuModels) {
                                            if (ps != null && (ps.getState() == 4 || ps.getState() == 3)) {
                                                retValue++;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return retValue;
    }

    /**
     * 获取提交订单的商品列表信息
     */
    public List<PCompanyModel> getSubmitAbleCompaniesList() {
        // Keeps every entry, of any type, for which SubmitUtil reports the company can be
        // submitted, in list order.
        List<PCompanyModel> data = new ArrayList<PCompanyModel>();
        if (!CollectionUtil.isEmpty(dataList)) {
            for (PCompanyModel cp : dataList) {
                if (SubmitUtil.isCompanySubmitAble(cp)) {//能提交的company
                    data.add(cp);
                }
            }
        }
        return data;
    }

    public String getSubmitInfo() {
        // Gathers the submittable SKUs of each normal company into one SubmitModel and serializes
        // it with fastjson; with nothing to submit the serialized model has an empty parameter
        // list.
        SubmitModel submitModel = new SubmitModel();
        if (!CollectionUtil.isEmpty(dataList)) {
            for (PCompanyModel p : dataList) {
                if (p != null && p.isTypeNormal()) {
                    if (SubmitUtil.getSubmitAbleSkuCountOfCompany(p) > 0) {
                        submitModel.getParam().addAll(SubmitUtil.getSubmitAbleSkuOfCompany(p));
                    }
                }
            }
        }
        return JSON.toJSONString(submitModel);
    }

    /**
     * 遍历自己数据列表，构建sku数量缓存
     */
    public void buildIdArrayMap() {
        // Rebuilt from scratch on each call as seller userId, then cargoIdentity, then normalized
        // spec id mapped to quantity. A later company with the same seller, or a later SKU with
        // the same spec id, overwrites the earlier entry.
        mIdArrayMap.clear();
        if (CollectionUtil.isEmpty(dataList)) {
            return;
        }
        for (PCompanyModel pCompanyModel : dataList) {
            if (pCompanyModel != null
                    && pCompanyModel.isTypeNormal()
                    && !CollectionUtil.isEmpty(pCompanyModel.cargoList)) {
                //key: offerid
                //value: specid 和amount map
                HashMap<String, HashMap<String, Long>> mOfferSpecIdAmountMap = new HashMap<String, HashMap<String, Long>>();
                for (PCargoModel pCargoModel : pCompanyModel.cargoList) {
                    //sku的map
                    HashMap<String, Long> mSpecIdAmountMap = new HashMap<String, Long>();
                    if (pCargoModel != null) {
                        // The cargo's map is registered before its SKUs are added, so a cargo
                        // without SKUs still appears with an empty map.
                        mOfferSpecIdAmountMap.put(pCargoModel.cargoIdentity, mSpecIdAmountMap);
                        //遍历skumodel列表
                        if (!CollectionUtil.isEmpty(pCargoModel.skuModels)) {
                            for (PSKUModel pSKUModel : pCargoModel.skuModels) {
                                if (pSKUModel != null) {
                                    // Spec ids go through getSpecId so SKUs without a spec share
                                    // the same key the rapid data uses.
                                    mSpecIdAmountMap.put(getSpecId(pSKUModel.specId), pSKUModel.quantity);
                                }
                            }
                        }
                    }
                }
                // Reads purchaseMemberModel without a null check, so every normal company with
                // cargos is expected to carry a member model.
                mIdArrayMap.put(pCompanyModel.purchaseMemberModel.userId, mOfferSpecIdAmountMap);
            }
        }
    }

    /**
     * 保存拉取到的rapid平台数据
     */
    public void setRepidCompany(List<RepidCompany> data) {
        // Stores the list reference as given; resetRepidData later calls clear on this same list
        // object.
        mRepidCompany = data;
    }

    /**
     * rapid数据变化时候，new和changed的key都是offerid
     * 清除数据
     */
    public void clearRepidData() {
        // Both result maps are emptied before every comparison, so results never carry over
        // between loads.
        newSkuMap.clear();
        changedSkuMap.clear();
    }

    /**
     * 拉取购物车数据后，如果mRepidCompany有数据，则与购物车数据对比，记录需要选中和数量变化的sku
     */
    private void compareRepidAndPurchaseData() {
        Properties properties = new DiagnoseProperties();
        // Stale results are dropped even when no rapid data exists, so an empty rapid list leaves
        // both maps empty.
        clearRepidData();
        if (!CollectionUtil.isEmpty(mRepidCompany)) {
            //构建购物车sku数量列表
            buildIdArrayMap();
            //遍历卖家货源列表offerId-sku
            for (RepidCompany data : mRepidCompany) {
                // Rapid sellers or offers that have no matching cart entry are skipped, so only
                // goods already in the cart can be marked.
                HashMap<String, HashMap<String, Long>> mOfferSpecIdAmountMap = mIdArrayMap.get(data.sellerId);
                if (mOfferSpecIdAmountMap == null || data == null || CollectionUtil.isEmpty(data.offerArray)) {
                    continue;
                }

                //遍历rapid货源offer列表
                for (RepidOffer offer : data.offerArray) {
                    HashMap<String, Long> mSpecIdAmountMap = mOfferSpecIdAmountMap.get(offer.offerId);
                    if (mSpecIdAmountMap == null || offer == null || CollectionUtil.isEmpty(offer.specIds)) {
                        continue;
                    }

                    List<String> mNewSpecIdArray = new ArrayList<String>();
                    List<String> mChangedSpecIdArray = new ArrayList<String>();
                    //遍历rapid货源sku列表
                    for (RepidSpec sku : offer.specIds) {
                        if (sku == null) {
                            continue;
                        }
                        // A spec already in the cart with a different quantity goes to the changed
                        // list. A spec that is absent from the cart, or present with the same
                        // quantity, goes to the new list, meaning it is to be checked.
                        String skuSpecId = getSpecId(sku.specId);
                        if (mSpecIdAmountMap.containsKey(skuSpecId)
                                && (!mSpecIdAmountMap.containsKey(skuSpecId) || mSpecIdAmountMap.get(skuSpecId) != sku.amount)) {
                            if (mSpecIdAmountMap.get(skuSpecId) != sku.amount) {//新数据中数量和原来的数据不同
                                mChangedSpecIdArray.add(skuSpecId);
                            }
                        } else {//不包含这个specid或者数量没变化
                            mNewSpecIdArray.add(skuSpecId);
                        }
                    }
                    //sku集合不为空，放入map中
                    if (!mNewSpecIdArray.isEmpty()) {
                        newSkuMap.put(offer.offerId, mNewSpecIdArray);
                    }
                    if (!mChangedSpecIdArray.isEmpty()) {
                        changedSkuMap.put(offer.offerId, mChangedSpecIdArray);
                    }
                }
            }
            properties.put("repid data newSkuMap", newSkuMap.toString());
            properties.put("repid data changedSkuMap", changedSkuMap.toString());
        } else {
            properties.put("repid data mRepidCompany is null", String.valueOf(mRepidCompany == null));
            if (mRepidCompany != null) {
                properties.put("repid data mRepidCompany is empty", String.valueOf(mRepidCompany.size() > 0));
            }

        }
        // Reports either the two result maps or the empty-data flags under the path saved by
        // storeData.
        DiagnoseMonitor.instance().diagnose(mainDPath, "phase_store_data", properties);
    }

    private boolean isRepidDataValid() {
        return mRepidCompany != null && !mRepidCompany.isEmpty();
    }

    private void resetRepidData() {
        // Clears the list contents as well as the reference, which also empties any list a caller
        // still holds from setRepidCompany.
        if (mRepidCompany != null) {
            mRepidCompany.clear();
            mRepidCompany = null;
        }
    }

    /**
     * 根据最新rapid数据选中sku或者提示核实数量，返回埋点参数，然后清空rapid数据
     */
    public HashMap handleRepidDataChanged() {
        HashMap utParams = new HashMap();
        // Works only when there are comparison results and the rapid data is still held; either
        // way the rapid data is dropped at the end, so a second call without a new load does
        // nothing.
        if ((newSkuMap.size() > 0 || changedSkuMap.size() > 0) && isRepidDataValid()) {
            //记录被选中和需核实数量的sku的cartId
            JSONArray cartIds = new JSONArray();
            //遍历数据列表
            if (!CollectionUtil.isEmpty(dataList)) {
                for (PCompanyModel pCompanyModel : dataList) {
                    if (pCompanyModel != null
                            && pCompanyModel.isTypeNormal()
                            && !CollectionUtil.isEmpty(pCompanyModel.cargoList)) {
                        for (PCargoModel pCargoModel : pCompanyModel.cargoList) {
                            if (pCargoModel != null) {
                                if ((newSkuMap.containsKey(pCargoModel.cargoIdentity)
                                        || changedSkuMap.containsKey(pCargoModel.cargoIdentity))
                                        && !CollectionUtil.isEmpty(pCargoModel.skuModels)) {
                                    List<String> newSkuArray = newSkuMap.get(pCargoModel.cargoIdentity);
                                    List<String> changedArray = changedSkuMap.get(pCargoModel.cargoIdentity);
                                    for (PSKUModel pSKUModel : pCargoModel.skuModels) {
                                        // New-list matches take precedence: such a SKU is checked
                                        // through its company and cargo, and one check-state event
                                        // is posted per SKU. Changed-list matches only get an
                                        // error tip.
                                        if (pSKUModel != null && newSkuArray != null && newSkuArray.contains(getSpecId(pSKUModel.specId))) {
                                            JSONObject json = new JSONObject();
                                            json.put("cartId", pSKUModel.cartId);
                                            cartIds.add(json);
                                            pSKUModel.doJudgeSkuOnCheck(pCompanyModel, pCargoModel);
                                            // One event is posted for each checked SKU, so a
                                            // company with several matching SKUs sends several
                                            // events.
                                            EventBus.getDefault().post(new PCheckedStateEvent(pCompanyModel));
                                        } else if (pSKUModel != null && changedArray != null && changedArray.contains(getSpecId(pSKUModel.specId))) {
                                            JSONObject json = new JSONObject();
                                            json.put("cartId", pSKUModel.cartId);
                                            cartIds.add(json);
                                            pSKUModel.setErrorInfo("\u8bf7\u6838\u5b9e\u6570\u91cf");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Returns the touched cartIds as a JSON array string of objects with one cartId each,
            // for example [{"cartId":"a"}], or an empty map when nothing matched.
            if (!cartIds.isEmpty()) {
                utParams.put("cartIds", cartIds.toJSONString());
            }
        }
        // newSkuMap and changedSkuMap are kept here, so isSkuQuantityChanged still reports
        // differences until the next load clears them.
        resetRepidData();
        return utParams;
    }

    /**
     * 如果offer id和sku id包含在changedSkuMap里面，就更新界面tips请核实数量提示
     *
     * @param offerId
     * @param skuSpecId
     * @return
     */
    public boolean isSkuQuantityChanged(String offerId, String skuSpecId) {
        // Normalizes the spec id the same way as the comparison, so a SKU without a spec matches
        // the stored sentinel key.
        List<String> array = changedSkuMap.get(offerId);
        return array != null && array.contains(getSpecId(skuSpecId));
    }

    public String getSpecId(String itemId) {
        // A null or empty spec id becomes the fixed key "NONSKU"; any other id is returned
        // unchanged.
        return TextUtils.isEmpty(itemId) ? "NONSKU" : itemId;
    }
}
