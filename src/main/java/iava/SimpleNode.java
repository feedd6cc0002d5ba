package iava;

import java.io.Serializable;

/**
 * The base of every AST node: its parent, its children and the first and last token of its
 * source, from which IError takes line and column.
 */
abstract class SimpleNode implements Node, Serializable {

  protected Node parent;
  /**
   * children stays null until the first child is added.
   */
  protected Node[] children;

  Token firstToken;
  Token lastToken;

  /**
   * The id is not stored.
   */
  SimpleNode(int id) {
  }

  public void jjtOpen() {
  }

  public void jjtClose() {
  }

  public void jjtSetParent(Node n) {
    parent = n;
  }

  public void jjtAddChild(Node n, int i) {
    // Children arrive last first, so the array grows to the highest index at the first call.
    if (children == null) {
      children = new Node[i + 1];
    } else if (i >= children.length) {
      Node[] c = new Node[i + 1];
      System.arraycopy(children, 0, c, 0, children.length);
      children = c;
    }
    children[i] = n;
  }

  public Node jjtGetChild(int i) {
    return children[i];
  }

  public int jjtGetNumChildren() {
    // A leaf reports zero. A slot that was never filled still counts, so the count is the highest
    // index plus one.
    return (children == null) ? 0 : children.length;
  }

  public void jjtSetFirstToken(Token t) {
    firstToken = t;
  }

  public void jjtSetLastToken(Token t) {
    lastToken = t;
  }
}
