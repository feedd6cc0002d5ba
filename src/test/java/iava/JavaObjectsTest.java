/*
 * Checks that scripts reach Java classes as Java does: constructors, static and instance members,
 * overloads, covariant and default methods, and array creation, indexing and casts. It also checks
 * the errors for unknown classes, bad indexes and ill-typed elements. Swapped supplies two
 * overloads that differ only in parameter order.
 */
package iava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JavaObjectsTest {

    @Test
    public void usesJavaClassesAndTheirMembers() {
        // o instanceof List uses the simple name brought in by import java.util.*, and new
        // Date(0).getTime() is 0.
        assertEquals("2 b\nv\n2147483647\n42\nHELLO5\nxy\ntrue\na\n0\nb\n3,4\n", Scripts.output(
            "import java.util.*;"
            + "ArrayList list = new ArrayList(); list.add(\"a\"); list.add(\"b\");"
            + "System.out.println(list.size() + \" \" + list.get(1));"
            + "HashMap map = new HashMap(); map.put(\"k\", \"v\"); System.out.println(map.get(\"k\"));"
            + "System.out.println(Integer.MAX_VALUE);"
            + "System.out.println(Integer.parseInt(\"41\") + 1);"
            + "String s = \"hello\"; System.out.println(s.toUpperCase() + s.length());"
            + "StringBuffer sb = new StringBuffer(\"x\"); sb.append(\"y\"); System.out.println(sb.toString());"
            + "Object o = list; System.out.println(o instanceof List);"
            + "String first = (String) list.get(0); System.out.println(first);"
            + "java.util.Date d = new java.util.Date(0); System.out.println(d.getTime());"
            + "System.out.println(\"abc\".substring(1, 2));"
            + "java.awt.Point p = new java.awt.Point(3, 4); System.out.println(p.x + \",\" + p.y);"));
    }

    @Test
    public void callsMethodsWithCovariantReturnsWithoutAmbiguity() {
        // sb holds 7xc after the appends, so reverse prints cx7; append(int) and append(char) each
        // pick their own overload.
        assertEquals("cx7\nn42\n", Scripts.output(
            "StringBuilder sb = new StringBuilder(); sb.append(7); sb.append(\"x\"); sb.append('c');"
            + "System.out.println(sb.reverse());"
            + "StringBuffer buf = new StringBuffer(\"n\"); buf.append(42); System.out.println(buf.toString());"));
    }

    @Test
    public void tellsApartOverloadsWhoseParametersStandInAnotherOrder() {
        // pair(1, "a") must select the int-first overload and pair("a", 1) the String-first one.
        assertEquals("number first\ntext first\n", Scripts.output(
            "System.out.println(iava.Swapped.pair(1, \"a\")); System.out.println(iava.Swapped.pair(\"a\", 1));"));
    }

    @Test
    public void instanceofAndCastsHonourArrayTypes() {
        // instanceof and casts see the runtime class: a String[] is not a String, and back.length
        // + back[1] gives 2bo.
        assertEquals("true\nfalse\n2bo\ntrue\n", Scripts.output(
            "Object o = new String[] {\"ann\", \"bo\"}; System.out.println(o instanceof String[]);"
            + "System.out.println(o instanceof String);"
            + "String[] back = (String[]) o; System.out.println(back.length + back[1]);"
            + "Object q = new int[2]; System.out.println(q instanceof int[]);"));
        IError cast = Scripts.error("Object s = \"t\"; String[] w = (String[]) s;");
        assertTrue(cast.original() instanceof ClassCastException);
        assertTrue(cast.toString().endsWith("interpreted code:1"));
    }

    @Test
    public void allocatesAndInitializesArrays() {
        // a[1] is 10 and grid[1][2] + grid.length is 7 + 2 = 9. b sums to 15, new String[2] holds
        // nulls, and new int[2][] leaves each row null, giving 2 0.
        assertEquals("10 3\ny\n9\n15\ntrue\n3\n2 0\n", Scripts.output(
            "int[] a = new int[3]; a[0] = 5; a[1] = a[0] * 2; System.out.println(a[1] + \" \" + a.length);"
            + "String[] names = {\"x\", \"y\"}; System.out.println(names[1]);"
            + "int[][] grid = new int[2][3]; grid[1][2] = 7; System.out.println(grid[1][2] + grid.length);"
            + "int[] b = new int[] {4, 5, 6}; int total = 0;"
            + "for (int i = 0; i < b.length; i++) total = total + b[i]; System.out.println(total);"
            + "String[] words = new String[2]; System.out.println(words[0] == null);"
            + "int[][] m = {{1, 2}, {3, 4}}; System.out.println(m[1][0]);"
            + "int[][] rows = new int[2][]; System.out.println(rows.length + \" \" + (rows[0] == null ? 0 : 1));"));
    }

    @Test
    public void readsAndWritesTheFieldAfterADotNotALocal() {
        // After a dot the name is the field, not the local: pt.y is 7 beside local y 10, and
        // nums.length is 3 beside length 99. Math.PI stands beside the double PI, which prints
        // 3.0.
        assertEquals("2\n7 10\n3 99 3.141592653589793 3.0\n", Scripts.output(
            "java.awt.Point pt = new java.awt.Point(1, 2); int y = 10; System.out.println(pt.y);"
            + "pt.y = 7; System.out.println(pt.y + \" \" + y);"
            + "int[] nums = {4, 5, 6}; int length = 99; double PI = 3;"
            + "System.out.println(nums.length + \" \" + length + \" \" + Math.PI + \" \" + PI);"));
        String z = Scripts.error("java.awt.Point pt = new java.awt.Point(1, 2);\nint z = 3;\nSystem.out.println(pt.z);")
            .toString();
        assertTrue(z, z.contains("Unrecognized Variable/Argument/Field: z") && z.contains("Line: 3"));
    }

    @Test
    public void callsBridgedAndDefaultMethods() {
        // hello is cut to hel, j set first and 7 appended, giving jel7; the concatenation reads sb
        // before reverse turns it into 7lej. getOrDefault falls back to none only for the missing
        // key.
        assertEquals("jel7 true 7lej\nx none\n", Scripts.output(
            "StringBuilder sb = new StringBuilder(\"hello\"); sb.setLength(3); sb.setCharAt(0, 'j'); sb.append(7);"
            + "System.out.println(sb + \" \" + (sb.capacity() >= 4) + \" \" + sb.reverse());"
            + "java.util.TreeMap tm = new java.util.TreeMap(); tm.put(\"a\", \"x\");"
            + "System.out.println(tm.getOrDefault(\"a\", \"none\") + \" \" + tm.getOrDefault(\"b\", \"none\"));"));
    }

    @Test
    public void narrowElementsCharIndexesAndSeveralDeclarators() {
        // counts['a'] indexes 97, counts[w] indexes 120, and new int['c'] has 99 slots. b[1]++
        // gives 3, s[1] is 300 - 1 = 299, and cs[0] = 67 is C. After a string, r[0] + t[1]
        // concatenates to 13 and n + arr[1] + m to 163.
        assertEquals("3 1 99\n7 3 3 299 Cb\n1 4 13 163\n", Scripts.output(
            "int[] counts = new int[128]; counts['a'] = 3; char w = 'x'; counts[w]++;"
            + "System.out.println(counts[97] + \" \" + counts[120] + \" \" + new int['c'].length);"
            + "byte[] b = {1, 2, 3}; b[0] = 7; b[1]++; short[] s = new short[2]; s[1] = 300; s[1]--;"
            + "char[] cs = {65, 'b'}; cs[0] = 67;"
            + "System.out.println(b[0] + \" \" + b[1] + \" \" + b[2] + \" \" + s[1] + \" \" + cs[0] + cs[1]);"
            + "int[] p, q; p = new int[1]; q = new int[4]; int[] r = {1}, t = {2, 3};"
            + "int n = 1, arr[] = {5, 6}, m = 3;"
            + "System.out.println(p.length + \" \" + q.length + \" \" + r[0] + t[1] + \" \" + n + arr[1] + m);"));
    }

    @Test
    public void refusesUnknownClassesBadIndexesCastsAndElements() {
        assertTrue(Scripts.error("Foo f = new Foo();").toString().contains("Unrecognized Class"));
        assertTrue(Scripts.error("int[] a = new int[2]; a[5] = 1;").toString()
            .contains("ArrayIndexOutOfBoundsException"));
        IError cast = Scripts.error("String t = (String) new Object();");
        assertTrue(cast.original() instanceof ClassCastException);
        assertTrue(Scripts.error("int[] a = {1, \"x\"};").toString().contains("Cannot initialize array"));
        assertTrue(Scripts.error("int[] a = new int[-1];").toString().contains("Cannot create array"));
        assertTrue(Scripts.error("int[] a = new int[1.5];").toString().contains("Cannot create array"));
        String big = Scripts.error("byte[] e = new byte[1];\ne[0] = 200;").toString();
        assertTrue(big, big.contains("Invalid array element type") && big.contains("Line: 2"));
    }
}

/**
 * Two static overloads with the same parameter types in opposite order, each returning which came
 * first.
 */
class Swapped {
    public static String pair(int n, String s) {
        return "number first";
    }

    public static String pair(String s, int n) {
        return "text first";
    }
}
