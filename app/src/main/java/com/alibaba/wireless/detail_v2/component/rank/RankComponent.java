/*
 * Empty placeholder class for a rank component; it declares no members.
 */
package com.alibaba.wireless.detail_v2.component.rank;

public class RankComponent {
}
