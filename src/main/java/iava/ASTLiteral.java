package iava;

class ASTLiteral extends SimpleNode implements IavaParserConstants {
  
  ASTLiteral (int i) { super(i);}
  
  private static final int STRING = -999;  // flag for ASTString type literals
  int 	kind;
  String 	value;

  /**
   * True only when the value survives narrowing to byte unchanged; for example "200" becomes -56
   * as a byte, so it is rejected.
   */
  private boolean isByte(String s) throws NumberFormatException {
    Long l = new Long(s);
    return l.longValue() == l.byteValue();
  }
  
  private boolean isShort(String s)  throws NumberFormatException {
    Long i = new Long(s);
    return i.longValue() == i.shortValue();
  }
  
  private boolean isInt(String s)  throws NumberFormatException {
        Long l = new Long(s);
        return l.longValue() == l.intValue();
  }
  
  /**
   * True only when the literal ends in f or F, as Java types every other floating literal as
   * double.
   */
  private boolean isFloat(String s) throws NumberFormatException {
    return s.endsWith("f") || s.endsWith("F");
  }
  
  /**
   * Push this literal/constant onto the stack.  ASTString types go on
   * as String values, primitive types are wrapped in a PrimitiveType 
   * instance.
   */
  public void interpret(IavaRuntime stc) {
	// Any NumberFormatException from the numeric parsing below is rethrown as an IError carrying
	// the literal's source line.
	try {
          switch (kind) {
          case CHAR:    // character literal
          	 // The text between the quotes, with its escape translated.
          	 stc.push(new PrimitiveType(new Character(value.substring(1,value.length()-1).translateEscapes().charAt(0))));
          	 break;
          case FLOAT:    // floating point literal
          	 if (isFloat(value)) 
               stc.push(new PrimitiveType(new Float(value))); 
             else 
               stc.push(new PrimitiveType(new Double(value)));
               break;
          case BOOLEAN:    // boolean literal
               stc.push(new PrimitiveType(new Boolean(value)));
               break;
          case INT:    // integer literal
               // An int unless the value needs a long, as Java types an integer literal.
               if (isByte(value)) 
       		     stc.push(new PrimitiveType(new Integer(value))); 
               else if (isShort(value))
       		     stc.push(new PrimitiveType(new Integer(value)));
               else if (isInt(value))
       		     stc.push(new PrimitiveType(new Integer(value)));
       		   else 
       		     stc.push(new PrimitiveType(new Long(value))); 
               break;
           case STRING:
               // Drops the first and last characters, the surrounding quotes, and translates escapes.
               stc.push(value.substring(1,value.length()-1).translateEscapes());
               break;
           case NULL:    // null literal
               stc.push(null);
           default:
       	} 
} catch (NumberFormatException e) {
        throw new IError("java.lang.NumberFormatException", firstToken.beginLine, e);
  }
}
}
