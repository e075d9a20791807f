/*
 * Maps an integer destroy flag to a boolean, where only 1 gives true.
 */
package com.brirador.cj.bean.msg;

import com.brirador.cj.api.bean.LYTBaseBean;

public class LYTZBase extends LYTBaseBean {
    public boolean getIsDestroy(int destroy){
        return destroy == 1;
    }
}
