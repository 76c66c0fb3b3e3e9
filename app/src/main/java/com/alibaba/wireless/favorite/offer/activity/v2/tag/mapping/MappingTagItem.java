/*
 * Extends TagItem with pinyin forms of the name so that a search keyword can mark the matching
 * part. The constructor computes the full pinyin, the simple pinyin and one full-pinyin syllable
 * per character. mapping tests, in this order, a direct substring of the name, a substring of the
 * simple pinyin, and then a walk over the syllables. The first test that matches stores in
 * mappedResult a SpannableString of the name with an orange span. When no test matches,
 * mappedResult is left null.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.tag.mapping;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.data.TagItem;
import com.taobao.message.kit.util.Pinyin;

import java.util.ArrayList;
import java.util.List;

public class MappingTagItem extends TagItem {
    private static transient ISurgeon $surgeonFlag;
    private String mJianPin;
    private String mQuanPin;
    public CharSequence mappedResult;
    /**
     * Holds one syllable per character index, so a syllable's position is also the position of its
     * character in filterName. The walk in mapping relies on this.
     */
    private List<String> mPyArray = new ArrayList<>();

    public MappingTagItem(TagItem tagItem) {
        this.filterName = tagItem.filterName;
        this.filterKey = tagItem.filterKey;
        // For a null or empty name, both pinyin strings stay null and mPyArray stays empty.
        if (!TextUtils.isEmpty(this.filterName)) {
            this.mQuanPin = Pinyin.getFullPinyin(this.filterName);
            this.mJianPin = Pinyin.getSimplePinyin(this.filterName);
            for (int i = 0; i < this.filterName.length(); i++) {
                this.mPyArray.add(Pinyin.getFullPinyin(String.valueOf(this.filterName.charAt(i))));
            }
        }
    }

    public void mapping(String keyword) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, keyword});
            return;
        }
        // Cleared first, so a keyword that matches nothing leaves null rather than the previous
        // result.
        this.mappedResult = null;
        // Only the keyword is lowercased. The name and pinyin strings are compared as they are.
        String lowerCase = keyword.toLowerCase();
        if (this.filterName.contains(lowerCase)) {
            int indexOf = this.filterName.indexOf(lowerCase);
            // The span end is exclusive. For example, keyword "ab" found at index 2 marks
            // characters 2 to 4.
            int length = lowerCase.length() + indexOf;
            SpannableString spannableString = new SpannableString(this.filterName);
            // The flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5900")), indexOf, length, 33);
            this.mappedResult = spannableString;
        } else if (this.mJianPin.contains(lowerCase)) {
            // Offsets found in mJianPin are applied to filterName unchanged.
            int indexOf2 = this.mJianPin.indexOf(lowerCase);
            int length2 = lowerCase.length() + indexOf2;
            SpannableString spannableString2 = new SpannableString(this.filterName);
            spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5900")), indexOf2, length2, 33);
            this.mappedResult = spannableString2;
        } else if (this.mQuanPin.contains(lowerCase)) {
            // Walks syllables, consuming whole ones from the keyword until the rest is a prefix of
            // a syllable. Syllable indexes then mark the span in the name. mPyArray holds one
            // syllable per character of the name, filled in the constructor.
            int startIndex = -1;
            int endIndex = -1;
            int index = 0;
            while (true) {
                if (index >= this.mPyArray.size()) {
                    break;
                }
                String syllable = this.mPyArray.get(index);
                // If the keyword is no longer than the syllable but is not a prefix of it, nothing
                // is consumed and the walk moves on to the next syllable.
                if (lowerCase.length() <= syllable.length()) {
                    if (syllable.startsWith(lowerCase)) {
                        if (startIndex == -1) {
                            startIndex = index;
                        }
                        endIndex = index + 1;
                        break;
                    }
                } else if (lowerCase.startsWith(syllable)) {
                    if (startIndex == -1) {
                        startIndex = index;
                    }
                    endIndex = index + 1;
                    lowerCase = lowerCase.substring(syllable.length());
                }
                index++;
            }
            // If no syllable matched, the indexes stay -1 and mappedResult stays null.
            if (startIndex >= 0 && endIndex >= 0 && endIndex > startIndex) {
                SpannableString spannableString3 = new SpannableString(this.filterName);
                spannableString3.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5900")), startIndex, endIndex, 33);
                this.mappedResult = spannableString3;
            }
        }
    }
}
