/*
 * One shared instance frames outbound packets, queues their bytes while no link is set, and routes
 * decoded replies. send takes the lock, gives the packet the next serial, writes the header then
 * the body, and files the packet under that serial; setLink writes out the queue in send order.
 * receive asks the registry to decode a packet, then gives the response to the handler bound to
 * its exact class. With no such handler, it takes the pending request by the response code and
 * calls that request's callback. Handlers pair replies with requests through takePending and
 * getPending.
 */
package com.netease.nimlib.core;

import android.util.Log;

import com.netease.nimlib.core.handler.BaseHandler;
import com.netease.nimlib.core.handler.ack.AckListHandler;
import com.netease.nimlib.core.handler.event.EventHandler;
import com.netease.nimlib.core.handler.record.SyncRecordHandler;
import com.netease.nimlib.core.handler.roam.RoamMsgHasMoreHandler;
import com.netease.nimlib.core.handler.roam.RoamMsgListHandler;
import com.netease.nimlib.core.handler.roam.SessionListHandler;
import com.netease.nimlib.core.handler.session.MsgListHandler;
import com.netease.nimlib.core.handler.session.MsgQueryHandler;
import com.netease.nimlib.core.handler.session.RecentSessionHandler;
import com.netease.nimlib.core.handler.session.SessionMsgHandler;
import com.netease.nimlib.core.handler.session.TimedKeyHandler;
import com.netease.nimlib.core.priority.RequestPriority;
import com.netease.nimlib.core.response.ack.AckListResponse;
import com.netease.nimlib.core.response.event.EventErrorResponse;
import com.netease.nimlib.core.response.event.EventResponse;
import com.netease.nimlib.core.response.roam.RecentSessionResponse;
import com.netease.nimlib.core.response.roam.RoamMsgHasMoreResponse;
import com.netease.nimlib.core.response.roam.RoamMsgListResponse;
import com.netease.nimlib.core.response.roam.SessionListResponse;
import com.netease.nimlib.core.response.roam.SessionMsgListResponse;
import com.netease.nimlib.core.response.roam.SyncRecordListResponse;
import com.netease.nimlib.core.response.session.MsgListResponse;
import com.netease.nimlib.core.response.session.MsgQueryResponse;
import com.netease.nimlib.core.response.session.ReadReceiptResponse;
import com.netease.nimlib.core.response.session.RecentSessionUpdateResponse;
import com.netease.nimlib.core.response.session.TimedKeyListResponse;
import com.netease.nimlib.core.response.session.TimedKeyResponse;
import com.netease.nimlib.core.response.session.TimedSyncResponse;
import com.netease.nimlib.core.response.session.TimestampResponse;
import com.netease.nimlib.network.core.PacketHeader;
import com.netease.nimlib.network.core.codec.ByteWriter;
import com.netease.nimlib.protocol.packet.Packet;
import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.protocol.response.PacketRegistry;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends outbound packets: each gets a serial, goes out as its header then its body on the link its
 * caller gives (the layer has no transport of its own), and stays pending under its serial until
 * the reply that carries the serial as its code takes it. Received packets go through receive: the
 * registry decodes them, and the handler of the response's class handles them.
 */
public class ProtocolManager {

    private static final String TAG = "ProtocolManager";

    private static final ProtocolManager instance = new ProtocolManager();

    /**
     * Holds sent packets by serial; an entry leaves when a reply's code takes it, and it stays if
     * its write failed or is still queued.
     */
    private final Map<Short, Packet> pending = new HashMap<>();
    private final List<byte[]> waiting = new ArrayList<>();
    private OutputStream link;
    /**
     * The last serial handed out; it starts at 0, so the first packet gets 1.
     */
    private short serial;
    /**
     * Keyed by the exact response class, so a subclass of a bound class finds no handler.
     */
    private final Map<Class<? extends HttpResult>, BaseHandler> handlers = new HashMap<>();

    /**
     * One handler may serve several response classes, as RecentSessionHandler serves three;
     * binding a class a second time replaces its handler.
     */
    private ProtocolManager() {
        bind(new AckListHandler(), AckListResponse.class);
        bind(new EventHandler(), EventResponse.class, EventErrorResponse.class);
        bind(new SyncRecordHandler(), SyncRecordListResponse.class);
        bind(new RoamMsgHasMoreHandler(), RoamMsgHasMoreResponse.class);
        bind(new RoamMsgListHandler(), RoamMsgListResponse.class);
        bind(new SessionListHandler(), SessionListResponse.class);
        bind(new MsgListHandler(), MsgListResponse.class);
        bind(new MsgQueryHandler(), MsgQueryResponse.class);
        bind(new RecentSessionHandler(), TimestampResponse.class, RecentSessionUpdateResponse.class,
                RecentSessionResponse.class);
        bind(new SessionMsgHandler(), ReadReceiptResponse.class, SessionMsgListResponse.class);
        bind(new TimedKeyHandler(), TimedSyncResponse.class, TimedKeyResponse.class, TimedKeyListResponse.class);
    }

    @SafeVarargs
    private final void bind(BaseHandler handler, Class<? extends HttpResult>... types) {
        for (Class<? extends HttpResult> type : types) {
            handlers.put(type, handler);
        }
    }

    public static ProtocolManager getInstance() {
        return instance;
    }

    /**
     * One received packet, header and body. The handler of its response class handles it; a
     * response no handler takes answers the request that waits for it with itself. A packet the
     * registry cannot decode is dropped (the registry logs why).
     */
    public void receive(byte[] packet) {
        HttpResult response = PacketRegistry.getInstance().decode(packet);
        if (response == null) {
            return;
        }
        // The lookup is by exact class. A handled response returns here and leaves its pending
        // request for the handler to answer through dispatch.
        BaseHandler handler = handlers.get(response.getClass());
        if (handler != null) {
            handler.handle(response);
            return;
        }
        // Unhandled replies are paired by code: a reply with code 6 takes the packet that was sent
        // under serial 6.
        Packet request = takePending(response.getResponseCode());
        if (request != null && request.getCallback() != null) {
            // The response is passed both as the raw reply and as the result.
            request.getCallback().onResult(response, response);
        }
    }

    /** The link packets go out on; those sent while there was none go out on it now. */
    public synchronized void setLink(OutputStream link) {
        this.link = link;
        // The queue is copied and cleared first because write adds back to waiting while the link
        // is null, and iterating waiting itself would then throw ConcurrentModificationException.
        List<byte[]> queued = new ArrayList<>(waiting);
        waiting.clear();
        for (byte[] bytes : queued) {
            write(bytes);
        }
    }

    /** Packets go out in the order they are sent; DEFAULT is the only priority. */
    public synchronized void send(Packet packet, RequestPriority priority) {
        // The serial counts from 1 to Short.MAX_VALUE and then wraps: after 32767 comes 1, never 0
        // or a negative value. A packet still pending under a reused serial is replaced in the
        // table.
        serial = (short) (serial == Short.MAX_VALUE ? 1 : serial + 1);
        // The body is encoded first so the header can carry its length.
        byte[] body = packet.encode().toByteArray();
        PacketHeader header = new PacketHeader(packet.getServiceType(), packet.getCommandType(), serial, 0);
        header.setSize(body.length);
        ByteWriter writer = new ByteWriter();
        header.writeTo(writer);
        writer.writeBytes(body);
        // The packet is filed before the write, so it waits for its reply even when the bytes are
        // only queued or the write fails.
        pending.put(serial, packet);
        write(writer.toByteArray());
    }

    /** The sent packet that the reply with this code answers, taken off the pending table. */
    public synchronized Packet takePending(short code) {
        // Removing the entry ends the wait, so a second reply with the same code finds nothing.
        return pending.remove(code);
    }

    /** The sent packet that the reply with this code answers, left pending. */
    public synchronized Packet getPending(short code) {
        // Leaves the entry in place, so a later takePending still finds it; BaseHandler.getConfig
        // relies on this.
        return pending.get(code);
    }

    /**
     * Called only under the instance lock, from send and from setLink. A failed write is logged
     * and its bytes are dropped, not queued again.
     */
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
