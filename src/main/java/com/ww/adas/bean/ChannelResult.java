/*
 * Declares no fields or methods, so it carries no data.
 */
package com.ww.adas.bean;

public class ChannelResult {
}
