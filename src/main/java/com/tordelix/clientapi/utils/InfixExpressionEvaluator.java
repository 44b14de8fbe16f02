/*
 * Decides whether a condition string holds for a map of variable values. evaluateExpression turns
 * the infix form into postfix with InFixToPostFix; that form uses '[' and ']' for grouping and '&'
 * or '|' between %name=pattern% terms. parseExpression then walks the postfix with the shared
 * expStack, pushing each term as text. Each operator pops two entries, tests them and pushes
 * "true" or "false". Any exception on the way yields "false".
 */
package com.tordelix.clientapi.utils;

import com.tordelix.clientapi.svpos.GCPOSUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class InfixExpressionEvaluator {
	private static Logger log = Logger
	.getLogger(InfixExpressionEvaluator.class);
	

	
	 /**
	  * Shared by every call and emptied at the start of each one. The capacity is 20 entries.
	  */
	 static InFixToPostFix.Stack expStack = new InFixToPostFix.Stack(20);
	 
	 /**
	     * Evaluates a postfix expression against the given variables and returns the result.
	     */
	    static String parseExpression(String expression,HashMap variableMap) 
	    {
	    	String tempExpression=expression;
	    	String op1="";
	    	String op2="";
	    	String variable="";
	    	log.info("Expression given:"+expression);
	    	// Entries left by an evaluation that failed part-way are dropped first
	    	while (!expStack.isEmpty())
	    		expStack.pop();
	    	
	        // '%', '|' and '&' start a term or an operator; any other character, such as a space,
	        // is skipped.
	        while (!GCPOSUtils.isNullOrEmpty(tempExpression))
	        {
	        	if (tempExpression.startsWith("%"))
	        	{
	        		// With tempExpression "%A=x%%B=y%|", indexOf('%',1) is 4, so variable is "A=x"
	        		// and the cut at 3+2=5 leaves "%B=y%|". A term with no closing '%' makes
	        		// substring throw.
	        		variable=tempExpression.substring(1,tempExpression.indexOf('%',1));
	        		tempExpression=tempExpression.substring(variable.length()+2,tempExpression.length());
	        		expStack.push(variable);
	        	}
	        	else if (tempExpression.startsWith("|") || tempExpression.startsWith("&"))
	        	{
	        		// op1 is the later (right) operand and op2 the earlier one; & and | are
	        		// symmetric, so the order does not change the result. Fewer than two entries
	        		// on the stack makes pop throw.
	        		op1=expStack.pop().trim();
	        		op2=expStack.pop().trim();
	        		
	        		String operator=tempExpression.substring(0,1);
	            	tempExpression = tempExpression.substring(1,tempExpression.length());
	            	boolean op1Eval=false;
	        		boolean op2Eval=false;
	        		Object[] keyValue=new Object[2];
	        		// GCPOSUtils.split splits a name=pattern term at "=". With exactly two parts,
	        		// the pattern is tested against the map's value for the name, and a name
	        		// absent from the map makes toString throw. "true" and "false" are results
	        		// pushed by earlier operators; any other text leaves the operand false.
	        		if(op1.toString().matches("(.+)=(.+)"))
	        		{
	        			keyValue=GCPOSUtils.split(op1.toString(), "=");
	        			if(keyValue.length==2)
	        				op1Eval=GCPOSUtils.doesPatternMatch(keyValue[1].toString(), variableMap.get(keyValue[0]).toString());
	        			
	        		}
	        		else if( op1.toString().equalsIgnoreCase("false"))
	        			op1Eval=false;
	        		else if( op1.toString().equalsIgnoreCase("true"))
	        			op1Eval=true;
	        		
	        		log.info(op1+" - op1Eval="+op1Eval);
	        		if(op2.toString().matches("(.+)=(.+)"))
	        		{
	        			keyValue=GCPOSUtils.split(op2.toString(), "=");
	        			if(keyValue.length==2)
	        				op2Eval=GCPOSUtils.doesPatternMatch(keyValue[1].toString(), variableMap.get(keyValue[0]).toString());
	        			
	        		}
	        		else if( op2.toString().equalsIgnoreCase("false"))
	        			op2Eval=false;
	        		else if( op2.toString().equalsIgnoreCase("true"))
	        			op2Eval=true;
	        		
	        		log.info(op2+" - op2Eval="+op2Eval);
	        		boolean result=false;
	        		if(operator.equalsIgnoreCase("|"))
	        		{
	        			result=op1Eval || op2Eval;
	        			expStack.push(String.valueOf(result));
	        		}
	        		else if(operator.equalsIgnoreCase("&"))
	        		{
	        			result=op1Eval && op2Eval;
	        			expStack.push(String.valueOf(result));
	        		}
	        	}
	        	else
	        		tempExpression = tempExpression.substring(1);
	               	
	        }
	        // Only the top entry is read; an empty expression makes this pop throw.
	        String result = expStack.pop();
	        // A single term meets no operator above, so it is evaluated here.
	        if (result.matches("(.+)=(.+)"))
	        {
	        	Object[] keyValue = GCPOSUtils.split(result, "=");
	        	return String.valueOf(keyValue.length == 2
	        			&& GCPOSUtils.doesPatternMatch(keyValue[1].toString(), variableMap.get(keyValue[0]).toString()));
	        }
	        return result;
	    }
	    
	    /**
	     * Every exception from conversion or evaluation, such as an unknown variable or more than
	     * 20 stacked terms, is logged and turned into "false". The caller therefore cannot tell an
	     * error from a condition that failed.
	     */
	    public static String evaluateExpression(String expression,HashMap variableMap)  
		{		
			try
			{
				String postFixExp=InFixToPostFix.convertInfixToPostFix(expression);
				return parseExpression(postFixExp,variableMap);
			}
			catch(Exception e)
			{
				log.error("Evaluate expression failed for"+expression,e);
				return "false";
			}
		}
	    
	    /**
	     * Simple driver method.
	     */
	    public static void main(String[] args)   {
	    	HashMap variableMap=new HashMap();
	    	variableMap.put("CardNumber", "2000100010000003");
	    	variableMap.put("OutletCode", "1234");
	    	variableMap.put("POSName", "Test-POS-9120");
	        System.out.println("Enter an infix expression:");
	        String expression="";
	        BufferedReader input = new BufferedReader(
	                new InputStreamReader(System.in));

	        try {
	        	expression="[%CardNumber=(^(\\d){15}5$)%|%CardNumber=(^1111(\\d){12}$)%]";
	            // For this input the postfix is the two %...% terms followed by '|', so
	            // parseExpression pushes both and the '|' combines them.
	            String postFixExp=InFixToPostFix.convertInfixToPostFix(expression);
	            String result=parseExpression(postFixExp,variableMap);
	            System.out.println(result);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
}
