package com.taobao.taopai.business;

import android.content.Intent;

import com.taobao.taopai.business.util.ActionUtil;

import java.io.Serializable;

/**
 * The Q&A choice of the recording page: the Q&A page (PageUrlConstants.QNA_PAGE_URL) is handed the
 * current choice under "qna_info" and answers with the chosen question under the same key.
 */
public class TPQNAActivity {

    /** One question: its id and its title. */
    public static class QNAModel implements Serializable {
        public String id;
        public String title;
    }

    /** The question that the Q&A page answered with, or null when it gave none. */
    public static QNAModel getSelectedInfo(Intent data) {
        return (QNAModel) data.getSerializableExtra(ActionUtil.KEY_TP_QNA_INFO);
    }
}
