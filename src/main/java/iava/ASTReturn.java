/*
 * Ends a method by throwing: ReturnWithoutValue for a bare return, otherwise ReturnWithValue
 * carrying the expression's value, which is popped off the stack.
 */
package iava;

import java.io.Serializable;

class ASTReturn extends SimpleNode implements IavaMessages, Serializable {

    ASTReturn(int id) {
        super(id);
    }

    public void interpret(IavaRuntime runtime) {
        if (jjtGetNumChildren() == 0)
            throw new ReturnWithoutValue();
        else {
            jjtGetChild(0).interpret(runtime);
            try {
                FieldOrSymbolAccess.condPushValue(runtime);
            }
            catch(IError ierror) {
                // The error is rethrown with this statement's tokens so it points at the return.
                throw new IError(ierror, firstToken, lastToken); // place positions in
            }
            throw new ReturnWithValue(runtime.pop());
        }
    }
}
