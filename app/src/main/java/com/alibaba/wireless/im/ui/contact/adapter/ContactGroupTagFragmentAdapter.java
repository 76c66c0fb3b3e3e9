/*
 * Supplies ViewPager2 pages from groupList. Page 0 is a ContactFragment and the last page is a
 * BlackListFragment. Every page in between is a SingleContactGroupFragment that receives its
 * group's id under "groupId". Stable item ids follow the same split, and containsItem accepts them
 * so FragmentStateAdapter can match saved fragments to pages. Each fragment created is also kept
 * by position in fragmentList for getFragment.
 */
package com.alibaba.wireless.im.ui.contact.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.alibaba.wireless.im.service.contactgroup.IMGroupModel;
import com.alibaba.wireless.im.ui.contact.BlackListFragment;
import com.alibaba.wireless.im.ui.contact.ContactFragment;
import com.alibaba.wireless.im.ui.contact.SingleContactGroupFragment;
import com.alibaba.wireless.im.ui.refactor.ICommonFragAbility;

import java.util.ArrayList;
import java.util.List;

public class ContactGroupTagFragmentAdapter extends FragmentStateAdapter {

    /**
     * Fixed ids for the first and last pages. They must not equal any real group id, or
     * containsItem and getItemId would confuse those pages.
     */
    private final long allContactsGroupId = -1L;
    private final long blackListGroupId = -10L;

    private List<IMGroupModel> groupList;
    private List<ICommonFragAbility> fragmentList = new ArrayList<>();


    public ContactGroupTagFragmentAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public ContactGroupTagFragmentAdapter(@NonNull FragmentActivity fragmentActivity, List<IMGroupModel> groupList) {
        super(fragmentActivity);
        this.groupList = groupList;
    }

    public ContactGroupTagFragmentAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public ContactGroupTagFragmentAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public boolean containsItem(long itemId) {
        // FragmentStateAdapter uses this to decide whether a kept fragment's id still belongs to
        // the data. The two fixed ids always pass; any other id must match a group in the list.
        if (itemId == allContactsGroupId || itemId == blackListGroupId) {
            return true;
        }
        for (IMGroupModel groupModel:groupList){
            if(groupModel.getGroupId() == itemId){
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The first-page check comes before the last-page check, so with a one-element list
        // position 0 becomes a ContactFragment.
        if(position == 0){
            ContactFragment fragment = new ContactFragment();
            // Fragments are stored at their page position; a recreated page replaces its entry.
            putFragment(position, fragment);
            return fragment;
        }

        if(position == groupList.size() - 1){
            BlackListFragment fragment = new BlackListFragment();
            putFragment(position, fragment);
            return fragment;
        }

        SingleContactGroupFragment fragment = new SingleContactGroupFragment();

        Bundle bundle = new Bundle();
        // Only middle pages get arguments: the group id at this position, under the key "groupId".
        bundle.putLong("groupId",groupList.get(position).getGroupId());

        fragment.setArguments(bundle);
        putFragment(position, fragment);

        return fragment;
    }

    @Override
    public int getItemCount() {
        // The page count is the list size, so the list's first and last entries stand in positions
        // for the two fixed pages.
        return groupList.size();
    }

    @Override
    public long getItemId(int position) {
        // The branching must match createFragment, so the id reported for a position belongs to
        // the fragment created there.
        if(position == 0){
            return allContactsGroupId;
        }
        if(position == groupList.size() - 1 ){
            return blackListGroupId;
        }
        return groupList.get(position).getGroupId();
    }

    /**
     * Returns null for a position that was padded but never created, and throws for a position
     * past the largest one created.
     */
    public Fragment getFragment(int position){
        return (Fragment) fragmentList.get(position);
    }

    /**
     * Pads with nulls so pages can be created in any order. For example, creating position 3 on an
     * empty list adds four nulls and then sets index 3.
     */
    private void putFragment(int position, ICommonFragAbility fragment) {
        while (fragmentList.size() <= position) {
            fragmentList.add(null);
        }
        fragmentList.set(position, fragment);
    }
}
