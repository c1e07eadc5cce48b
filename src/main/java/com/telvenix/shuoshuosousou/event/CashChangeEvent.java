/*
 * Empty class: an instance carries no data beyond its type.
 */
package com.telvenix.shuoshuosousou.event;

public class CashChangeEvent {
}
