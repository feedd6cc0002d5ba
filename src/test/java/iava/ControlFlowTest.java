/*
 * Runs small scripts through the Scripts helpers and checks Java statement semantics: loops, if,
 * switch, blocks, final variables and try. Each check compares either the exact printed lines or
 * the message and line number in the IError a failing script gives.
 */
package iava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ControlFlowTest {

    @Test
    public void steersTheRunWithJavasStatements() {
        // Odd numbers 1 to 9 sum to 25, and the while stops when n reaches 3. The do body runs
        // before its test, so m goes 3, 6, 9, 12. d = 2 has no break and falls into default,
        // printing two then more.
        assertEquals("25\n3\n12\nsmall\n1\n2\none\ntwo\nmore\nmore\n", Scripts.output(
            "int sum = 0;"
            + "for (int i = 1; i <= 10; i++) { if (i % 2 == 0) continue; sum = sum + i; }"
            + "System.out.println(sum);"
            + "int n = 0; while (true) { n++; if (n == 3) break; } System.out.println(n);"
            + "int m = 0; do { m = m + 3; } while (m < 10); System.out.println(m);"
            + "if (sum > 100) System.out.println(\"large\"); else System.out.println(\"small\");"
            + "{ int t = 1; System.out.println(t); } { int t = 2; System.out.println(t); }"
            + "for (int d = 1; d <= 3; d++) { switch (d) {"
            + "  case 1: System.out.println(\"one\"); break;"
            + "  case 2: System.out.println(\"two\");"
            + "  default: System.out.println(\"more\"); } }"));
    }

    @Test
    public void defaultFallsThroughIntoTheLabelsAfterIt() {
        // v = 5 matches no case, so default runs first and falls into case 1 until its break; case
        // 2 is never reached.
        assertEquals("d\none\n", Scripts.output("int v = 5; switch (v) { default: System.out.println(\"d\");"
            + " case 1: System.out.println(\"one\"); break; case 2: System.out.println(\"two\"); }"));
    }

    @Test
    public void aFinalVariableTakesOneAssignment() {
        // A blank final takes its first assignment, and a catch parameter may be final; x[2] on a
        // one-element array supplies the exception that is caught.
        assertEquals("1\ncaught\n", Scripts.output("final int k; k = 1; System.out.println(k);"
            + "try { int[] x = new int[1]; x[2] = 1; }"
            + " catch (final ArrayIndexOutOfBoundsException e) { System.out.println(\"caught\"); }"));
        assertTrue(Scripts.error("final String s = null; s = \"x\";").toString()
            .contains("Cannot alter final variable"));
    }

    @Test
    public void forLoopsWithoutAnUpdateThatPushes() {
        assertEquals("j0\nj1\nj2\n2\n", Scripts.output(
            "for (int j = 0; j < 3; j = j + 1) System.out.println(\"j\" + j);"
            + "int c = 0; for (;;) { c++; if (c == 2) break; } System.out.println(c);"));
    }

    @Test
    public void forLoopWithInitAndNoUpdateRunsItsBody() {
        assertEquals("0\n1\n", Scripts.output(
            "for (int i = 0; ; ) { System.out.println(i); if (i == 1) break; i++; }"));
    }

    @Test
    public void forRunsItsUpdateOnlyAfterTheBodyEndsNormallyOrByContinue() {
        // find returns from the body before the update calls next again, giving c. The throw at i
        // == 3 skips i++, so 3 prints. continue at j == 1 still runs j++, while break at j == 2
        // does not, leaving 2.
        assertEquals("c\n3\n2\n", Scripts.output(
            "java.util.ArrayList l = new java.util.ArrayList(); l.add(\"a\"); l.add(\"c\");"
            + "public String find(java.util.Iterator it) { for (String s = (String) it.next(); ;"
            + " s = (String) it.next()) { if (s.equals(\"c\")) return s; } }"
            + "System.out.println(find(l.iterator())); int i = 0;"
            + "try { for (i = 0; i < 10; i++) { if (i == 3) throw new RuntimeException(\"x\"); } }"
            + " catch (RuntimeException e) { } System.out.println(i);"
            + "int j; for (j = 0; j < 5; j++) { if (j == 1) continue; if (j == 2) break; } System.out.println(j);"));
    }

    @Test
    public void aSwitchHasItsOwnScope() {
        // t is declared afresh on each pass, printing 0 then 10, and y declared under a case is
        // gone once the switch ends.
        assertEquals("5\n7\n0\n10\n", Scripts.output(
            "switch (1) { case 1: int y = 5; System.out.println(y); } int y = 7; System.out.println(y);"
            + "for (int k = 0; k < 2; k++) switch (k) { default: int t = k * 10; System.out.println(t); }"));
        String u = Scripts.error("switch (1) { case 1: int u = 1; }\nSystem.out.println(u);").toString();
        assertTrue(u, u.contains("Unrecognized Variable/Argument/Field: u") && u.contains("Line: 2"));
    }

    @Test
    public void loopsLeaveNoValuesBehind() {
        // 1100 passes check that nothing piles up from a switch in a loop or from l.add in a for
        // initializer; m trails k and ends at 1100.
        assertEquals("1100\n1100\n", Scripts.output(
            "int n = 0; for (int k = 0; k < 1100; k++) { switch (0) { case 0: { n++; } } } System.out.println(n);"
            + "java.util.ArrayList l = new java.util.ArrayList(); int m = 0;"
            + "for (int k = 0; k < 1100; k++) { for (l.add(\"x\"); m <= k; m++) { } } System.out.println(m);"));
    }

    @Test
    public void whileDoesNotTestItsConditionAgainAfterBreak() {
        // break at k == 4 skips the next k++ in the condition, so 4 prints, not 5.
        assertEquals("4\n", Scripts.output(
            "int k = 0; while (k++ < 10) { if (k == 4) break; } System.out.println(k);"));
    }

    @Test
    public void blocksCloseTheirScopeWhenLeftByBreakOrError() {
        assertEquals("0\n", Scripts.output(
            "for (int i = 0; i < 3; i++) { int t = i; if (i == 0) continue; break; }"
            + "int t = 0; System.out.println(t);"));
        // The failed script must close its block's scope, or int u in the next run on the same
        // runtime would clash.
        IavaRuntime runtime = new IavaRuntime();
        Scripts.error("{ int u = 1; int v = w; }", runtime);
        assertEquals("1\n", Scripts.output("int u = 1; System.out.println(u);", runtime));
    }

    @Test
    public void refusesRedeclarationsAndNonBooleanConditions() {
        String twice = Scripts.error("int x = 1; int x = 2;").toString();
        assertTrue(twice, twice.contains("Variable name already declared") && twice.contains("Line: 1"));
        assertTrue(Scripts.error("if (5) System.out.println(\"no\");").toString()
            .contains("Invalid argument type: boolean expected"));
        assertTrue(Scripts.error("switch (1) { default: break; default: break; }").toString()
            .contains("More than one 'default' label in switch"));
    }
}
