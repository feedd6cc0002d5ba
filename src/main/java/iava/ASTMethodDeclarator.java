/*
 * Carries the method name; interpret does nothing, as ASTMethodDeclaration reads its fields and
 * children directly.
 */
package iava;

import java.io.Serializable;

class ASTMethodDeclarator  extends SimpleNode implements Serializable {
	
	String methodName;

	public ASTMethodDeclarator(int i) { super(i);}

	public void interpret(IavaRuntime runtime) {

	}
}
