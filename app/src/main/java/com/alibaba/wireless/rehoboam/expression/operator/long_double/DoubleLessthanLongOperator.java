/*
 * Reports whether a double operand is below a long operand, as a boolean operand, unless a hot
 * patch handles the call first.
 */
package com.alibaba.wireless.rehoboam.expression.operator.long_double;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.rehoboam.expression.operand.BooleanOperand;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operator.BinaryOperator;

public class DoubleLessthanLongOperator extends BinaryOperator<Double, Long, Boolean> {
    private static transient ISurgeon $surgeonFlag;

    public DoubleLessthanLongOperator() {
        super(2);
    }

    @Override
    public Operand<Boolean> operate(Operand<Double> operand, Operand<Long> secondOperand) {
        ISurgeon surgeon = $surgeonFlag;
        // Delegate to an installed hot patch, if any
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Operand<Boolean>) surgeon.surgeon$dispatch("1", new Object[]{this, operand, secondOperand});
        }

        // 1.5 minus 2 is -0.5, which gives true. Equal values give a difference of 0, and a NaN
        // operand gives NaN, so both yield false.
        return new BooleanOperand(operand.value() - secondOperand.value() < 0);
    }
}
