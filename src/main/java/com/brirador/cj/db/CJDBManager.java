/*
 * Holds one eagerly created CJDBManager instance in a private static field.
 */
package com.brirador.cj.db;

public class CJDBManager {

    private static CJDBManager dbMgr = new CJDBManager();
}
