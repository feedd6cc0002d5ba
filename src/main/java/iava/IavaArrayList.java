package iava;

import java.util.ArrayList;

/** IavaArrayList is an ArrayList specialization for Iava.
 *
 */

class
IavaArrayList extends ArrayList
{
}
