/*
 * Kotlin two-argument function that builds a PlusVipTopPageViewV2 from its first argument, which
 * must be a Context; the second argument is ignored.
 */
package valdenor.registry;

import android.content.Context;

import com.alibaba.wireless.valdenor.view.plusviptopview.PlusVipTopPageViewV2;

import kotlin.jvm.functions.Function2;

public final class PlusVipTopPageViewFactory implements Function2 {
    public PlusVipTopPageViewFactory() {
    }

    @Override
    public final Object invoke(Object context, Object cyberContext) {
        return new PlusVipTopPageViewV2((Context) context);
    }
}
