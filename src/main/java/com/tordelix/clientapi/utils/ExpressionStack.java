package com.tordelix.clientapi.utils;

/**
 * The stack of terms and results that InfixExpressionEvaluator works on: the same string stack
 * that InFixToPostFix converts with.
 */
class ExpressionStack extends InFixToPostFix.Stack {

	ExpressionStack(int max) {
		super(max);
	}
}
