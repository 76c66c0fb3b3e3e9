/*
 * Tests a double operand and a long operand for numeric equality and returns a boolean operand,
 * unless a hot patch handles the call first.
 */
package com.alibaba.wireless.rehoboam.expression.operator.long_double;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.rehoboam.expression.operand.BooleanOperand;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operator.BinaryOperator;

public class DoubleEqualLongOperator extends BinaryOperator<Double, Long, Boolean> {
    private static transient ISurgeon $surgeonFlag;

    public DoubleEqualLongOperator() {
        super(2);
    }


    @Override
    public Operand<Boolean> operate(Operand<Double> operand, Operand<Long> secondOperand) {
        ISurgeon surgeon = $surgeonFlag;
        // Delegate to an installed hot patch, if any
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Operand<Boolean>) surgeon.surgeon$dispatch("1", new Object[]{this, operand, secondOperand});
        }

        // The long is widened to double before subtracting, so longs beyond 2^53 lose precision.
        // For example, 9007199254740993 becomes 9007199254740992.0 and compares equal to it. A NaN
        // first value never compares equal.
        return new BooleanOperand(operand.value() - secondOperand.value() == 0);
    }
}
