/*
 * Thrown to end a loop's current pass; carries a label.
 */
package iava;

class Continue extends Labeled {
    public Continue(String label) {
        super(label);
    }
}
