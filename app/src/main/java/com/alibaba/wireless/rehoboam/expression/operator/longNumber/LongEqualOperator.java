/*
 * Tests two long operands for equality and returns the answer as a boolean operand, unless a hot
 * patch takes over the call first.
 */
package com.alibaba.wireless.rehoboam.expression.operator.longNumber;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.rehoboam.expression.operand.BooleanOperand;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operator.BinaryOperator;

public class LongEqualOperator extends BinaryOperator<Long, Long, Boolean> {
    private static transient ISurgeon $surgeonFlag;

    public LongEqualOperator() {
        // Passes 2 to BinaryOperator, the same value the other comparison operators pass.
        super(2);
    }


    @Override
    public Operand<Boolean> operate(Operand<Long> operand, Operand<Long> secondOperand) {
        ISurgeon surgeon = $surgeonFlag;
        // Delegate to an installed hot patch, if any
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Operand<Boolean>) surgeon.surgeon$dispatch("1", new Object[]{this, operand, secondOperand});
        }

        // The unboxed longs are subtracted and the difference is checked against zero. Wrapping
        // subtraction is zero only when the values match, so Long.MIN_VALUE minus 1 cannot report
        // equal.
        return new BooleanOperand(operand.value() - secondOperand.value() == 0);
    }
}
