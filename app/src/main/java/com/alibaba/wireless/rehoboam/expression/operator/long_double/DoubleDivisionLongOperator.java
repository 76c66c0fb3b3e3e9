/*
 * Divides a double operand by a long operand and returns the double quotient, unless a hot patch
 * handles the call first.
 */
package com.alibaba.wireless.rehoboam.expression.operator.long_double;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.rehoboam.expression.operand.DoubleOperand;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operator.BinaryOperator;

public class DoubleDivisionLongOperator extends BinaryOperator<Double, Long, Double> {
    private static transient ISurgeon $surgeonFlag;

    public DoubleDivisionLongOperator() {
        // Passes 4 to BinaryOperator, matching the other division and multiplication operators.
        super(4);
    }



    @Override
    public Operand<Double> operate(Operand<Double> operand, Operand<Long> secondOperand) {
        ISurgeon surgeon = $surgeonFlag;
        // Delegate to an installed hot patch, if any
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Operand<Double>) surgeon.surgeon$dispatch("1", new Object[]{this, operand, secondOperand});
        }

        // The long divisor is widened to double, so 7.0 divided by 2 gives 3.5. 1.0 divided by 0
        // gives Infinity and 0.0 divided by 0 gives NaN, and neither throws.
        return new DoubleOperand(operand.value().doubleValue() / secondOperand.value());
    }
}
