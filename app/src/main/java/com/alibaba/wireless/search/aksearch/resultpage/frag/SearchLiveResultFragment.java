/*
 * Provides a factory that sets up a CyberDataTrackFragment through string arguments: a scene name,
 * a page URL, a disable_refresh flag and the current login's member id.
 */
package com.alibaba.wireless.search.aksearch.resultpage.frag;

import android.os.Bundle;

import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.user.LoginStorage;

public class SearchLiveResultFragment extends CyberDataTrackFragment {

    public static SearchLiveResultFragment newInstance(){

        SearchLiveResultFragment fragment = new SearchLiveResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sceneName","chimera_94777");
        bundle.putString("URL","https://pages.example/upotn3na.html?sceneName=chimera_94777");
        bundle.putString("disable_refresh","true");
        // The member id is read once here, so a later login change does not update an existing
        // fragment's arguments.
        bundle.putString("memberId", LoginStorage.getInstance().getMemberId());
        fragment.setArguments(bundle);

        return fragment;
    }
}
