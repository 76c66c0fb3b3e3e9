/*
 * Receives the result of the picture editor opened from MediaPreviewFragment and writes the edited
 * path back into that fragment's media list. Both outcomes destroy the editor service first and
 * finish by calling the fragment's tPControllerInstanceRelase.
 */
package com.alibaba.wireless.mediabrowser.page.preview.fragment

import params.JsonParams

import android.text.TextUtils

import com.taobao.android.pissarro.external.Callback
import com.taobao.android.pissarro.external.IService
import com.taobao.android.pissarro.external.Image
import com.taobao.android.pissarro.external.ServiceImpl

class EditResultCallback(service: ServiceImpl, private val fragment: MediaPreviewFragment) : Callback {

    private val service: IService = service

    /**
     * A null or empty list, an empty value from the first image, or a value rejected by
     * JsonParams.isValidPath ends early with only the release step.
     */
    override fun onComplete(list: List<Image>?) {
        service.onDestory()
        if (list == null || list.isEmpty()) {
            fragment.tPControllerInstanceRelase()
            return
        }
        val edtPicPath: String = list[0].a
        if (TextUtils.isEmpty(edtPicPath)) {
            fragment.tPControllerInstanceRelase()
            return
        }
        if (!JsonParams.isValidPath(edtPicPath)) {
            fragment.tPControllerInstanceRelase()
            return
        }
        // The bean at mCurrentPosition takes the new path, is added to the checked list, recorded
        // as edited, replaced in the checked list and written back before the adapter refreshes.
        val edited = fragment.mAllMediaBeans?.get(fragment.mCurrentPosition)
        edited?.path = edtPicPath
        fragment.mCurrentBean = edited
        fragment.addMedia(edited)
        edited?.let {
            fragment.addToEditedList(it)
            fragment.updateCheckedList(it)
            fragment.mAllMediaBeans?.set(fragment.mCurrentPosition, it)
        }
        fragment.mPreviewAdapter?.notifyDataSetChanged()
        fragment.tPControllerInstanceRelase()
    }

    override fun onCancel() {
        service.onDestory()
        fragment.tPControllerInstanceRelase()

    }
}
