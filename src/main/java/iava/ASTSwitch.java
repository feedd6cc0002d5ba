/*
 * One label group of a switch: either a case, whose label expression is child 0 and whose
 * statements follow it, or, when isDefault is set, statements only. ASTSwitchStatement reads the
 * label through getExpValue and later runs the statements through execute. interpret itself does
 * nothing.
 */
package iava;

import java.io.Serializable;

class ASTSwitch extends SimpleNode implements IavaMessages, Serializable  {

    boolean isDefault = false;

    ASTSwitch(int id) {
        super(id);
    }

    PrimitiveType getExpValue(IavaRuntime runtime) {
        if (!isDefault) {
            SimpleNode expression = (SimpleNode)jjtGetChild(0);
            expression.interpret(runtime);
            if (runtime.top() instanceof PrimitiveType)
                ; // nothing
            else
                throw new IError("Invalid argument type", "primitive type expected", expression.firstToken, expression.lastToken);
            return (PrimitiveType)runtime.pop();
        }
        else
            return null;
    }

    /**
     * Runs the statements in order; a case's label expression, child 0, is not run again.
     */
    void execute(IavaRuntime runtime) {
        int children = jjtGetNumChildren();
        for (int i=isDefault ? 0 : 1;i<children;)
            jjtGetChild(i++).interpret(runtime);
    }

    public void interpret(IavaRuntime runtime) {
    }
}
