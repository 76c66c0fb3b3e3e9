/*
 * Collects per-entry descriptions (semantic, type, count, offset and an optional name) through a
 * Builder, then flattens them into two parallel arrays: an int array with four slots per entry and
 * a String array with one name per entry. The static helpers work on those arrays rather than on
 * the object, so callers can fetch them once with getIntegerCache and getStringCache. A lookup by
 * name or semantic returns an entry index, which getOffset or getName then turns into a value.
 */
package com.taobao.taopai.stage.content;

import java.util.ArrayList;

public class ResourceLayout {
  static final int INDEX_SEMANTIC = 0;
  static final int INDEX_TYPE = 1;
  static final int INDEX_COUNT = 2;
  static final int INDEX_OFFSET = 3;
  /**
   * Number of int slots per entry; entry i occupies icache[i * 4] through icache[i * 4 + 3].
   */
  static final int INDEX_MAX_USED = 4;

  private final int stride;
  private final Accessor[] accessorList;

  private final int[] icache;
  private final String[] scache;

  public int[] getIntegerCache() {
    return icache;
  }

  public String[] getStringCache() {
    return scache;
  }

  public int getStride() {
    return stride;
  }

  ResourceLayout(Builder builder) {
    stride = builder.stride;
    final ArrayList<Accessor> list = builder.list;
    final int count = list.size();
    accessorList = list.toArray(new Accessor[0]);
    // Entry i starts at i * 4: with 3 entries the array holds 12 ints and entry 2 sits at 8..11;
    // names share the same index i in the string array.
    final int[] ints = new int[count * INDEX_MAX_USED];
    final String[] strings = new String[count];
    for (int i = 0; i < count; ++i) {
      Accessor a = list.get(i);
      strings[i] = a.name;

      int j = i * INDEX_MAX_USED;
      ints[j + INDEX_SEMANTIC] = a.semantic;
      ints[j + INDEX_COUNT] = a.count;
      ints[j + INDEX_TYPE] = a.type;
      ints[j + INDEX_OFFSET] = a.offset;
    }

    icache = ints;
    scache = strings;
  }

  static final class Accessor {
    public int semantic;
    public int count;
    public int type;
    public int offset;
    public String name;
  }

  public static class Builder {
    int stride;
    final ArrayList<Accessor> list = new ArrayList<>();

    public Builder setStride(final int val) {
      stride = val;
      return this;
    }

    public Builder add(int semantic, String name, int type, int count, int offset) {
      Accessor a = new Accessor();
      a.semantic = semantic;
      a.name = name;
      a.type = type;
      a.count = count;
      a.offset = offset;
      list.add(a);
      return this;
    }

    public Builder add4i(int semantic, int offset) {
      // Adds an unnamed entry with type 0 and count 1; only semantic and offset come from the
      // caller.
      return add(semantic, null, 0, 1, offset);
    }

    public Builder add1i(int semantic, int offset) {
      return add(semantic, null, 0, 1, offset);
    }

    public Builder add1f(int semantic, int offset) {
      return add(semantic, null, 0, 1, offset);
    }

    public Builder add2fv(int semantic, int count, int offset) {
      // Unlike the other shortcuts, the element count is taken from the caller; type is still 0
      // and the name null.
      return add(semantic, null, 0, count, offset);
    }

    public Builder add3f(int semantic, int offset) {
      return add(semantic, null, 0, 1, offset);
    }

    public ResourceLayout get() {
      return new ResourceLayout(this);
    }
  }

  static String getName(String[] scache, int index) {
    return scache[index];
  }

  static int getOffset(int[] icache, int index) {
    // Expects an index from a find method; passing -1 reads icache[-1], which throws
    // ArrayIndexOutOfBoundsException.
    return icache[index * INDEX_MAX_USED + INDEX_OFFSET];
  }

  /**
   * Linear scan that skips null names, so entries added through the typed shortcuts never match;
   * returns the first matching index or -1.
   */
  static int findAccessorByName(String[] scache, String name) {
    for (int i = 0; i < scache.length; ++i) {
      if (scache[i] != null && scache[i].equals(name)) {
        return i;
      }
    }

    return -1;
  }

  /**
   * Returns the first entry whose semantic matches, so with duplicate semantics later entries are
   * unreachable; -1 when none match.
   */
  static int findAccessorBySemantic(int[] icache, int semantic) {
    for (int i = 0; i < (icache.length / INDEX_MAX_USED); ++i) {
      if (semantic == icache[i * INDEX_MAX_USED + INDEX_SEMANTIC]) {
        return i;
      }
    }

    return -1;
  }
}
