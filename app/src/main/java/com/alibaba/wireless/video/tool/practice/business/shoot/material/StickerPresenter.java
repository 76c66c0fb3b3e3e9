/*
 * Drives one category page. On create it shows the loading state, requests the category's
 * materials, wraps each detail in a MaterialData and refreshes the grid. Clicking an item requests
 * that material's detail and marks the item as loading while the request runs. On success it
 * stores the file path, passes the item to OnStickerCallback and marks it selected; on failure it
 * shows a toast.
 */
package com.alibaba.wireless.video.tool.practice.business.shoot.material;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.R;
import com.taobao.taopai.base.BasePresenter;
import com.alibaba.wireless.video.tool.practice.common.material.MaterialRequest;
import com.alibaba.wireless.video.tool.practice.common.ui.MaterialListView;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.material.bean.MaterialCategoryBean;
import com.taobao.taopai.material.bean.MaterialDetail;
import com.taobao.taopai.material.bean.MaterialListBean;
import com.taobao.taopai.material.request.materiallist.IMaterialListListener;

import java.util.ArrayList;
import java.util.List;

public class StickerPresenter extends BasePresenter implements StickerItemView.OnItemViewCallback {
    private MaterialListView mStickerView;
    /**
     * Shared with mAdapter, so it is cleared and refilled in place and never reassigned.
     */
    private List<MaterialData> mList = new ArrayList<>();
    private StickerAdapter mAdapter;
    private MaterialRequest mMaterialRequest;
    private MaterialCategoryBean mCategoryBean;
    private OnStickerCallback mCallback;

    public StickerPresenter(Context context, MaterialCategoryBean categoryBean, OnStickerCallback callback) {
        super(context);
        mCallback = callback;
        mCategoryBean = categoryBean;
        mMaterialRequest = new MaterialRequest(mContext);
        mAdapter = new StickerAdapter(mList, this);
        mStickerView = new MaterialListView(context, mAdapter, 4);
    }

    @Override
    public View getView() {
        return mStickerView;
    }

    @Override
    public void performCreate() {
        requestListData();
    }

    private void requestListData() {
        mStickerView.showLoadingView();
        mMaterialRequest.requestListData(0, 1000,
                mCategoryBean.getCategoryId(), 105, new IMaterialListListener() {
                    @Override
                    public void onSuccess(MaterialListBean materialListBean) {
                        // Only a null bean or a null model shows the error view; an empty model
                        // still shows the content view, with an empty grid.
                        if (materialListBean == null
                                || materialListBean.getModel() == null) {
                            mStickerView.showErrorView();
                            return;
                        }

                        mStickerView.showContentView();
                        List<MaterialDetail> list = materialListBean.getModel();
                        // Replaces the whole list, so the wrappers from an earlier load are
                        // dropped along with their loading and selected flags.
                        mList.clear();
                        for (int i = 0; i < list.size(); i++) {
                            MaterialData materialData = new MaterialData();
                            materialData.mMaterialDetail = list.get(i);
                            mList.add(materialData);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String errCode, String errMessage) {
                        mStickerView.showErrorView();
                    }
                });
    }

    @Override
    public void onStickerItemClick(MaterialData data) {
        mMaterialRequest.requestMaterialDetail(data.mMaterialDetail, new MaterialRequest.IMaterialDetailListener() {
            @Override
            public void onRequestStart() {
                updateLoadingState(data, true);
            }

            @Override
            public void onRequestCanceled() {
                updateLoadingState(data, false);
            }

            // Start and cancel update the item at once; completion first checks isDestroy, then
            // clears the loading state before acting on the result.
            @Override
            public void onRequestComplete(boolean isSuccess, String filePath) {
                //已销毁则不再处理结果
                if (isDestroy()) return;

                updateLoadingState(data, false);
                if (isSuccess) {
                    // The path is stored before onStickerSelect runs, so the receiver can see
                    // where the material file is.
                    data.mMaterialPath = filePath;
                    mCallback.onStickerSelect(data);
                    // Runs after the callback; the selection marking itself is done by the base
                    // adapter's selectCurItem.
                    updateSelect(data);
                } else {
                    ToastUtil.toastShow(mContext, R.string.data_load_fail);
                }
            }
        });
    }

    private void updateLoadingState(MaterialData materialData, boolean isLoading) {
        // Matches by identity, not equals, so only the same MaterialData instance is updated, and
        // only its row is redrawn. If the list was reloaded in the meantime, the old instance is
        // not found and nothing is redrawn.
        for (int i = 0; i < mList.size(); i++) {
            MaterialData item = mList.get(i);
            if (materialData == item) {
                item.mIsLoading = isLoading;
                mAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    private void updateSelect(MaterialData materialData) {
        mAdapter.selectCurItem(materialData);
    }

    @Override
    public void onDialogClose(int position) {

    }
}
