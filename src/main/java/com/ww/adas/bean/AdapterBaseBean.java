/*
 * Generic holder with one public list of M items.
 */
package com.ww.adas.bean;

import java.util.List;

public class AdapterBaseBean<M> {
    public List<M> list;
}
