/*
 * Interprets an empty statement by doing nothing and leaving the stack unchanged.
 */
package iava;

import java.io.Serializable;

class ASTEmpty
    extends SimpleNode implements Serializable
{
    ASTEmpty(int i) { super(i); }

    public void interpret(IavaRuntime env) { }
}
