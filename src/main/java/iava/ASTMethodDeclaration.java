/*
 * Turns a method declaration into an IavaMethod registered with the runtime: the result type child
 * pushes a Class, which is popped and combined with the declarator's name, its first child as
 * parameters, and the body block.
 */
package iava;

import java.io.Serializable;

class ASTMethodDeclaration extends SimpleNode implements Serializable {
  
  public ASTMethodDeclaration (int i) { super(i);}
  
  boolean	isPublic = false;

  public void interpret(IavaRuntime stc) {
	  ASTResultType  retType = (ASTResultType) jjtGetChild(0);
      ASTMethodDeclarator  declarator = (ASTMethodDeclarator) jjtGetChild(1);
      // ASTFormalParms in the method declarator is included
      
      ASTBlock	body = (ASTBlock) jjtGetChild(2);
      retType.interpret(stc);       // retType is evaluated/stacked
	  Class  clazz = (Class)stc.pop();
	  IavaMethod m = new IavaMethod(stc, declarator.methodName, clazz, 
	  								(ASTFormalParams)declarator.jjtGetChild(0),
	  								body, isPublic );
      try {							
      	  stc.declareMethod(m);  // declares the method
      } 
	  catch (IError e) {
		   // Errors from declaring are rethrown with the declarator's tokens, so the report is
		   // placed at the method's name and parameters.
		   throw new IError(e, declarator.firstToken, declarator.lastToken);
	  }
  }
}
