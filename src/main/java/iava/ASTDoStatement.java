/*
 * Runs a do-while loop. The body (child 0) runs before the condition (child 1) is first checked,
 * so it always executes at least once. A Continue skips straight to the condition, and a Break
 * ends the loop. The condition must produce a boolean PrimitiveType.
 */
package iava;

import java.io.Serializable;

class ASTDoStatement
    extends SimpleNode implements IavaMessages, Serializable
{
    ASTDoStatement(int i) { super(i); }

    /**
     * Pops and unwraps the condition result; anything other than a boolean PrimitiveType raises
     * "boolean expected".
     */
    private boolean getBoolean(IavaRuntime env, SimpleNode n) {
        if (env.top() instanceof PrimitiveType) {
            PrimitiveType o = (PrimitiveType) env.pop();
            if (o.isBoolean()) {
                return ((Boolean)o.value()).booleanValue();
            }
        }
        throw new IError("Invalid argument type", "boolean expected",
                          n.firstToken, n.lastToken);
    }

    public void interpret(IavaRuntime env) {
        Node body = jjtGetChild(0);
        SimpleNode expr = (SimpleNode) jjtGetChild(1);

        // Only a non-block body is bracketed by mark and sweepStack, discarding any value a single
        // expression statement leaves.
        boolean isBlock = body instanceof ASTBlock;

        do {
            if (!isBlock) env.mark();
            try {
                body.interpret(env);
            } catch (Continue ccont) {
                // Continue to while condition below
            } catch (Break ebreak) {
                // The finally clause still sweeps before the method returns.
                return;
            } finally {
                if (!isBlock) env.sweepStack();
            }
            // Check condition
            expr.interpret(env);
        } while (getBoolean(env, expr));
    }
}
