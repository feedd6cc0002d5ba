/*
 * Evaluates a cast to a primitive type. The first child pushes the target Class; the second
 * child's value is resolved from any access and must be a PrimitiveType. Boolean converts only to
 * boolean, and a value already of the target type is pushed unchanged. Every other value passes
 * through Number, with char using its code, and the matching Number method narrows or widens it.
 */
package iava;

import java.io.Serializable;

class ASTPrimitiveCast extends SimpleNode implements IavaMessages, Serializable {
  ASTPrimitiveCast (int i) {
    super (i);
  }


  public void interpret (IavaRuntime rt) {
    PrimitiveType p;
    Class pClass = null;
    SimpleNode n;
    SimpleNode valueNode;
    
    n = (SimpleNode) jjtGetChild (0);
    n.interpret (rt);
    // Reads the top without popping, so a non-primitive class fails before the stack changes.
    if (!((Class) rt.top()).isPrimitive()) {
      throw new IError ("Invalid argument type", "primitive type expected", n.firstToken, n.lastToken);
    }
    pClass = (Class) rt.pop();
    valueNode = (SimpleNode) jjtGetChild (1);
    valueNode.interpret (rt);
    try {
      FieldOrSymbolAccess.condPushValue (rt);
    } catch (IError e) {
      throw new IError (e, valueNode.firstToken, valueNode.lastToken);
    }
    if (rt.top() instanceof PrimitiveType) {
      p = (PrimitiveType) rt.pop();
    } else {
      throw new IError ("Invalid argument type", "primitive type expected", n.firstToken, n.lastToken);
    }
    // The XOR rejects both boolean to numeric and numeric to boolean.
    if (p.isBoolean() ^ (pClass.equals (boolean.class))) {
      throw new IError ("Cannot convert", p.getClazz().getName() + " to " + pClass.getName(), n.firstToken, n.lastToken);
    }
    if (p.getClazz().equals (pClass)) {
      rt.push (p);
      return;
    }
    Number castArgument = null;
    // A char becomes its code, for example 'A' becomes 65, so the Number conversions below apply.
    if (p.getClazz().equals (char.class)) {
      castArgument = new Integer (((Character) p.value()).charValue());
    } else {
      castArgument = (Number) p.value();
    }
    if (pClass.equals (byte.class)) {
      // byteValue keeps the low 8 bits, so 300 becomes 44.
      p = new PrimitiveType (new Byte (castArgument.byteValue()));
    } else if (pClass.equals (short.class)) {
      p = new PrimitiveType (new Short (castArgument.shortValue()));
    } else if (pClass.equals (int.class)) {
      p = new PrimitiveType (new Integer (castArgument.intValue()));
    } else if (pClass.equals (long.class)) {
      p = new PrimitiveType (new Long (castArgument.longValue()));
    } else if (pClass.equals (float.class)) {
      p = new PrimitiveType (new Float (castArgument.floatValue()));
    } else if (pClass.equals (double.class)) {
      p = new PrimitiveType (new Double (castArgument.doubleValue()));
    } else if (pClass.equals (char.class)) {
      // Goes through int, so a double 65.7 becomes 65 and then 'A'.
      p = new PrimitiveType (new Character ( (char) (castArgument.intValue())));
    } else {
      throw new IError (firstToken, lastToken);
    }
    rt.push (p);
  }
}
