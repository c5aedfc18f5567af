/*
 * Empty marker interface extended by the screen callback interfaces in this package.
 */
package com.ww.adas.viewlayer;

public interface BaseView {
}
