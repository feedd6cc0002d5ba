/*
 * Runs the body, child 1, while holding the Java monitor of the object that child 0 evaluates to,
 * so interpreted code locks on real host objects.
 */
package iava;

import java.io.Serializable;

class ASTSynchronized extends SimpleNode implements IavaMessages, Serializable {

    ASTSynchronized(int id) {
        super(id);
    }

    public void interpret(IavaRuntime runtime) {
        SimpleNode expression = (SimpleNode)jjtGetChild(0);
        expression.interpret(runtime);
        // Primitive values have no monitor, so they are rejected before the value is unwrapped.
        if (runtime.top() instanceof PrimitiveType)
            throw new IError("Reference type expected", "", expression.firstToken, expression.lastToken);
        try {
            FieldOrSymbolAccess.condPushValue(runtime);
        }
        catch(IError ierror) {
            throw new IError(ierror, expression.firstToken, expression.lastToken); // place positions in
        }
        Object monitor = runtime.pop();
        synchronized (monitor) {
            jjtGetChild(1).interpret(runtime);
        }
    }
}
