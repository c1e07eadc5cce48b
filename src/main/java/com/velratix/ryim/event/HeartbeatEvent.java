/*
 * Empty event subclass whose type alone is the signal it sends.
 */
package com.velratix.ryim.event;

public class HeartbeatEvent extends BaseEvent {
}
