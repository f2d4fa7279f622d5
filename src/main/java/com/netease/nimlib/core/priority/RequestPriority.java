/*
 * One constant, which ProtocolManager.send takes with every packet.
 */
package com.netease.nimlib.core.priority;

/**
 * The priority a packet is sent with.
 */
public enum RequestPriority {
    DEFAULT
}
