/*
 * Checks a cast to a reference type. The first child pushes a class name, which is resolved and,
 * for array types, turned into the array class of that dimension. The second child's value is
 * resolved and left on the stack as the result. A primitive value is rejected, null passes, and a
 * value that is not an instance raises a script ClassCastException.
 */
package iava;

import java.io.Serializable;
import java.lang.reflect.Array;

class ASTReferenceCast extends SimpleNode implements IavaMessages, Serializable {
  ASTReferenceCast (int i) {
    super (i);
  }


  public void interpret (IavaRuntime rt) {
    Object obj;
    Class rClass;
    String className;
    SimpleNode n;

    n = (SimpleNode) jjtGetChild (0);
    n.interpret (rt);
    className = (String) rt.pop();
    rClass = null;
    try {
      rClass = rt.classForName (className);
      if (n instanceof ASTType && ((ASTType) n).isArray())
        rClass = Array.newInstance (rClass, new int[((ASTType) n).dimension]).getClass();
    } catch (Exception e) {
      throw new IError ("Unrecognized Class", className + " (" + e.toString() + ")", n.firstToken, n.lastToken);
    }
    n = (SimpleNode) jjtGetChild (1);
    n.interpret (rt);

    try {
      FieldOrSymbolAccess.condPushValue (rt);
    } catch (IError e) {
      throw new IError (e, n.firstToken, n.lastToken);
    }
    if (rt.top() instanceof PrimitiveType) {
      throw new IError ("Cannot convert", ((PrimitiveType) rt.top()).getClazz().getName() + " to " + rClass.getName(), n.firstToken, n.lastToken);
    } else {
      // The value stays on the stack; the cast only checks it and never replaces it.
      obj = rt.top();
      if (obj == null) {
	return;
      }
      if (!rClass.isInstance (obj)) {
	throw new IError ("java.lang.ClassCastException", firstToken.beginLine, new ClassCastException());
      }
    }
  }
}
