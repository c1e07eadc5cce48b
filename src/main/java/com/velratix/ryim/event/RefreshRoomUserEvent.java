/*
 * Event wrapping one MessageBean in a public field that its only constructor sets.
 */
package com.velratix.ryim.event;

import com.velratix.ryim.bean.message.MessageBean;

public class RefreshRoomUserEvent extends BaseEvent {
    public MessageBean bean;

    public RefreshRoomUserEvent(MessageBean bean) {
        this.bean = bean;
    }
}
