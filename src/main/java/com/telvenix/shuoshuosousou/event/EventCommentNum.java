/*
 * Empty class whose instances carry nothing beyond their type.
 */
package com.telvenix.shuoshuosousou.event;

public class EventCommentNum {

}
