/*
 * Reports whether the first long operand is at most the second, as a boolean operand, unless a hot
 * patch handles the call first.
 */
package com.alibaba.wireless.rehoboam.expression.operator.longNumber;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.rehoboam.expression.operand.BooleanOperand;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operator.BinaryOperator;

public class LongLessEqualThanOperator extends BinaryOperator<Long, Long, Boolean> {
    private static transient ISurgeon $surgeonFlag;

    public LongLessEqualThanOperator() {
        super(2);
    }


    @Override
    public Operand<Boolean> operate(Operand<Long> operand, Operand<Long> secondOperand) {
        ISurgeon surgeon = $surgeonFlag;
        // Delegate to an installed hot patch, if any
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Operand<Boolean>) surgeon.surgeon$dispatch("1", new Object[]{this, operand, secondOperand});
        }

        // A direct comparison avoids the overflow a subtraction could cause. 5 against 5 gives
        // true, and Long.MAX_VALUE against Long.MIN_VALUE gives false.
        return new BooleanOperand(operand.value() <= secondOperand.value());
    }
}
