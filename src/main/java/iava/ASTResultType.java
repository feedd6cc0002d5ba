package iava;

import java.io.Serializable;
import java.lang.reflect.Array;

/**
 * Pushes the declared return type of a method: a Class, the array class for array types, or
 * void.class when there is no type child.
 */
class ASTResultType extends SimpleNode implements IavaMessages, Serializable {

    ASTResultType(int id) {
        super(id);
    }

    public void interpret(IavaRuntime runtime) {
        if (jjtGetNumChildren() == 1) {
            ASTType type = (ASTType)jjtGetChild(0);
            type.interpret(runtime);
            Class returnClass = null;
            // Primitive types leave a Class on the stack; other types leave a class name that must
            // be resolved.
            if (type.isPrimitive())
                returnClass = (Class)runtime.pop();
            else {
                String className = (String)runtime.pop();
                try {
                    returnClass = runtime.classForName(className);
                }
                catch(Exception exception) {
                    throw new IError("Unrecognized Class", className+" ("+exception.toString()+")", firstToken, lastToken);
                }
            }
            if (type.isArray()) {
                try {
                    // Each dimension has length zero, e.g. dimension 2 makes new T[0][0], whose
                    // class is the array type.
                    runtime.push(Array.newInstance(returnClass, new int[type.dimension]).getClass());
                }
                catch(Exception exception) {
                    throw new IError("Invalid return type", "("+exception.toString()+")", firstToken, lastToken);
                }
            }
            else
                runtime.push(returnClass);
        }
        else
            runtime.push(void.class);
    }
}
