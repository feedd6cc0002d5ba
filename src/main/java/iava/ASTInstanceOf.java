/*
 * Evaluates instanceof. The operand value is popped, the type child is resolved to a Class, and
 * clazz.isInstance is pushed as a boolean PrimitiveType.
 */
package iava;

import java.io.Serializable;
import java.lang.reflect.Array;

class ASTInstanceOf
    extends SimpleNode implements IavaMessages, Serializable
{
    ASTInstanceOf(int i) { super(i); }

    public void interpret(IavaRuntime env) {
        jjtGetChild(0).interpret(env);

        // With one child there is no instanceof test, and the value passes through.
        if (jjtGetNumChildren() == 1) return;

        try {
            // The operand is popped before the type child runs, so it is the value the type's own
            // push lands above.
            Object ro = env.pop();
            ASTType type = (ASTType) jjtGetChild(1);
            type.interpret(env);

            // A primitive type leaves its Class, a class type its name; brackets make it an array.
            Object t = env.pop();
            Class clazz = t instanceof Class ? (Class) t : env.classForName((String) t);
            if (type.isArray())
                clazz = Array.newInstance(clazz, new int[type.dimension]).getClass();

            env.push( new PrimitiveType(
                       new Boolean(clazz.isInstance(ro))) 
                    );
        } catch (Exception ex) {
            // Any lookup or cast failure, such as an unknown class name, is reported as an invalid
            // argument type.
            throw new IError("Invalid argument type", 
                              "(" + ex.toString() + ")",
                              firstToken, lastToken);
        }
    }
}
