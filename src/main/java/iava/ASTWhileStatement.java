/*
 * Runs a while loop: child 0 is the condition, re-evaluated after each pass, and child 1 is the
 * body. Continue ends one pass and Break ends the whole loop; any other throwable escapes.
 */
package iava;

import java.io.Serializable;

class ASTWhileStatement extends SimpleNode implements IavaMessages, Serializable {

    ASTWhileStatement(int id) {
        super(id);
    }

    /**
     * Pops the condition's value and rejects anything but a boolean PrimitiveType, reporting it at
     * the condition's tokens.
     */
    private boolean getBoolean(IavaRuntime runtime, SimpleNode node) {
        if (runtime.top() instanceof PrimitiveType)
            ; // nothing
        else
            throw new IError("Invalid argument type", "boolean expected", node.firstToken, node.lastToken);
        PrimitiveType arg = (PrimitiveType)runtime.pop();
        if (arg.isBoolean())
             ; // nothing
        else
            throw new IError("Invalid argument type", "boolean expected", node.firstToken, node.lastToken);
        return ((Boolean)arg.value()).booleanValue();
    }

    public void interpret(IavaRuntime runtime) {
        SimpleNode condition = (SimpleNode)jjtGetChild(0);
        condition.interpret(runtime);
        boolean tf = getBoolean(runtime, condition);

        Node statement = jjtGetChild(1);
        // A body that is not a block gets runtime.mark before each pass and sweepStack after it,
        // even when it throws; a block body runs without that bracketing.
        boolean block = statement instanceof ASTBlock;
        while(tf) {
            if (!block)
                runtime.mark();
            try {
                statement.interpret(runtime);
            }
            catch(Continue cont) {
            }
            catch(Break br) {
                break;
            }
            finally {
                if (!block)
                    runtime.sweepStack();
            }
            // Reached on normal completion and on continue alike, but not after break.
            condition.interpret(runtime);
            tf = getBoolean(runtime, condition);
        }
    }
}
