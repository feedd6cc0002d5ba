package iava;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * An object of the <em>Symbol</em> class represents a symbol on the symbol 
 * table stack.
 */
public class Symbol implements IavaMessages, Serializable, Cloneable {

  private String name = "";
  private transient Class type = null;
  private Object value = null;
  private boolean isFinal = false;
  private boolean initialized = false;

  /**
   * Creates a new <em>Symbol</em> object.
   * @param name The name of the symbol
   * @param isFinal A flag which indicates if this symbol is final (constant)
   * @param type The type of object this <em>Symbol</em> is
   */
  public Symbol(String name, boolean isFinal, Class type) {
    this.name = name;
    this.isFinal = isFinal;
    this.type = type;
  }

  /**
   * The Class field is transient. A primitive Class is written by its name, and
   * getClassForPrimitive maps the name back when reading.
   */
  private void writeObject(ObjectOutputStream o)throws Exception{
   
    //the type is written separately: primitive types by name,
    //other types as the Class object itself
    o.defaultWriteObject();
    // A symbol with a null type throws here, so serialization needs a typed symbol.
    if (type.isPrimitive()) {
       o.writeObject("primitive");
       o.writeObject(type.getName());
    } else {
       o.writeObject("nonprimitive");
       o.writeObject(type);  
   }
   
  }

  /**
   * The order of reads must match writeObject: default fields, then the tag, then the name or the
   * Class.
   */
  private void readObject(ObjectInputStream o)throws Exception{

    o.defaultReadObject();
    String tag = (String)o.readObject();
    if (tag.equals("primitive")) {
       type = PrimitiveType.getClassForPrimitive((String)o.readObject());
    } else if (tag.equals("nonprimitive")) {
      type = (Class)o.readObject();
    }
			
  }

  /**
   * Assigns an object to the value of this <em>Symbol</em>.  This also 
   * performs appropriate type checking.
   * @param o The object to be assigned as the value of this symbol.
   */
  void assign(Object o) {
    
     PrimitiveType p = null;
     PrimitiveType q = null;
     boolean assignable = false;
     String error = null;
     // A final variable takes one assignment, null included.
     if (isFinal && initialized) 
        throw new IError("Cannot alter final variable", this.name);
     else if (o == null && type.isPrimitive()) {
        throw new IError("Cannot assign 'null' to primitive type", this.name);
     } else if (o == null && !type.isPrimitive()) {
        value = null;
	initialized = true;
	return;
     }
     // A widening goes through convertTo too, which yields the value in the symbol's type.
     if (o instanceof PrimitiveType) {
        p = (PrimitiveType)o;
        assignable = PrimitiveType.assignable(p.getClazz(), type);
        if (!assignable) {
           q = p.convertTo(type);
           assignable = (q != null);
        }
     }  
     else assignable = type.isAssignableFrom(o.getClass());
     if (assignable) {
        if (o instanceof PrimitiveType) {
	   if(q == null) q = p.convertTo(type);
	   if (q != null) value = q;
	   else { 
	      throw new IError("Cannot convert",
                               p.getClazz().getName() + " to " 
                               + type.getName());
           }
        } else value = o;
     } else {
        if (o instanceof PrimitiveType) {
           error = ((PrimitiveType)o).getClazz().getName();
        } else error = o.getClass().getName();
        throw new IError("Cannot convert", error + " to " + type.getName());
     }
     initialized = true;
 }

 boolean initialized() {return initialized;}
                  
  /**
   * Returns the name of this symbol.
   */
  public String name() {
    return name;
  }

  /**
   * Returns the value of this symbol
   */
  public Object value() {
    return value;
  }

  /**
   * Returns the type of this symbol
   */
  public Class type() {
    return type;
  }

  /**
   * Returns a <em>String</em> representation of the contents of this 
   * <em>Symbol</em>.
   */
  public String toString() {
    String ret = type.getName() + " " + name;
    if (isFinal) ret = "final " + ret;
    if (type.isArray())  ret += " (Array)";
    if (value != null) ret += " " + value.toString();
    return ret;
  }

  public Object clone() {
    try {
      return super.clone();
    } catch (Exception exc) {
      return null;
    }
  }
    
}//  end class Symbol
