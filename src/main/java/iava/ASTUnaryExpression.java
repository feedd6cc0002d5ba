/*
 * Evaluates a unary plus or minus. The operand, child 0, is evaluated and passed through
 * condPushValue. With isMinus set it is negated by multiplying it by Integer -1; otherwise its
 * value is left on the stack as it is.
 */
package iava;

import java.io.Serializable;

class ASTUnaryExpression extends SimpleNode implements IavaMessages, Serializable {

    boolean isMinus;

    ASTUnaryExpression(int id) {
        super(id);
    }

    public void interpret(IavaRuntime runtime) {
        SimpleNode uenpm = (SimpleNode)jjtGetChild(0);
        uenpm.interpret(runtime);
        try {
            FieldOrSymbolAccess.condPushValue(runtime);
        }
        catch(IError ierror) {
            throw new IError(ierror, firstToken, lastToken); // place positions in
        }
        if (isMinus) {
            if (runtime.top() instanceof PrimitiveType)
                ; // nothing
            else
                throw new IError("Invalid argument type", "", uenpm.firstToken, uenpm.lastToken);
            PrimitiveType arg = (PrimitiveType)runtime.pop();
            try {
                // Negation reuses mult, so the result type follows mult's rules for the operand
                // and an int; any failure becomes an IError.
                arg = arg.mult(new PrimitiveType(new Integer(-1)));
                runtime.push(arg);
            }
            catch(Exception e) {
                throw new IError("Invalid argument type", arg.getClazz().getName()+" ("+e.toString()+")", uenpm.firstToken, uenpm.lastToken);
            }
        }
    }
}
