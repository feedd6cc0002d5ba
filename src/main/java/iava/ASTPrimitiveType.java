/*
 * Maps the parsed keyword kind held in type to its primitive Class and pushes that Class. Any
 * other kind raises an error.
 */
package iava;

class ASTPrimitiveType extends SimpleNode implements IavaParserConstants {
  /**
   * Token kind, compared against the parser constants in interpret.
   */
  int type;


  ASTPrimitiveType (int i) {
    super (i);
  }


  public void interpret (IavaRuntime rt) {
    // token kinds of the primitive type keywords
    switch (type) {
    case BOOLEAN:
      rt.push (boolean.class);
      break;
    case BYTE:
      rt.push (byte.class);
      break;
    case SHORT:
      rt.push (short.class);
      break;
    case INT:
      rt.push (int.class);
      break;
    case LONG:
      rt.push (long.class);
      break;
    case FLOAT:
      rt.push (float.class);
      break;
    case DOUBLE:
      rt.push (double.class);
      break;
    case CHAR:
      rt.push (char.class);
      break;
    default:
      throw new IError (firstToken, lastToken);
    }
  }
}
