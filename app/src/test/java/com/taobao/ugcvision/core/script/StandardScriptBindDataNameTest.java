package com.taobao.ugcvision.core.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.util.SparseArray;

import com.taobao.ugcvision.core.script.models.BaseModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A bind data name is split at its last underscore into the base name and the array index. */
@RunWith(RobolectricTestRunner.class)
public class StandardScriptBindDataNameTest {

    @Test
    public void aBaseNameWithAnUnderscoreKeepsItAndTakesTheIndexAfterTheLastOne() {
        StandardScript script = new StandardScript();
        BaseModel model = new BaseModel();
        model.bindDataName = "goods_title_2";

        script.updateBindDataNameMap(model);

        SparseArray<List<BaseModel>> slots = script.findByBindDataName("goods_title");
        assertNotNull(slots);
        assertEquals(model, slots.get(2).get(0));
    }
}
