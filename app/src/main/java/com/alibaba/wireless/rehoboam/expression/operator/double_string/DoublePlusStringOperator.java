/*
 * Joins a double operand and a string operand into one string, double first, and returns it as a
 * StringOperand unless an installed surgeon patch answers the call.
 */
package com.alibaba.wireless.rehoboam.expression.operator.double_string;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operand.StringOperand;
import com.alibaba.wireless.rehoboam.expression.operator.BinaryOperator;

public class DoublePlusStringOperator extends BinaryOperator<Double, String, String> {
    private static transient ISurgeon $surgeonFlag;

    public DoublePlusStringOperator() {
        super(3);
    }

    @Override
    public Operand<String> operate(Operand<Double> operand1, Operand<String> operand2) {
        ISurgeon surgeon = $surgeonFlag;
        // Route to an installed patch, if any
        if (InstrumentAPI.support(surgeon, "1")) {
            // The raw Operand cast means the patch's result is not checked against the String type
            // here.
            return (Operand) surgeon.surgeon$dispatch("1", new Object[]{this, operand1, operand2});
        }
        // Double.toString sets the text, so 1.0 and "kg" give "1.0kg" and 1.0E10 stays in E
        // notation. A null string value is appended as "null", while a null double throws
        // NullPointerException.
        return new StringOperand(operand1.value().toString() + operand2.value());
    }
}
