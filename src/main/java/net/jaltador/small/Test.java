/*
 * Declares an empty public class in the net.jaltador.small package.
 */
package net.jaltador.small;

public class Test {
}
