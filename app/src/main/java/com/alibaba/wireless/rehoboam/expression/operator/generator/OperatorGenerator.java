package com.alibaba.wireless.rehoboam.expression.operator.generator;

import com.alibaba.wireless.rehoboam.expression.exception.ExpressionOperatorException;
import com.alibaba.wireless.rehoboam.expression.operand.BooleanOperand;
import com.alibaba.wireless.rehoboam.expression.operand.DoubleOperand;
import com.alibaba.wireless.rehoboam.expression.operand.LongOperand;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operand.StringOperand;
import com.alibaba.wireless.rehoboam.expression.operator.BinaryOperator;
import com.alibaba.wireless.rehoboam.expression.operator.UnaryOperator;
import com.alibaba.wireless.rehoboam.expression.operator.bool.BoolEqualOperator;
import com.alibaba.wireless.rehoboam.expression.operator.bool.BooleanAndOperator;
import com.alibaba.wireless.rehoboam.expression.operator.bool.BooleanNotOperator;
import com.alibaba.wireless.rehoboam.expression.operator.bool.BooleanOrOperator;
import com.alibaba.wireless.rehoboam.expression.operator.doubleNumber.DoubleDivisionOperator;
import com.alibaba.wireless.rehoboam.expression.operator.doubleNumber.DoubleEqualOperator;
import com.alibaba.wireless.rehoboam.expression.operator.doubleNumber.DoubleGreaterEqualThanOperator;
import com.alibaba.wireless.rehoboam.expression.operator.doubleNumber.DoubleGreaterthanOperator;
import com.alibaba.wireless.rehoboam.expression.operator.doubleNumber.DoubleLessEqualThanOperator;
import com.alibaba.wireless.rehoboam.expression.operator.doubleNumber.DoubleLessthanOperator;
import com.alibaba.wireless.rehoboam.expression.operator.doubleNumber.DoubleMinusOperator;
import com.alibaba.wireless.rehoboam.expression.operator.doubleNumber.DoubleMultipleOperator;
import com.alibaba.wireless.rehoboam.expression.operator.doubleNumber.DoublePlusOperator;
import com.alibaba.wireless.rehoboam.expression.operator.double_string.DoublePlusStringOperator;
import com.alibaba.wireless.rehoboam.expression.operator.double_string.StringPlusDoubleOperator;
import com.alibaba.wireless.rehoboam.expression.operator.longNumber.LongDivisionOperator;
import com.alibaba.wireless.rehoboam.expression.operator.longNumber.LongEqualOperator;
import com.alibaba.wireless.rehoboam.expression.operator.longNumber.LongGreaterEqualThanOperator;
import com.alibaba.wireless.rehoboam.expression.operator.longNumber.LongGreaterthanOperator;
import com.alibaba.wireless.rehoboam.expression.operator.longNumber.LongLessEqualThanOperator;
import com.alibaba.wireless.rehoboam.expression.operator.longNumber.LongLessthanOperator;
import com.alibaba.wireless.rehoboam.expression.operator.longNumber.LongMinusOperator;
import com.alibaba.wireless.rehoboam.expression.operator.longNumber.LongMultipleOperator;
import com.alibaba.wireless.rehoboam.expression.operator.longNumber.LongPlusOperator;
import com.alibaba.wireless.rehoboam.expression.operator.long_double.DoubleDivisionLongOperator;
import com.alibaba.wireless.rehoboam.expression.operator.long_double.DoubleEqualLongOperator;
import com.alibaba.wireless.rehoboam.expression.operator.long_double.DoubleGreaterthanLongOperator;
import com.alibaba.wireless.rehoboam.expression.operator.long_double.DoubleLessthanLongOperator;
import com.alibaba.wireless.rehoboam.expression.operator.long_double.DoubleMinusLongOperator;
import com.alibaba.wireless.rehoboam.expression.operator.long_double.DoubleMultipleLongOperator;
import com.alibaba.wireless.rehoboam.expression.operator.long_double.DoublePlusLongOperator;
import com.alibaba.wireless.rehoboam.expression.operator.long_double.LongDivisionDoubleOperator;
import com.alibaba.wireless.rehoboam.expression.operator.long_double.LongEqualDoubleOperator;
import com.alibaba.wireless.rehoboam.expression.operator.long_double.LongGreaterthanDoubleOperator;
import com.alibaba.wireless.rehoboam.expression.operator.long_double.LongLessthanDoubleOperator;

/**
 * Picks the typed operator for an operator symbol and the runtime types of its operands, and
 * applies it. Mixed Long/Double pairs use the mixed operators; where none is written for the
 * order given, the Long side is read as a Double. Strings compare equal by their text.
 */
public class OperatorGenerator {

    /** The binding strength of a binary symbol (that of its operators); -1 for a symbol that is none. */
    public int priority(String symbol) {
        switch (symbol) {
            case "*":
            case "/":
                return 5;
            case "+":
            case "-":
                return 4;
            case ">":
            case "<":
            case ">=":
            case "<=":
            case "==":
                return 3;
            case "&&":
                return 2;
            case "||":
                return 1;
            default:
                return -1;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Operand operate(String symbol, Operand operand) throws ExpressionOperatorException {
        if ("!".equals(symbol) && operand instanceof BooleanOperand) {
            UnaryOperator operator = new BooleanNotOperator();
            return operator.operate(operand);
        }
        throw new ExpressionOperatorException("no operator " + symbol + " for " + typeName(operand));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Operand operate(String symbol, Operand left, Operand right) throws ExpressionOperatorException {
        boolean ld = left instanceof DoubleOperand, ll = left instanceof LongOperand;
        boolean rd = right instanceof DoubleOperand, rl = right instanceof LongOperand;
        boolean lb = left instanceof BooleanOperand, rb = right instanceof BooleanOperand;
        boolean ls = left instanceof StringOperand, rs = right instanceof StringOperand;
        BinaryOperator operator = null;
        Operand a = left;
        Operand b = right;
        switch (symbol) {
            case "+":
                if (ld && rd) operator = new DoublePlusOperator();
                else if (ll && rl) operator = new LongPlusOperator();
                else if (ld && rl) operator = new DoublePlusLongOperator();
                else if (ll && rd) { operator = new DoublePlusLongOperator(); a = right; b = left; }
                else if (ls && rd) operator = new StringPlusDoubleOperator();
                else if (ld && rs) operator = new DoublePlusStringOperator();
                break;
            case "-":
                if (ld && rd) operator = new DoubleMinusOperator();
                else if (ll && rl) operator = new LongMinusOperator();
                else if (ld && rl) operator = new DoubleMinusLongOperator();
                else if (ll && rd) { operator = new DoubleMinusOperator(); a = asDouble(left); }
                break;
            case "*":
                if (ld && rd) operator = new DoubleMultipleOperator();
                else if (ll && rl) operator = new LongMultipleOperator();
                else if (ld && rl) operator = new DoubleMultipleLongOperator();
                else if (ll && rd) { operator = new DoubleMultipleLongOperator(); a = right; b = left; }
                break;
            case "/":
                if (ld && rd) operator = new DoubleDivisionOperator();
                else if (ll && rl) operator = new LongDivisionOperator();
                else if (ld && rl) operator = new DoubleDivisionLongOperator();
                else if (ll && rd) operator = new LongDivisionDoubleOperator();
                break;
            case ">":
                if (ld && rd) operator = new DoubleGreaterthanOperator();
                else if (ll && rl) operator = new LongGreaterthanOperator();
                else if (ld && rl) operator = new DoubleGreaterthanLongOperator();
                else if (ll && rd) operator = new LongGreaterthanDoubleOperator();
                break;
            case "<":
                if (ld && rd) operator = new DoubleLessthanOperator();
                else if (ll && rl) operator = new LongLessthanOperator();
                else if (ld && rl) operator = new DoubleLessthanLongOperator();
                else if (ll && rd) operator = new LongLessthanDoubleOperator();
                break;
            case ">=":
                if (ll && rl) operator = new LongGreaterEqualThanOperator();
                else if ((ld || ll) && (rd || rl)) { operator = new DoubleGreaterEqualThanOperator(); a = asDouble(left); b = asDouble(right); }
                break;
            case "<=":
                if (ll && rl) operator = new LongLessEqualThanOperator();
                else if ((ld || ll) && (rd || rl)) { operator = new DoubleLessEqualThanOperator(); a = asDouble(left); b = asDouble(right); }
                break;
            case "==":
                if (ld && rd) operator = new DoubleEqualOperator();
                else if (ll && rl) operator = new LongEqualOperator();
                else if (ld && rl) operator = new DoubleEqualLongOperator();
                else if (ll && rd) operator = new LongEqualDoubleOperator();
                else if (lb && rb) operator = new BoolEqualOperator();
                else if (ls && rs) return new BooleanOperand(String.valueOf(left.value()).equals(String.valueOf(right.value())));
                break;
            case "&&":
                if (lb && rb) operator = new BooleanAndOperator();
                break;
            case "||":
                if (lb && rb) operator = new BooleanOrOperator();
                break;
            default:
                break;
        }
        if (operator == null) {
            throw new ExpressionOperatorException("no operator " + symbol + " for " + typeName(left) + " and " + typeName(right));
        }
        return operator.operate(a, b);
    }

    private static Operand asDouble(Operand operand) {
        if (operand instanceof LongOperand) {
            return new DoubleOperand(((Long) operand.value()).doubleValue());
        }
        return operand;
    }

    private static String typeName(Operand operand) {
        return operand == null || operand.value() == null ? "null" : operand.value().getClass().getSimpleName();
    }
}
