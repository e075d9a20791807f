/*
 * Abstract base for group-creation callbacks that only inherits LYTValueListener and adds no
 * members.
 */
package com.brirador.cj.cj.listener;

import com.brirador.cj.LYTValueListener;

public abstract class CreateGroupListener<T> implements LYTValueListener<T> {
}
