package iava;

import java.io.Serializable;
import java.lang.reflect.Array;

class ASTArrayInitializer
    extends SimpleNode implements IavaMessages, Serializable
{
    ASTArrayInitializer(int i) { super(i); }

    /**
     * Replaces the element class and the Integer count of dimensions on the stack with the array
     * built from the children. A nested initializer builds one dimension less.
     */
    public void interpret(IavaRuntime env) {
        int dimensions = ((Integer) env.pop()).intValue();
        Class element = (Class) env.pop();
        Class component = element;
        // With dimensions 2 and element int, component is int[], so {{1, 2}, {3, 4}} makes an
        // int[][] of length 2.
        for (int i = 1; i < dimensions; i++) {
            component = Array.newInstance(component, 0).getClass();
        }
        int n = jjtGetNumChildren();
        Object array = Array.newInstance(component, n);
        for (int i = 0; i < n; i++) {
            SimpleNode child = (SimpleNode) jjtGetChild(i);
            // A nested initializer gets the same element class and one dimension less, and its own
            // interpret consumes both.
            if (child instanceof ASTArrayInitializer) {
                env.push(element);
                env.push(new Integer(dimensions - 1));
            }
            child.interpret(env);
            try {
                FieldOrSymbolAccess.condPushValue(env);
                new ArrayAccess(array, i).assign(env.pop());
            } catch (IError e) {
                // A value the array cannot hold, such as "x" in an int[], is reported at that
                // element.
                throw new IError(M11, e.toString(), child.firstToken, child.lastToken);
            }
        }
        env.push(array);
    }
}
