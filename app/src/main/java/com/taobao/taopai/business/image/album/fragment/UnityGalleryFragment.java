/*
 * Turns the album picker into a single-tap flow: the bottom bar and Continue button are hidden,
 * and tapping an image opens the edit page for that one path. The arguments must hold
 * TaopaiParams, since its bizScene chooses the page.
 */
package com.taobao.taopai.business.image.album.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.util.PageUrlConstants;

public class UnityGalleryFragment extends BasicGalleryFragment implements AdapterView.OnItemClickListener {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.bottom_bar).setVisibility(View.GONE);
        view.findViewById(R.id.ensure_t).setVisibility(View.GONE);
        mImageGridFragment.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TaopaiParams taopaiParams = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
        Bundle bundle = new Bundle();
        bundle.putSerializable("pissaro_taopai_param", taopaiParams);
        String path = mImageGridFragment.getItem(position).getPath();
        bundle.putString("IMAGE_PATH", path);
        String url = PageUrlConstants.getImageEditPage(taopaiParams.bizScene, getContext());
        // The log tag follows the clip setting: "imageClip" when clipping is enabled, otherwise
        // "galleryEdit".
        String logId = Pissarro.instance().getConfig().isEnableClip()
                ? "imageClip" : "galleryEdit";
        TPControllerInstance.getInstance(getActivity()).nextTo(url, bundle, 132, logId);
    }
}
