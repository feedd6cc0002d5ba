/*
 * Runs a script through the parser and checks its printed lines, then checks that a syntax error
 * reports where it occurs.
 */
package iava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RunScriptTest {

    @Test
    public void runsAScriptAndReportsSyntaxErrorsWithTheirPosition() {
        assertEquals("hello\n5\n42\nn=6\n", Scripts.output(
            "String greeting = \"hello\";\n"
            + "System.out.println(greeting);\n"
            + "System.out.println(greeting.length());\n"
            + "int n = 6;\n"
            + "System.out.println(n * 7);\n"
            + "System.out.println(\"n=\" + n);\n"));
        String syntax = Scripts.error("int x = ;").toString();
        // Column 9 is the semicolon, the first place an expression was expected after the equals
        // sign.
        assertTrue(syntax, syntax.contains("line 1, column 9"));
    }
}
