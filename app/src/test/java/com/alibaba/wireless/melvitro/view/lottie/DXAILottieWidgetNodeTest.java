package com.alibaba.wireless.melvitro.view.lottie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.airbnb.lottie.LottieCompositionFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A lottie card that looped and is rendered again with neither infinite nor playNow stops and shows its image. */
@RunWith(RobolectricTestRunner.class)
public class DXAILottieWidgetNodeTest {

    @Test
    public void rerenderWithoutInfiniteStopsTheLoopAndShowsTheImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AILottieView view = new AILottieView(activity);
        activity.setContentView(view);

        DXAILottieWidgetNode looping = new DXAILottieWidgetNode();
        looping.onSetStringAttribute(DXAILottieWidgetNode.DXAILOTTIE_INFINITE, "true");
        looping.onRenderView(activity, view);
        // The animation arrives and the loop starts.
        view.lottieAnimationView.setComposition(LottieCompositionFactory.fromJsonStringSync(
                "{\"v\":\"5.5.7\",\"fr\":30,\"ip\":0,\"op\":60,\"w\":100,\"h\":100,\"layers\":[]}", null).getValue());
        assertTrue(view.lottieAnimationView.isAnimating());

        new DXAILottieWidgetNode().onRenderView(activity, view);

        assertFalse(view.lottieAnimationView.isAnimating());
        assertEquals(View.VISIBLE, view.imageView.getVisibility());
        assertEquals(View.INVISIBLE, view.lottieAnimationView.getVisibility());
    }
}
