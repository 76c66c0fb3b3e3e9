package com.alibaba.wireless.wangwang.ui2.detail.adapter;

import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.wangwang.model.TribeUserModel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A group member without an avatar does not show the avatar of the member whose grid cell it reuses. */
@RunWith(RobolectricTestRunner.class)
public class GridMemberAdapterTest {

    @Test
    public void aReusedCellForAMemberWithoutAvatarShowsNoOtherAvatar() {
        TribeUserModel withAvatar = new TribeUserModel();
        withAvatar.setHeadPath("https://img.example.com/avatar.png");
        TribeUserModel withoutAvatar = new TribeUserModel();
        GridMemberAdapter adapter = new GridMemberAdapter(RuntimeEnvironment.getApplication());
        adapter.setData(Arrays.asList(withAvatar, withoutAvatar));
        FrameLayout grid = new FrameLayout(RuntimeEnvironment.getApplication());

        View cell = adapter.getView(0, null, grid);
        ImageView icon = cell.findViewById(R.id.wave_memgrid_memicon);
        // The first member's avatar has arrived in the cell.
        icon.setImageDrawable(new ColorDrawable(Color.RED));

        adapter.getView(1, cell, grid);
        assertNull(icon.getDrawable());
    }
}
