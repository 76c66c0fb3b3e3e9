/*
 * Divides a long operand by a double operand and returns the double quotient, unless a hot patch
 * handles the call first.
 */
package com.alibaba.wireless.rehoboam.expression.operator.long_double;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.rehoboam.expression.operand.DoubleOperand;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operator.BinaryOperator;

public class LongDivisionDoubleOperator extends BinaryOperator<Long, Double, Double> {
    private static transient ISurgeon $surgeonFlag;

    public LongDivisionDoubleOperator() {
        // Passes 4 to BinaryOperator, matching the other division and multiplication operators.
        super(4);
    }



    @Override
    public Operand<Double> operate(Operand<Long> operand, Operand<Double> secondOperand) {
        ISurgeon surgeon = $surgeonFlag;
        // Delegate to an installed hot patch, if any
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Operand<Double>) surgeon.surgeon$dispatch("1", new Object[]{this, operand, secondOperand});
        }

        // longValue() yields the long, which Java then widens to double for the division. 7
        // divided by 2.0 gives 3.5, and 1 divided by 0.0 gives Infinity without throwing.
        return new DoubleOperand(operand.value().longValue() / secondOperand.value().doubleValue());
    }
}
