/*
 * Wraps one boxed Java primitive and gives it the conversions and arithmetic of the language's
 * primitive types. getClazz maps the stored wrapper to its primitive Class, and that class drives
 * every choice. assignable checks widening through a fixed table. convertTo widens, or
 * range-checks a narrowing and gives null when the value does not fit. The arithmetic methods pick
 * a result type from both operands, while the bit and shift methods compute in long and then
 * convert to the type chosen by larger. The stored value is set only at construction, so
 * operations return a new object or, from convertTo, this.
 */
package iava;

import java.io.Serializable;

class PrimitiveType implements Serializable {

   // 0    1      2     3      4      5      6      7
   private static final int BOOL = 0;
   private static final int CHAR = 1;
   private static final int BYTE = 2;
   private static final int SHORT = 3;
   private static final int INT = 4;
   private static final int LONG = 5;
   private static final int FLOAT = 6;
   private static final int DOUBLE = 7;
 
   /**
    * Row is the target type and column the source type, both indexed by typeCode; for example row
    * short, column byte is true, while row char, column byte is false.
    */
   private static final boolean[][] assignable =
      {/* bool  char  byte  short int   long  float double*/
 /*bool*/ { true, false,false,false, false,false,false, false},
 /*char*/ { false, true,false,false, false,false,false, false},
 /*byte*/ { false,false, true,false, false,false,false, false},
 /*shrt*/ { false,false, true, true, false,false,false, false},
 /*int*/  { false, true, true, true,  true,false,false, false},
 /*long*/ { false, true, true, true,  true, true,false, false},
 /*flt*/  { false, true, true, true,  true, true, true, false},
 /*dble*/ { false, true, true, true,  true, true, true, true}
      };

   /**
    * Asks whether a value of primitive type a may be assigned to primitive type b without a cast,
    * so assignable(int.class, long.class) reads row long, column int and gives true, and the
    * reverse gives false; any non-primitive argument gives false.
    */
   static boolean assignable(Class a, Class b) 
   { 
         if (a.isPrimitive() && b.isPrimitive()) 
         return assignable[typeCode(b)][typeCode(a)]; 
         
         else return false;
   }

   /**
    * Matches by prefix in the order listed, taking the first hit, and gives null when none
    * matches; Symbol.readObject uses it to rebuild a primitive Class from the name written by
    * getName.
    */
   static Class getClassForPrimitive(String t) 
   { 
	  if (t.startsWith("int")) return Integer.TYPE;
	  if (t.startsWith("byte")) return Byte.TYPE;
	  if (t.startsWith("short")) return Short.TYPE;
	  if (t.startsWith("long")) return Long.TYPE;
	  if (t.startsWith("float")) return Float.TYPE;
	  if (t.startsWith("double")) return Double.TYPE;
	  if (t.startsWith("char")) return Character.TYPE;
	  if (t.startsWith("boolean")) return Boolean.TYPE;
	  if (t.startsWith("void")) return Void.TYPE;
	  else return null;
   }  
   
   /**
    * Gives the row or column index for the assignable table, and -1 for any class that is not one
    * of the eight listed.
    */
   private static int  typeCode(Class t) 
   {
        if (t.equals( byte.class))   return BYTE;
        else if (t.equals( short.class))    return SHORT;
        else if (t.equals( int.class))      return INT;
        else if (t.equals( long.class))     return LONG;
        else if (t.equals( char.class))     return CHAR;
        else if (t.equals( boolean.class))  return BOOL;
        else if (t.equals( float.class))    return FLOAT;
        else if (t.equals( double.class))   return DOUBLE;
        else return -1;
    }
 	/**
 	 * Holds the wrapper object itself, and getClazz reads its runtime type to learn which
 	 * primitive it stands for.
 	 */
 	private Object value;

       /**
        * The only check is against null, and every constructor goes through here, so value is
        * never null after construction.
        */
       private void assign(Object o) {
	     if (o == null) 
	        throw new IError("Cannot assign 'null' to a primitive type.");
	     else value = o;
	}

	/**
	 * Numbers of any width compare by double value, so an int 3 equals a double 3.0. Two longs
	 * that differ only beyond double precision also compare equal. A char compares with a number
	 * by its code.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof PrimitiveType))
		   return false;
		
		PrimitiveType other = (PrimitiveType)o; 

		if (this.isNumber() && other.isNumber())
		   return (((Number)value).doubleValue() == ((Number)other.value).doubleValue());
		if (this.isBoolean() && other.isBoolean())
		   return (((Boolean)value).booleanValue() == ((Boolean)other.value).booleanValue());
		if (this.getClazz().equals(Character.TYPE) && other.getClazz().equals(Character.TYPE))
		   return (((Character)value).charValue() == ((Character)other.value).charValue());
		// A char beside a number is converted to an int and compared again, so the char with code
		// 65 equals int 65, long 65 and double 65.0.
		if (this.getClazz().equals(Character.TYPE) && other.isNumber())
		   return this.convertTo(Integer.TYPE).equals(other);
		if (this.isNumber() && other.getClazz().equals(Character.TYPE))
		   return this.equals(other.convertTo(Integer.TYPE));

		return false;
	}


	/**
	 * The overload is chosen by the argument's static type, and every one of them stores the
	 * object unchanged through assign.
	 */
	PrimitiveType(Object o) {assign(o);}
	PrimitiveType(Byte b)       {assign(b);}
	PrimitiveType(Short s)      {assign(s);}
	PrimitiveType(Integer i) {assign(i);}
	PrimitiveType(Long l)     {assign(l);}
	PrimitiveType(Float f)      {assign(f);}
	PrimitiveType(Double d)    {assign(d);}
	PrimitiveType(Character c) {assign(c);}
	PrimitiveType(Boolean b)   {assign(b);}
	Object value() {return value;}

	/**
	 * The value as a Number for arithmetic: a char counts as its code.
	 */
	Number number() {
		return value instanceof Character ? (Number)(int)((Character)value).charValue() : (Number)value;
	}
	public String toString() {return value.toString();}

	/**
	 * Gives null when the stored object is not one of the eight wrappers, which the Object
	 * constructor allows.
	 */
	Class getClazz() {
		if (value instanceof Byte) return Byte.TYPE;
		if (value instanceof Short) return Short.TYPE;
		if (value instanceof Integer) return Integer.TYPE;
		if (value instanceof Long) return Long.TYPE;
		if (value instanceof Float) return Float.TYPE;
		if (value instanceof Double) return Double.TYPE;
		if (value instanceof Boolean) return Boolean.TYPE;
		if (value instanceof Character) return Character.TYPE;
		return null;
	}

	/**
	 * Returns null, rather than throwing, when the target is not primitive, when either side is
	 * boolean, or when the value does not fit the target. Float and double sources are never
	 * narrowed, which also gives null; a float widens to double.
	 */
	PrimitiveType convertTo(Class c) {
		Class input = getClazz();
		
		//only primitive types allowed
		if (!c.isPrimitive()) return null;

		//quick escape
		if (input.equals(c)) return this;
		
		//boolean cannot be converted, so it must match.
		if (input.equals(Boolean.TYPE) || c.equals(Boolean.TYPE))
		        return null;
		
		// Byte, short, int and long sources share one long copy, and each target range-checks it
		// before casting, so int 300 to byte gives null while int 100 gives byte 100.
		if (value instanceof Number && !(value instanceof Float) && !(value instanceof Double)) {
				long rawValue = ((Number)value).longValue();
				// A negative source is rejected, so byte -1 to char gives null, and int 65 gives
				// the char with code 65.
				if (c.equals(Character.TYPE)) {		
					if (rawValue >= 0 && rawValue <= Character.MAX_VALUE) 
						return new PrimitiveType(new Character((char)rawValue));
					else return null;
				}
				if (c.equals(Byte.TYPE)) {
					if (rawValue >= Byte.MIN_VALUE && rawValue <= Byte.MAX_VALUE) 
						return new PrimitiveType(new Byte((byte)rawValue));
					else return null;
				}
				if (c.equals(Short.TYPE)) {
					if (rawValue >= Short.MIN_VALUE && rawValue <= Short.MAX_VALUE) 
						return new PrimitiveType(new Short((short)rawValue));
					else return null;
				}
				if (c.equals(Integer.TYPE)) {
					if (rawValue >= Integer.MIN_VALUE && rawValue <= Integer.MAX_VALUE) 
						return new PrimitiveType(new Integer((int)rawValue));
					else return null;
				}
				if (c.equals(Long.TYPE)) {
					if (rawValue >= Long.MIN_VALUE && rawValue <= Long.MAX_VALUE) 
						return new PrimitiveType(new Long(rawValue));
					else return null;
				}
				if (c.equals(Float.TYPE)) {
					if (rawValue >= -Float.MAX_VALUE && rawValue <= Float.MAX_VALUE) 
						return new PrimitiveType(new Float((float)rawValue));
					else return null;
				}
				if (c.equals(Double.TYPE)) {
					if (rawValue >= Long.MIN_VALUE && rawValue <= Long.MAX_VALUE) 
						return new PrimitiveType(new Double((double)rawValue));
					else return null;
				}
		}
		else if (input.equals(Character.TYPE)) {
			// Int, long, float and double targets always hold a char, whose largest code is 65535.
			char val = ((Character)value).charValue();
			// A char above 127 does not fit a byte, nor one above 32767 a short.
			if (c.equals(Byte.TYPE))
			   return val <= Byte.MAX_VALUE ? new PrimitiveType(new Byte((byte)val)) : null;
			else if (c.equals(Short.TYPE))
			   return val <= Short.MAX_VALUE ? new PrimitiveType(new Short((short)val)) : null;      
			else if (c.equals(Integer.TYPE))
			   return new PrimitiveType(new Integer((int)val));      
			else if (c.equals(Long.TYPE))
			   return new PrimitiveType(new Long((long)val));                  
			else if (c.equals(Float.TYPE))
			   return new PrimitiveType(new Float((float)val));
			else if (c.equals(Double.TYPE))
			   return new PrimitiveType(new Double((double)val));
			// Reached only for a void target, which is primitive but matched by no branch above.
			return null;
		}
		else if (c.equals(Double.TYPE))
			return new PrimitiveType(new Double(((Number)value).doubleValue()));
		return null;
	}

	/**
	 * Gives Integer only when neither side is double, float or long and at least one is int or
	 * char; any other pair with a number gives Long, so two shorts give Long and byte beside char
	 * gives Integer. Two booleans give null.
	 */
	Class larger(PrimitiveType other) {
		Class myClass = getClazz();
		Class otherClass = other.getClazz();
		if (myClass.equals(Double.TYPE) || otherClass.equals(Double.TYPE)) return Long.TYPE;
		if (myClass.equals(Float.TYPE) || otherClass.equals(Float.TYPE)) return Long.TYPE;
		if (myClass.equals(Long.TYPE) || otherClass.equals(Long.TYPE)) return Long.TYPE; 
		if (myClass.equals(Integer.TYPE) || otherClass.equals(Integer.TYPE)
		    || myClass.equals(Character.TYPE) || otherClass.equals(Character.TYPE)) return Integer.TYPE;
		if (myClass.equals(Short.TYPE) || otherClass.equals(Short.TYPE)) return Long.TYPE;
		if (myClass.equals(Byte.TYPE) || otherClass.equals(Byte.TYPE)) return Long.TYPE;
	        	
		return null;
	}

	boolean isDecimal() {
		Class myClass = getClazz();
		return myClass.equals(Double.TYPE) || myClass.equals(Float.TYPE);
	}

	boolean isInt() {
		return assignable(getClazz(), Integer.TYPE);
	} 

	boolean isLong() {
		return assignable(getClazz(), Long.TYPE);
	} 

	boolean isNumber() {
		return value instanceof Number;
	}

	boolean isBoolean() {
		return getClazz().equals(Boolean.TYPE);
	}

	/**
	 * The and flag selects &, else the or flag selects |, and with both false the result is ^.
	 */
	PrimitiveType andOrXor(PrimitiveType other, boolean and, boolean or) throws Exception {
		long result;
		// Two booleans give a boolean; a boolean beside a number reaches number() below and fails
		// with a ClassCastException.
		if (this.isDecimal() || other.isDecimal()) throw new Exception();
		if (this.isBoolean() && other.isBoolean()) {
			boolean left = ((Boolean)value).booleanValue(), right = ((Boolean)other.value()).booleanValue();
			return new PrimitiveType(new Boolean(and ? left & right : or ? left | right : left ^ right));
		}
		long leftVal = number().longValue();
		long rightVal = other.number().longValue();
		if (and)
			result = (leftVal & rightVal);
		else if (or)
			result = (leftVal | rightVal);
		else result = (leftVal ^ rightVal);
		PrimitiveType givenType = new PrimitiveType(new Long(result));
		// Int 6 & int 3 gives long 2, which is converted to Integer 2, whereas byte & byte gives a
		// Long result because larger chooses Long.
		PrimitiveType narrowed = givenType.convertTo(larger(other));
		if (narrowed == null) throw new Exception();
		else return narrowed;
	}

    PrimitiveType leftshift(PrimitiveType other) throws Exception {
		if (this.isDecimal() || this.isBoolean()) throw new Exception();
		long leftVal = number().longValue();
		long rightVal = other.number().longValue();
		// An int shift keeps the low 32 bits and uses only the low 5 bits of its count; a long shift
		// uses the low 6 bits, so shifting by 65 shifts by 1.
		boolean isInt = larger(other).equals(Integer.TYPE);
		// The int branch shifts 32 bits, so int 1 shifted by 33 uses a count of 1 and gives 2; a
		// float or double count is cut to a whole number by longValue.
		long result = isInt ? ((int)leftVal<<rightVal) : (leftVal<<rightVal);
		PrimitiveType givenType = new PrimitiveType(new Long(result));
		PrimitiveType narrowed = givenType.convertTo(larger(other));
		if (narrowed == null) throw new Exception();
		else return narrowed;
	}

	PrimitiveType rightshift(PrimitiveType other, boolean isUnsigned) throws Exception {
		long result;
		if (this.isDecimal() || this.isBoolean()) throw new Exception();
		long leftVal = number().longValue();
		long rightVal = other.number().longValue();
		boolean isInt = larger(other).equals(Integer.TYPE);
		// In the int branch the unsigned shift runs on 32 bits, so int -1 >>> 28 gives 15, while
		// the long branch gives 68719476735 for the same operands.
		if (isUnsigned)
			result = isInt ? ((int)leftVal >>> rightVal) : (leftVal >>> rightVal);
		else result = isInt ? ((int)leftVal >> rightVal) : (leftVal >> rightVal);
		PrimitiveType givenType = new PrimitiveType(new Long(result));
		PrimitiveType narrowed = givenType.convertTo(larger(other));
		if (narrowed == null) throw new Exception();
		else return narrowed;
	}

	PrimitiveType bitwiseComplement() throws Exception {
		long myValue;
	    if (this.isDecimal() || this.isBoolean()) throw new Exception();
	    myValue = number().longValue();
	    long result = ~myValue;
	    PrimitiveType myType = new PrimitiveType(new Long(result));
	    // The type is chosen by pairing the value with itself, so int 5 gives Integer -6, char
	    // gives Integer and byte gives Long.
	    PrimitiveType narrowed = myType.convertTo(larger(this));
	    if (narrowed == null) throw new Exception();
	    return narrowed;
    } 

	PrimitiveType logicalComplement() throws Exception {
                // Only a boolean is accepted; any number throws a plain Exception.
                if (!this.isBoolean()) throw new Exception();
		boolean myValue;
	    	myValue = ((Boolean)value()).booleanValue();
	    	myValue = !myValue;
	    	return new PrimitiveType(new Boolean(myValue));
	}

    /**
     * A char at 0 wraps to 65535. Any other type adds an int -1 through add.
     */
    PrimitiveType decrement() throws Exception {
		// Other types keep add's promotion, so a byte or short decremented or incremented comes
		// back as an Integer.
		if (this.getClazz().equals(Character.TYPE)) {
			int newValue = ((Character)value).charValue() - 1;
			return new PrimitiveType(new Character((char)newValue));
		} else return this.add(new PrimitiveType(new Integer(-1)));
	}

    /**
     * A char at 65535 wraps to 0.
     */
    PrimitiveType increment() throws Exception {
		if (this.getClazz().equals(Character.TYPE)) {
			int newValue = ((Character)value).charValue() + 1;
			return new PrimitiveType(new Character((char)newValue));
		} else return this.add(new PrimitiveType(new Integer(1)));
	}

    PrimitiveType subtract(PrimitiveType other) throws Exception {
    	// Negation goes through mult, so the subtrahend is promoted first: 7 - 2 becomes 7 +
    	// Integer -2, giving Integer 5, and a char subtrahend becomes an int.
    	other = other.mult(new PrimitiveType(new Integer(-1)));
    	return this.add(other);
    }

	PrimitiveType add(PrimitiveType other) throws Exception {
		Number result = null;
		Class myClass;
		Class otherClass;
		Number rightVal;
		Number leftVal;

		myClass = this.getClazz();
		otherClass = other.getClazz();
		leftVal = number();
		rightVal = other.number();
		// The result is double when either side is double, then float, then long, and otherwise
		// int. Byte, short and char are added as int, so Integer.MAX_VALUE + 1 wraps to
		// Integer.MIN_VALUE.
		if (myClass.equals(Double.TYPE) || otherClass.equals(Double.TYPE))
			result = new Double(leftVal.doubleValue() + rightVal.doubleValue());
		else if (myClass.equals(Float.TYPE) || otherClass.equals(Float.TYPE))
			result = new Float(leftVal.floatValue() + rightVal.floatValue());	
		else if (myClass.equals(Long.TYPE) || otherClass.equals(Long.TYPE))
			result = new Long(leftVal.longValue() + rightVal.longValue());
		else result = new Integer(leftVal.intValue() + rightVal.intValue());
		return new PrimitiveType(result);
	}

        PrimitiveType mult(PrimitiveType other) throws Exception {
		Number result = null;
		Class myClass;
		Class otherClass;
		Number rightVal;
		Number leftVal;

		myClass = this.getClazz();
		otherClass = other.getClazz();
		leftVal = number();
		rightVal = other.number();
		// Follows the same promotion as add, so int overflow wraps here too, and a long product
		// can wrap as well.
		if (myClass.equals(Double.TYPE) || otherClass.equals(Double.TYPE))
			result = new Double(leftVal.doubleValue() * rightVal.doubleValue());
		else if (myClass.equals(Float.TYPE) || otherClass.equals(Float.TYPE))
			result = new Float(leftVal.floatValue() * rightVal.floatValue());	
		else if (myClass.equals(Long.TYPE) || otherClass.equals(Long.TYPE))
			result = new Long(leftVal.longValue() * rightVal.longValue());
		else result = new Integer(leftVal.intValue() * rightVal.intValue());
		return new PrimitiveType(result);

	}

        PrimitiveType div(PrimitiveType other) throws Exception {
		Number result = null;
		Class myClass;
		Class otherClass;
		Number rightVal;
		Number leftVal;

		myClass = this.getClazz();
		otherClass = other.getClazz();
		leftVal = number();
		rightVal = other.number();
		// Uses the same promotion as add: int 7 / 2 gives 3, an int or long divisor of zero throws
		// ArithmeticException, and double 1.0 / 0 gives Infinity.
		if (myClass.equals(Double.TYPE) || otherClass.equals(Double.TYPE))
			result = new Double( leftVal.doubleValue() / rightVal.doubleValue());
		else if (myClass.equals(Float.TYPE) || otherClass.equals(Float.TYPE))
			result = new Float(leftVal.floatValue() / rightVal.floatValue());	
		else if (myClass.equals(Long.TYPE) || otherClass.equals(Long.TYPE))
			result = new Long(leftVal.longValue() / rightVal.longValue());
		else result = new Integer(leftVal.intValue() / rightVal.intValue());
		return new PrimitiveType(result);


		
	}


        PrimitiveType remainder(PrimitiveType other) throws Exception {
		Number result = null;
		Class myClass;
		Class otherClass;
		Number rightVal;
		Number leftVal;

		myClass = this.getClazz();
		otherClass = other.getClazz();
		leftVal = number();
		rightVal = other.number();
		// The sign follows the dividend, so -7 % 2 gives -1 and 7 % -2 gives 1, with the same
		// promotion as add.
		if (myClass.equals(Double.TYPE) || otherClass.equals(Double.TYPE))
			result = new Double(leftVal.doubleValue() % rightVal.doubleValue());
		else if (myClass.equals(Float.TYPE) || otherClass.equals(Float.TYPE))
			result = new Float(leftVal.floatValue() % rightVal.floatValue());	
		else if (myClass.equals(Long.TYPE) || otherClass.equals(Long.TYPE))
			result = new Long(leftVal.longValue() % rightVal.longValue());
		else result = new Integer(leftVal.intValue() % rightVal.intValue());
		return new PrimitiveType(result);

	}

	
}//end class
