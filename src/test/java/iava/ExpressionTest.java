/*
 * Checks script operators against Java's results: precedence, mixed string and number +,
 * increments, shifts, casts, char arithmetic, literal types and short-circuit logic. It also
 * checks the type errors Java would refuse.
 */
package iava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExpressionTest {

    @Test
    public void computesWithJavasOperators() {
        // 7 - 2 * 3 = 1, and 7 + 2 + "!" adds before concatenating. 7 & 3 = 3, 7 | 8 = 15 and 7 ^
        // 1 = 6. i++ gives j = 5 and ++i gives k = 7. 10000000000 needs long and doubles without
        // overflow.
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
        // 7.0 / 2 is 3.5, and char 'a' widens to 97.0.
        assertEquals("3.5\n97.0\n", Scripts.output(
            "double h = 7.0 / 2; System.out.println(h); char c = 'a'; double d = c; System.out.println(d);"));
    }

    @Test
    public void integerLiteralsAreIntsForJavaMethods() {
        assertEquals("7\n9\n", Scripts.output("System.out.println(7); System.out.println(Math.max(3, 9));"));
    }

    @Test
    public void comparesCharsByTheirCode() {
        // 'A' is 65 and 'a' is 97, while 'B' is 66, below 'a'.
        assertEquals("true\nfalse\ntrue\n", Scripts.output(
            "System.out.println('A' < 'a'); System.out.println('a' < 'B'); System.out.println('a' == 97);"));
    }

    @Test
    public void floatingLiteralsAreDoublesUnlessMarkedF() {
        assertEquals("0.3333333333333333\n0.3333333333333333\n3.0\n", Scripts.output(
            "System.out.println(1.0 / 3); double third = 1.0 / 3; System.out.println(third);"
            + "float f = 1.5f; System.out.println(f * 2);"));
    }

    @Test
    public void translatesEscapesInLiterals() {
        assertEquals("a\tb|\nsay \"hi\" \\ ok\n10\n", Scripts.output(
            "System.out.println(\"a\\tb|\"); System.out.println(\"say \\\"hi\\\" \\\\ ok\");"
            + "char nl = '\\n'; System.out.println((int) nl);"));
    }

    @Test
    public void booleanAndOrXor() {
        assertEquals("true\nfalse\ntrue\n", Scripts.output(
            "System.out.println(true ^ false); System.out.println((1 < 2) & (2 < 1));"
            + "System.out.println(false | true);"));
    }

    @Test
    public void intShiftsKeepTheLow32Bits() {
        // 1 << 31 wraps to the int minimum; -8 >>> 28 keeps the top four one bits, 15; -8 >> 1
        // keeps the sign, -4.
        assertEquals("-2147483648\n15\n-4\n", Scripts.output(
            "System.out.println(1 << 31); int neg = -8; System.out.println(neg >>> 28);"
            + "System.out.println(neg >> 1);"));
    }

    @Test
    public void incrementsAndDecrementsWrapCharsAndReachArrayElements() {
        // A char at 0 decremented wraps to 65535 and back to 0; array elements take ++ and -- in
        // place, giving -1, 2 and 1.
        assertEquals("65535\n0\n-1 2 1\n", Scripts.output(
            "char z = 0; z--; System.out.println((int) z); z++; System.out.println((int) z);"
            + "int[] counts = new int[3]; counts[1]++; counts[1]++; ++counts[2]; counts[0]--;"
            + "System.out.println(counts[0] + \" \" + counts[1] + \" \" + counts[2]);"));
    }

    @Test
    public void charsCountAsTheirCodeInArithmetic() {
        // w is 'x', 120: 120 % 7 = 1, 120 & 95 = 88 and ~120 = -121. 1 << 120 shifts by 120 & 31 =
        // 24, giving 16777216. 'a' + 'b' = 195 before "c" is appended.
        assertEquals("7\n98\nc\n195c\n240 40 1\n-120\n88 121 123 -121\n240 30 16777216\n", Scripts.output(
            "char c = '7'; int d = c - '0'; System.out.println(d); System.out.println('a' + 1);"
            + "System.out.println((char) ('a' + 2)); System.out.println('a' + 'b' + \"c\"); char w = 'x';"
            + "System.out.println(w * 2 + \" \" + w / 3 + \" \" + w % 7); System.out.println(-w);"
            + "System.out.println((w & 95) + \" \" + (w | 1) + \" \" + (w ^ 3) + \" \" + ~w);"
            + "System.out.println((w << 1) + \" \" + (w >> 2) + \" \" + (1 << w));"));
    }

    @Test
    public void andBindsTighterThanOrAndShortCircuits() {
        // never() must not run, since no "called" appears. & binds tighter than ^ and |, so 6 ^ 3
        // & 1 = 6 ^ 1 = 7 and 1 | 3 ^ 3 = 1 | 0 = 1.
        assertEquals("true\ntrue\ntrue\n1\n7\n1\ntrue\n", Scripts.output(
            "public boolean never() { System.out.println(\"called\"); return true; }"
            + "boolean f = false, y = true; int x = 5;"
            + "System.out.println(f && never() || y); System.out.println(x < 0 && x > 10 || x == 5);"
            + "System.out.println(y || never() && f); System.out.println(1 | 2 & 0);"
            + "System.out.println(6 ^ 3 & 1); System.out.println(1 | 3 ^ 3);"
            + "System.out.println(true | false & false);"));
    }

    @Test
    public void refusesWhatJavaRefuses() {
        // 5 / 0 surfaces Java's ArithmeticException with its line. Refused: strings and booleans
        // in arithmetic, decimals in &, a boolean beside a number, 2.5 into float without f, and 1
        // as a && operand.
        String zero = Scripts.error("int z = 5 / 0;").toString();
        assertTrue(zero, zero.contains("java.lang.ArithmeticException") && zero.contains("Line: 1"));
        assertTrue(Scripts.error("int x = 1 - \"a\";").toString().contains("arithmetic type expected"));
        assertTrue(Scripts.error("int x = true + 1;").toString().contains("arithmetic type expected"));
        assertTrue(Scripts.error("double d = 1.5; int x = d & 1;").toString().contains("Invalid argument type"));
        assertTrue(Scripts.error("System.out.println(true & 1);").toString().contains("Invalid argument type"));
        assertTrue(Scripts.error("float g = 2.5;").toString().contains("Cannot convert"));
        assertTrue(Scripts.error("int x = 5; boolean g = x > 0 && 1 || true;").toString()
            .contains("Invalid argument type: boolean expected"));
    }
}
