/*
 * Callback that a song-list item view calls when tapped, with the item's position and bean.
 */
package com.taobao.taopai.business.music.tab.songlist;

import com.taobao.taopai.material.bean.MusicCategoryBean;

interface ISongListItemClickListener {
    void onItemClick(int position, MusicCategoryBean bean);
}
