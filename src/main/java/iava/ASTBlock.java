package iava;

import java.io.Serializable;

class ASTBlock
    extends SimpleNode implements Serializable
{
    ASTBlock(int i) { super(i); }

    /**
     * Runs the statements in a scope of their own, closed however the block is left, so a loop
     * body can declare its names again on the next pass. Values a statement leaves on the stack
     * are swept after it, however it ends.
     */
    public void interpret(IavaRuntime env) {
        env.openScope();
        try {
            int n = jjtGetNumChildren();
            for (int i = 0; i < n; i++) {
                env.mark();
                try {
                    jjtGetChild(i).interpret(env);
                } finally {
                    env.sweepStack();
                }
            }
        } finally {
            // Closing the scope in finally means a block left by break or by an error still drops
            // its names from a kept runtime.
            env.closeScope();
        }
    }
}
