/*
 * Interprets its first two children in order, leaving both results on the runtime stack.
 */
package iava;

import java.io.Serializable;

class ASTPrimitiveArrayAlloc extends SimpleNode implements Serializable {
  ASTPrimitiveArrayAlloc (int i) {
	  super (i);
  }

  public void interpret (IavaRuntime rt) {
    jjtGetChild (0).interpret (rt);
    jjtGetChild (1).interpret (rt);
  }
}
