/*
 * Holds a single public int, isFree, read and written directly.
 */
package com.telvenix.shuoshuosousou.event;

public class IsFreeChangeEvent {
	public int isFree;
}
