/*
 * Empty marker event; its type alone is the signal, with no data.
 */
package com.velratix.ryim.event;

public class AddNewMsgEvent extends BaseEvent {
}
