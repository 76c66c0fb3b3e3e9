// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.ability.pop.presenter.PopPresenter: keeps, by
// context, the presenter of the pop layer showing there (ContextRegistry). The engine itself is not here.
package com.taobao.android.abilitykit.ability.pop.presenter;

import android.content.Context;
import java.util.Map;
import java.util.WeakHashMap;

public class PopPresenter {
    public static final class ContextRegistry {
        private static final Map<Context, AKBasePopPresenter<?, ?>> SHOWING = new WeakHashMap<>();

        public static synchronized AKBasePopPresenter<?, ?> get(Context context) { return SHOWING.get(context); }

        static synchronized void register(Context context, AKBasePopPresenter<?, ?> presenter) { SHOWING.put(context, presenter); }

        static synchronized void unregister(Context context, AKBasePopPresenter<?, ?> presenter) {
            if (SHOWING.get(context) == presenter) SHOWING.remove(context);
        }
    }
}
