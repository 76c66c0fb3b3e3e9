package com.alibaba.wireless.rehoboam.expression.parser;

import com.alibaba.wireless.rehoboam.expression.base.ExpressionElement;
import com.alibaba.wireless.rehoboam.expression.base.ExpressionParser;
import com.alibaba.wireless.rehoboam.expression.exception.ExpressionParseException;
import com.alibaba.wireless.rehoboam.expression.operand.BooleanOperand;
import com.alibaba.wireless.rehoboam.expression.operand.DoubleOperand;
import com.alibaba.wireless.rehoboam.expression.operand.LongOperand;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operand.StringOperand;
import com.alibaba.wireless.rehoboam.expression.operand.VariableOperand;
import com.alibaba.wireless.rehoboam.expression.operand.model.Variable;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits an expression text into operands and operator symbols. Operands: numbers (a whole number
 * is a Long, one with a point or exponent a Double), true/false, text in single or double quotes
 * (read as a number or boolean when it is one, else a string) and names (variables). Operators:
 * the symbols of the wrapper, longest match first, and the brackets.
 */
public class StringExpressionParser extends ExpressionParser<String> {

    /** An operator symbol of a parsed expression; OperatorGenerator gives its operator. */
    public static class OperatorToken implements ExpressionElement {
        public final String symbol;

        public OperatorToken(String symbol) {
            this.symbol = symbol;
        }

        @Override
        public String toString() {
            return symbol;
        }
    }

    private static final String[] DEFAULT_OPERATORS = {
            "&&", "||", ">=", "<=", "==", "!", ">", "<", "+", "-", "*", "/", "(", ")"};

    private final String[] operators;

    public StringExpressionParser(String[] operators) {
        this.operators = operators;
    }

    /** The operator symbols the parser knows, two-character ones before their one-character prefixes. */
    public static String[] getDefaltOperatorWrapper() {
        return DEFAULT_OPERATORS.clone();
    }

    @Override
    public List<ExpressionElement> parse(String exp) throws ExpressionParseException {
        if (exp == null || exp.trim().length() == 0) {
            throw new ExpressionParseException("empty expression");
        }
        List<ExpressionElement> elements = new ArrayList<>();
        int i = 0;
        int length = exp.length();
        while (i < length) {
            char c = exp.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '\'' || c == '"') {
                int end = exp.indexOf(c, i + 1);
                if (end < 0) {
                    throw new ExpressionParseException("unclosed quote at " + i + ": " + exp);
                }
                elements.add(generateOperand(exp.substring(i + 1, end)));
                i = end + 1;
            } else if (Character.isDigit(c) || (c == '.' && i + 1 < length && Character.isDigit(exp.charAt(i + 1)))) {
                int start = i;
                while (i < length && (Character.isDigit(exp.charAt(i)) || exp.charAt(i) == '.')) {
                    i++;
                }
                if (i < length && (exp.charAt(i) == 'e' || exp.charAt(i) == 'E')) {
                    int j = i + 1;
                    if (j < length && (exp.charAt(j) == '+' || exp.charAt(j) == '-')) {
                        j++;
                    }
                    if (j < length && Character.isDigit(exp.charAt(j))) {
                        i = j;
                        while (i < length && Character.isDigit(exp.charAt(i))) {
                            i++;
                        }
                    }
                }
                elements.add(generateOperand(exp.substring(start, i)));
            } else if (Character.isLetter(c) || c == '_' || c == '$') {
                int start = i;
                while (i < length && (Character.isLetterOrDigit(exp.charAt(i)) || exp.charAt(i) == '_'
                        || exp.charAt(i) == '.' || exp.charAt(i) == '$')) {
                    i++;
                }
                String name = exp.substring(start, i);
                if ("true".equalsIgnoreCase(name) || "false".equalsIgnoreCase(name)) {
                    elements.add(new BooleanOperand(Boolean.valueOf(name.toLowerCase())));
                } else {
                    elements.add(new VariableOperand(new Variable(name)));
                }
            } else {
                String symbol = null;
                for (String operator : operators) {
                    if (exp.startsWith(operator, i) && (symbol == null || operator.length() > symbol.length())) {
                        symbol = operator;
                    }
                }
                if (symbol == null) {
                    throw new ExpressionParseException("unknown symbol '" + c + "' at " + i + ": " + exp);
                }
                elements.add(new OperatorToken(symbol));
                i += symbol.length();
            }
        }
        return elements;
    }

    /** The operand a literal text stands for: boolean, Long, Double, else the text as a string. */
    public Operand generateOperand(String value) {
        if (value == null) {
            return new StringOperand(null);
        }
        String text = value.trim();
        if ("true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text)) {
            return new BooleanOperand(Boolean.valueOf(text.toLowerCase()));
        }
        try {
            return new LongOperand(Long.valueOf(text));
        } catch (NumberFormatException ignored) {
        }
        try {
            if (text.length() > 0 && !text.endsWith("d") && !text.endsWith("D")
                    && !text.endsWith("f") && !text.endsWith("F")) {
                return new DoubleOperand(Double.valueOf(text));
            }
        } catch (NumberFormatException ignored) {
        }
        return new StringOperand(value);
    }
}
