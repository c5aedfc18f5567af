package com.ww.adas.bean;

import java.util.List;

/** The account subtree: each node an account (id, name) with its sub-accounts. */
public class AccountStoresBean {
    private int id;
    private String name;
    /**
     * The same type nested, so the tree may be any depth; null when absent.
     */
    private List<AccountStoresBean> children;
}
