package com.alibaba.mobileim.ui.selectfriend;

import static org.junit.Assert.assertEquals;

import com.alibaba.mobileim.gingko.model.contact.ISearchable;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.wxlib.util.SysUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The friend search finds a tribe member by the tribe nick as it is typed, capitals and all. */
@RunWith(RobolectricTestRunner.class)
public class ContactsSearchFilterTest {

    @Test
    public void findsTribeNickTypedWithCapitals() {
        SysUtil.setApplication(RuntimeEnvironment.getApplication());
        Contact member = new Contact("cntaobaotom01");
        member.setTribeNick("BigBoss");
        List<ISearchable> found = new ArrayList<ISearchable>();

        // performFiltering lower-cases the typed text before matching.
        ContactsSearchFilter.findMatched(found, Collections.singletonList(member), "BigBoss".toLowerCase(Locale.getDefault()));

        assertEquals(Collections.<ISearchable>singletonList(member), found);
    }
}
