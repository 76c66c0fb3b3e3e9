/*
 * Builds a lookup from three widget ids, written as decimal strings, to the builders that create
 * those widget nodes; a caller of buildMap gets either all three entries or none.
 */
package pelrito;

import com.alibaba.ability.map.IMapBuilder;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.megadesign.dx.view.DXMarqueeTextViewWidgetNode;
import com.taobao.android.megadesign.dx.view.DXMegaVideoWidgetNode;
import com.taobao.android.megadesign.dx.view.DXTBScrollerLayoutPlus;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Maps PelriTo widget ids, as decimal strings, to their node builders.
 */
public final class DxWidgetMapBuilder implements IMapBuilder<IDXBuilderWidgetNode> {
    @NotNull
    @Override
    public Map<String,IDXBuilderWidgetNode> buildMap() {
        Map<String, IDXBuilderWidgetNode> localMap;
        // Referencing any builder class that fails to load throws NoClassDefFoundError, so one
        // missing class empties the whole map instead of leaving a partial one.
        try {
            localMap = MapsKt.mapOf(new Pair[]{
                    new Pair(String.valueOf(DXMegaVideoWidgetNode.DXMEGAVIDEOVIEW_MEGAVIDEOVIEW), new DXMegaVideoWidgetNode.Builder()),
                    new Pair(String.valueOf(1035886100722271008L), new DXMarqueeTextViewWidgetNode.Builder()),
                    new Pair(String.valueOf(6940330088966860395L), new DXTBScrollerLayoutPlus.Builder())
            });
        } catch (NoClassDefFoundError e) {
            // The empty map registers no builders for these ids.
            localMap = MapsKt.emptyMap();
        }
        return localMap;
    }
}
