package com.alibaba.wireless.rehoboam.expression.base;

import com.alibaba.wireless.rehoboam.expression.exception.ExpressionEmptyException;
import com.alibaba.wireless.rehoboam.expression.exception.ExpressionFormatException;
import com.alibaba.wireless.rehoboam.expression.exception.ExpressionOperatorException;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operand.VariableOperand;
import com.alibaba.wireless.rehoboam.expression.operand.model.Variable;
import com.alibaba.wireless.rehoboam.expression.operator.generator.OperatorGenerator;
import com.alibaba.wireless.rehoboam.expression.parser.StringExpressionParser;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * Evaluates a parsed expression: binary operators by their priority (higher first, equal ones
 * left to right), "!" on the operand or bracket that follows it, brackets first.
 */
public class ExpressionEvaluator {

    public static Operand evaluate(List<ExpressionElement> elements, OperatorGenerator generator) throws Exception {
        if (elements == null || elements.isEmpty()) {
            throw new ExpressionEmptyException("empty expression");
        }
        Deque<Operand> operands = new ArrayDeque<>();
        Deque<String> operators = new ArrayDeque<>();
        boolean expectOperand = true;
        for (ExpressionElement element : elements) {
            if (element instanceof Operand) {
                if (!expectOperand) {
                    throw new ExpressionFormatException("operand without operator", elements.toString());
                }
                operands.push(resolve((Operand) element));
                expectOperand = false;
                applyNots(operands, operators, generator);
            } else if (element instanceof StringExpressionParser.OperatorToken) {
                String symbol = ((StringExpressionParser.OperatorToken) element).symbol;
                if ("(".equals(symbol)) {
                    if (!expectOperand) {
                        throw new ExpressionFormatException("bracket without operator", elements.toString());
                    }
                    operators.push(symbol);
                } else if (")".equals(symbol)) {
                    if (expectOperand) {
                        throw new ExpressionFormatException("empty bracket or missing operand", elements.toString());
                    }
                    while (!operators.isEmpty() && !"(".equals(operators.peek())) {
                        applyTop(operands, operators, generator);
                    }
                    if (operators.isEmpty()) {
                        throw new ExpressionFormatException("unbalanced bracket", elements.toString());
                    }
                    operators.pop();
                    applyNots(operands, operators, generator);
                } else if ("!".equals(symbol)) {
                    if (!expectOperand) {
                        throw new ExpressionFormatException("misplaced !", elements.toString());
                    }
                    operators.push(symbol);
                } else {
                    int priority = generator.priority(symbol);
                    if (priority < 0 || expectOperand) {
                        throw new ExpressionFormatException("misplaced operator " + symbol, elements.toString());
                    }
                    while (!operators.isEmpty() && !"(".equals(operators.peek())
                            && generator.priority(operators.peek()) >= priority) {
                        applyTop(operands, operators, generator);
                    }
                    operators.push(symbol);
                    expectOperand = true;
                }
            } else {
                throw new ExpressionFormatException("unknown element " + element, elements.toString());
            }
        }
        if (expectOperand) {
            throw new ExpressionFormatException("missing operand at the end", elements.toString());
        }
        while (!operators.isEmpty()) {
            if ("(".equals(operators.peek())) {
                throw new ExpressionFormatException("unbalanced bracket", elements.toString());
            }
            applyTop(operands, operators, generator);
        }
        if (operands.size() != 1) {
            throw new ExpressionFormatException("malformed expression", elements.toString());
        }
        return operands.pop();
    }

    /** A variable whose value is set stands for that value; one without a value can't be evaluated. */
    private static Operand resolve(Operand operand) throws ExpressionOperatorException {
        if (operand instanceof VariableOperand) {
            Variable variable = ((VariableOperand) operand).value();
            if (variable == null || variable.getValue() == null) {
                throw new ExpressionOperatorException("variable without value: " + (variable == null ? null : variable.getName()));
            }
            return new StringExpressionParser(StringExpressionParser.getDefaltOperatorWrapper())
                    .generateOperand(String.valueOf(variable.getValue()));
        }
        return operand;
    }

    private static void applyNots(Deque<Operand> operands, Deque<String> operators, OperatorGenerator generator) throws ExpressionOperatorException {
        while (!operators.isEmpty() && "!".equals(operators.peek())) {
            operators.pop();
            operands.push(generator.operate("!", operands.pop()));
        }
    }

    private static void applyTop(Deque<Operand> operands, Deque<String> operators, OperatorGenerator generator) throws ExpressionOperatorException {
        String symbol = operators.pop();
        if (operands.size() < 2) {
            throw new ExpressionOperatorException("missing operand for " + symbol);
        }
        Operand right = operands.pop();
        Operand left = operands.pop();
        operands.push(generator.operate(symbol, left, right));
    }
}
