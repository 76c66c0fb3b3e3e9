/*
 * Lists the contacts of one group. groupId comes from the fragment arguments, and refreshList asks
 * ContactService for that group's relations. Results are posted to the main thread; a null or
 * empty result goes to the failure path, and a non-empty one is sorted and shown.
 */
package com.alibaba.wireless.im.ui.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.service.contact.ContactService;
import com.alibaba.wireless.im.service.contact.IMContactModel;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.Collections;
import java.util.List;

public class SingleContactGroupFragment extends ContactFragment {

    protected ViewGroup parentView;

    private long groupId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the application context instead of the supplied inflater.
        parentView = (ViewGroup) LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.im_contacts_frag, container, false);
        this.initViews(parentView);
        this.initWidget(inflater, container);
        this.bindData();
        // Read after bindData; defaults to 0 when the argument is absent, and getArguments must
        // not be null.
        groupId = getArguments().getLong("groupId", 0);
        return parentView;
    }

    @Override
    public void refreshList() {
        ContactService.getInstance().listRelationsByGroupId(groupId, new ContactService.ContactCallBack() {
            @Override
            public void onResult(List<IMContactModel> models) {
                // The callback thread is not guaranteed, so results are handed to the main thread
                // before any view work.
                Handler_.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Null and an empty list are both treated as a failed load.
                        if (models == null || models.isEmpty()) {
                            onContactsLoadFail(models);
                        } else {
                            // Sorts the returned list in place by IMContactModel's natural
                            // ordering.
                            Collections.sort(models);
                            onContactsLoadSuccess(models);
                        }
                    }
                });
            }
        });
    }
}
