/*
 * Adds two double operands and returns the sum as a new DoubleOperand, unless an installed surgeon
 * patch answers the call.
 */
package com.alibaba.wireless.rehoboam.expression.operator.doubleNumber;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.rehoboam.expression.operand.DoubleOperand;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operator.BinaryOperator;

public class DoublePlusOperator extends BinaryOperator<Double, Double, Double> {
    private static transient ISurgeon $surgeonFlag;

    public DoublePlusOperator() {
        // Passes 3 to BinaryOperator, matching DoubleMinusOperator and both string concatenation
        // operators.
        super(3);
    }

    @Override
    public Operand<Double> operate(Operand<Double> operand1, Operand<Double> operand2) {
        ISurgeon surgeon = $surgeonFlag;
        // Route to an installed patch, if any
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Operand) surgeon.surgeon$dispatch("1", new Object[]{this, operand1, operand2});
        }
        // Rounding is binary, so 0.1 plus 0.2 gives 0.30000000000000004. A null value() throws
        // NullPointerException when unboxed.
        return new DoubleOperand(operand1.value() + operand2.value());
    }
}
