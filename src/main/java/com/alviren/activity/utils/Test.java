package com.alviren.activity.Utils;

/**
 * TestList 里存放的项（未用到其字段）
 */
public class Test {
}
