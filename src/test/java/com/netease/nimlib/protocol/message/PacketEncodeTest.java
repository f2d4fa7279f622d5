/*
 * Checks outbound packets. Each one is built with data and has its service and command ids
 * checked. Its encoded body is then read back with the layer's reader and must give the same
 * fields with nothing left over. A second test drives the shared protocol manager: packets sent
 * while no link exists are held, then written header first once a link is set. Their codes run in
 * send order, and a sent packet stays pending until it is taken once by its code.
 */
package com.netease.nimlib.protocol.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Pair;

import com.netease.nimlib.core.ProtocolManager;
import com.netease.nimlib.core.priority.RequestPriority;
import com.netease.nimlib.network.core.PacketHeader;
import com.netease.nimlib.protocol.packet.Packet;
import com.netease.nimlib.protocol.request.LongValueRequest;
import com.netease.nimlib.protocol.request.PairListRequest;
import com.netease.nimlib.protocol.request.SimpleKeyRequest;
import com.netease.nimlib.sdk.msg.enums.SessionType;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/** Each outbound packet that can be given data encodes a body that the layer's reader reads back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the layer needs none of the app
public class PacketEncodeTest {

    /**
     * Checks the two ids, then returns a reader at the start of the encoded body alone, with no
     * header in front.
     */
    private static PacketReader body(Packet packet, int service, int command) {
        assertEquals(service, packet.getServiceType());
        assertEquals(command, packet.getCommandType());
        return new PacketReader(packet.encode().toByteArray());
    }

    @Test
    public void packetsThatHoldDataReadBackIntoTheSameFields() {
        // The count packet writes its boolean and then an int count of zero. A remaining count of
        // zero shows nothing else follows.
        PacketReader r = body(new CountMessage(true), 3, 2);
        assertTrue(r.readBoolean());
        assertEquals(0, r.readInt());
        assertEquals(0, r.remaining());

        // The list holds a null and a non-ASCII string, so the list codec must keep null entries
        // and multi-byte characters in place.
        r = body(new NameListMessage(Arrays.asList("ann", null, "李")), 3, 7);
        assertEquals(Arrays.asList("ann", null, "李"), PacketDecoder.readStringList(r));
        assertEquals(0, r.remaining());

        EntryMessage entry = new EntryMessage();
        entry.entry = new FieldMap();
        entry.entry.put(1, "x");
        entry.entry.put(7, 42L);
        r = body(entry, 3, 15);
        FieldMap read = PacketDecoder.parseFields(r);
        assertEquals("x", read.getString(1));
        assertEquals(42L, read.getLong(7));
        // Comparing the whole entry sets shows that no tag was lost or added beyond the two
        // checked above.
        assertEquals(entry.entry.entries(), read.entries());

        // A count comes first, then one map per pair, with tag 0 for the name and tag 1 for the
        // value. The negative value checks signed longs.
        r = body(new PairListRequest(Arrays.asList(Pair.create("a", 5L), Pair.create("b", -6L))), 8, 28);
        assertEquals(2, r.readCount());
        FieldMap first = PacketDecoder.readFieldMap(r);
        FieldMap second = PacketDecoder.readFieldMap(r);
        assertEquals("a", first.getString(0));
        assertEquals(5L, first.getLong(1));
        assertEquals("b", second.getString(0));
        assertEquals(-6L, second.getLong(1));
        // A null list encodes to an empty body, not to a zero count.
        assertEquals(0, body(new PairListRequest(null), 8, 28).remaining());

        LongValueRequest value = new LongValueRequest();
        value.setName("lee");
        value.setTimestamp(1500000000123L);
        r = body(value, 8, 11);
        assertEquals("lee", r.readString());
        // 1500000000123 needs more than 32 bits, so this checks a full 64-bit long.
        assertEquals(1500000000123L, r.readLong());
        assertEquals(0, r.remaining());

        SimpleKeyRequest keyed = new SimpleKeyRequest() {
            {
                sessionType = SessionType.Team;
                key = "t42";
                token = "tok";
            }
        };
        read = PacketDecoder.parseFields(body(keyed, 23, 13));
        // The key is sent as the session type's number, a bar, then the key: team gives 1|t42 here
        // and P2P gives 0|bob below.
        assertEquals("1|t42", read.getString(1));
        assertEquals("tok", read.getString(2));
        SimpleKeyRequest noToken = new SimpleKeyRequest() {
            {
                sessionType = SessionType.P2P;
                key = "bob";
            }
        };
        read = PacketDecoder.parseFields(body(noToken, 23, 13));
        assertEquals("0|bob", read.getString(1));
        // With no token set, tag 2 is left out of the map rather than written empty.
        assertNull(read.getString(2));
    }

    @Test
    public void sendWritesHeaderAndBodyToTheLinkAndKeepsThePacketPending() {
        ProtocolManager manager = ProtocolManager.getInstance();
        // Clearing the link first makes the two sends below wait instead of writing.
        manager.setLink(null);
        LongValueRequest packet = new LongValueRequest();
        packet.setName("lee");
        packet.setTimestamp(7L);
        manager.send(packet, RequestPriority.DEFAULT);
        manager.send(new CountMessage(false), RequestPriority.DEFAULT);

        ByteArrayOutputStream link = new ByteArrayOutputStream();
        manager.setLink(link); // packets sent with no link go out now, in order
        PacketReader r = new PacketReader(link.toByteArray());
        PacketHeader header = PacketHeader.readFrom(r);
        byte[] expected = packet.encode().toByteArray();
        assertEquals(8, header.getService());
        assertEquals(11, header.getType());
        // The header size counts the body only, so exactly that many bytes are read after the
        // header.
        assertEquals(expected.length, header.getSize());
        byte[] body = new byte[header.getSize()];
        for (int i = 0; i < body.length; i++) {
            body[i] = r.readByte();
        }
        assertArrayEquals(expected, body);
        PacketHeader next = PacketHeader.readFrom(r);
        assertEquals(3, next.getService());
        assertEquals(2, next.getType());
        // The second packet's code is one more than the first, so codes are handed out in send
        // order.
        assertEquals(header.getCode() + 1, next.getCode());
        // The count packet's body is all that remains, so nothing trails it.
        assertEquals(next.getSize(), r.remaining());

        // The exact instance is returned. Taking it removes it, so a second take with the same
        // code gives null.
        assertSame(packet, manager.takePending(header.getCode()));
        assertNull(manager.takePending(header.getCode()));
    }
}
