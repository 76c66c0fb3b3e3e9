package app.mellerel;

import static org.junit.Assert.assertEquals;

import com.alibaba.wireless.mellerel.model.WNSearchHistoryRecord;
import com.alibaba.wireless.util.AppUtil;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A shop's search history reads back the keywords that were saved, one record each. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryManagerTest {

    @Test
    public void keywordsWithAHyphenOrPercentComeBackWhole() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        List<WNSearchHistoryRecord> saved = new ArrayList<>();
        for (String key : new String[] {"T-shirt", "100%棉", "收纳篮"}) {
            WNSearchHistoryRecord record = new WNSearchHistoryRecord();
            record.setKey(key);
            saved.add(record);
        }
        SearchHistoryManager.save("seller1", saved);

        List<WNSearchHistoryRecord> loaded = SearchHistoryManager.load("seller1");
        assertEquals(3, loaded.size());
        assertEquals("T-shirt", loaded.get(0).getKey());
        assertEquals("100%棉", loaded.get(1).getKey());
        assertEquals("收纳篮", loaded.get(2).getKey());
    }
}
