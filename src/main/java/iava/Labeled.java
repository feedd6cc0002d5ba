/*
 * Error carrying a possibly null label; labeled() tells whether one was given.
 */
package iava;

class Labeled extends Error {
   
                      private String label;
                         Labeled(String l) { label = l; }
                      String label() { return label; }
       boolean labeled() { return label != null; } 
}
