package com.netease.nimlib.core;

import android.util.Log;

import com.netease.nimlib.core.priority.RequestPriority;
import com.netease.nimlib.network.core.HttpResponse;
import com.netease.nimlib.network.core.codec.ByteWriter;
import com.netease.nimlib.protocol.packet.Packet;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends outbound packets: each gets a serial, goes out as its header then its body on the link its
 * caller gives (the layer has no transport of its own), and stays pending under its serial until
 * the reply that carries the serial as its code takes it.
 */
public class ProtocolManager {

    private static final String TAG = "ProtocolManager";

    private static final ProtocolManager instance = new ProtocolManager();

    private final Map<Short, Packet> pending = new HashMap<>();
    private final List<byte[]> waiting = new ArrayList<>();
    private OutputStream link;
    private short serial;

    public static ProtocolManager getInstance() {
        return instance;
    }

    /** The link packets go out on; those sent while there was none go out on it now. */
    public synchronized void setLink(OutputStream link) {
        this.link = link;
        List<byte[]> queued = new ArrayList<>(waiting);
        waiting.clear();
        for (byte[] bytes : queued) {
            write(bytes);
        }
    }

    /** Packets go out in the order they are sent; DEFAULT is the only priority. */
    public synchronized void send(Packet packet, RequestPriority priority) {
        serial = (short) (serial == Short.MAX_VALUE ? 1 : serial + 1);
        byte[] body = packet.encode().toByteArray();
        HttpResponse header = new HttpResponse(packet.getServiceType(), packet.getCommandType(), serial, 0);
        header.setSize(body.length);
        ByteWriter writer = new ByteWriter();
        header.writeTo(writer);
        writer.writeBytes(body);
        pending.put(serial, packet);
        write(writer.toByteArray());
    }

    /** The sent packet that the reply with this code answers, taken off the pending table. */
    public synchronized Packet takePending(short code) {
        return pending.remove(code);
    }

    private void write(byte[] bytes) {
        if (link == null) {
            waiting.add(bytes);
            return;
        }
        try {
            link.write(bytes);
            link.flush();
        } catch (IOException e) {
            Log.w(TAG, "send failed: " + e);
        }
    }
}
