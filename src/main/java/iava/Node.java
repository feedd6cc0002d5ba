package iava;

/**
 * A node of the tree that IavaParser builds. JJTIavaParserState links the nodes through the jjt*
 * methods; interpret runs a node in an IavaRuntime.
 */
interface Node {

  /** Called when the node's scope opens, before any child is added. */
  void jjtOpen();

  /** Called when the node's scope closes, after its children are added. */
  void jjtClose();

  void jjtSetParent(Node n);

  /** Adds n as child i, counting from zero, left to right. */
  void jjtAddChild(Node n, int i);

  /**
   * i counts from zero, as given to jjtAddChild, and must be below jjtGetNumChildren.
   */
  Node jjtGetChild(int i);

  int jjtGetNumChildren();

  /** Runs this node, using the runtime's symbol table and value stack. */
  void interpret(IavaRuntime runtime);
}
