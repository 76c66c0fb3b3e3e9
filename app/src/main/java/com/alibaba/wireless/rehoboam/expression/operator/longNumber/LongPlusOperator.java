/*
 * Adds two long operands and returns a long operand, unless a hot patch takes over the call first.
 */
package com.alibaba.wireless.rehoboam.expression.operator.longNumber;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.rehoboam.expression.operand.LongOperand;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operator.BinaryOperator;

public class LongPlusOperator extends BinaryOperator<Long, Long, Long> {
    private static transient ISurgeon $surgeonFlag;

    public LongPlusOperator() {
        super(3);
    }

    @Override
    public Operand<Long> operate(Operand<Long> operand, Operand<Long> secondOperand) {
        ISurgeon surgeon = $surgeonFlag;
        // Delegate to an installed hot patch, if any
        if (InstrumentAPI.support(surgeon, "1")) {
            // The patch result is cast unchecked, so a dispatch returning another operand type
            // only fails later, where the value is used.
            return (Operand<Long>) surgeon.surgeon$dispatch("1", new Object[]{this, operand, secondOperand});
        }

        // 2 plus 3 gives 5, while Long.MAX_VALUE plus 1 wraps to Long.MIN_VALUE without an
        // exception.
        return new LongOperand(operand.value() + secondOperand.value());
    }

}
