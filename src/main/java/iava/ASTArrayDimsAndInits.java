package iava;

import java.io.Serializable;
import java.lang.reflect.Array;

/**
 * The dimensions of a new array: one Expression per sized dimension and one NullArray per empty
 * one, or NullArrays followed by an ArrayInitializer.
 */
class ASTArrayDimsAndInits
    extends SimpleNode implements IavaMessages, Serializable
{
    ASTArrayDimsAndInits(int i) { super(i); }

    /**
     * Replaces the element class on top of the stack with the new array.
     */
    public void interpret(IavaRuntime env) {
        int n = jjtGetNumChildren();
        Node last = jjtGetChild(n - 1);
        if (last instanceof ASTArrayInitializer) {
            // The initializer takes the element class and the count of dimensions.
            env.push(new Integer(n - 1));
            last.interpret(env);
            return;
        }
        Class clazz = (Class) env.pop();
        int sized = 0;
        // Sized dimensions come first, so counting stops at the first NullArray.
        while (sized < n && jjtGetChild(sized) instanceof ASTExpression) {
            sized++;
        }
        // lengths holds only the sized dimensions, so the inner arrays of new int[2][] stay null.
        int[] lengths = new int[sized];
        for (int i = 0; i < sized; i++) {
            SimpleNode length = (SimpleNode) jjtGetChild(i);
            length.interpret(env);
            Object o = env.pop();
            if (!(o instanceof PrimitiveType) || !((PrimitiveType) o).isInt()) {
                // A double such as 1.5, or a value that is not a number, is refused before
                // anything is allocated.
                throw new IError(M10, "integer length expected", length.firstToken, length.lastToken);
            }
            lengths[i] = ((PrimitiveType) o).number().intValue();
        }
        // Each unsized dimension makes the element an array, as in new int[2][] of int[].
        for (int i = sized; i < n; i++) {
            clazz = Array.newInstance(clazz, 0).getClass();
        }
        try {
            // A negative length makes Array.newInstance throw, and that is reported under M10.
            env.push(Array.newInstance(clazz, lengths));
        } catch (Exception e) {
            throw new IError(M10, e.toString(), firstToken, lastToken);
        }
    }
}
