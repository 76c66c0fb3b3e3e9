/*
 * Subtracts the second long operand from the first and returns a long operand, unless a hot patch
 * takes over the call first.
 */
package com.alibaba.wireless.rehoboam.expression.operator.longNumber;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.rehoboam.expression.operand.LongOperand;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operator.BinaryOperator;

public class LongMinusOperator extends BinaryOperator<Long, Long, Long> {
    private static transient ISurgeon $surgeonFlag;

    public LongMinusOperator() {
        // Passes 3 to BinaryOperator, the same value the plus operators pass.
        super(3);
    }

    @Override
    public Operand<Long> operate(Operand<Long> operand, Operand<Long> secondOperand) {
        ISurgeon surgeon = $surgeonFlag;
        // Delegate to an installed hot patch, if any
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Operand<Long>) surgeon.surgeon$dispatch("1", new Object[]{this, operand, secondOperand});
        }

        // Long subtraction wraps silently on overflow. 7 minus 2 gives 5, but Long.MIN_VALUE minus
        // 1 yields Long.MAX_VALUE without an exception.
        return new LongOperand(operand.value() - secondOperand.value());
    }
}
