package com.telvenix.shuoshuosousou.bean.eventbus;

/**
 * EventBus event: a search text for the content lists; type is the tab that sent it
 * (0 audio, 1 picture, 2 video).
 */
public class EventMessageSearch {

    private int type;
    private String message;

    public EventMessageSearch(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
