package com.netease.nimlib.protocol;

/**
 * The owner of an entry a packet carries (OwnedEntryMessage); no member of it is used.
 */
public class FileInfo {
}
