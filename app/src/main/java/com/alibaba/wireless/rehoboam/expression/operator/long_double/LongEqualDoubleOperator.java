/*
 * Tests a long operand and a double operand for numeric equality and returns a boolean operand,
 * unless a hot patch handles the call first.
 */
package com.alibaba.wireless.rehoboam.expression.operator.long_double;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.rehoboam.expression.operand.BooleanOperand;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operator.BinaryOperator;

public class LongEqualDoubleOperator extends BinaryOperator<Long, Double, Boolean> {
    private static transient ISurgeon $surgeonFlag;

    public LongEqualDoubleOperator() {
        super(2);
    }


    @Override
    public Operand<Boolean> operate(Operand<Long> operand, Operand<Double> secondOperand) {
        ISurgeon surgeon = $surgeonFlag;
        // Delegate to an installed hot patch, if any
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Operand<Boolean>) surgeon.surgeon$dispatch("1", new Object[]{this, operand, secondOperand});
        }

        // The long is widened and the subtraction happens in double, so 3 and 3.0 are equal while
        // 3 and 3.1 are not. A NaN second value never matches.
        return new BooleanOperand(operand.value() - secondOperand.value() == 0);
    }
}
