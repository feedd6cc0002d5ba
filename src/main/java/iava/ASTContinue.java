/*
 * Signals a continue statement by throwing a Continue carrying its optional label, which the
 * enclosing loop catches.
 */
package iava;

import java.io.Serializable;

class ASTContinue
    extends SimpleNode implements Serializable
{
    /**
     * Null for an unlabeled continue.
     */
    String label = null;

    ASTContinue(int i) {
        super(i);
    }

    public void interpret(IavaRuntime env) {
        throw new Continue(label);
    }
}
