/*
 * Reformats an editable text in place so that spaces sit exactly at the configured character
 * indices and nowhere else, keeping the cursor after the same character. The constructor parses a
 * comma-separated index list; format rebuilds the characters, writes them back only when they
 * changed, then moves the cursor.
 */
package com.ali.user.mobile.ui.widget;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class AUSplitTextFormatter implements AUFormatter {
    private ArrayList<Integer>      separateIntList;
    private InputFilter[]           filters;

    @SuppressWarnings({ "unchecked" })
    public AUSplitTextFormatter(String separateList) {
        separateIntList = new ArrayList();

        if (separateList != null && separateList.length()>0) {
            String[] separates = separateList.split(",");
            for(String curIndex : separates){
                // Each entry must be a plain integer with no spaces, or parseInt throws; "3,8"
                // gives indices 3 and 8.
                separateIntList.add(Integer.parseInt(curIndex));
            }
        }
    }
    
    /***
     * format the inputedStr which you have your format.
     */
    @SuppressWarnings({ "unchecked" })
    @Override
    public void format(Editable inputedStr) {
        // No indices means there is nothing to enforce, so the text and cursor are left untouched.
        if (separateIntList.size() == 0) {
            return;
        }

        int cursorPos = Selection.getSelectionStart(inputedStr);
        
        String inputedString = inputedStr.toString();
        ArrayList<Character> inputChars = new ArrayList<Character>();
        for (int i=0; i < inputedString.length(); i++) {
            inputChars.add(inputedString.charAt(i));
        }
        
        // The list grows and shrinks while this loop runs, so later indices are checked against
        // the edited text: with indices 3,8, "abcdefghij" becomes "abc defghij" and then "abc defg
        // hij", and a cursor at 10 shifts to 11 and then 12.
        for (int i=0; i< inputChars.size(); i++) {
            if (separateIntList.contains(i)) {
                //insert a ' ' if it don't have
                if(inputChars.get(i) != ' '){
                    inputChars.add(i, ' ');
                    if(i<cursorPos){
                        cursorPos++;
                    }
                }
            }else {
                //delete a ' ' if it have
                while(inputChars.size()>i && inputChars.get(i) == ' '){
                    inputChars.remove(i);
                    if(i<cursorPos){
                        cursorPos--;
                    }
                }
            }
        }
        
        StringBuilder newInputedString = new StringBuilder(inputChars.size());
        for (int i=0; i < inputChars.size(); i++) {
            newInputedString.append(inputChars.get(i));
        }
        String newInputedStr = newInputedString.toString();
        // Writing back only on change avoids replacing text that is already formatted.
        if (!newInputedStr.equals(inputedString)) {
            if (filters != null) {
                inputedStr.setFilters(filters);
            }
            inputedStr.replace(0, inputedStr.toString().length(), newInputedStr, 0, newInputedStr.length());
        }
        // Pulls the cursor back inside the text and off any space just before it, so it rests
        // after a real character.
        while(cursorPos>inputedStr.length() || (cursorPos>0 && newInputedStr.charAt(cursorPos-1)==' ')){
            cursorPos--;
        }
        Selection.setSelection(inputedStr, cursorPos);
    }
}
