/*
 * Empty base type that several event classes extend; it holds no state.
 */
package com.velratix.ryim.event;

public class BaseEvent {
}
