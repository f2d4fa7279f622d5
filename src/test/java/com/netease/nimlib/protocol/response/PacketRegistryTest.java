/*
 * Builds raw response packets by hand and checks that the shared registry picks the response class
 * for each service and command pair and fills its fields from the body. Each packet is a header
 * with a fixed code of 9 and a chosen status, followed by a body written by a lambda. The tests
 * cover the token and team services, service 8, responses whose read depends on status and
 * command, responses holding message and team models, and packets the registry must answer with
 * null. Two fixed field maps serve as shared body content, so decoded values can be compared tag
 * by tag.
 */
package com.netease.nimlib.protocol.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.nimlib.network.core.PacketHeader;
import com.netease.nimlib.network.core.codec.ByteWriter;
import com.netease.nimlib.protocol.response.team.*;
import com.netease.nimlib.protocol.response.token.*;
import com.netease.nimlib.sdk.msg.model.MessageHeader;
import com.netease.nimlib.sdk.msg.model.TeamMemberStat;
import com.netease.nimlib.sdk.team.enums.TeamRole;
import com.netease.nimlib.teamcache.TeamMemberDetail;
import com.netease.nimlib.teamcache.TeamMemberInfo;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.Consumer;

/** Bytes of each annotated response decode through the registry into its class with the values put in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the layer needs none of the app
public class PacketRegistryTest {

    /**
     * The body is written first so its length is known, then a header with that size goes in
     * front. Code 9 is fixed here and checked by decode.
     */
    private static byte[] packet(int service, int command, int status, Consumer<ByteWriter> body) {
        ByteWriter writer = new ByteWriter();
        body.accept(writer);
        byte[] bytes = writer.toByteArray();
        // The casts narrow service and command to bytes and the code to a short, so callers pass
        // small values only.
        PacketHeader header = new PacketHeader((byte) service, (byte) command, (short) 9, status);
        header.setSize(bytes.length);
        ByteWriter out = new ByteWriter();
        header.writeTo(out);
        out.writeBytes(bytes);
        return out.toByteArray();
    }

    private static <T extends HttpResult> T decode(int service, int command, int status, Consumer<ByteWriter> body,
                                                   Class<T> type) {
        // The registry gets the whole packet, header included, and chooses the class from the
        // header's service and command.
        HttpResult result = PacketRegistry.getInstance().decode(packet(service, command, status, body));
        // The class must match exactly; a subclass would fail this check. The response type must
        // equal the command and the code must be 9.
        assertEquals(type, result.getClass());
        assertEquals(command, result.getResponseType());
        assertEquals(9, result.getResponseCode());
        return type.cast(result);
    }

    private static <T extends HttpResult> T decode(int service, int command, Consumer<ByteWriter> body, Class<T> type) {
        // Status 200 is used for ordinary responses. The status-dependent test calls the longer
        // overload with other values.
        return decode(service, command, 200, body, type);
    }

    /** A map with tag i*2 -> values[i*2+1]. */
    private static FieldMap map(Object... tagsAndValues) {
        FieldMap map = new FieldMap();
        // Arguments alternate between tag and value, so an even index holds a tag and the next one
        // its value. An odd count would read past the end.
        for (int i = 0; i < tagsAndValues.length; i += 2) {
            map.put((Integer) tagsAndValues[i], tagsAndValues[i + 1]);
        }
        return map;
    }

    /**
     * Both maps use tag 1 with different strings, and each has a tag the other lacks, so a swapped
     * or merged read shows up.
     */
    private static final FieldMap A = map(1, "a", 2, 10L);
    private static final FieldMap B = map(1, "b", 3, "x");

    private static void maps(ByteWriter w, FieldMap... maps) {
        // Writes the maps as one list through the decoder's list writer, the layout that list
        // responses read.
        PacketDecoder.writeList(w, Arrays.asList(maps));
    }

    private static void sameMaps(List<FieldMap> actual, FieldMap... expected) {
        assertEquals(expected.length, actual.size());
        for (int i = 0; i < expected.length; i++) {
            // Each decoded map must have the same entries as the expected map at the same
            // position, so order counts.
            assertEquals(expected[i].entries(), actual.get(i).entries());
        }
    }

    @Test
    public void tokenAndTeamResponses() {
        // Commands 1 and 101 both read one field map but into different classes, so each command
        // has its own registration.
        assertEquals("a", decode(7, 1, w -> w.writeField(A), AltFieldMapResponse.class).getFields().getString(1));
        assertEquals(10L, decode(7, 101, w -> w.writeField(A), FieldMapResponse.class).getFields().getLong(2));
        // An empty body still decodes, into a response that reports success for status 200.
        assertTrue(decode(7, 21, w -> { }, EmptyResponse.class).isSuccess());
        TimedTokenResponse token = decode(7, 121, w -> w.writeField(map(1, "tk", 2, "1500", 3, "ex", 4, "tg")),
                TimedTokenResponse.class);
        // The four fields are joined so one assertion checks them all. The timestamp, written as
        // the string 1500 under tag 2, reads back as a number.
        assertEquals("tk|1500|ex|tg", token.getToken() + "|" + token.getTimestamp() + "|" + token.getExtra() + "|" + token.getTag());
        // When tag 2 is missing, the timestamp falls back to 0.
        assertEquals(0, decode(7, 121, w -> w.writeField(map(1, "tk")), TimedTokenResponse.class).getTimestamp());

        // Each of these classes reads a single long, or an int for IntResponse. The value equals
        // the command, so a mix-up between classes shows.
        assertEquals(15L, decode(23, 15, w -> w.writeLong(15L), CreateTimeResponse.class).getCreateTime());
        assertEquals(17L, decode(23, 17, w -> w.writeLong(17L), ExpireTimeResponse.class).getExpireTime());
        assertEquals(4L, decode(23, 4, w -> w.writeLong(4L), SeqIdResponse.class).getSeqId());
        assertEquals(16L, decode(23, 16, w -> w.writeLong(16L), TickResponse.class).getTick());
        assertEquals(3L, decode(23, 3, w -> w.writeLong(3L), UpdateTimeResponse.class).getUpdateTime());
        assertEquals(13L, decode(23, 13, w -> w.writeLong(13L), VersionResponse.class).getVersion());
        assertEquals(-9, decode(23, 9, w -> w.writeInt(-9), IntResponse.class).getValue());
        sameMaps(decode(23, 7, w -> maps(w, A, B), FieldListAltResponse.class).getFields(), A, B);
        // A list with no maps decodes to an empty list, not to null.
        sameMaps(decode(23, 2, w -> maps(w), FieldListResponse.class).getFields());

        // The body is a header map, then a map with the count under tag 1 and the version under
        // tag 2, then a list of items, read in that order.
        MixedListResponse mixed = decode(23, 1, w -> {
            w.writeField(B);
            w.writeField(map(1, 5, 2, 99L));
            maps(w, A);
        }, MixedListResponse.class);
        assertEquals(B.entries(), mixed.getHeader().entries());
        assertEquals(5, mixed.getCount());
        assertEquals(99L, mixed.getVersion());
        sameMaps(mixed.getItems(), A);

        // Four commands share the notification class, and each must read the map into its
        // notification.
        for (int command : new int[]{12, 112, 14, 114}) {
            assertEquals("a", decode(23, command, w -> w.writeField(A), NotificationResponse.class)
                    .getNotification().getFields().getString(1));
        }
        // Here a time long comes before the notification map.
        NotifyResponse notify = decode(23, 113, w -> {
            w.writeLong(113L);
            w.writeField(B);
        }, NotifyResponse.class);
        assertEquals(113L, notify.getTime());
        assertEquals("x", notify.getNotification().getFields().getString(3));
        // Two maps written back to back, with no count, fill the first and second fields.
        PairFieldsResponse pairFields = decode(23, 103, w -> maps2(w), PairFieldsResponse.class);
        sameMaps(Arrays.asList(pairFields.getFirst(), pairFields.getSecond()), A, B);
        PairResponse pair = decode(23, 6, w -> maps2(w), PairResponse.class);
        sameMaps(Arrays.asList(pair.getFirst(), pair.getSecond()), A, B);
    }

    /**
     * Writes two bare maps with no count in front, unlike maps, which writes a counted list.
     */
    private static void maps2(ByteWriter w) {
        w.writeField(A);
        w.writeField(B);
    }

    @Test
    public void service8Responses() {
        // Tag 0 is the id, 102 the name, 100 the member count, 101 the online count and 104 the
        // label, as the assertions below show.
        FieldMap account = map(0, 42L, 102, "sales", 100, 5, 101, 2, 104, "lbl");
        for (Class<? extends HttpResult> type : Arrays.asList(AccountListPage.class, AccountListResult.class)) {
            // Both classes read an int count and then that many account maps. Command 31 picks the
            // page class and 29 the result class.
            HttpResult result = decode(8, type == AccountListPage.class ? 31 : 29, w -> {
                w.writeInt(1);
                w.writeField(account);
            }, type);
            TeamMemberStat stat = result instanceof AccountListPage ? ((AccountListPage) result).getAccounts().get(0)
                    : ((AccountListResult) result).getAccounts().get(0);
            assertEquals("42|sales|5|2", stat.getId() + "|" + stat.getName() + "|" + stat.getMemberCount() + "|" + stat.getOnlineCount());
        }
        // Two string lists follow the account map. The expected counts of 3 and 1 replace the
        // map's 5 and 2, so the list sizes win over tags 100 and 101.
        AccountResult one = decode(8, 30, w -> {
            w.writeField(account);
            PacketDecoder.writeStringList(w, Arrays.asList("u1", "u2", "u3"));
            PacketDecoder.writeStringList(w, Arrays.asList("u1"));
        }, AccountResult.class);
        assertEquals("lbl", one.getLabel());
        assertEquals("42|sales|3|1", one.getAccount().getId() + "|" + one.getAccount().getName() + "|"
                + one.getAccount().getMemberCount() + "|" + one.getAccount().getOnlineCount());

        // Several classes each read one map into a single item, and each is registered under its
        // own command.
        assertEquals("a", decode(8, 23, w -> w.writeField(A), ImplicitItemResult.class).getItem().getString(1));
        assertEquals("a", decode(8, 21, w -> w.writeField(A), ItemResultHolder.class).getItem().getString(1));
        assertEquals("a", decode(8, 119, w -> w.writeField(A), ItemWrapperResult.class).getItem().getString(1));
        assertEquals("a", decode(8, 9, w -> w.writeField(A), SingleItemResult.class).getItem().getString(1));
        assertEquals("a", decode(8, 102, w -> w.writeField(A), FieldMapResult.class).getFields().getString(1));
        assertEquals("a", decode(8, 2, w -> w.writeField(A), AltFieldMapResult.class).getFields().getString(1));
        ObjectResult object = decode(8, 33, w -> w.writeField(B), ObjectResult.class);
        assertEquals("x", object.getValue().getString(3));
        assertTrue(object.getValue().isFlag());
        // The list class keeps both maps, in order.
        sameMaps(decode(8, 24, w -> maps(w, A, B), ItemListResult.class).getItems(), A, B);

        // These three classes read a list and a long in different orders: the list first for
        // commands 126 and 10, the long first for 109.
        ItemListLongResult itemListLong = decode(8, 126, w -> {
            maps(w, B);
            w.writeLong(126L);
        }, ItemListLongResult.class);
        sameMaps(itemListLong.getItems(), B);
        assertEquals(126L, itemListLong.getTime());
        ListLongResult listLong = decode(8, 10, w -> {
            maps(w, A, B);
            w.writeLong(10L);
        }, ListLongResult.class);
        sameMaps(listLong.getItems(), A, B);
        assertEquals(10L, listLong.getTime());
        LongItemListResult longItemList = decode(8, 109, w -> {
            w.writeLong(109L);
            maps(w, A);
        }, LongItemListResult.class);
        assertEquals(109L, longItemList.getTime());
        sameMaps(longItemList.getItems(), A);
        assertEquals(25L, decode(8, 25, w -> w.writeLong(25L), LongResult.class).getValue());
        // The body is read as a string, a list of maps, a long and a boolean, in that order.
        NamedRecordResult named = decode(8, 111, w -> {
            w.writeString("nm");
            maps(w, B);
            w.writeLong(111L);
            w.writeBoolean(true);
        }, NamedRecordResult.class);
        assertEquals("nm", named.getName());
        sameMaps(named.getItems(), B);
        assertEquals(111L, named.getTime());
        assertTrue(named.getFlag());
        StringLongResult stringLong = decode(8, 7, w -> {
            w.writeString("nm");
            w.writeLong(7L);
        }, StringLongResult.class);
        assertEquals("nm", stringLong.getName());
        assertEquals(7L, stringLong.getTime());
        // Writing A, B, A gives only two values, so the repeated map's tag 1 string appears once
        // in the set.
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), decode(8, 28, w -> maps(w, A, B, A), StringSetResult.class).getValues());
    }

    @Test
    public void service8ResponsesReadByStatusAndType() {
        // type 1 carries the names after the item, type 101 not; code 810 still carries the item
        ConditionalResult withNames = decode(8, 1, w -> {
            w.writeField(A);
            PacketDecoder.writeStringList(w, Arrays.asList("n1", "n2"));
        }, ConditionalResult.class);
        assertEquals("a", withNames.getItem().getString(1));
        assertEquals(Arrays.asList("n1", "n2"), withNames.getNames());
        ConditionalResult code810 = decode(8, 101, 810, w -> w.writeField(A), ConditionalResult.class);
        assertEquals("a", code810.getItem().getString(1));
        // Command 101 reads no names, so the list stays null.
        assertNull(code810.getNames());
        // Status 500 with an empty body decodes without error and leaves the item null.
        assertNull(decode(8, 101, 500, w -> { }, ConditionalResult.class).getItem());

        // Status 808 counts as carrying the item for this class, as 810 does for the class above.
        assertEquals("b", decode(8, 13, 808, w -> w.writeField(B), ConditionalItemResult.class).getItem().getString(1));
        ConditionalItemResult failed = decode(8, 13, 500, w -> w.writeField(B), ConditionalItemResult.class);
        assertNull(failed.getItem());
        // At status 500 the written body is not read into the item, yet the result still reports
        // available.
        assertTrue(failed.isAvailable());

        // With status 813, command 5 reads the long and then the names. Below, command 6 reads
        // only the long and reports not available.
        StringListLongResult five = decode(8, 5, 813, w -> {
            w.writeLong(5L);
            PacketDecoder.writeStringList(w, Arrays.asList("s"));
        }, StringListLongResult.class);
        assertEquals(Arrays.asList("s"), five.getNames());
        assertTrue(five.isAvailable());
        StringListLongResult six = decode(8, 6, 813, w -> w.writeLong(6L), StringListLongResult.class);
        assertEquals(6L, six.getTime());
        assertNull(six.getNames());
        assertFalse(six.isAvailable());
    }

    @Test
    public void teamResponsesWithMessageAndTeamModels() {
        // Tag 1 becomes the message id, 3 the sender, 4 the receiver, 5 the content and 7 the
        // server time. Tags 2 and 6 are not shown in the text form.
        FieldMap record = map(1, 5L, 2, 1, 3, "ann", 4, "bob", 5, "hi", 6, 60L, 7, 70L);
        assertEquals("5|ann|bob|hi|70", text(decode(23, 8, w -> w.writeField(record), AccountInfoResponse.class).getAccount()));
        assertEquals("5|ann|bob|hi|70", text(decode(23, 10, w -> w.writeField(record), AccountResponse.class).getAccount()));
        SessionListResponse sessions = decode(23, 11, w -> {
            w.writeLong(11L);
            maps(w, record);
        }, SessionListResponse.class);
        assertEquals(11L, sessions.getTime());
        assertEquals("5|ann|bob|hi|70", text(sessions.getSessions().get(0)));
        // An empty body still gives an empty session list, not null.
        assertTrue(decode(23, 11, w -> { }, SessionListResponse.class).getSessions().isEmpty());

        // Header tag 2 is the session id, tag 1 the sender and tag 11 the attach. Team tag 3 is
        // the team id and tag 5 the nickname.
        FieldMap header = map(0, 1, 1, "ann", 2, "t1", 7, 7L, 12, 12L, 11, "at");
        FieldMap team = map(1, "ann", 3, "t1", 5, "Team One", 17, 170L);
        int[] commands = {19, 18, 117};
        // The result class differs per command, so the loop decodes directly and picks its getters
        // by the runtime type.
        for (int command : commands) {
            HttpResult result = PacketRegistry.getInstance().decode(packet(23, command, 200, w -> {
                w.writeField(header);
                w.writeField(team);
            }));
            MessageHeader h = result instanceof ContactInfoResponse ? ((ContactInfoResponse) result).getContact()
                    : result instanceof ContactTeamResponse ? ((ContactTeamResponse) result).getContact()
                    : ((TeamInfoResponse) result).getInfo();
            TeamMemberInfo t = result instanceof ContactInfoResponse ? ((ContactInfoResponse) result).getTeam()
                    : result instanceof ContactTeamResponse ? ((ContactTeamResponse) result).getTeam()
                    : ((TeamInfoResponse) result).getTeam();
            assertEquals("t1|ann|at", h.getSessionId() + "|" + h.getFromAccount() + "|" + h.getAttach());
            assertEquals("t1|Team One", t.getTeamId() + "|" + t.getNickname());
        }
        // find returns the registered class without decoding anything.
        assertEquals(TeamInfoResponse.class, PacketRegistry.getInstance().find(23, 117));

        // The body is a time long, an enabled flag, then the member list. Each member map has tag
        // 1 for the team, 3 for the account and 4 for the role value.
        MemberListResponse members = decode(23, 21, w -> {
            w.writeLong(21L);
            w.writeBoolean(true);
            maps(w, map(1, "t1", 3, "bob", 4, 1));
        }, MemberListResponse.class);
        TeamMemberDetail member = members.getMembers().get(0);
        assertEquals("21|t1|bob|" + TeamRole.typeOfValue(1), members.getTime() + "|" + member.getTeamId() + "|"
                + member.getAccount() + "|" + member.getRole());
        // With the flag false and no list written, the members come back empty rather than null.
        MemberListResponse disabled = decode(23, 21, w -> {
            w.writeLong(1L);
            w.writeBoolean(false);
        }, MemberListResponse.class);
        assertFalse(disabled.isEnabled());
        assertTrue(disabled.getMembers().isEmpty());
    }

    private static String text(com.netease.nimlib.message.MessageRecord r) {
        // Joins the record fields checked by several responses, in the order id, sender, receiver,
        // content, server time.
        return r.getMessageId() + "|" + r.getFromAccount() + "|" + r.getToAccount() + "|" + r.getContent() + "|" + r.getServerTime();
    }

    @Test
    public void unknownOrBadPacketsAreReportedAsNull() {
        PacketRegistry registry = PacketRegistry.getInstance();
        // An unregistered pair gives null from both find and decode.
        assertNull(registry.find(8, 99));
        assertNull(registry.decode(packet(8, 99, 200, w -> w.writeLong(1L))));
        // A pair with no response registration decodes to null even with status 200 and an empty
        // body.
        assertNull(registry.decode(packet(3, 2, 200, w -> { })));
        assertNull(registry.decode(packet(8, 25, 200, w -> w.writeInt(1)))); // body cut short
        byte[] longer = packet(8, 25, 200, w -> w.writeLong(1L));
        assertNull(registry.decode(Arrays.copyOf(longer, longer.length + 1))); // header size disagrees
        // A bare five-byte buffer also gives null rather than throwing.
        assertNull(registry.decode(new byte[5]));
    }
}
