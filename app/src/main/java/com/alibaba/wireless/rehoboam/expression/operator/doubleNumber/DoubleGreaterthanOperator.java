/*
 * Decides whether the first double operand is strictly greater than the second from the sign of
 * their difference, and returns a BooleanOperand unless a surgeon patch handles the call.
 */
package com.alibaba.wireless.rehoboam.expression.operator.doubleNumber;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.rehoboam.expression.operand.BooleanOperand;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operator.BinaryOperator;

public class DoubleGreaterthanOperator extends BinaryOperator<Double, Double, Boolean> {
    private static transient ISurgeon $surgeonFlag;

    public DoubleGreaterthanOperator() {
        super(2);
    }

    @Override
    public Operand<Boolean> operate(Operand<Double> operand1, Operand<Double> operand2) {
        ISurgeon surgeon = $surgeonFlag;
        // Route to an installed patch, if any
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Operand) surgeon.surgeon$dispatch("1", new Object[]{this, operand1, operand2});
        }
        // For example, 3.0 and 2.0 give 1.0 > 0, which is true, and equal values give 0.0, which
        // is false. A NaN operand makes the difference NaN and the result false.
        return new BooleanOperand(operand1.value() - operand2.value() > 0);
    }
}
