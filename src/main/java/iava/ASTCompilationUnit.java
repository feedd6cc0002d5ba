/*
 * Runs a script's top-level statements in order and turns a return statement into a result for the
 * runtime. Each statement runs between env.mark() and env.sweepStack(), so values an expression
 * statement leaves behind are discarded before the next one. A return unwinds as a
 * ReturnWithoutValue or ReturnWithValue exception. It is checked against env.getReturnType(), and
 * then signalReturned records that the script has finished.
 */
package iava;

import java.io.Serializable;

class ASTCompilationUnit
    extends SimpleNode implements IavaMessages, Serializable
{
    ASTCompilationUnit(int i) { super(i); }

    /**
     * Runs top-level statements, sweeping the values each leaves on the stack; a return is
     * signalled by exception and checked against the declared return type.
     */
    public void interpret(IavaRuntime env) {
        try {
            int n = jjtGetNumChildren();
            for (int i = 0; i < n; i++) {
                // The mark is taken before each statement and swept in finally, so the stack is
                // restored even when a return exception escapes.
                env.mark();
                try {
                    jjtGetChild(i).interpret(env);
                } finally {
                    env.sweepStack();
                }
            }
        } catch (ReturnWithoutValue rs) {
            // A bare return is accepted only when the declared return type is void.
            if (env.getReturnType() != void.class) {
                throw new IError("Must return with value", "",
                                  firstToken, lastToken);
            }
            env.signalReturned();
        } catch (ReturnWithValue rs) {          
            Class returnType = env.getReturnType();

            Object ro = rs.value();

            // A valued return is rejected if no return type is declared or if the declared type is
            // void.
            if (returnType == null || returnType.equals(void.class)) {
                throw new IError("No return type declared", "",
                                  firstToken, lastToken);
            }

            // Check for convertibility
            Class clazz = null;
            // A wrapped primitive is checked by its primitive class; for example, an int value
            // against an int return type passes.
            if (ro instanceof PrimitiveType) {
                clazz = ((PrimitiveType)ro).getClazz();
            } else if (ro == null) {
                // null suits a reference type only
                clazz = returnType.isPrimitive() ? Object.class : returnType;
            } else {
                clazz = ro.getClass();
            }

            // isAssignableFrom is strict reflection here: an int value against a long return type
            // fails, since int.class is not assignable to long.class.
            if (!returnType.isAssignableFrom(clazz)) {
                throw new IError("Cannot convert", 
                                  clazz.getName() + " to " + returnType.getName(),
                                  lastToken, lastToken);
            }

            // The caller receives the boxed value, never the PrimitiveType wrapper.
            if (ro instanceof PrimitiveType) {
                env.setReturnedObject(((PrimitiveType)ro).value());
            } else {
                env.setReturnedObject(ro);
            }   
            env.signalReturned();
        }
    }
}
