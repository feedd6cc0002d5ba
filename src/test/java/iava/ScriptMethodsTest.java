/*
 * Tests methods that scripts declare on an IavaRuntime. Scripts declare and call the methods, then
 * the Java side reads the runtime's declared-method list or calls them by name. The tests cover
 * recursion, separate parameters for each call, returns converted to the declared type, null and
 * array returns, script-level return values, and the errors raised by bad declarations, returns
 * and argument types.
 */
package iava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScriptMethodsTest {

    /**
     * Of these seven methods, twice and hello lack public, so later tests expect them to be
     * missing from the declared list and closed to callIavaMethod.
     */
    static final String METHODS =
        "public int square(int v) { return v * v; }"
        + "int twice(int v) { return v + v; }"
        + "public int fact(int n) { if (n <= 1) return 1; return n * fact(n - 1); }"
        + "public int fib(int n) { if (n < 2) return n; return fib(n - 1) + fib(n - 2); }"
        + "public int keep(final int v) { return v; }"
        + "void hello(String who) { System.out.println(\"hello \" + who); }"
        + "public String pick(boolean b) { if (b) return \"yes\"; return null; }";

    @Test
    public void declaresMethodsAndCallsThemFromScriptAndJava() {
        IavaRuntime rt = new IavaRuntime();
        // tick is declared after the calls and the script never calls it, yet it still counts as a
        // declared method.
        assertEquals("16\n18\n120\nhello script\n", Scripts.output(METHODS
            + "System.out.println(square(4)); System.out.println(twice(square(3)));"
            + "System.out.println(fact(5)); hello(\"script\"); public void tick() { }", rt));
        // Only the public methods appear, in declaration order: square at index 0 through tick at
        // index 5, six in all.
        IavaMethod[] declared = rt.getDeclaredMethods();
        // tick is void, so invoking it gives null.
        assertNull(declared[5].invoke(rt, new Object[0]));
        assertEquals(Integer.valueOf(36), rt.callIavaMethod("square", new Object[] { Integer.valueOf(6) }));
        assertEquals(6, declared.length);
        assertEquals("public int square(int)", declared[0].toString());
        IError hidden = null;
        try {
            // twice is declared without public, so calling it from Java raises an IError instead
            // of returning 4.
            rt.callIavaMethod("twice", new Object[] { Integer.valueOf(2) });
        } catch (IError e) {
            hidden = e;
        }
        assertTrue(hidden.toString().contains("Cannot access private method 'twice'"));
    }

    @Test
    public void callsDoNotShareParameters() {
        // fib(10) is 55 only if each nested call keeps its own n, and keep(1) + keep(2) must give
        // 3, not the 2 or 4 a shared v would give.
        assertEquals("55\n3\n", Scripts.output(METHODS
            + "System.out.println(fib(10)); System.out.println(keep(1) + keep(2));"));
    }

    @Test
    public void callsOnTheResultOfARecursiveCall() {
        // Each method calls a method on its own recursive result: big(20) is 20 factorial, rev
        // turns iava into avai, and build(4) nests arrays of growing length up to 4.
        assertEquals("2432902008176640000\navai\n4\n", Scripts.output("import java.math.BigInteger;"
            + "public BigInteger big(int k) { if (k <= 1) return BigInteger.ONE;"
            + " return big(k - 1).multiply(BigInteger.valueOf(k)); } System.out.println(big(20));"
            + "public String rev(String s) { if (s.length() <= 1) return s;"
            + " return rev(s.substring(1)).concat(s.substring(0, 1)); } System.out.println(rev(\"iava\"));"
            + "public int[] build(int k) { if (k == 0) return new int[0]; return new int[build(k - 1).length + 1]; }"
            + "System.out.println(build(4).length);"));
    }

    @Test
    public void returnsComeInTheDeclaredType() {
        IavaRuntime rt = new IavaRuntime();
        // half(5) divides ints to get 2 and returns it as the double 2.0; widen's long result
        // times 1000000 gives 10^12 without int overflow; code('A') returns 65 as an int, so
        // adding 1 prints 66.
        assertEquals("2.0\n1000000000000\n66\n", Scripts.output(
            "public double half(int v) { return v / 2; } public long widen(int v) { return v; }"
            + "public int code(char ch) { return ch; } System.out.println(half(5));"
            + "System.out.println(widen(1000000) * 1000000); System.out.println(code('A') + 1);", rt));
        // A Java caller also gets the declared type: a Long, not the Integer passed in.
        assertEquals(Long.valueOf(7), rt.callIavaMethod("widen", new Object[] { Integer.valueOf(7) }));
    }

    @Test
    public void parametersAreNamedApartFromTheCallersNames() {
        IavaRuntime rt = new IavaRuntime(null, int.class);
        rt.setArgument("count", int.class, Integer.valueOf(4), false);
        // The caller's count is 4, so twice receives 5 in its own count and returns 10.
        assertEquals(Integer.valueOf(10), Scripts.run(
            "public int twice(int count) { return count * 2; } return twice(count + 1);", rt));
        IavaRuntime fresh = new IavaRuntime(null, int.class);
        // The declaration fails on its second parameter type, and the same runtime must still let
        // a later script declare an a of its own.
        assertTrue(Scripts.error("public int f(int a, NoSuchType b) { return a; }", fresh).toString()
            .contains("Unrecognized Class: NoSuchType"));
        assertEquals(Integer.valueOf(2), Scripts.run("int a = 1; return a + 1;", fresh));
    }

    @Test
    public void methodsReturnNull() {
        IavaRuntime rt = new IavaRuntime();
        assertEquals("true\n", Scripts.output(METHODS + "System.out.println(pick(false) == null);", rt));
        assertNull(rt.callIavaMethod("pick", new Object[] { Boolean.FALSE }));
        assertEquals("yes", rt.callIavaMethod("pick", new Object[] { Boolean.TRUE }));
        // null cannot become a primitive int return.
        assertTrue(Scripts.error("public int none() { return null; } none();").toString().contains("Cannot convert"));
    }

    @Test
    public void methodsReturnArrays() {
        IavaRuntime rt = new IavaRuntime();
        assertEquals("2bo\n7\nbo\n", Scripts.output(
            "public String[] names() { return new String[] {\"ann\", \"bo\"}; }"
            + "public int[] pair(int a, int b) { int[] r = {a, b}; return r; }"
            + "String[] n = names(); System.out.println(n.length + n[1]);"
            + "int[] p = pair(3, 4); System.out.println(p[0] + p[1]); System.out.println(names()[1]);", rt));
        // The array built by the script comes back to Java as a plain int[].
        int[] pair = (int[]) rt.callIavaMethod("pair", new Object[] { Integer.valueOf(1), Integer.valueOf(2) });
        assertEquals(1, pair[0]);
        assertEquals(2, pair[1]);
        assertTrue(Scripts.error("public int[] bad() { return \"s\"; } bad();").toString().contains("Cannot convert"));
    }

    @Test
    public void scriptsReturnValuesToTheirCaller() {
        IavaRuntime rt = new IavaRuntime(null, int.class);
        // A runtime built with int.class accepts a return with a value, and isReturned reports
        // that the script ended by returning.
        assertEquals(Integer.valueOf(21), Scripts.run("int x = 20; return x + 1;", rt));
        assertTrue(rt.isReturned());
        assertEquals(Integer.valueOf(5), Scripts.run("return 5;", new IavaRuntime(null, int.class)));
        assertEquals("done", Scripts.run("return \"done\";", new IavaRuntime(null, String.class)));
        assertNull(Scripts.run("return null;", new IavaRuntime(null, String.class)));
    }

    @Test
    public void aBareReturnEndsAScriptWithoutReturnType() {
        IavaRuntime rt = new IavaRuntime();
        // The bare return stops the script before the second println.
        assertEquals("1\n", Scripts.output("System.out.println(1); return; System.out.println(2);", rt));
        assertTrue(rt.isReturned());
        // A script given an int return type cannot end with a bare return.
        assertTrue(Scripts.error("return;", new IavaRuntime(null, int.class)).toString()
            .contains("Must return with value"));
    }

    @Test
    public void refusesBadDeclarationsAndReturns() {
        // A second square is refused even though its parameter name differs.
        assertTrue(Scripts.error("public int square(int v) { return v; } public int square(int w) { return w; }")
            .toString().contains("Script method already declared"));
        assertTrue(Scripts.error("public int bad() { return \"s\"; } bad();").toString().contains("Cannot convert"));
        // The default runtime has no return type, so returning a value fails.
        assertTrue(Scripts.error("return 1;").toString().contains("No return type declared"));
        assertTrue(Scripts.error("public int none() { } none();").toString().contains("Must return with value"));
        assertTrue(Scripts.error("public int bad() { return 1.5; } bad();").toString().contains("Cannot convert"));
        // The char 'a' does not match a byte parameter, so no method is found.
        assertTrue(Scripts.error("void small(byte b) { } small('a');").toString().contains("Unrecognized Method"));
    }
}
