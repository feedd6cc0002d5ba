package iava;

import java.io.Serializable;

class ASTInstanceOf
    extends SimpleNode implements IavaMessages, Serializable
{
    ASTInstanceOf(int i) { super(i); }

    /**
     * Evaluates "expr instanceof Type"; a single child passes its value through.
     */
    public void interpret(IavaRuntime env) {
        jjtGetChild(0).interpret(env);

        if (jjtGetNumChildren() == 1) return;

        try {
            Object ro = env.pop();
            jjtGetChild(1).interpret(env);

            Class clazz = env.classForName((String) env.pop());

            // A null value gives false, since isInstance(null) is false.
            env.push( new PrimitiveType(
                       new Boolean(clazz.isInstance(ro))) 
                    );
        } catch (Exception ex) {
            throw new IError("Invalid argument type", 
                              "(" + ex.toString() + ")",
                              firstToken, lastToken);
        }
    }
}
