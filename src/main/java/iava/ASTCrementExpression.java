/*
 * Evaluates ++ and -- in prefix or postfix form on an assignable location. The operand must leave
 * a FieldOrSymbolAccess. Its current value is read as a PrimitiveType, stepped, and assigned back.
 * The pushed result is the old value for postfix and the new value for prefix.
 */
package iava;

import java.io.Serializable;

class ASTCrementExpression
    extends SimpleNode implements IavaMessages, Serializable
{
    /**
     * True for ++, false for --.
     */
    boolean isIncrement;
    /**
     * True for the prefix form, which yields the updated value.
     */
    boolean isPre;

    ASTCrementExpression(int i) {
        super(i);
    }

    public void interpret(IavaRuntime env) {
        ASTPrimaryExpression n = (ASTPrimaryExpression) jjtGetChild(0);
        n.interpret(env);

        if (env.top() instanceof FieldOrSymbolAccess) {
            FieldOrSymbolAccess fa = (FieldOrSymbolAccess) env.pop();
            try {
                // The current value is pushed as a PrimitiveType and popped back on the next line;
                // errors are reported at this whole expression.
                fa.pushPrimitiveType(env);
            } catch (IError ie) {
                throw new IError(ie, firstToken, lastToken);
            }

            PrimitiveType pt = (PrimitiveType) env.pop();

            try {
                try {
                    // Postfix pushes the value before the assignment, so for x = 5, x++ leaves 5
                    // on the stack and sets x to 6.
                    if (!isPre)   fa.pushValue(env);

                    if (isIncrement) {
                        fa.assign(pt.increment());
                    } else {
                        fa.assign(pt.decrement());
                    }

                    // Prefix pushes after the assignment, so for x = 5, ++x leaves 6.
                    if (isPre) fa.pushValue(env);
                } catch (IError ie) {
                    throw new IError(ie, firstToken, lastToken);
                }
            } catch (Exception e) {
                throw new IError("Invalid argument type", "++ (" + e.toString() + ")",
                                  n.firstToken, n.lastToken);
            }

        } else {
            // A non-assignable operand, such as a literal, is reported by form, for example
            // "postincrement expression".
            String s = null;
            if (isPre) s = "pre";
            else       s = "post";

            if (isIncrement) {
                s += "increment";
            } else {
                s += "decrement";
            }

            throw new IError("Invalid argument type", s + " expression",
                              n.firstToken, n.lastToken);
        }
    }
}
