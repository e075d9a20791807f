package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * The theme images the server offers.
 */
public class ThemeImageInfo extends LYTBaseBean {
}
