/*
 * Pushes the start of a primary expression onto the stack. For this it pushes the current context.
 * For super it pushes the context class's superclass and then the member name, in that order.
 * Otherwise it pushes whatever its single child produces.
 */
package iava;

import java.io.Serializable;

class ASTPrimaryPrefix extends SimpleNode implements Serializable{

  boolean thisReference;

  boolean superReference;
  
  String ident;
  
  ASTPrimaryPrefix (int id) {
    super (id);
  }

  
  public void interpret (IavaRuntime rt) {
    if (thisReference) {
      rt.push (rt.getContext());
    } else if (superReference) {
      rt.push (rt.getContextClass().getSuperclass());
      rt.push (ident);
    } else {
      jjtGetChild (0).interpret (rt);
    }
  }
}
