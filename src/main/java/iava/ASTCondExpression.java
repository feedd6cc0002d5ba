/*
 * Evaluates the conditional operator cond ? a : b. The boolean condition is popped, and then only
 * the chosen branch is interpreted, leaving its value on the stack.
 */
package iava;

import java.io.Serializable;

class ASTCondExpression
    extends SimpleNode implements IavaMessages, Serializable
{
    ASTCondExpression(int i) { super(i); }

    public void interpret(IavaRuntime env) {
        SimpleNode n = (SimpleNode) jjtGetChild(0);
        n.interpret(env);

        // With one child there is no ?: at all, and the child's value passes through.
        if (jjtGetNumChildren() == 1) return;
           
        if (!(env.top() instanceof PrimitiveType)) {
            throw new IError("Invalid argument type", "boolean expected",
                              n.firstToken, n.lastToken);
        }
           
        PrimitiveType pt = (PrimitiveType) env.pop();

        if (pt.isBoolean()) {
            // Child 1 is the true branch and child 2 the false branch; the other branch is never
            // evaluated.
            if ( ((Boolean)pt.value()).booleanValue() ) {
                jjtGetChild(1).interpret(env);
            } else {
                jjtGetChild(2).interpret(env);
            }
        } else {
            throw new IError("Invalid argument type", "boolean expected",
                              n.firstToken, n.lastToken);
        }
    }
}
