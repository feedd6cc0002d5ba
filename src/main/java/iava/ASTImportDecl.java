/*
 * Registers an import with the runtime: a star import adds the named package and a plain import
 * adds the named class.
 */
package iava;

import java.io.Serializable;

class ASTImportDecl
    extends SimpleNode implements Serializable
{
    /**
     * True for the "import a.b.*" form.
     */
    boolean hasStar = false;

    ASTImportDecl(int i) { super(i); }

    public void interpret(IavaRuntime env) {
        // Name
        jjtGetChild(0).interpret(env);
        String name = (String) env.pop();

        if (hasStar) {
            // Package
            env.importPackage(name);
        } else {
            // Class
            env.importClass(name);
        }
    }
}
