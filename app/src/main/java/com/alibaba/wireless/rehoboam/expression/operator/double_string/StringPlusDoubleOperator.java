/*
 * Joins a string operand and a double operand into one string, string first, and returns a
 * StringOperand unless an installed surgeon patch answers the call.
 */
package com.alibaba.wireless.rehoboam.expression.operator.double_string;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operand.StringOperand;
import com.alibaba.wireless.rehoboam.expression.operator.BinaryOperator;

public class StringPlusDoubleOperator extends BinaryOperator<String, Double, String> {
    private static transient ISurgeon $surgeonFlag;

    public StringPlusDoubleOperator() {
        super(3);
    }

    @Override
    public Operand<String> operate(Operand<String> operand1, Operand<Double> operand2) {
        // Reads the static patch field once, so the support check and the dispatch use the same
        // reference.
        ISurgeon surgeon = $surgeonFlag;
        // Route to an installed patch, if any
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Operand) surgeon.surgeon$dispatch("1", new Object[]{this, operand1, operand2});
        }
        // For example, "x" and 2.5 give "x2.5", and 5.0 keeps its ".0". A null string value
        // becomes "null", while a null double throws NullPointerException on toString.
        return new StringOperand(operand1.value() + operand2.value().toString());
    }
}
