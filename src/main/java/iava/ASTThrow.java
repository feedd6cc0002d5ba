/*
 * Evaluates child 0, requires the result to be a Throwable, and throws it as an IError built from
 * its class name, the statement's first line and the Throwable itself.
 */
package iava;

import java.io.Serializable;

class ASTThrow extends SimpleNode implements IavaMessages, Serializable {

    ASTThrow(int id) {
        super(id);
    }

    public void interpret(IavaRuntime runtime) {
        SimpleNode expression = (SimpleNode)jjtGetChild(0);
        expression.interpret(runtime);
        try {
            FieldOrSymbolAccess.condPushValue(runtime);
        }
        catch(IError ierror) {
            throw new IError(ierror, expression.firstToken, expression.lastToken); // place positions in
        }
        if (runtime.top() instanceof Throwable)
            ; // nothing
        else
            throw new IError("instance of java.lang.Throwable expected", "", expression.firstToken, expression.lastToken);
        try {
            // Throwing the value and catching it at once routes it into the catch block, which
            // wraps it.
            throw (Throwable)runtime.pop();
        }
        catch(Throwable throwable) {
            String className = throwable.getClass().toString();
            // Class.toString gives "class java.io.IOException"; keeping only the text after the
            // first space leaves "java.io.IOException".
            className = className.substring(className.indexOf(' ')+1, className.length());
            throw new IError(className, firstToken.beginLine, throwable);
        }
    }
}
