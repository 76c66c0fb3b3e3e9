/*
 * Divides one long operand by another and returns the quotient as a double operand, unless a hot
 * patch takes over the call first.
 */
package com.alibaba.wireless.rehoboam.expression.operator.longNumber;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.rehoboam.expression.operand.DoubleOperand;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operator.BinaryOperator;

public class LongDivisionOperator extends BinaryOperator<Long, Long, Double> {
    private static transient ISurgeon $surgeonFlag;

    public LongDivisionOperator() {
        // Passes 4 to BinaryOperator, the same value the multiplication operators pass.
        super(4);
    }


    @Override
    public Operand<Double> operate(Operand<Long> operand, Operand<Long> secondOperand) {
        ISurgeon surgeon = $surgeonFlag;
        // Delegate to an installed hot patch, if any
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Operand<Double>) surgeon.surgeon$dispatch("1", new Object[]{this, operand, secondOperand});
        }

        // Both values are widened to double before dividing, so 7 and 2 give 3.5 rather than 3. A
        // zero divisor yields Infinity, or NaN for 0 by 0, and does not throw.
        return new DoubleOperand(operand.value().doubleValue() / secondOperand.value().doubleValue());
    }
}
