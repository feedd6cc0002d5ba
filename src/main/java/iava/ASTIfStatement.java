/*
 * Interprets an if statement with an optional else. The condition (child 0) must yield a boolean
 * PrimitiveType. Then only child 1 or child 2 is interpreted.
 */
package iava;

import java.io.Serializable;

class ASTIfStatement
    extends SimpleNode implements IavaMessages, Serializable
{
    ASTIfStatement(int i) { super(i); }

    public void interpret(IavaRuntime env) {
        SimpleNode n = (SimpleNode) jjtGetChild(0);
        n.interpret(env);

        if (!(env.top() instanceof PrimitiveType)) {
            throw new IError("Invalid argument type", "boolean expected",
                              n.firstToken, n.lastToken);
        }

        PrimitiveType pt = (PrimitiveType) env.pop();

        if (pt.isBoolean()) {
            if ( ((Boolean)pt.value()).booleanValue() ) {
                jjtGetChild(1).interpret(env);
            } else {
                // A third child exists only when an else branch was written; without it, a false
                // condition does nothing.
                if (jjtGetNumChildren() == 3) {
                    jjtGetChild(2).interpret(env);
                }
            }
        } else {
            throw new IError("Invalid argument type", "boolean expected",
                              n.firstToken, n.lastToken);
        }
    }
}
