package iava;

import java.io.Serializable;

class ASTArguments
    extends SimpleNode implements Serializable
{
    ASTArguments(int i) { super(i); }

    /**
     * Evaluates the arguments left to right and leaves their values on the stack with the first
     * on top, so that callers pop them in order.
     */
    public void interpret(IavaRuntime env) {
        int n = jjtGetNumChildren();
        Object[] values = new Object[n];
        for (int i = 0; i < n; i++) {
            jjtGetChild(i).interpret(env);
            FieldOrSymbolAccess.condPushValue(env);
            values[i] = env.pop();
        }
        // The values are pushed in reverse, so the first argument ends on top. For f(a, b), b lies
        // under a.
        for (int i = n - 1; i >= 0; i--) {
            env.push(values[i]);
        }
    }
}
