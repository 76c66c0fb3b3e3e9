package keywordutil;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/** Keyword lists passed as JSON text (the search page's "extraKeys" extra). */
public final class KeywordListParser {
    private KeywordListParser() {
    }

    /**
     * The strings of a JSON array, trimmed, blanks dropped; null for blank or unreadable text or
     * when no keyword is left (as the AI search's own parser does).
     */
    public static List<String> parseKeywordList(String raw) {
        if (raw == null || raw.trim().isEmpty()) {
            return null;
        }
        try {
            List<String> list = JSON.parseArray(raw, String.class);
            if (list == null) {
                return null;
            }
            List<String> out = new ArrayList<>();
            for (String s : list) {
                if (s != null && !s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
            return out.isEmpty() ? null : out;
        } catch (Exception e) {
            return null;
        }
    }
}
