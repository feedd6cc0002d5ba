package iava;

import java.io.Serializable;

/**
 * Runs a try block, matching a thrown exception against catch parameters in order, with an
 * optional finally.
 */
class ASTTry extends SimpleNode implements IavaMessages, Serializable {

    boolean catchExists = false;
    boolean finallyExists = false;

    ASTTry(int id) {
        super(id);
    }

    public void interpret(IavaRuntime runtime) {

        // Non-short-circuit & is used, but both operands are plain booleans.
        if (!catchExists & !finallyExists)
            throw new IError("'try' without 'catch' and 'finally'", "", firstToken, lastToken);

        boolean caught = false;
        int children = jjtGetNumChildren(), child = 1;

        try {
            jjtGetChild(0).interpret(runtime); // block
        }
        catch(Throwable throwable) {
            // Interpreter errors that do not wrap a program exception, and return, break and
            // continue, propagate untouched and skip every catch clause.
            if (!(throwable instanceof IError) || !((IError)throwable).isException()) throw throwable; // errors not caught
            // The user-visible exception is the one wrapped inside the IError; matching uses its
            // class.
            Throwable original = ((IError)throwable).original();
            // children after the block come in pairs: exception parameter, handler block
            while (child<children && !caught && jjtGetChild(child) instanceof ASTExceptionParameter) {
                // Each catch parameter gets its own scope, closed whether the handler matches or
                // not.
                runtime.openScope();
                ASTExceptionParameter exception = (ASTExceptionParameter)jjtGetChild(child++);
                exception.interpret(runtime);
                Symbol symbol = runtime.getSymbol(exception.paramName);
                if (symbol.type().isAssignableFrom(original.getClass())) {
                    caught = true;
                    try {
                        symbol.assign(original);
                    }
                    catch (IError ierror) {
                        throw new IError(ierror, firstToken, lastToken);
                    }
                    try {
                        jjtGetChild(child++).interpret(runtime);
                    }
                    finally {
                        runtime.closeScope();
                    }
                }
                else {
                    // Skips the handler block of a parameter that did not match.
                    child++;
                    runtime.closeScope();
                }
            }
            // An unmatched exception is rethrown, and the finally block still runs.
            if (!caught)
                throw (IError)throwable;
        }
        finally {
            // the finally block is the last child
            if (finallyExists)
                jjtGetChild(children-1).interpret(runtime);
        }
    }
}
