/*
 * Callback for a music category request: either the category list, or a failure with no details.
 */
package com.taobao.taopai.business.music.model;

import com.taobao.taopai.material.bean.MusicCategoryBean;

import java.util.List;

public interface ITPMusicCategoryListListener {

    void onSuccess(List<MusicCategoryBean> categoryBeans);

    void onFail();
}
