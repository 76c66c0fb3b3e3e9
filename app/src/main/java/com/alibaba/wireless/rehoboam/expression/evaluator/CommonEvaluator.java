/*
 * Evaluates a string formula: it parses the text into expression elements with the default
 * operator set. It then replaces each variable element whose name matches a key in the map with an
 * operand built from that key's string value. Finally it hands the list to ExpressionEvaluator.
 */
package com.alibaba.wireless.rehoboam.expression.evaluator;

import com.alibaba.wireless.rehoboam.expression.base.ExpressionElement;
import com.alibaba.wireless.rehoboam.expression.base.ExpressionEvaluator;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operand.VariableOperand;
import com.alibaba.wireless.rehoboam.expression.operator.generator.OperatorGenerator;
import com.alibaba.wireless.rehoboam.expression.parser.StringExpressionParser;

import java.util.List;
import java.util.Map;

/**
 * 公式解析类
 */
public class CommonEvaluator{
	
	public static Operand value(String inputExpression,Map<String,String> variables)throws Exception{  
		StringExpressionParser parser = new StringExpressionParser(StringExpressionParser.getDefaltOperatorWrapper());
		  
		List<ExpressionElement> expressionElementList = parser.parse(inputExpression);
		//替换变量
		for(Map.Entry<String, String> entry:variables.entrySet()){
			String key= entry.getKey();
			String value= entry.getValue();

			for(int i=0;i<expressionElementList.size();i++){
				ExpressionElement ee = expressionElementList.get(i);
				if(ee instanceof VariableOperand){
					if(key.equals(((VariableOperand)ee).value().getName())){
						expressionElementList.set(i, parser.generateOperand(value));
					}
					
				}
			}
		}
		  
		return ExpressionEvaluator.evaluate(expressionElementList, new OperatorGenerator());  
	}  
	
}
