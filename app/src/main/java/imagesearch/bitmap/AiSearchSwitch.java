/*
 * Reports whether AI image search is switched on by reading a boolean from the shared
 * FloatConfigPrefs object. The prefs field is fetched once, through FloatConfigPrefs.HOLDER, when
 * the class is loaded. It is therefore the same object that EventTimeGate gets.
 */
package imagesearch.bitmap;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * AI搜图开关控制工具类 统一管理AI搜图开关的查询逻辑
 */
public final class AiSearchSwitch {

    private static transient ISurgeon $surgeonFlag;

    @NotNull
    public static final AiSearchSwitch INSTANCE = new AiSearchSwitch();

    /**
     * 检查AI搜图开关是否打开，读取不到配置时默认打开
     * @return true-开关打开, false-开关关闭
     */
    public final boolean isAiSearchEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // A missing key yields true because true is passed as the fallback. A null prefs object
        // also yields true.
        return prefs != null ? prefs.getBoolean("ai_search_switch_state", true) : true;
    }

    @Nullable
    public static final FloatConfigPrefs prefs = FloatConfigPrefs.HOLDER.getInstance(AppUtil.getApplication());

}
