/*
 * Declares the variable of a catch clause. The declared type must resolve to a non-array subclass
 * of Throwable, and the variable name must not be an array declarator. The variable is registered
 * in the runtime's symbol table with its class, and paramName keeps its name after interpretation.
 */
package iava;

import java.io.Serializable;

class ASTExceptionParameter
    extends SimpleNode implements IavaMessages, Serializable
{
    /**
     * Carried into the Symbol, so a final catch variable cannot be reassigned in the handler.
     */
    boolean isFinal = false;
    /**
     * Set only when interpret completes.
     */
    String paramName;

    ASTExceptionParameter(int i) { super(i); }

    public void interpret(IavaRuntime env) {
        Class clazz = null;

        // Find Class
        ASTType type = (ASTType) jjtGetChild(0);
        // Array types are rejected before any class lookup.
        if (type.isArray()) {
            throw new IError("instance of java.lang.Throwable expected", "", 
                              type.firstToken, type.lastToken);
        }

        type.interpret(env);
        // A class type leaves its name as a String; any other value, such as a primitive type,
        // fails the check.
        if (env.top() instanceof String) {
            try {
                clazz = env.classForName((String) env.pop());

                // Check that the exception is an instance of Throwable
                if (!Throwable.class.isAssignableFrom(clazz)) {
                    throw new IError("instance of java.lang.Throwable expected",
                                      "", type.firstToken, type.lastToken);
                }
            } catch (Exception ex) {
                // A failed class lookup is reported with its cause under the same message.
                String msg = "(" + ex.toString() + ")";
                throw new IError("instance of java.lang.Throwable expected",
                                  msg, type.firstToken, type.lastToken);
            }
        } else {
            throw new IError("instance of java.lang.Throwable expected", "", 
                              type.firstToken, type.lastToken);
        }

        // No array exception name?
        ASTVariableDeclaratorId id;
        id = (ASTVariableDeclaratorId) jjtGetChild(1);
        // This rejects a declarator such as "catch (Exception e[])".
        if (id.isArray()) {
            throw new IError("instance of java.lang.Throwable expected", "", 
                              type.firstToken, type.lastToken);
        }

        // Left unassigned, so that a final parameter can still take the caught exception.
        Symbol symbol = new Symbol(id.name, isFinal, clazz);
        // Put it in symbol table
        env.putSymbol(id.name, symbol);

        paramName = id.name;
    }
}
