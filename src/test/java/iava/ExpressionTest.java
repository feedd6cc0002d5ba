package iava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExpressionTest {

    @Test
    public void computesWithJavasOperators() {
        assertEquals("1\n-7\nsum=9\n9!\nfalse\n3 15 6\n16 -4\nbig\n3\nA\n7 5 7\n20000000000\ntrue\n",
            Scripts.output("int a = 7; int b = 2; int i = 5; int j = i++; int k = ++i; long big = 10000000000;"
                + "System.out.println(a - b * 3);"
                + "System.out.println(-a);"
                + "System.out.println(\"sum=\" + (a + b));"
                + "System.out.println(a + b + \"!\");"
                + "System.out.println(a < b || !(b == 2));"
                + "System.out.println((a & 3) + \" \" + (a | 8) + \" \" + (a ^ 1));"
                + "System.out.println((1 << 4) + \" \" + (-16 >> 2));"
                + "System.out.println(a > 5 ? \"big\" : \"small\");"
                + "System.out.println((int) 3.9);"
                + "System.out.println((char) 65);"
                + "System.out.println(i + \" \" + j + \" \" + k);"
                + "System.out.println(big * 2);"
                + "String s = null; System.out.println(s == null && \"x\" instanceof String);"));
    }

    @Test
    public void widensFloatsAndCharsIntoDoubles() {
        assertEquals("3.5\n97.0\n", Scripts.output(
            "double h = 7.0 / 2; System.out.println(h); char c = 'a'; double d = c; System.out.println(d);"));
    }

    @Test
    public void integerLiteralsAreIntsForJavaMethods() {
        assertEquals("7\n9\n", Scripts.output("System.out.println(7); System.out.println(Math.max(3, 9));"));
    }

    @Test
    public void comparesCharsByTheirCode() {
        assertEquals("true\nfalse\n", Scripts.output(
            "System.out.println('A' < 'a'); System.out.println('a' < 'B');"));
    }

    @Test
    public void refusesWhatJavaRefuses() {
        String zero = Scripts.error("int z = 5 / 0;").toString();
        assertTrue(zero, zero.contains("java.lang.ArithmeticException") && zero.contains("Line: 1"));
        assertTrue(Scripts.error("int x = 1 - \"a\";").toString().contains("arithmetic type expected"));
        assertTrue(Scripts.error("int x = true + 1;").toString().contains("arithmetic type expected"));
        assertTrue(Scripts.error("double d = 1.5; int x = d & 1;").toString().contains("Invalid argument type"));
    }
}
