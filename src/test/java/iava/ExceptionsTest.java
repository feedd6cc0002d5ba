/*
 * Checks try, catch, finally, throw and synchronized in scripts. It also checks that script
 * failures arrive as IError carrying the Java exception and the source line.
 */
package iava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExceptionsTest {

    @Test
    public void throwsCatchesAndLocks() {
        // Catch clauses also match by supertype: an IllegalStateException lands in catch
        // RuntimeException with its message.
        assertEquals("caught npe\nfinally\nbad state\nnot a number\nlocked\n", Scripts.output(
            "try { Object o = null; o.toString(); }"
            + " catch (NullPointerException e) { System.out.println(\"caught npe\"); }"
            + " finally { System.out.println(\"finally\"); }"
            + "try { throw new IllegalStateException(\"bad state\"); }"
            + " catch (RuntimeException e) { System.out.println(e.getMessage()); }"
            + "try { Integer.parseInt(\"x1\"); }"
            + " catch (NumberFormatException e) { System.out.println(\"not a number\"); }"
            + "Object lock = new Object(); synchronized (lock) { System.out.println(\"locked\"); }"));
    }

    @Test
    public void reportsMistakesWithTheirLine() {
        // original() hands back the exception the script threw, message intact.
        RuntimeException boom = (RuntimeException) Scripts.error(
            "int a = 1;\nthrow new RuntimeException(\"boom\");").original();
        assertEquals("boom", boom.getMessage());
        // A Java exception with no message still reports its line, as :2.
        assertTrue(Scripts.error("int a = 1;\nthrow new RuntimeException();").toString().contains(":2"));
        // Unknown names, bad conversions, a try with neither catch nor finally, and throwing a
        // String each give their own message.
        String unknown = Scripts.error("int x = 1;\nint y = z + 1;").toString();
        assertTrue(unknown, unknown.contains("Unrecognized Variable/Argument/Field: z") && unknown.contains("Line: 2"));
        String convert = Scripts.error("int x = \"text\";").toString();
        assertTrue(convert, convert.contains("Cannot convert") && convert.contains("Line: 1"));
        assertTrue(Scripts.error("try { int q = 1; }").toString().contains("'try' without 'catch' and 'finally'"));
        assertTrue(Scripts.error("throw \"s\";").toString().contains("instance of java.lang.Throwable expected"));
    }

    @Test
    public void returnBreakAndContinuePassThroughTry() {
        // finally prints before the returned value does. continue at i == 2 skips its print and
        // break at i == 4 ends the loop, leaving 0, 1 and 3.
        assertEquals("cleanup\npos\n0\n1\n3\n", Scripts.output(
            "public String f(int v) { try { if (v > 0) return \"pos\"; }"
            + " finally { System.out.println(\"cleanup\"); } return \"neg\"; }"
            + "System.out.println(f(1));"
            + "for (int i = 0; i < 5; i++) {"
            + "  try { if (i == 2) continue; if (i == 4) break; }"
            + "  catch (Exception e) { System.out.println(\"never\"); }"
            + "  System.out.println(i); }"));
    }

    @Test
    public void catchesJavaExceptionsRaisedInsideAStatement() {
        // Each of 1100 passes throws inside a call and is caught, so bad counts 1100 and repeated
        // catching builds nothing up.
        assertEquals("index\n1100\n", Scripts.output(
            "try { int[] a = new int[1]; a[5] = 1; }"
            + " catch (ArrayIndexOutOfBoundsException e) { System.out.println(\"index\"); }"
            + "java.util.ArrayList list = new java.util.ArrayList(); int bad = 0;"
            + "for (int k = 0; k < 1100; k++) { try { list.add(Integer.valueOf(\"x\")); }"
            + " catch (NumberFormatException e) { bad++; } } System.out.println(bad);"));
    }
}
