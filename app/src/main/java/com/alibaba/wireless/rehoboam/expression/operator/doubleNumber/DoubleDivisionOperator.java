/*
 * Divides one double operand by another and wraps the quotient in a new DoubleOperand, unless an
 * installed surgeon patch answers the call first.
 */
package com.alibaba.wireless.rehoboam.expression.operator.doubleNumber;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.rehoboam.expression.operand.DoubleOperand;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operator.BinaryOperator;

public class DoubleDivisionOperator extends BinaryOperator<Double, Double, Double> {
    private static transient ISurgeon $surgeonFlag;

    public DoubleDivisionOperator() {
        // Passes 4 to BinaryOperator, the same value DoubleMultipleOperator passes.
        super(4);
    }

    @Override
    public Operand<Double> operate(Operand<Double> operand1, Operand<Double> operand2) {
        // Reads the static patch field once, so the support check and the dispatch use the same
        // reference.
        ISurgeon surgeon = $surgeonFlag;
        // Route to an installed patch, if any
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Operand) surgeon.surgeon$dispatch("1", new Object[]{this, operand1, operand2});
        }
        // Double division never throws here: 1.0 / 0.0 gives Infinity and 0.0 / 0.0 gives NaN,
        // while a null value() would throw NullPointerException when unboxed.
        return new DoubleOperand(operand1.value() / operand2.value());
    }
}
