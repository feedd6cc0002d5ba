/*
 * Interprets a primary expression on the runtime stack. The prefix pushes a dotted name, the
 * current context, or a superclass with a member name. Each suffix then works in turn on the stack
 * top, turning it into a field or symbol access, a pending MethodCall, a method result or an
 * ArrayAccess. Dotted names are resolved by unmangleName, one segment at a time. A call with no
 * target goes to a script IavaMethod. Any other call goes to a Java method found by reflection
 * across superclasses and interfaces, with hits cached on the runtime.
 */
package iava;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

class ASTPrimaryExpression extends SimpleNode implements IavaMessages, Serializable {
  /**
   * Runtime that the private helpers read; interpret assigns it before any helper runs.
   */
  private IavaRuntime rt;
 
  ASTPrimaryExpression (int id) {
    super (id);
  }
  
  
  private Class[] getInterfaces (Class startClass) {
    Class[] collected, otherInterfaces, result = new Class[0];
    Class searchClass;
    
    searchClass = startClass;
    while (searchClass != null) {
      otherInterfaces = searchClass.getInterfaces();
      collected = result;
      result = new Class[otherInterfaces.length + result.length];
      System.arraycopy (collected, 0, result, 0, collected.length);
      System.arraycopy (otherInterfaces, 0, result, collected.length, otherInterfaces.length);
      searchClass = searchClass.getSuperclass();
    }
    return result;
  }
  
  
  /**
   * For a static call, searchFrom must be the Class itself; otherwise the search starts at its
   * runtime class. At each level the interfaces are tried first, then the class, then the search
   * moves to the superclass. Any exception raised during the search yields null.
   */
  private Method findMethod (Object searchFrom, String methodName, boolean isStatic, Class[] argSignature) {
    int k = 0;
    Class[] otherInterfaces;
    Class searchClass;
    Method found;
    

    try {
      if (isStatic) {
        searchClass = (Class) searchFrom;
      } else {
        searchClass = searchFrom.getClass();
      }
      while (searchClass != null) {
        otherInterfaces = getInterfaces (searchClass);
        k = otherInterfaces.length;
        // Walks the interface array from its last entry to its first.
        while (--k >= 0) {
          found = findMethodInClass (otherInterfaces[k], methodName, argSignature);
          if (found != null) {
            return found;
          }
        }
        // A class that has a declaring class is not searched itself; only its interfaces and its
        // superclasses are.
        if ((searchClass.getDeclaringClass() == null) && ((found = findMethodInClass (searchClass, methodName, argSignature)) != null)) {
          return found;
        }
        searchClass = searchClass.getSuperclass ();
      }
    } catch (Exception e) {
      return null;
    }
    return null;
  }


  /**
   * Checks the runtime cache, then keeps the declared methods with this name whose parameters fit
   * the arguments. A single fit is cached and returned. With several fits, a single exact type
   * match wins; otherwise the reference is ambiguous. If nothing fits, null is returned and
   * nothing is cached. For example, if f(int) and f(long) both accept int.class, the exact step
   * keeps f(int).
   */
  private Method findMethodInClass (Class withClass, String methodName, Class[] argSignature)
  throws Exception
  {
    Method m, result = rt.findCachedMethod (withClass, methodName, argSignature);

    if (result != null) {
      return result;
    }
    ArrayList methodsInClass = new ArrayList();
    Method[] methods = withClass.getDeclaredMethods();
    
    for (int i = 0; i < methods.length; i++) {
      // A bridge loses only to a method of the same parameters that is not a bridge.
      boolean twin = false;
      // The twin scan runs only while methods[i] is a bridge; other methods skip it entirely.
      for (int j = 0; methods[i].isBridge() && j < methods.length; j++) {
        twin |= !methods[j].isBridge() && methods[j].getName().equals (methodName)
          && Arrays.equals (methods[j].getParameterTypes(), methods[i].getParameterTypes());
      }
      if (methods[i].getName().equals (methodName) && !twin) {
        methodsInClass.add (methods[i]);
      }
    }
    ArrayList candidates = new ArrayList();
    
    for (int i = 0; i < methodsInClass.size(); i++) {
      m = (Method) methodsInClass.get(i);
      Class[] methodSignature = m.getParameterTypes();
      
      boolean candidate = argSignature.length == methodSignature.length;
      // A null argument fits any non-primitive parameter. A PrimitiveType argument arrives as its
      // primitive class, so PrimitiveType.assignable decides primitive conversions.
      for (int j = 0; (j < methodSignature.length) & candidate; j++) {
        if (argSignature[j] == null) {
          candidate = !methodSignature[j].isPrimitive();
        } else {
          candidate = methodSignature[j].isAssignableFrom (argSignature[j]) || PrimitiveType.assignable (argSignature[j], methodSignature[j]);
        }
      }
      if (candidate) {
        candidates.add (m);
      }
    }
    if (candidates.size() == 1) {
      m = (Method) candidates.get(0);
      rt.cacheMethod (withClass, methodName, argSignature, m);
      return m;
    }
    else if (candidates.size() > 1) {
      ArrayList exactCandidates = new ArrayList();
      for (int i = 0; i < candidates.size(); i++) {
        m = (Method) candidates.get(i);
        Class[] sig = m.getParameterTypes();
        boolean exactCandidate = argSignature.length == sig.length;
        for (int j = 0; (j < sig.length) & exactCandidate; j++) {
          if (argSignature[j] == null) {
            exactCandidate = !sig[j].isPrimitive();
          } else {
            exactCandidate = sig[j].equals(argSignature[j]);
          }
        }
        if (exactCandidate) {
          exactCandidates.add (m);
        }
      }
      if (exactCandidates.size() == 1) {
        m = (Method) exactCandidates.get(0);
        rt.cacheMethod (withClass, methodName, argSignature, m);
        return m;
      } else {
        // Also raised when several methods fit but none matches exactly.
        throw new IError ("Ambiguous method reference", withClass.getName() + "." + methodName, firstToken, lastToken);
      }
    } else {
      return null;
    }
  }


  /**
   * True when the runtime holds at least one script method with this name, whatever the arguments.
   */
  private boolean isLocalMethodName (String methodName, boolean isStatic) {
    return rt.getMethods (methodName).size() > 0;
  }

  
  /**
   * Checks by name only, ignoring arguments, against local methods first and then against methods
   * declared in the target class, its superclasses and the interfaces they implement. A null
   * target is treated as a NullPointerException in the script.
   */
  private boolean isMethodName (Object searchFrom, String methodName, boolean isStatic) {
    Class searchClass;
    Method[] methodsInClass;

    if (isLocalMethodName (methodName, isStatic)) {
      return true;
    } else {
      if (searchFrom != null) {
        if (isStatic) {
          searchClass = (Class) searchFrom;
        } else {
          searchClass = searchFrom.getClass();
        }
        // After the superclasses come the interfaces that findMethod searches.
        Class[] interfaces = getInterfaces (searchClass);
        int k = 0;
        while (searchClass != null) {
          methodsInClass = searchClass.getDeclaredMethods();
          for (int i = 0; i < methodsInClass.length; i++) {
            if (methodsInClass[i].getName().equals (methodName)) {
              return true;
            }      
          }
          searchClass = searchClass.getSuperclass();
          // When the superclass chain ends, the next interface is taken. An interface's
          // getSuperclass is null, so each later step moves on to the following interface.
          if ((searchClass == null) && (k < interfaces.length)) {
            searchClass = interfaces[k++];
          }
        }
      } else {
        throw new IError ("java.lang.NullPointerException", firstToken.beginLine, new NullPointerException());
      }
    }
    return false;
  }


  /**
   * Any exception from classForName counts as "not a class".
   */
  private boolean isClassName (String className) {
    try {
      return rt.classForName (className) != null;
    } catch (Exception e) {
      return false;
    }
  }


  /**
   * Replaces PrimitiveType entries in args with their raw values in place, then invokes the
   * method. A void return yields void.class, so callers can tell "no value" apart from a null
   * result. An exception thrown by the called method becomes an IError carrying the script line.
   */
  private Object invokeMethod (Object invokeOn, Method m, Object[] args) {
    Object retValue;
    
    try {
      for (int i = 0; i < args.length; i++) {
        if (args[i] instanceof PrimitiveType) {
          args[i] = ((PrimitiveType) args[i]).value();
        }
      }
      retValue = m.invoke (invokeOn, args);
      if (m.getReturnType().equals (void.class)) {
        return void.class;
      }
      // Primitive results are wrapped again as PrimitiveType, matching the form argumentTypes
      // expects for later calls.
      if ((retValue != null) && m.getReturnType().isPrimitive()) {
        retValue = new PrimitiveType (retValue);
      }
      return retValue;
    } catch (InvocationTargetException e) {
      throw new IError (e.getTargetException().toString(), firstToken.beginLine, e.getTargetException());
    } catch (Exception e) {
      throw new IError ("Cannot invoke method", m.getName() + " (" + e.toString() + ")", firstToken, lastToken);
    }
  }
  
  
  /**
   * True when the child at childNumber exists and its only child is ASTArguments, that is, a
   * parenthesised argument list follows.
   */
  private boolean argsFollow (int childNumber) {
    Node n;

    if (jjtGetNumChildren() > childNumber) {
      n = jjtGetChild (childNumber);
      if (n.jjtGetNumChildren() == 1) {
        return n.jjtGetChild (0) instanceof ASTArguments;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }
  
  
  /**
   * Each pass turns the stack top into a value and pops it into the next slot. One value is taken
   * per argument node child, in pop order.
   */
  private Object[] argumentList (ASTPrimarySuffix suffixNode) {
    SimpleNode argsNode = (ASTArguments) suffixNode.jjtGetChild (0);
    Object[] args = new Object[argsNode.jjtGetNumChildren()];
    for (int i = 0; i < args.length; i++) {
      try {
        FieldOrSymbolAccess.condPushValue (rt);
      } catch (IError e) {
        throw new IError (e, argsNode.firstToken, argsNode.lastToken);
      }
      args[i] = rt.pop();
    }
    return args;
  }
  
  
  /**
   * A PrimitiveType gives its primitive class, for example int.class. A null argument stays null,
   * which findMethodInClass matches to any reference parameter.
   */
  private Class[] argumentTypes (Object[] args) {
    Class[] argTypes = new Class[args.length];
    for (int i = 0; i < args.length; i++) {
      if (args[i] instanceof PrimitiveType) {
        argTypes[i] = ((PrimitiveType) args[i]).getClazz();
      } else {
        if (args[i] == null) {
          argTypes[i] = null;
        } else {
          argTypes[i] = args[i].getClass();
        }
      }
    }
    return argTypes;
  }
  
  
  /**
   * Lookup order is local symbol (skipped when staticContext is true), then shared symbol, then a
   * field of target. A final field's value is pushed at once; any other field is pushed as a
   * FieldAccess. Returns false with nothing pushed when no match is found.
   */
  private boolean fieldSymbolArgAccess (String name, Object target, boolean staticContext) {
    Symbol s;
    FieldAccess f;

    if (staticContext) {
      s = null;
    } else {
      s = rt.getSymbol (name);
    }
    if (s != null) {
      rt.push (new SymbolAccess (s));
      return true;
    } else {
      s = rt.getSharedSymbol (name);
      if (s != null) {
        rt.push (new SymbolAccess (s));
        return true;
      }
    }
    f = new FieldAccess (name, target);
    if (f.valid()) {
      try {
        if (f.isFinalField()) {
          f.pushValue (rt);
        } else {
          rt.push (f);
        }
      } catch (IError e) {
        throw new IError (e, firstToken, lastToken);
      }
      return true;
    }
    return false;
  }
  
  
  /**
   * Resolves a dotted name one segment at a time, pushing the result and recursing on the rest. If
   * the first segment is not a variable or field, longer dotted prefixes are tried as class names.
   * For example, "java.lang.Math.PI" tries "java", then "java.lang", then "java.lang.Math", and
   * then resolves "PI" statically on the class found. A segment after a dot is never taken as a
   * local variable.
   */
  private void unmangleName (String name, boolean checkArgs, boolean nodeChild, boolean hasArgs, boolean staticContext) {
    String ident = "", rest = "";
    Object context;
    int c;

    c = name.indexOf ('.');
    if (c == -1) {
      // nodeChild is true for segments after the first; an earlier segment has then already pushed
      // the context to use.
      context = nodeChild ? rt.pop() : rt.getContext();
      if (checkArgs) {
        // Script methods are matched only on the first segment. They are pushed with a null
        // target, so interpret resolves them as IavaMethods.
        if ((context == rt.getContext()) && isLocalMethodName (name, staticContext)) {
          rt.push (new MethodCall (name, null, staticContext));
          return;
        } else {
          if (isMethodName (context, name, staticContext)) {
            rt.push (new MethodCall (name, context, staticContext));
            return;
          } else {
            throw new IError ("Unrecognized Method", name, firstToken, lastToken);
          }
        }
      } else {
        // For later segments nodeChild acts as staticContext, so local symbols are never matched
        // there.
        if (!fieldSymbolArgAccess (name, context, nodeChild)) {
          throw new IError ("Unrecognized Variable/Argument/Field", name, firstToken, lastToken);
        }
      } 
    } else {
      ident = name.substring (0, c);
      rest = name.substring (c + 1, name.length());
      context = nodeChild ? rt.pop() : rt.getContext();
      boolean processedAsObject = fieldSymbolArgAccess (ident, context, nodeChild);
      if (processedAsObject) {
        // A segment that resolved to a value makes the next segment an instance lookup.
        staticContext = false;
      } else {
        staticContext = true;
        // try ever longer dotted prefixes of the name as a class name
        while (c > 0) {
          if (isClassName (ident)) {
            try {
              rt.push (rt.classForName (ident));
              processedAsObject = true;
              break;
            } catch (Exception e) {
              throw new IError ("Unrecognized Class", ident + " (" + e.toString() + ")", firstToken, lastToken);
            }
          }
          c = rest.indexOf ('.');
          if (c > 0) {
            ident += "." + rest.substring (0, c);
          }
          rest = rest.substring (c + 1, rest.length());
        }
      }
      if (!processedAsObject) {
        throw new IError ("Unrecognized Class/Variable/Argument/Field", ident, firstToken, lastToken);
      }
      try {
        // Turns a pushed access into its value, so the recursive call pops a real object or class
        // as its context.
        FieldOrSymbolAccess.condPushValue (rt);
      } catch (IError e) {
        throw new IError (e, firstToken, lastToken);
      }
      unmangleName (rest, checkArgs, true, hasArgs, staticContext);
    }
  }


  public void interpret (IavaRuntime rt) {
    Object obj, target;
    Object[] args = null;  
    Class sigClass;
    FieldAccess f;
    ASTPrimarySuffix suffix;
     
    // This must be set before any helper runs.
    this.rt = rt;
    ASTPrimaryPrefix prefix = (ASTPrimaryPrefix) jjtGetChild (0);
    prefix.interpret (rt);
    int k, numChildren = jjtGetNumChildren();
    
    // The super prefix has pushed the superclass and then the member name. Without arguments, the
    // name is a field read statically from that class.
    if (prefix.superReference) {
      if (rt.getContext() == null) {
        throw new IError ("java.lang.NullPointerException", prefix.firstToken.beginLine, new NullPointerException());
      }
      if (!argsFollow (1)) {
        obj = rt.pop();
        sigClass = (Class) rt.pop();
        f = new FieldAccess ((String) obj, sigClass);
        try {
          if (f.isFinalField()) {
            f.pushValue (rt);
          } else {
            rt.push (f);
          }
        } catch (IError e_) {
          throw new IError (e_, firstToken, lastToken);
        }
      } else {
        obj = rt.pop();
        rt.pop();
        // The target is the current context, flagged so that the method search starts at its
        // runtime superclass.
        rt.push (new MethodCall ((String) obj, rt.getContext(), false, true));
      }
    } else if ((prefix.jjtGetNumChildren() == 1) && (prefix.jjtGetChild (0) instanceof ASTName)) {
      obj = rt.pop();
      if (argsFollow (1)) {
        unmangleName ((String) obj, true, false, false, false);
      } else {
        unmangleName ((String) obj, false, false, false, false);
      }
    } else if (prefix.thisReference) {
      if (rt.getContext() == null) {
        throw new IError ("java.lang.NullPointerException", prefix.firstToken.beginLine, new NullPointerException());
      } 
      if (argsFollow (1)) {
        throw new IError ("Can't call constructor", "this(...)", firstToken, lastToken);
      }
    }
    if (numChildren > 1) {
      for (int i = 1; i < numChildren; i++) {
        suffix = (ASTPrimarySuffix) jjtGetChild (i);
        suffix.interpret (rt);
        // A recursive call in the suffix interprets this node in another runtime.
        this.rt = rt;
        if ((suffix.jjtGetNumChildren() == 1) && (suffix.jjtGetChild (0) instanceof ASTArguments)) {
          args = argumentList (suffix);
          Class[] argTypes = argumentTypes (args);
          if (rt.top() instanceof MethodCall) {
            MethodCall mc = (MethodCall) rt.pop();
            Method javaMethod = null;
            IavaMethod iavaMethod = null;
            // A null target marks a script method, found by name and argument values.
            if(mc.target == null) {
              try {
                iavaMethod = rt.findIavaMethod (mc.name, args);
              } catch (IError e_) {
                throw new IError (e_, suffix.firstToken, suffix.lastToken);
              }
            } else {
              if(mc.startSearchFromSuper) {
                // The superclass is passed as a Class, so findMethod treats it as a static search
                // start.
                javaMethod = findMethod (mc.target.getClass().getSuperclass(), mc.name, true, argTypes);
              } else {
                javaMethod = findMethod (mc.target, mc.name, mc.isStatic, argTypes);
              }
            }
            if ((javaMethod != null) || (iavaMethod != null)) {
              if (javaMethod != null) {
                obj = invokeMethod (mc.target, javaMethod, args);
                rt.push (obj);
              } else {
                if (iavaMethod != null) {
                  iavaMethod.execute (rt, args);
                }
              }
            } else {
              // Builds a signature for the message, for example "foo(int,java.lang.String)". A
              // null argument is shown as Object.
              String paramTypes = "(";
              if (argTypes != null) {
                for(k = 0; k < argTypes.length; k++) {
                  if(argTypes[k] != null) {
                    paramTypes += argTypes[k].getName();
                  } else {
                    paramTypes += "Object";
                  }
                  if (k < argTypes.length -1)
                    paramTypes += ",";
                }
              }
              paramTypes += ")";
              throw new IError ("Unrecognized Method", mc.name + paramTypes, suffix.firstToken, suffix.lastToken);
            }
          } else {
            throw new IError ("Method name expected", "", suffix.firstToken, suffix.lastToken);
          }  
        } else if (suffix.isIdent) {
          if (argsFollow (i + 1)) {
            try {
              FieldOrSymbolAccess.condPushValue (rt);
            } catch (IError e_) {
                throw new IError (e_, firstToken, lastToken);
            }

            target = rt.pop();
            
            rt.push (new MethodCall (suffix.ident, target, false));
          } else {
            try {
              FieldOrSymbolAccess.condPushValue (rt);
            } catch (IError e_) {
                throw new IError (e_, firstToken, lastToken);
            }
            target = rt.pop();
            if (!fieldSymbolArgAccess (suffix.ident, target, true)) {
              throw new IError ("Unrecognized Variable/Argument/Field", suffix.ident, suffix.firstToken, suffix.lastToken);
            }
          }
        } else if (suffix.isArray) {
          obj = null;
          PrimitiveType p;
          if (rt.top() instanceof PrimitiveType) {
            p = (PrimitiveType) rt.pop();
          } else {
            throw new IError ("Array index must be an integer", "", suffix.firstToken, suffix.lastToken);
          }
          int index = -1;
          if (p != null) {
            if (p.isInt()) {
              index = p.number().intValue();
            } else {
              throw new IError ("Array index must be an integer", "", suffix.firstToken, suffix.lastToken);
            }
          } else {
            throw new IError ("Array index must be an integer", "", suffix.firstToken, suffix.lastToken);
          }
          try {
            FieldOrSymbolAccess.condPushValue (rt);
          } catch (IError e_) {
            throw new IError (e_, suffix.firstToken, suffix.lastToken);
          }
          obj = rt.pop();
          rt.push (new ArrayAccess (obj, index));
        }
      }
    }
  }
}
