/*
 * Event carrying an int type and a content string, both public fields filled by its only
 * constructor.
 */
package com.velratix.ryim.event;

public class RefreshNameEvent extends BaseEvent {
    public int type;
    public String content;

    public RefreshNameEvent(int type, String content) {
        this.type = type;
        this.content = content;
    }
}
