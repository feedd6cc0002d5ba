/*
 * Executes a switch by evaluating child 0 and converting it to int. It then builds a map from each
 * case's int label value to its ASTSwitch, storing the default under the key "default". The
 * matching label and every later one run in source order until a Break. Labels are evaluated each
 * time the statement runs, and duplicate values or a second default raise an IError.
 */
package iava;

import java.io.Serializable;
import java.util.HashMap;

class ASTSwitchStatement extends SimpleNode implements IavaMessages, Serializable {

    ASTSwitchStatement(int id) {
        super(id);
    }

    public void interpret(IavaRuntime runtime) {
        HashMap cases = new HashMap();
        boolean defaultFound = false;

        SimpleNode expression = (SimpleNode)jjtGetChild(0);
        expression.interpret(runtime);
        try {
            FieldOrSymbolAccess.condPushValue(runtime);
        }
        catch(IError ierror) {
            throw new IError(ierror, expression.firstToken, expression.lastToken); // place positions in
        }
        if (runtime.top() instanceof PrimitiveType)
            ; // nothing
        else
            throw new IError("Invalid argument type", "primitive type expected", expression.firstToken, expression.lastToken);
        PrimitiveType arg = (PrimitiveType)runtime.pop();

        // A null from convertTo means the value has no int form and is reported as a conversion
        // error; case labels are held to the same rule.
        PrimitiveType intArg = arg.convertTo(int.class);
        if (intArg == null)
            throw new IError("Cannot convert", arg.getClazz().getName()+" to int", expression.firstToken, expression.lastToken);
        Integer argValue = (Integer)intArg.value();
        int children = jjtGetNumChildren();
        for (int i=1;i<children;) {
            ASTSwitch label = (ASTSwitch)jjtGetChild(i++);
            // The check reads defaultFound before this label sets it, so the second default label
            // is the one reported.
            if (defaultFound && label.isDefault)
                throw new IError("More than one 'default' label in switch", "", label.firstToken, label.lastToken);
            if (label.isDefault) {
                defaultFound = true;
                cases.put("default", label);
            }
            else {
                PrimitiveType caseArg = label.getExpValue(runtime);
                PrimitiveType intCaseArg = caseArg.convertTo(int.class);
                if (intCaseArg == null)
                    throw new IError("Cannot convert", caseArg.getClazz().getName()+" to int", label.firstToken, label.lastToken);

                // Labels are compared after int conversion, so two labels written differently
                // still clash when they convert to the same Integer.
                if (cases.get(intCaseArg.value()) != null)
                    throw new IError("Multiple labels with same value in switch", "", label.firstToken, label.lastToken);
                cases.put(intCaseArg.value(), label);
            }
        }
        // The statements run in a scope of their own, closed however the switch is left.
        runtime.openScope();
        try {
            // argValue is an Integer key, which never equals the String "default", so only case
            // labels can match here.
            ASTSwitch label = (ASTSwitch)cases.get(argValue);
            if (label == null) {
                // The default label runs when no case matches, and falls through as a case does.
                label = (ASTSwitch)cases.get("default");
                // With no match and no default the switch does nothing, and the finally block
                // still closes the scope.
                if (label == null) return;
            }
            // Locates the label's position, then executes it and every later label until a Break.
            int i=1;
            while (i<children && jjtGetChild(i)!=label) i++;
            // Fall-through example: with labels 1, default, 2 and a value of 5, default is found
            // at its source position, and both it and case 2 run.
            while (i<children)
                ((ASTSwitch)jjtGetChild(i++)).execute(runtime);
        }
        catch(Break b) {
        }
        finally {
            runtime.closeScope();
        }
    }
}
