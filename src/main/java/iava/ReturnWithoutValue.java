/*
 * An Error subclass that has no state or members of its own.
 */
package iava;

class ReturnWithoutValue extends Error {
}
