/*
 * Thrown to exit an enclosing loop or switch; carries a label.
 */
package iava;

class Break extends Labeled {
    public Break(String label) {
        super(label);
    }
}
