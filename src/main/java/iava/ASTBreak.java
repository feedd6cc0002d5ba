package iava;

import java.io.Serializable;

class ASTBreak
    extends SimpleNode implements Serializable
{
    String label = null;

    ASTBreak(int i) {
        super(i);
    }

    /**
     * Unwinds to the enclosing loop or switch; label may be null for an unlabelled break.
     */
    public void interpret(IavaRuntime env) {
        // The break is thrown, so enclosing blocks still close their scopes on the way out.
        throw new Break(label);
    }
}
