/*
 * Subtracts a long operand from a double operand and returns a double operand, unless a hot patch
 * handles the call first.
 */
package com.alibaba.wireless.rehoboam.expression.operator.long_double;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.rehoboam.expression.operand.DoubleOperand;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operator.BinaryOperator;

public class DoubleMinusLongOperator extends BinaryOperator<Double, Long, Double> {
    private static transient ISurgeon $surgeonFlag;

    public DoubleMinusLongOperator() {
        // Passes 3 to BinaryOperator, the same value the plus and minus operators pass.
        super(3);
    }


    @Override
    public Operand<Double> operate(Operand<Double> operand, Operand<Long> secondOperand) {
        ISurgeon surgeon = $surgeonFlag;
        // Delegate to an installed hot patch, if any
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Operand<Double>) surgeon.surgeon$dispatch("1", new Object[]{this, operand, secondOperand});
        }

        // The long is widened to double, so 5.5 minus 2 gives 3.5. Longs above 2^53 are rounded
        // during widening, so the difference can be off by a few units.
        return new DoubleOperand(operand.value() - secondOperand.value());
    }
}
