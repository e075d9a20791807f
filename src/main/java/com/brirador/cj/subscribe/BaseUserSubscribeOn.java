/*
 * Abstract base for user requests that adds nothing to CJUserManager.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.cj.manager.CJUserManager;

public abstract class BaseUserSubscribeOn extends CJUserManager {

}
