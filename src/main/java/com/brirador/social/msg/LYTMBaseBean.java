/*
 * Empty public class with no fields or methods of its own.
 */
package com.brirador.social.msg;

public class LYTMBaseBean {
}
