/*
 * Runs a for loop inside its own scope, so variables declared in the init part disappear when the
 * loop ends. Child positions for init, condition and update are stored in the three position
 * fields. The statement is always the last child. The condition is tested before each pass. The
 * update runs after every pass, including one cut short by Continue. Break leaves the loop, and
 * the scope is closed in every case.
 */
package iava;

import java.io.Serializable;

class ASTForStatement
    extends SimpleNode implements IavaMessages, Serializable
{
    ASTForStatement(int i) { super(i); }

    /**
     * Set when the tree is built; -1 means the part is absent, as in "for (;;)".
     */
    int initPos = -1;
    int invariantPos = -1;
    int variantPos = -1;

    /**
     * Filled from the position fields at the start of each interpret call and read by
     * evalInvariant.
     */
    SimpleNode invariant = null;
    SimpleNode variant = null;

    private boolean evalInvariant(IavaRuntime env) {
        // A missing condition counts as true, so such a loop ends only through Break or an
        // exception.
        if (invariant == null) {
            return true;
        } else {
            invariant.interpret(env);

            if (env.top() instanceof PrimitiveType) {
                PrimitiveType pt = (PrimitiveType) env.pop();
                if ( pt.isBoolean() ) {
                    return ((Boolean)pt.value()).booleanValue();
                }
            }
        }
        throw new IError("Invalid argument type", "boolean expected", 
                          invariant.firstToken, invariant.lastToken);
    }

    public void interpret(IavaRuntime env) {
        // The scope is opened before init runs, so an init declaration such as "int i = 0" stays
        // local to the loop.
        env.openScope();
        if (initPos >= 0) {
            Node init = jjtGetChild(initPos);
            init.interpret(env);
        }

        if (invariantPos >= 0) {
            invariant = (SimpleNode) jjtGetChild(invariantPos);
        }

        if (variantPos >= 0) {
            variant = (SimpleNode) jjtGetChild(variantPos);
        }

        // Get statement, always the last child
        SimpleNode stat = (SimpleNode) jjtGetChild( jjtGetNumChildren()-1 );
        // Only a non-block statement is bracketed by mark and sweepStack.
        boolean isBlock = stat instanceof ASTBlock;

        try {
            // Now process statement
            while (evalInvariant(env)) {
                if (!isBlock) env.mark();
                try {
                    stat.interpret(env);
                } catch (Continue cs) {
                    // Run variant (see below)
                } catch (Break bs) {
                    // The return still passes through the finally blocks, so the stack is swept
                    // and the scope closed.
                    return;
                } finally {
                    if (!isBlock) env.sweepStack();
                }
                // Important to do this so that variable
                // incrementation occurs even if continue
                // is signaled. Values the update leaves are swept.
                env.mark();
                try {
                    if (variant != null) variant.interpret(env);
                } finally {
                    env.sweepStack();
                }
            }
        } finally {
            // The scope is closed on normal exit, on Break and on any exception.
            env.closeScope();
        }
    }
}
