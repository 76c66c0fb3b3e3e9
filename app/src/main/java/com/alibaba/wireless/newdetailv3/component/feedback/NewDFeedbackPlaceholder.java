/*
 * Empty final class that declares no members.
 */
package com.alibaba.wireless.newdetailv3.component.feedback;

public final class NewDFeedbackPlaceholder {
}
