/*
 * Evaluates a Java-style object creation expression. It first interprets child 0 to get a class
 * name and resolves it through the runtime. If child 1 is an argument list, it builds the object
 * and pushes it onto the runtime stack. With no arguments it calls the no-arg constructor.
 * Otherwise findConstructor picks a constructor by reflection from the popped argument values and
 * their runtime classes. If child 1 is array dimensions or initializers, the resolved Class is
 * pushed and that child builds the array from it.
 */
package iava;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

class ASTClassAlloc
    extends SimpleNode implements IavaMessages, Serializable
{
    ASTClassAlloc(int i) { super(i); }

    /**
     * Only called after a new object has been pushed, so it inspects the freshly created instance
     * left on top of the stack. A Scriptable instance is given the runtime through hookUp; any
     * other object is left as it is.
     */
    private void tryHookupScriptable(IavaRuntime env) {
        Object o = env.top();
        if (o instanceof Scriptable) {
            ((Scriptable) o).hookUp(env);
        }
    }

    /**
     * Resolves a constructor for the given argument classes, where a null entry stands for a null
     * argument. It returns the constructor or null when nothing fits.
     */
    private Constructor findConstructor(Class clazz, Class[] args) {
        try {
            // An exact signature lookup, tried first. It fails whenever an argument class differs
            // from the declared type, for example a String passed to an Object parameter.
            return clazz.getDeclaredConstructor(args);
        } catch (Exception ex) {
            // Possible Method arguments mismatch. Get
            // constructors without regard to signature
            try {
                // The fallback only scans public constructors, collecting every one whose
                // parameters could accept the arguments.
                ArrayList matchingConstructors = new ArrayList();
                Constructor[] constructors = clazz.getConstructors();
                for (int i = 0; i < constructors.length; i++) {
                    Class[] params = constructors[i].getParameterTypes();
                    // Arity must match first; the inner loop stops at the first parameter that
                    // rejects its argument.
                    boolean matches = params.length == args.length;
                    for (int j = 0; j < params.length && matches; j++) {
                        // A null argument fits any reference parameter but never a primitive one,
                        // so (null) matches Foo(String) but not Foo(int).
                        if (args[j] == null) { // e.g. null is passed as arg
                            matches = !params[j].isPrimitive();
                        } else {
                            // An argument fits by ordinary subclassing or by the primitive
                            // widening rules that PrimitiveType.assignable applies.
                            matches = params[j].isAssignableFrom(args[j]) 
                                || PrimitiveType.assignable(args[j], params[j]);
                        }
                    }
                    if (matches) {
                        matchingConstructors.add(constructors[i]);
                    }
                }
                // A single candidate is taken as is, without further checks.
                if (matchingConstructors.size() == 1) {
                    // one match
                    return (Constructor) matchingConstructors.get(0);
                } else if (matchingConstructors.size() > 1) {
                    // Several candidates are narrowed to those whose parameter types equal the
                    // argument classes exactly, null still matching any reference type.
                    ArrayList sameArgs = new ArrayList();
                    // two or more matching methods found. Match formal
                    // parameter types to argument types...
                    for (int i = 0; i < matchingConstructors.size(); i++) {
                        Constructor c = (Constructor) matchingConstructors.get(i);
                        Class[] params = c.getParameterTypes();

                        boolean matches = (args.length == params.length);
                        for (int j = 0; j < params.length && matches; j++) {
                            if (args[j] == null) { // null matches all arg types
                                matches = !params[j].isPrimitive();
                            } else {
                                // Exact equality here, so an argument that only fits by
                                // subclassing or widening drops out at this stage.
                                matches = params[j].equals(args[j]);
                            }
                        }

                        if (matches) {
                            sameArgs.add(c);
                        }
                    }if (sameArgs.size() > 1 || sameArgs.size() == 0) { 
                        throw new IError("Ambiguous constructor reference", 
                                          clazz.getName(), firstToken, lastToken);
                    } else {
                        // All argument types match a formal parameter
                        // type. Take the first matching constructor.
                        return (Constructor) sameArgs.get(0);
                    }
                } else {
                    // No matching constructor found (arguments don't match)
                    return null;
                }
            } catch (Exception ex2) {
                // Any other failure during the fallback search is reported as "no constructor",
                // which the caller turns into a "not found" error.
                return null;
            }
        }
    }

    /**
     * Leaves exactly one value on the stack, either the new instance or whatever the array child
     * pushes.
     */
    public void interpret(IavaRuntime env) {
        // Find Class
        jjtGetChild(0).interpret(env);

        Class clazz = null;
        String className = null;
        try {
            // The name child must have left a String. A failed cast or an unknown class both
            // surface as "Unrecognized Class" with the cause appended.
            className = (String) env.pop();
            clazz = env.classForName(className);
        } catch (Exception ex) {
            String msg = className + " (" + ex.toString() + ")"; 
            throw new IError("Unrecognized Class", msg,
                              firstToken, lastToken);
        }
          
        // Child 1 decides between plain construction and array creation; any other node is a
        // parse-tree error.
        SimpleNode args = (SimpleNode) jjtGetChild(1);
        if (args instanceof ASTArguments) {
            args.interpret(env);

            // Choose Constructor
            int n = args.jjtGetNumChildren();

            // The child count of the argument node equals the number of argument values pushed by
            // its interpretation.
            if (n != 0) {
                Object[]  params = new Object[n];
                Class[]   types  = new Class[n];
                for (int i = 0; i < n; i++) {
                    // Each popped value is paired with its class in the same slot, so types[i]
                    // always describes params[i].
                    params[i] = env.pop();
                    if (params[i] == null)
                        types[i] = null;
                    else if (params[i] instanceof PrimitiveType) {
                        // A wrapped primitive reports its primitive class for matching, and its
                        // boxed value is what reflection receives.
                        types[i] = ((PrimitiveType)params[i]).getClazz();
                        params[i] = ((PrimitiveType)params[i]).value();
                    } else {
                        types[i] = params[i].getClass();
                    }
                }

                try {
                    // For example, one String argument gives types = {String.class}. The match is
                    // tried exactly first, then by assignability.
                    Constructor c = findConstructor(clazz, types);
                    if (c == null) {
                        String argList = "(";
                        for (int i = 0; i < n; i++) {
                            // A null argument has a null type entry and is named "null".
                            argList += types[i] == null ? "null" : types[i].getName();
                            if (i+1 < n) argList += ", ";
                        }
                        argList += ")";
                        throw new IError("Cannot instantiate",
                                          "Constructor " + clazz.getName() + argList +
                                          " not found.", 
                                          args.firstToken, args.lastToken);
                    }
                    // The new instance replaces the consumed arguments on the stack.
                    env.push(c.newInstance(params));
                } catch (Exception e) {
                    // Reports what the constructor threw, an Error included, not the reflection
                    // wrapper.
                    Throwable t = e;
                    // For an InvocationTargetException, the reported error carries the
                    // constructor's own exception as its cause.
                    if (e instanceof InvocationTargetException) {
                        t = ((InvocationTargetException)e).getTargetException();
                    }
                    throw new IError(t.toString(),
                                      firstToken.beginLine, t);
                }
            } else {
                try {
                    // The no-argument path uses Class.newInstance, so it needs an accessible
                    // no-arg constructor.
                    env.push(clazz.newInstance());
                } catch (Exception e) {
                    if (e instanceof InvocationTargetException) {
                        e = (Exception) 
                            ((InvocationTargetException)e).getTargetException();
                    }
                    throw new IError("Cannot instantiate", 
                                      clazz.getName() + " (" + e.toString() + ")",
                                      args.firstToken, args.lastToken);
                }
            }
            // Only objects built from an argument list reach this hookup; arrays never do.
            tryHookupScriptable(env);
        } else if (args instanceof ASTArrayDimsAndInits) {
            // The array node expects the element Class on top of the stack when it starts.
            env.push(clazz);
            args.interpret(env);
        } else {
            throw new IError(firstToken, lastToken);
        }
    }
}
