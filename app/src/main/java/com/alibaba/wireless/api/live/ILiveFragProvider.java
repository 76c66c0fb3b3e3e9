/*
 * Component service that creates the fragment showing a live list, given a user-type flag.
 */
package com.alibaba.wireless.api.live;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.componentservice.component.IComponentService;

public interface ILiveFragProvider extends IComponentService {

    /**
     * live 列表
     * @param type 新用户 1， 旧用户0（默认）
     */
    Fragment createLiveListFragment(int type);
}
