/*
 * Declares a marker interface with no methods, the root that LYTZListener extends.
 */
package com.brirador.cj;

public interface LYTListener {
}
