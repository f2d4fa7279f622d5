/*
 * Binds service 8, command 23 to ItemFieldResponse's parsing and adds no members.
 */
package com.netease.nimlib.protocol.response;

import com.netease.nimlib.protocol.response.shared.ItemFieldResponse;

@PacketSpec(
        service = 8,
        commands = {"23"}
)
public class ImplicitItemResult extends ItemFieldResponse {
}
