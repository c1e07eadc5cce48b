/*
 * Empty class: instances carry no data, only their type.
 */
package com.telvenix.shuoshuosousou.event;

public class EventFinish {

}
