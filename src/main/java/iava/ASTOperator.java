/*
 * Holds operator text such as "*", which ASTMultExpression reads; interpret does nothing.
 */
package iava;

import java.io.Serializable;

class ASTOperator  extends SimpleNode implements Serializable {
	String name;
	ASTOperator(int i) {
		super(i);
	}

    public void interpret(IavaRuntime iavaRuntime) {

	}
}
