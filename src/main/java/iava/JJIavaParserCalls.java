/*
 * Record holding gen, a first Token and arg, singly linked through next.
 */
package iava;

final class JJIavaParserCalls {
  int gen;
  Token first;
  int arg; 
  JJIavaParserCalls next;
}
