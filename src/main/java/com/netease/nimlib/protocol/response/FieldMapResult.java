/*
 * Binds service 8, commands 3 and 102 to FieldMapResponse's parsing unchanged.
 */
package com.netease.nimlib.protocol.response;

import com.netease.nimlib.protocol.response.token.FieldMapResponse;

@PacketSpec(service = 8, commands = {"3", "102"})
public class FieldMapResult extends FieldMapResponse {
}
