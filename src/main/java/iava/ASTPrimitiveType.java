package iava;

class ASTPrimitiveType extends SimpleNode implements IavaParserConstants {
  int type;


  ASTPrimitiveType (int i) {
    super (i);
  }


  public void interpret (IavaRuntime rt) {
    // token kinds of the primitive type keywords
    switch (type) {
    case 10:
      rt.push (boolean.class);
      break;
    case 12:
      rt.push (byte.class);
      break;
    case 45:
      rt.push (short.class);
      break;
    case 34:
      rt.push (int.class);
      break;
    case 36:
      rt.push (long.class);
      break;
    case 27:
      rt.push (float.class);
      break;
    case 21:
      rt.push (double.class);
      break;
    case 15:
      rt.push (char.class);
      break;
    default:
      throw new IError (firstToken, lastToken);
    }
  }
}
