/*
 * Carries one group change as two public final fields, so subscribers read type and value
 * directly; value is the affected user's id.
 */
package com.td.cdispirit2017.event;

/**
 * A change to a chat group, posted on the EventBus: what happened and to whom (a user id).
 */
public class GroupEvent {
    public enum GroupEventType {
        REMOVE_PERSON_SUCCESS
    }

    public final GroupEventType type;
    public final int value;

    public GroupEvent(GroupEventType type, int value) {
        this.type = type;
        this.value = value;
    }
}
