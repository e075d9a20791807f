package com.brirador.cj.adapter.manager;

import com.brirador.cj.cj.manager.CJUserManager;

/**
 * 描述：用户管理者
 */
public class CurrencyUserManager extends CJUserManager {
}
