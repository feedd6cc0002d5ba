/*
 * An Error that holds one object, given at construction and read back through value().
 */
package iava;

class ReturnWithValue extends Error {
	private Object value;
	ReturnWithValue(Object value) {this.value = value;}
	Object value() {return value;}
}
