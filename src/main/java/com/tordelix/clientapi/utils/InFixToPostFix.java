package com.tordelix.clientapi.utils;

import java.io.IOException;

/**
 * Converts an expression in which '[' and ']' group, and '&' and '|' combine, into postfix form;
 * any other character is part of an operand and is copied through unchanged.
 */
public class InFixToPostFix {
	private static Stack theStack;
	private static String output = "";


	public static String convertInfixToPostFix(String expression) {

		output = ""; // start a fresh result for each conversion
		// The stack is sized to the input length, which is enough because every push comes from
		// one input character.
		theStack = new Stack(expression.length()); // make stack
		String nameValuePair = "";

		for (int j = 0; j < expression.length(); j++) {

			char ch = expression.charAt(j);

			switch (ch) {

			case '[':

				theStack.push(String.valueOf(ch));
				break;

			case '&': // it's an operator

				// An operand is flushed to the output only when an operator or ']' ends it, so
				// operands keep their input order.
				if (!nameValuePair.equalsIgnoreCase("")) {
					output = output + nameValuePair;
					nameValuePair = "";
				}
				gotOper(String.valueOf(ch), 1);
				break;

			case '|':

				if (!nameValuePair.equalsIgnoreCase("")) {
					output = output + nameValuePair;
					nameValuePair = "";
				}
				gotOper(String.valueOf(ch), 1);
				break;

			case ']':

				if (!nameValuePair.equalsIgnoreCase("")) {
					output = output + nameValuePair;
					nameValuePair = "";
				}
				gotParen(String.valueOf(ch));
				break;

			default:

				nameValuePair = nameValuePair + ch;
				break;

			}

		}

		// Operators still on the stack after the last character are appended in pop order.
		while (!theStack.isEmpty()) {

			String popedElem = theStack.pop();
			output = output + popedElem;

		}
		return output;

	}

	/**
	 * Pops and outputs stacked operators until a '[' or a lower-precedence entry is found, then
	 * pushes the new operator. '&' and '|' both get precedence 1, the same as their prec1, so every
	 * stacked operator down to the nearest '[' is output and a chain groups left to right.
	 */
	static void gotOper(String opThis, int prec1) 
	{ 
		while (!theStack.isEmpty()) {
			String opTop = theStack.pop();
			if (opTop.equalsIgnoreCase("["))
				// if it's a '['
					{
				theStack.push(opTop); // restore '['
				break;
			} else { // it's an operator
				int prec2 = 2;
				
				if (opTop.equalsIgnoreCase("|") || opTop.equalsIgnoreCase("&")) {
					
					prec2 = 1;
				} else
					prec2=2;
				if (prec2 < prec1) { // if prec of new op less
					
					theStack.push(opTop); // than prec of old
					break;
				} else // prec of new not less
					// than prec of old
					output = output + opTop; // pop old op
			}
		}
		theStack.push(opThis); // push new operator
	} // end gotOper()

	/**
	 * Outputs stacked operators down to the matching '[', which is dropped; the ']' itself is
	 * never stored.
	 */
	static void gotParen(String ch) { 
		while (!theStack.isEmpty()) {
			String chx = theStack.pop();
			if (chx.equalsIgnoreCase("["))
				// if it's a '['
				break; // we're done
			else
				output = output + chx; // output it
		}
	} 

	public static void main(String[] args) throws IOException {
		String input = "1+2*4/5-7+3/6";
		input = "StartTom=2092112&((Cardnumber=2121&CardNumber=3e823)|(pasda=afsa32&nkcas=32kjsn))";
		input="[%CardNumber=(^(\\d){15}5$)%&[%POSName=(^Test-(.+))%|%POSName=(^Merc-(.+))%]]";
		String output = convertInfixToPostFix(input);
		System.out.println("Postfix is " + output + '\n');

	}

	/**
	 * Fixed-size array stack. Pushing past capacity or popping when empty throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static class Stack {
		private int maxSize; // size of stack array
		private String[] stackArray;
		private int top; // top of stack

		public Stack(int max) {
			maxSize = max; // set array size
			stackArray = new String[maxSize]; // create array
			top = -1; // no items yet
		}

		public void push(String elem)
		// put item on top of stack
		{
			stackArray[++top] = elem; // increment top, insert item
		}

		public String pop() // take item from top of stack
		{
			return stackArray[top--]; // access item, decrement top
		}

		public String peek() // peek at top of stack
		{
			return stackArray[top];
		}

		public boolean isEmpty() // true if stack is empty
		{
			return (top == -1);
		}

	}

}
