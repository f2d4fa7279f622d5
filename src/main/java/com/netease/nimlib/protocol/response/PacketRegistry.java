/*
 * Maps each (service, command) pair to the HttpResult subclass that parses it, and turns received
 * bytes into a filled response object. getInstance builds the one registry and registers a fixed
 * list of classes; register reads each class's @PacketSpec into a map keyed by key(service,
 * command). decode(byte[]) splits a packet into header and body. decode(holder) checks the sizes,
 * looks the class up with find, creates it by reflection, gives it the header and lets it parse
 * the body. Every failure ends in a logged warning and a null return, not an exception.
 */
package com.netease.nimlib.protocol.response;

import android.util.Log;

import com.netease.nimlib.core.response.ack.AckListResponse;
import com.netease.nimlib.core.response.event.EventErrorResponse;
import com.netease.nimlib.core.response.event.EventResponse;
import com.netease.nimlib.core.response.roam.RecentSessionResponse;
import com.netease.nimlib.core.response.roam.RoamMsgHasMoreResponse;
import com.netease.nimlib.core.response.roam.RoamMsgListResponse;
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
import com.netease.nimlib.protocol.response.team.AccountInfoResponse;
import com.netease.nimlib.protocol.response.team.AccountResponse;
import com.netease.nimlib.protocol.response.team.ContactInfoResponse;
import com.netease.nimlib.protocol.response.team.ContactTeamResponse;
import com.netease.nimlib.protocol.response.team.CreateTimeResponse;
import com.netease.nimlib.protocol.response.team.ExpireTimeResponse;
import com.netease.nimlib.protocol.response.team.FieldListAltResponse;
import com.netease.nimlib.protocol.response.team.FieldListResponse;
import com.netease.nimlib.protocol.response.team.IntResponse;
import com.netease.nimlib.protocol.response.team.MemberListResponse;
import com.netease.nimlib.protocol.response.team.MixedListResponse;
import com.netease.nimlib.protocol.response.team.NotificationResponse;
import com.netease.nimlib.protocol.response.team.NotifyResponse;
import com.netease.nimlib.protocol.response.team.PairFieldsResponse;
import com.netease.nimlib.protocol.response.team.PairResponse;
import com.netease.nimlib.protocol.response.team.SeqIdResponse;
import com.netease.nimlib.protocol.response.team.SessionListResponse;
import com.netease.nimlib.protocol.response.team.TeamInfoResponse;
import com.netease.nimlib.protocol.response.team.TickResponse;
import com.netease.nimlib.protocol.response.team.UpdateTimeResponse;
import com.netease.nimlib.protocol.response.team.VersionResponse;
import com.netease.nimlib.protocol.response.token.AltFieldMapResponse;
import com.netease.nimlib.protocol.response.token.EmptyResponse;
import com.netease.nimlib.protocol.response.token.FieldMapResponse;
import com.netease.nimlib.protocol.response.token.TimedTokenResponse;
import com.netease.nimlib.transport.packet.unpack.PacketReader;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the response class of a received packet by the (service, command) of its header, from the
 * classes' @PacketSpec; makes it, sets the header and parses the body.
 */
public final class PacketRegistry {

    private static final String TAG = "PacketRegistry";

    /**
     * Created and filled once, under the class lock in getInstance.
     */
    private static PacketRegistry instance;

    /**
     * Keyed by key(service, command); written by register and read by find.
     */
    private final Map<Integer, Class<? extends HttpResult>> classes = new HashMap<>();

    public static synchronized PacketRegistry getInstance() {
        if (instance == null) {
            instance = new PacketRegistry();
            // Both subclasses and their parents appear here. The annotation is read on each class
            // itself, so each class answers only the pairs it names. A pair named by two classes
            // keeps the one later in this list.
            instance.register(AltFieldMapResponse.class, EmptyResponse.class, FieldMapResponse.class,
                    TimedTokenResponse.class,
                    CreateTimeResponse.class, ExpireTimeResponse.class, FieldListAltResponse.class,
                    FieldListResponse.class, IntResponse.class, MixedListResponse.class,
                    NotificationResponse.class, NotifyResponse.class, PairFieldsResponse.class,
                    PairResponse.class, SeqIdResponse.class, TickResponse.class, UpdateTimeResponse.class,
                    VersionResponse.class, AccountInfoResponse.class, AccountResponse.class,
                    ContactInfoResponse.class, ContactTeamResponse.class, MemberListResponse.class,
                    SessionListResponse.class, TeamInfoResponse.class,
                    AccountListPage.class, AccountListResult.class, AccountResult.class,
                    ConditionalItemResult.class, ConditionalResult.class, ImplicitItemResult.class,
                    ItemListLongResult.class, ItemListResult.class, ItemResultHolder.class,
                    ItemWrapperResult.class, ListLongResult.class, LongItemListResult.class, LongResult.class,
                    NamedRecordResult.class, ObjectResult.class, FieldMapResult.class,
                    AltFieldMapResult.class, SingleItemResult.class, StringListLongResult.class,
                    StringLongResult.class, StringSetResult.class,
                    AckListResponse.class, EventResponse.class, EventErrorResponse.class,
                    RecentSessionResponse.class, RoamMsgHasMoreResponse.class, RoamMsgListResponse.class,
                    com.netease.nimlib.core.response.roam.SessionListResponse.class,
                    SessionMsgListResponse.class, SyncRecordListResponse.class, MsgListResponse.class,
                    MsgQueryResponse.class, ReadReceiptResponse.class, RecentSessionUpdateResponse.class,
                    TimedKeyListResponse.class, TimedKeyResponse.class, TimedSyncResponse.class,
                    TimestampResponse.class);
        }
        return instance;
    }

    @SafeVarargs
    public final void register(Class<? extends HttpResult>... types) {
        for (Class<? extends HttpResult> type : types) {
            // Every class passed in must carry its own @PacketSpec, because PacketSpec is not
            // @Inherited and a superclass's annotation is not found here.
            PacketSpec spec = type.getAnnotation(PacketSpec.class);
            for (String command : spec.commands()) {
                // Each command string is parsed as a decimal int, so a non-numeric one throws
                // NumberFormatException. A later class with the same pair replaces the earlier
                // one.
                classes.put(key(spec.service(), Integer.parseInt(command)), type);
            }
        }
    }

    /** The response class bound to (service, command), or null. */
    public Class<? extends HttpResult> find(int service, int command) {
        // Uses the same key as register, so a command above 255 finds the class registered under
        // its low byte. Command 258 of service 8 gives key 2050, the same as command 2.
        return classes.get(key(service, command));
    }

    /**
     * Reads one received packet, its header then its body. Returns null, and logs why, for a
     * packet that is cut short, a bad header, an unknown (service, command) or a body its class
     * cannot parse. An empty body is parsed as null.
     */
    public HttpResult decode(byte[] packet) {
        PacketReader reader = new PacketReader(packet);
        // Anything under 13 bytes is rejected before PacketHeader.readFrom touches it.
        if (reader.remaining() < 13) {
            Log.w(TAG, "packet shorter than its header: " + packet.length + " bytes");
            return null;
        }
        HttpResult.ResponseHolder holder = new HttpResult.ResponseHolder();
        // The header is read first from the same reader, and remaining() after it is taken as the
        // body length.
        holder.header = PacketHeader.readFrom(reader);
        // An empty body is passed on as null instead of as an exhausted reader, so a response's
        // parse must accept null.
        holder.packet = reader.remaining() == 0 ? null : reader;
        holder.size = reader.remaining();
        return decode(holder);
    }

    public HttpResult decode(HttpResult.ResponseHolder holder) {
        PacketHeader header = holder.header;
        // The header's declared size must equal the body bytes actually present. For example, a
        // header claiming 20 with 18 bytes left is dropped.
        if (!holder.isValid() || header.getSize() != holder.size) {
            Log.w(TAG, "bad header: size " + (header == null ? "-" : header.getSize()) + ", body " + holder.size);
            return null;
        }
        Class<? extends HttpResult> type = find(header.getService(), header.getType());
        if (type == null) {
            Log.w(TAG, "no response class for service " + header.getService() + ", command " + header.getType());
            return null;
        }
        try {
            // Needs a no-arg constructor. If it is missing or cannot be called, the exception
            // lands in the catch below and the packet yields null.
            HttpResult result = type.getDeclaredConstructor().newInstance();
            // Set before parse so that parse can already read the header.
            result.setPacketHeader(header);
            // The reader that parse returns is not used here.
            result.parse(holder.packet);
            return result;
        } catch (Exception e) {
            Log.w(TAG, type.getSimpleName() + " could not parse its body: " + e);
            return null;
        }
    }

    private static int key(int service, int command) {
        // The service fills bits 8 and up, and the command only the low 8 bits. Service 8 with
        // command 102 gives 2048 | 102 = 2150.
        return service << 8 | (command & 0xff);
    }
}
