/*
 * Stores typed values in an Android SharedPreferences file whose name the subclass supplies, with
 * getters that fall back to defaults and a delimited string list kept inside one string entry.
 * Every concrete method first asks InstrumentAPI whether the static $surgeonFlag hook supports its
 * id string; if it does, the method returns the hook's result and skips its own body. Otherwise
 * every read and write goes through getSharedPreferences, which resolves the file from mContext
 * and getPreferenceName on each call. One-argument getters delegate to the two-argument ones, and
 * the list methods are built on getString and setString.
 */
package com.alibaba.wireless;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Subclasses supply the file name and must set mContext before any read or write, or every access
 * throws IllegalArgumentException.
 */
public abstract class SharedPrefsHelper {
    /**
     * Shared by all instances. When support accepts it, the method passes this and its arguments
     * to surgeon$dispatch and casts the returned Object, so a null result from a method with a
     * primitive return throws NullPointerException on unboxing.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Public and mutable, so reassigning it changes the delimiter used by the
     * one-delimiter-argument list methods of every instance; strings already stored keep their old
     * separators.
     */
    public static CharSequence DEFAULT_DELIMITER = ":";
    /**
     * Read afresh on every access, so assigning it later affects only calls made after the
     * assignment.
     */
    public Context mContext;

    /**
     * Not cached in a field; Android itself returns the same instance for the same file name
     * within a process, so repeated calls are cheap.
     */
    private SharedPreferences getSharedPreferences() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (SharedPreferences) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        Context context = this.mContext;
        if (context != null) {
            // Mode 0 is Context.MODE_PRIVATE.
            return context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
        }
        // Propagates out of every getter and setter, including getBoolean, whose catch handles
        // only ClassCastException.
        throw new IllegalArgumentException("context not init");
    }

    /**
     * Called on every access, so it must return the same name each time or reads and writes land
     * in different files.
     */
    public abstract String getPreferenceName();

    /**
     * Uses commit, which writes synchronously and reports success, unlike the setters, which use
     * apply and return at once.
     */
    public boolean remove(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("2", new Object[]{this, str})).booleanValue();
        }
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.remove(str);
        // Returns false when the write to disk fails; removing an absent key still succeeds.
        return edit.commit();
    }

    public void setFloat(String str, float f) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            iSurgeon.surgeon$dispatch("13", new Object[]{this, str, Float.valueOf(f)});
            return;
        }
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putFloat(str, f);
        // apply updates the in-memory map at once, so a following getFloat sees the new value
        // before the disk write finishes.
        edit.apply();
    }

    public void setBoolean(String str, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            iSurgeon.surgeon$dispatch("16", new Object[]{this, str, Boolean.valueOf(z)});
            return;
        }
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putBoolean(str, z);
        edit.apply();
    }

    public void setInt(String str, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            iSurgeon.surgeon$dispatch("19", new Object[]{this, str, Integer.valueOf(i)});
            return;
        }
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putInt(str, i);
        edit.apply();
    }

    public float getFloat(String str, float f) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            return ((Float) iSurgeon.surgeon$dispatch("14", new Object[]{this, str, Float.valueOf(f)})).floatValue();
        }
        // Unlike getBoolean, a key stored under another type throws ClassCastException here, and
        // the same holds for getInt, getLong and getString.
        return getSharedPreferences().getFloat(str, f);
    }

    /**
     * Missing keys read as 0, like the other one-argument getters.
     */
    public float getFloat(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            return ((Float) iSurgeon.surgeon$dispatch("15", new Object[]{this, str})).floatValue();
        }
        // A stored 0 and a missing key both read as 0, so callers cannot tell them apart.
        return getFloat(str, 0.0f);
    }

    public void setLong(String str, long j) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, str, Long.valueOf(j)});
            return;
        }
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putLong(str, j);
        edit.apply();
    }

    public int getInt(String str, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            return ((Integer) iSurgeon.surgeon$dispatch("20", new Object[]{this, str, Integer.valueOf(i)})).intValue();
        }
        return getSharedPreferences().getInt(str, i);
    }

    public long getLong(String str, long j) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return ((Long) iSurgeon.surgeon$dispatch("8", new Object[]{this, str, Long.valueOf(j)})).longValue();
        }
        return getSharedPreferences().getLong(str, j);
    }

    public int getInt(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "21")) {
            return ((Integer) iSurgeon.surgeon$dispatch("21", new Object[]{this, str})).intValue();
        }
        // Zero default, as in getFloat(String).
        return getInt(str, 0);
    }

    public long getLong(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return ((Long) iSurgeon.surgeon$dispatch("9", new Object[]{this, str})).longValue();
        }
        // The int literal 0 widens to a long default of 0.
        return getLong(str, 0);
    }

    public void setString(String str, String str2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "22")) {
            iSurgeon.surgeon$dispatch("22", new Object[]{this, str, str2});
            return;
        }
        // Strings go through a helper rather than an editor here, so how and when they are written
        // depends on that helper.
        android.taobao.zenlarex.thread.a_2.c(getSharedPreferences(), str, str2);
    }

    public void setStringSet(String str, Set<String> set) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, str, set});
            return;
        }
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putStringSet(str, set);
        // The set is handed directly to the editor.
        edit.apply();
    }

    public String getString(String str, String str2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "23")) {
            return (String) iSurgeon.surgeon$dispatch("23", new Object[]{this, str, str2});
        }
        // Returns str2 only when the key is absent, so a null default yields null for a missing
        // key.
        return getSharedPreferences().getString(str, str2);
    }

    public Set<String> getStringSet(String str, Set<String> set) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return (Set) iSurgeon.surgeon$dispatch("11", new Object[]{this, str, set});
        }
        // The returned set must not be modified by callers, under the SharedPreferences contract.
        return getSharedPreferences().getStringSet(str, set);
    }

    /**
     * Returns null for a missing or empty value, never an empty list. The delimiter is used as a
     * regex by String.split, so characters like "." or "|" need escaping. Example: "a:b:c" with
     * ":" gives [a, b, c]. The list is fixed-size.
     */
    public List<String> getStringList(String str, CharSequence charSequence) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (List) iSurgeon.surgeon$dispatch("5", new Object[]{this, str, charSequence});
        }
        // The one-argument getString defaults to "", so a missing key and a stored empty string
        // both reach the null return below.
        String string = getString(str);
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        // split drops trailing empty items but keeps leading ones: "a:b:" gives [a, b], while ":a"
        // gives ["", "a"].
        return Arrays.asList(string.split(charSequence.toString()));
    }

    public String getString(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "24")) {
            return (String) iSurgeon.surgeon$dispatch("24", new Object[]{this, str});
        }
        // Empty-string default, which getStringList treats as no list.
        return getString(str, "");
    }

    public Set<String> getStringSet(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            return (Set) iSurgeon.surgeon$dispatch("12", new Object[]{this, str});
        }
        // A fresh HashSet is built per call, so a caller may change the default it gets back
        // without affecting storage.
        return getStringSet(str, new HashSet());
    }

    public boolean getBoolean(String str, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("17", new Object[]{this, str, Boolean.valueOf(z)})).booleanValue();
        }
        // Reading a key stored under another type throws ClassCastException; this method then
        // returns the default instead.
        try {
            return getSharedPreferences().getBoolean(str, z);
        } catch (ClassCastException e) {
            // The failure is only printed; callers see the default as though the key were missing.
            e.printStackTrace();
            return z;
        }
    }

    public Boolean getBoolean(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            return (Boolean) iSurgeon.surgeon$dispatch("18", new Object[]{this, str});
        }
        // Outside the hook path the result is never null; a missing key gives Boolean.FALSE.
        return Boolean.valueOf(getBoolean(str, false));
    }

    public List<String> getStringList(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (List) iSurgeon.surgeon$dispatch("6", new Object[]{this, str});
        }
        // Reads DEFAULT_DELIMITER at call time, so it follows any reassignment of that field.
        return getStringList(str, DEFAULT_DELIMITER);
    }

    /**
     * Appends a value only if it is non-empty and not already present, so the stored string acts
     * as an ordered set. A value holding the delimiter would split into separate items on the next
     * read.
     */
    public void addStringList(String str, String str2, CharSequence charSequence) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, str, str2, charSequence});
            return;
        }
        // Null or empty values are ignored without any write.
        if (!TextUtils.isEmpty(str2)) {
            List stringList = getStringList(str, charSequence);
            // A missing or empty entry comes back as null and starts an empty list.
            if (stringList == null) {
                stringList = new ArrayList();
            }
            // Membership uses String.equals, so case and spacing must match exactly. Example:
            // stored "a:b" with ":" ignores "b", while "c" is stored as "a:b:c".
            if (!stringList.contains(str2)) {
                // A copy is made because the list from Arrays.asList cannot grow.
                ArrayList arrayList = new ArrayList();
                arrayList.addAll(stringList);
                arrayList.add(str2);
                // The whole string is rebuilt and written back via setString, joined with the same
                // delimiter that getStringList splits on.
                setString(str, TextUtils.join(charSequence, arrayList));
            }
        }
    }

    public void addStringList(String str, String str2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, str, str2});
            return;
        }
        // Uses the current DEFAULT_DELIMITER, matching getStringList(String).
        addStringList(str, str2, DEFAULT_DELIMITER);
    }
}
