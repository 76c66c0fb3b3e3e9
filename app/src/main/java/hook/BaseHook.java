package hook;

import com.alibaba.android.fancy.hook.SimpleAdapterHook;

/**
 * The base of the list adapter's hooks: every phase does nothing (see {@link SimpleAdapterHook}),
 * so a hook overrides only the phases it needs.
 */
public class BaseHook extends SimpleAdapterHook {
}
