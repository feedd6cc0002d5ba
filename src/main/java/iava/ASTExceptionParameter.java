package iava;

import java.io.Serializable;

class ASTExceptionParameter
    extends SimpleNode implements IavaMessages, Serializable
{
    boolean isFinal = false;
    String paramName;

    ASTExceptionParameter(int i) { super(i); }

    /**
     * Declares a catch parameter: its type must be a non-array Throwable subclass, and it becomes
     * a symbol in the current scope.
     */
    public void interpret(IavaRuntime env) {
        Class clazz = null;

        // Find Class
        ASTType type = (ASTType) jjtGetChild(0);
        if (type.isArray()) {
            throw new IError("instance of java.lang.Throwable expected", "", 
                              type.firstToken, type.lastToken);
        }

        type.interpret(env);
        if (env.top() instanceof String) {
            try {
                clazz = env.classForName((String) env.pop());

                // Check that the exception is an instance of Throwable
                if (!new Throwable().getClass().isAssignableFrom(clazz)) {
                    throw new IError("instance of java.lang.Throwable expected",
                                      "", type.firstToken, type.lastToken);
                }
            } catch (Exception ex) {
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
        // An array declarator such as "e[]" is also rejected.
        if (id.isArray()) {
            throw new IError("instance of java.lang.Throwable expected", "", 
                              type.firstToken, type.lastToken);
        }

        Symbol symbol = new Symbol(id.name, isFinal, clazz);
        // Assign "null" to symbol (just to make sure that the symbol is
        // initialized with exactly the right datatype class)
        try {
            symbol.assign(null);
        } catch (IError ie) {
            throw new IError(ie, firstToken, lastToken);
        }
        // Put it in symbol table
        env.putSymbol(id.name, symbol);

        // Stored so the catching code can find the symbol by name.
        paramName = id.name;
    }
}
