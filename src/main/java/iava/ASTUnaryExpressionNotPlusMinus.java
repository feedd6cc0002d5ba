/*
 * Evaluates the ~ and ! operators. With complement false the node only evaluates its operand and
 * leaves the result on the stack as it is. Otherwise the operand goes through condPushValue, must
 * be a PrimitiveType, and is replaced by bitwiseComplement when bitwise is set, or by
 * logicalComplement when it is not.
 */
package iava;

import java.io.Serializable;

class ASTUnaryExpressionNotPlusMinus extends SimpleNode implements IavaMessages, Serializable {

    /**
     * complement says an operator is present; bitwise chooses ~ over !.
     */
    boolean complement, bitwise;

    ASTUnaryExpressionNotPlusMinus(int id) {
        super(id);
    }

    public void interpret(IavaRuntime runtime) {
        SimpleNode operand = (SimpleNode)jjtGetChild(0);
        operand.interpret(runtime);
        if (complement) {
            try {
                FieldOrSymbolAccess.condPushValue(runtime);
            }
            catch(IError ierror) {
                throw new IError(ierror, firstToken, lastToken); // place positions in
            }
            if (runtime.top() instanceof PrimitiveType)
                ; // nothing
            else
                throw new IError("Invalid argument type", "primitive type expected", operand.firstToken, operand.lastToken);
            PrimitiveType arg = (PrimitiveType)runtime.pop();
            if (bitwise) {
                try {
                    runtime.push(arg.bitwiseComplement());
                }
                catch(Exception e) {
                    // Any exception raised by the complement is reported at the operand's tokens,
                    // naming the kind of operand expected.
                    throw new IError("Invalid argument type", "integral type expected ("+e.toString()+")", operand.firstToken, operand.lastToken);
                }

            }
            else {
                try {
                    runtime.push(arg.logicalComplement());
                }
                catch(Exception e) {
                    throw new IError("Invalid argument type", "boolean expected ("+e.toString()+")", operand.firstToken, operand.lastToken);
                }
            }
        }
    }
}
