package com.ali.user.mobile.register.ui;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The register verify page shows a failed register as its failure hint and stops its progress. */
@RunWith(RobolectricTestRunner.class)
public class RegisterVerifyFragmentTest {

    @Test
    public void aFailedRegisterShowsTheFailureHint() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AliUserRegisterVerifyFragment page = new AliUserRegisterVerifyFragment();
        Bundle args = new Bundle();
        args.putString("token", "t1");
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        page.onRegisterFail(1, "taken");

        TextView hint = page.getView().findViewById(R.id.aliuser_register_hint_tv);
        assertEquals(host.getString(R.string.aliuser_verify_hint_faliure), hint.getText().toString());
        assertEquals(View.GONE, page.getView().findViewById(R.id.aliuser_progressBar).getVisibility());
    }
}
