// Stand-in for the BehaviR/BehaviX user-behaviour SDK interface BXTable: only what the app calls.
package com.taobao.android.behavix.datacollector.table;

public interface BXTable {
}
