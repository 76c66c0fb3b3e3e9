/*
 * Adds a double operand and a long operand and returns a double operand, unless a hot patch
 * handles the call first.
 */
package com.alibaba.wireless.rehoboam.expression.operator.long_double;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.rehoboam.expression.operand.DoubleOperand;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operator.BinaryOperator;

public class DoublePlusLongOperator extends BinaryOperator<Double, Long, Double> {
    private static transient ISurgeon $surgeonFlag;

    public DoublePlusLongOperator() {
        super(3);
    }


    @Override
    public Operand<Double> operate(Operand<Double> operand, Operand<Long> secondOperand) {
        ISurgeon surgeon = $surgeonFlag;
        // Delegate to an installed hot patch, if any
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Operand<Double>) surgeon.surgeon$dispatch("1", new Object[]{this, operand, secondOperand});
        }

        // 0.5 plus 2 gives 2.5. Longs above 2^53 are rounded when widened, so a small fraction
        // added to them can vanish.
        return new DoubleOperand(operand.value() + secondOperand.value());
    }
}
