/*
 * Holds one service id string, set by the constructor and changeable through its setter; unlike
 * the other events it does not extend BaseEvent.
 */
package com.velratix.ryim.event;

public class UserDataeEvent {
    private String mServiceId;

    public String getServiceId() {
        return mServiceId;
    }

    public void setServiceId(String serviceId) {
        mServiceId = serviceId;
    }

    public UserDataeEvent(String serviceId) {
        mServiceId = serviceId;

    }

}
