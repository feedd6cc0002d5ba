/*
 * One suffix of a primary expression; its only child, if present, is interpreted and leaves its
 * result for ASTPrimaryExpression.
 */
package iava;

import java.io.Serializable;

class ASTPrimarySuffix extends SimpleNode implements Serializable {

  boolean isArray;

  boolean isIdent;

  String ident;

  ASTPrimarySuffix (int id) {
    super (id);
  }

  public void interpret (IavaRuntime rt) {
    if (jjtGetNumChildren() == 1) {
      jjtGetChild (0).interpret (rt);
    }
  }
}
