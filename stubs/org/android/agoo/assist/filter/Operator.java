// Stand-in for the Agoo push SDK class Operator.
package org.android.agoo.assist.filter;

public class Operator {
}
