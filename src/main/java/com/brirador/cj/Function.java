/*
 * Declares an enum that has no constants, so it has no values.
 */
package com.brirador.cj;

public enum Function {
    ;
}
