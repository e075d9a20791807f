// Stand-in for a Baidu trace server push (com.baidu.trace.model): the stand-in sends none.
package com.baidu.trace.model;

public class PushMessage {
}
