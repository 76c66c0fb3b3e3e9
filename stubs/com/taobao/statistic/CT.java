// Stand-in for the UT statistics SDK's enum com.taobao.statistic.CT (not served): the kinds of
// control that a click event names (the app uses Button, and CT.valueOf(name) in event names).
package com.taobao.statistic;

public enum CT {
    Button, Text, Image, List, ListItem, Tab, Edit, Check, Radio, Slider, Other
}
