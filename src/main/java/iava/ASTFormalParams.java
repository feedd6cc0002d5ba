package iava;

import java.io.Serializable;
import java.util.ArrayList;

class ASTFormalParams
    extends SimpleNode implements Serializable
{
    private ArrayList symbolsDefined = new ArrayList();

    public ASTFormalParams(int i) { super(i); }

    /**
     * Each child declares one parameter; only the first symbol of each declaration is recorded.
     */
    public void interpret(IavaRuntime env) {
        int n = jjtGetNumChildren();

        // NOTE: All symbols here are differentiated from normal
        // variable defs because we only have one (no multiple
        // declaration). Add them here explicitly.
                   
        for (int i = 0; i < n; i++) {
            ASTLocalVariableDeclaration lvd = (ASTLocalVariableDeclaration) jjtGetChild(i);
            lvd.interpret(env);
            symbolsDefined.add( lvd.symbolsDefined().get(0) );
        }
    }

    /**
     * Returns the live list, which keeps growing if interpret runs again.
     */
    ArrayList symbolsDefined() {
        return symbolsDefined;
    }
}
