/*
 * Subclass of CJUserManager that adds no members, so it behaves exactly as its parent.
 */
package com.brirador.cj.lawyer.manager;

import com.brirador.cj.cj.manager.CJUserManager;

public class LawyerUserManager extends CJUserManager {
}
