/*
 * Multiplies a double operand by a long operand and returns a double operand, unless a hot patch
 * handles the call first.
 */
package com.alibaba.wireless.rehoboam.expression.operator.long_double;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.rehoboam.expression.operand.DoubleOperand;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operator.BinaryOperator;

public class DoubleMultipleLongOperator extends BinaryOperator<Double, Long, Double> {
    private static transient ISurgeon $surgeonFlag;

    public DoubleMultipleLongOperator() {
        super(4);
    }



    @Override
    public Operand<Double> operate(Operand<Double> operand, Operand<Long> secondOperand) {
        ISurgeon surgeon = $surgeonFlag;
        // Delegate to an installed hot patch, if any
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Operand<Double>) surgeon.surgeon$dispatch("1", new Object[]{this, operand, secondOperand});
        }

        // 1.5 times 4 gives 6.0. A product beyond the double range becomes Infinity, rather than
        // wrapping as the long-only multiplication does.
        return new DoubleOperand(operand.value() * secondOperand.value());
    }
}
