/*
 * A popup for choosing values of one or two product attributes, which reports the choice over
 * EventBus. createAndUp receives the attribute list and any earlier selections, and setData posts
 * a Runnable that fills the SkuSelectView. When OK is tapped, the chosen positions become a
 * SkuSelectData. It holds one entry per chosen value for one attribute, or per pair of values (the
 * cross product) for two. It also holds the attribute ids and one comma-joined label string per
 * attribute. The result and the position lists go out in a PopFinishEvent tagged with this class's
 * canonical name.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.skuselect;

import android.app.Activity;
import android.view.View;

import com.alibaba.wireless.anchor.view.pulishoffer.popup.BasePopUp;
import com.alibaba.wireless.anchor.view.pulishoffer.popup.PopFinishEvent;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SkuSelectPopUp extends BasePopUp {

    private SkuSelectView mSkuSelectView;
    private SkuSelectData mSkuSelectData;
    /**
     * Only lists of size 1 or 2 are handled. For any other size, OK posts nothing new and setData
     * shows nothing.
     */
    private List<SkuInfoResponse.DataBean.SkuItemData> mList;
    /**
     * Positions into the values of the first and second attribute. They start as the lists passed
     * to createAndUp and are replaced by the view's selection lists when OK builds a result.
     */
    private List<Integer> mSelect1;
    private List<Integer> mSelect2;

    /**
     * SELECT1_SKU and SELECT2_SKU are read from the incoming createAndUp params and written to the
     * outgoing event. SKU is only written. The incoming attribute list uses the literal key
     * "skuinfo".
     */
    public final static String SKU = "sku";
    public final static String SELECT1_SKU = "select1_sku";
    public final static String SELECT2_SKU = "select2_sku";

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public SkuSelectPopUp(Activity context) {
        super(context);
        mSkuSelectView = new SkuSelectView(context);
        setContentView(mSkuSelectView);

        mSkuSelectView.setOK(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no attributes loaded, tapping OK does nothing.
                if(CollectionUtil.isEmpty(mList)) {
                    return;
                }

                if(mList.size() == 1){
                    // Builds the result from the view's current selection first. It then refuses
                    // to post, showing a toast, when the first attribute has no selected value.
                    createSelectDataForOne();

                    if(CollectionUtil.isEmpty(mSelect1)){
                        ToastUtil.showToast("请选择规格");
                        return;
                    }
                }
                if(mList.size() == 2){
                    // With two attributes, each one must have at least one selected value before
                    // anything is posted.
                    createSelectDataForTwo();

                    if(CollectionUtil.isEmpty(mSelect1)){
                        ToastUtil.showToast("请选择规格");
                        return;
                    }
                    if(CollectionUtil.isEmpty(mSelect2)){
                        ToastUtil.showToast("请选择规格");
                        return;
                    }
                }

                // The event is posted only once a result has been built. A popup whose list size
                // is neither 1 nor 2 never builds one.
                if(mSkuSelectData != null) {
                    PopFinishEvent popFinishEvent = new PopFinishEvent();
                    HashMap params = new HashMap();
                    params.put(SKU, mSkuSelectData);
                    params.put(SELECT1_SKU, mSelect1);
                    params.put(SELECT2_SKU, mSelect2);
                    popFinishEvent.setParams(params);
                    // The canonical class name tags the event, so receivers can tell which popup
                    // finished.
                    popFinishEvent.setFinish(SkuSelectPopUp.class.getCanonicalName());
                    EventBus.getDefault().post(popFinishEvent);
                }
            }
        });
    }

    /**
     * Maps each selected position to a label through the first attribute's values. For example,
     * with values [Red, Blue, Green] and selection [2, 0], the data becomes [[Green], [Blue]], fid
     * becomes [propId] and skuType becomes ["Green,Blue"]. Tap order is kept. With an empty
     * selection, the fields are left as they were.
     */
    private void createSelectDataForOne(){
        if(mList.size() == 1){
            List<Integer> list1 = mSkuSelectView.getSku1Data();
            if(CollectionUtil.isEmpty(list1)){
                return;
            }

            mSelect1 = list1;
            mSkuSelectData = new SkuSelectData();

            List<SkuSelectData.DataBean> dataBeans = new ArrayList<>();
            for(int i = 0; i< list1.size() ;i ++ ){
                List<String> specAttr = new ArrayList<>();
                SkuSelectData.DataBean dataBean = new SkuSelectData.DataBean();
                specAttr.add(mList.get(0).getValues().get(list1.get(i)));
                dataBean.setSpecAttr(specAttr);
                dataBeans.add(dataBean);
            }

            mSkuSelectData.setData(dataBeans);

            List<String> fid = new ArrayList<>();
            fid.add(mList.get(0).getPropId());
            mSkuSelectData.setFid(fid);

            List<String> skuType = new ArrayList<>();

            StringBuilder stringBuilder1 = new StringBuilder();
            // A comma goes between labels but not after the last one.
            for(int j = 0; j < list1.size() ;j ++ ){
                stringBuilder1.append(mList.get(0).getValues().get(list1.get(j)));
                if(j != list1.size() - 1) {
                    stringBuilder1.append(",");
                }
            }
            skuType.add(stringBuilder1.toString());

            mSkuSelectData.setSkuType(skuType);
        }
    }



    /**
     * Produces the cross product of the two selections, so the entry count is size1 × size2. For
     * example, sizes [S, M] selected as [0, 1] with colours [Red] selected as [0] give [[S, Red],
     * [M, Red]], with fid holding both propIds and skuType ["S,M", "Red"]. If either selection is
     * empty, nothing changes.
     */
    private void createSelectDataForTwo(){
        if(mList.size() == 2){
            List<Integer> list1 = mSkuSelectView.getSku1Data();
            List<Integer> list2 = mSkuSelectView.getSku2Data();

            if(CollectionUtil.isEmpty(list1)){
                return;
            }
            if(CollectionUtil.isEmpty(list2)){
                return;
            }

            mSelect1 = list1;
            mSelect2 = list2;
            mSkuSelectData = new SkuSelectData();

            List<SkuSelectData.DataBean> dataBeans = new ArrayList<>();

            // one entry per combination of the two selected attributes
            for(int i = 0; i< list1.size() ;i ++ ){
                for(int j = 0; j < list2.size() ;j ++ ){
                    SkuSelectData.DataBean dataBean = new SkuSelectData.DataBean();
                    List<String> specAttr = new ArrayList<>();

                    specAttr.add(mList.get(0).getValues().get(list1.get(i)));
                    specAttr.add(mList.get(1).getValues().get(list2.get(j)));

                    dataBean.setSpecAttr(specAttr);

                    dataBeans.add(dataBean);
                }
            }

            mSkuSelectData.setData(dataBeans);

            // The order of the ids matches specAttr: the first attribute, then the second.
            List<String> fid = new ArrayList<>();
            fid.add(mList.get(0).getPropId());
            fid.add(mList.get(1).getPropId());
            mSkuSelectData.setFid(fid);

            // skuType holds one comma-joined string per attribute, in the same order as fid.
            List<String> skuType = new ArrayList<>();

            StringBuilder stringBuilder1 = new StringBuilder();
            for(int j = 0; j < list1.size() ;j ++ ){
                stringBuilder1.append(mList.get(0).getValues().get(list1.get(j)));
                if(j != list1.size() - 1) {
                    stringBuilder1.append(",");
                }
            }
            skuType.add(stringBuilder1.toString());

            StringBuilder stringBuilder2 = new StringBuilder();
            for(int j = 0; j < list2.size() ;j ++ ){
                stringBuilder2.append(mList.get(1).getValues().get(list2.get(j)));
                if(j != list2.size() - 1){
                    stringBuilder2.append(",");
                }
            }
            skuType.add(stringBuilder2.toString());

            mSkuSelectData.setSkuType(skuType);
        }

    }

    @Override
    public void createAndUp(HashMap params) {
        super.createAndUp(params);

        List<SkuInfoResponse.DataBean.SkuItemData> skuinfo = (List<SkuInfoResponse.DataBean.SkuItemData>) params.get("skuinfo");
        List<Integer> select1 = (List<Integer>) params.get(SELECT1_SKU);
        List<Integer> select2 = (List<Integer>) params.get(SELECT2_SKU);

        setData(skuinfo, select1, select2);
    }

    private void setData(final List<SkuInfoResponse.DataBean.SkuItemData> skulist, List<Integer> select1, List<Integer> select2){
        mList = skulist;
        mSelect1 = select1;
        mSelect2 = select2;

        // The view is filled in a Runnable posted through Handler_, not inside this call. The
        // fields above are set first, so the Runnable reads the new selections.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // With a single attribute, the second section is given null data, which hides its
                // grid.
                if(skulist.size() == 1){
                    SkuInfoResponse.DataBean.SkuItemData skuItemData = skulist.get(0);

                    mSkuSelectView.setSku1(skuItemData.getPropName(), skuItemData.getValues(), mSelect1);
                    mSkuSelectView.setSku2(null, null, null);
                }

                if(skulist.size() == 2){
                    SkuInfoResponse.DataBean.SkuItemData skuItemData1 = skulist.get(0);

                    mSkuSelectView.setSku1(skuItemData1.getPropName(), skuItemData1.getValues(), mSelect1);

                    SkuInfoResponse.DataBean.SkuItemData skuItemData2 = skulist.get(1);

                    mSkuSelectView.setSku2(skuItemData2.getPropName(), skuItemData2.getValues(), mSelect2);
                }
            }
        });
    }


}
