/*
 * Binds service 8, command 2 to AltFieldMapResponse's parsing and adds no members.
 */
package com.netease.nimlib.protocol.response;

import com.netease.nimlib.protocol.response.token.AltFieldMapResponse;

@PacketSpec(service = 8, commands = {"2"})
public class AltFieldMapResult extends AltFieldMapResponse {
}
