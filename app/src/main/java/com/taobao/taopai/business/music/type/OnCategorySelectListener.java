/*
 * Callback that a category grid row calls when tapped, with its position and bean.
 */
package com.taobao.taopai.business.music.type;

import com.taobao.taopai.material.bean.MusicCategoryBean;

interface OnCategorySelectListener {
    void categorySelected(int position, MusicCategoryBean categoryBean);
}
