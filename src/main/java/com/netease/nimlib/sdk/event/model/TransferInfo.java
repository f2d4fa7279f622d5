/*
 * Holds a transfer's type, size, offset and path in protected fields, with no accessors.
 */
package com.netease.nimlib.sdk.event.model;

/**
 * 一个传输信息的数据实体
 */
public class TransferInfo{
    protected int type;
    protected long size;
    protected long offset;

    protected String path;
}
