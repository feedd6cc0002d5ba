package iava;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class represents a method defined in the Iava interpreter.
 */
public class
IavaMethod implements IavaMessages, Serializable
{
  private String name;
  private ArrayList formalParams;
  private ASTBlock		code;	
  /**
   * Transient because Class of a primitive type is written by name instead; see writeObject and
   * readObject.
   */
  private transient Class		returnType;
  private boolean isPublic;

  /**
   * Interprets the formal parameters in a scratch scope of a semi-clone only to capture their
   * Symbols in order, so they are checked against each other alone and never enter the caller's
   * table.
   */
  IavaMethod(IavaRuntime runtime, String _name, Class _returnType, ASTFormalParams p, ASTBlock _code, boolean isPublic)
  {
    this.name=_name;
    this.returnType = _returnType;
    this.code=_code;
    formalParams = new ArrayList();

    runtime = runtime.getSemiClone();
    runtime.openScope();

    // place inputs into symbols and save them into the formal params vector
    p.interpret(runtime);
    ArrayList symbols = p.symbolsDefined();

    for (int i=0; i<symbols.size(); i++) 
      formalParams.add( runtime.getSymbol((String)symbols.get(i)));

    runtime.closeScope();
    p = null;
    this.isPublic = isPublic;

  }
  /** 
    Write a customized version of an Iava method.
    */
  private void writeObject(ObjectOutputStream out)
    throws Exception
  {
    out.defaultWriteObject();
    // A primitive Class is written as the tag "primitive" plus its name, e.g. "int", and rebuilt
    // through PrimitiveType on read; other types are written as the Class object.
    if (returnType.isPrimitive()) {
      out.writeObject("primitive");
      out.writeObject(returnType.getName());
    } else {
      out.writeObject("nonprimitive");
      out.writeObject(returnType);
    }
  }

  /**
    Read a customized data stream and recreate an instance
    of IavaMethod.
    */
  private void readObject(ObjectInputStream in)
    throws Exception
  {
    // Must read the tag and value in the same order writeObject wrote them; an unknown tag leaves
    // returnType null.
    in.defaultReadObject();
    String resType = (String) in.readObject();
    if (resType.equals("primitive"))
      returnType = PrimitiveType.getClassForPrimitive((String) in.readObject());
    else if (resType.equals("nonprimitive"))
      returnType = (Class) in.readObject();
  }
  
  
  /** supply the appropriate object inputs to the parameters */

  private void setUpParameters(IavaRuntime runtime, Object[] inputs)
  {
    // assumes correct lengths of formalParams and inputs
    for (int i=0; i<formalParams.size(); i++){
      // Each call binds copies, so a call does not share its parameters with the calls it makes.
      Symbol s = (Symbol) ((Symbol) formalParams.get(i)).clone();

      try
      
      {
	// Relies on inputs having at least formalParams.size() entries; matchSignature checks the
	// count.
	s.assign(inputs[i]);
      }
      catch(IError err)
      {
	// Rethrows with the method body's first token so the error carries a script position.
	throw new IError(err, code.firstToken, code.firstToken);
      }
	runtime.putSymbol(s.name(), s);
    }
  }

  /**
   * Compares this IavaMethod to the provided Object.
   * To be equal, other Object must be an IavaMethod with same
   * method name and same number of parameters of the same types.
   * @param obj The reference Object with which to compare.
   * @return true if this IavaMethod is equal to the Object argument; false otherwise.
   */
  public boolean equals(Object obj) 
  {
    // Equality uses name and parameter types only; return type and visibility are ignored. No
    // hashCode is defined alongside it.
    Symbol s, otherParam;
    if (!(obj instanceof IavaMethod))
      return false;

    IavaMethod m = (IavaMethod)obj;

    if (! m.name.equals(name))
      return false;

    if (formalParams.size() != m.formalParams.size())
      return false;

    for (int i=0; i<formalParams.size(); i++) {
      s = (Symbol) formalParams.get(i);
      otherParam = (Symbol) m.formalParams.get(i);
      if (!s.type().equals(otherParam.type()))
	return false;
    }
    
    return true;	
  }

  /**
   * Returns the identifier (name) of the IavaMethod 
   * @return name of this IavaMethod, as a String
   */
  public String getName()
  { return name; }

  /** returns whether this method's signature matches inputs:
    * same count, and each input is null for a reference parameter
    * or assignable to the parameter's type
    */
  boolean matchSignature(Object[] inputs)
  {
    if (inputs.length != formalParams.size())
      return false;

    boolean match = true;
    PrimitiveType ptype;

    // Stops at the first parameter that fails, so match holds the result for all parameters
    // checked.
    for (int i=0; match && i<formalParams.size(); i++) {
      Symbol s = (Symbol)formalParams.get(i);
      if (inputs[i] == null)
	// nulls are ok for things that can be null
	match = ! s.type().isPrimitive();
      else if (inputs[i] instanceof PrimitiveType) {
	// Wrapped primitives are tested with PrimitiveType.assignable, so widening such as int to long
	// can match.
	ptype = (PrimitiveType) inputs[i];
	match = PrimitiveType.assignable(ptype.getClazz(), s.type());
      } else 
	match = s.type().isAssignableFrom(inputs[i].getClass());
    }
    return match;
  }


  public boolean isPublic()
  {
    return this.isPublic;
    
  }


  public String toString()
  {
    String str = "";
    String priv;
    if (isPublic)
      priv="public ";
    else
      priv="private ";
    
    // Example: a public int method foo(long, String) prints "public int
    // foo(long,java.lang.String)".
    str = priv+returnType.getName()+" "+name + "(";
    for (int i=0; i<formalParams.size(); i++) {
      str = str + ((Symbol)formalParams.get(i)).type().getName();
      if ((i+1)<formalParams.size())
	str = str + ",";
    }
    
    return str+")";
  }
  
  public Class[] getArguments()
  {
    Class[] args = new Class[formalParams.size()];
    
    for (int i=0; i<formalParams.size(); i++)
      args[i] = ((Symbol)formalParams.get(i)).type();
    return args;
  }

  /**
   * returns the return type for this
   * @return returnType return value for this
   */
  public Class returnType()
    
  {
    return this.returnType;
  }


  /** Execute the method with the supplied inputs and following a successful run-time, return
    * the method's value.
    * @param rt the calling IavaRuntime, onto whose stack the result is pushed and popped
    * @param inputs Object[] of the arguments to the method */
  public Object invoke( IavaRuntime rt, Object[] inputs) 
  {
    // execute leaves the return value on rt's stack, and invoke pops it. For a void method nothing
    // is pushed, so nothing is popped and null is returned.
    this.execute(rt, inputs);
    return returnType.equals(Void.TYPE) ? null : rt.pop();
  }
  
  /**
   * Execute the body of the method in the provided run-time. 
   * @param rt          Run-time which holds the context for the method being evaluated.
   * @param operands    Arguments passed to the method, which are used to 
   *	                populate the local symbol tables.
   */
  void execute(IavaRuntime rt, Object[] operands)
  {
    
    // The body runs in a semi-clone, so its scope and parameter bindings stay separate from the
    // caller's runtime.
    IavaRuntime semiClone = rt.getSemiClone();
    // make room in the semiClone for any definitions in the method
    // so that they don't carry over into the actual rt
    semiClone.openScope();
    
    
    // insert the arguments in the symbol table
    setUpParameters(semiClone, operands);
    
    try 
      {
		// Finishing without a throw means no return was reached, which is only valid for a void
		// method.
		code.interpret(semiClone);

		// body ended without a return statement
		if (!returnType.equals(java.lang.Void.TYPE))
		{
	  		throw new IError(M32, "", code.lastToken, code.lastToken);
		}
      }
    catch(ReturnWithoutValue rwov)
      {
		if(!returnType.equals(java.lang.Void.TYPE))
	  		throw new IError(M32, "", code.lastToken, code.lastToken);
      }
    
    catch(ReturnWithValue rwv) 
      {
		Object o = rwv.value();
		Class retType;
		if (o instanceof PrimitiveType)
	  		retType = ((PrimitiveType)o).getClazz();
		else if (o == null)
	  		// null passes the checks below for a reference type and fails them for void or a primitive
	  		retType = returnType.isPrimitive() ? Object.class : returnType;
		else 
	  		retType = o.getClass();

		// check the type of this return
		if (returnType.equals(java.lang.Void.TYPE))
	  		throw new IError(M17, retType.getName()+" to "+returnType.getName(), code.lastToken, code.lastToken);
		else if (returnType.isPrimitive()) 
	  		{ // could return a primitive of non-void type
	    		if (! retType.isPrimitive())
		    		throw new IError(M17, retType.getName()+" to "+returnType.getName(), code.lastToken, code.lastToken);
	    		if (! PrimitiveType.assignable(retType, this.returnType))
		    		throw new IError(M17, retType.getName()+" to "+returnType.getName(), code.lastToken, code.lastToken);
				// Only a value that passed the type checks is pushed onto the caller's runtime,
				// never onto the semi-clone, converted to the declared type.
				rt.push(((PrimitiveType)o).convertTo(returnType));
	  		}
		else if (! returnType.isAssignableFrom(retType))
	    		throw new IError(M17, retType.getName()+" to "+returnType.getName(), code.lastToken, code.lastToken);
		else 
	  		rt.push(o); 
      }
  }
}
