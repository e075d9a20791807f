/*
 * Declares only an empty, package-private final class without any members.
 */
package com.brirador.cj.cj.manager;

final class CJZUserManager {
}
