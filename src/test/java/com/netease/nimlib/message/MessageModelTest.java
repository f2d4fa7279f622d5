/*
 * Checks the message model from outside. A factory-built text message takes its sender from the
 * current account, starts outgoing and sending, gets a fresh id, and has its time stamped at
 * creation. Read, revoked and expiry state each follow their own calls. Content JSON for each
 * media type becomes the matching attachment class and writes back to equal JSON. Notify options
 * and team @ targets survive a trip through their JSON setters. The current account is static, so
 * any test that builds messages through the factory sets it first.
 */
package com.netease.nimlib.message;

import com.netease.nimlib.AccountHelper;
import com.netease.nimlib.sdk.message.MessageFactory;
import com.netease.nimlib.sdk.message.attachment.AudioAttachment;
import com.netease.nimlib.sdk.message.attachment.FileAttachment;
import com.netease.nimlib.sdk.message.attachment.ImageAttachment;
import com.netease.nimlib.sdk.message.attachment.JsonAttachment;
import com.netease.nimlib.sdk.message.attachment.LocationAttachment;
import com.netease.nimlib.sdk.message.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.enums.MsgDirection;
import com.netease.nimlib.sdk.msg.enums.MsgStatus;
import com.netease.nimlib.sdk.msg.enums.MsgType;
import com.netease.nimlib.sdk.msg.enums.SessionType;
import com.netease.nimlib.sdk.msg.model.IMessage;
import com.netease.nimlib.sdk.msg.model.MessageConfig;
import com.netease.nimlib.sdk.msg.model.MessageTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

// the protocol layer runs apart from the app's Application class
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageModelTest {

    @Test
    public void textMessageCarriesSessionSenderTextTypeAndTime() {
        // The factory reads the sender from this static account, so it must be set before the
        // message is built.
        AccountHelper.setCurrentAccount("alice");
        // Read before creation so the message time can be bounded from both sides.
        long before = System.currentTimeMillis();
        IMessage message = MessageFactory.createTextMessage("team-1", SessionType.Team, "hello");

        assertEquals("team-1", message.getSessionId());
        assertEquals(SessionType.Team, message.getSessionType());
        assertEquals("alice", message.getFromAccount());
        assertEquals("hello", message.getContent());
        assertEquals(MsgType.text, message.getMsgType());
        assertEquals(MsgDirection.Out, message.getDirection());
        assertEquals(MsgStatus.sending, ((MessageImpl) message).getMsgStatus());
        // The time must fall between the two clock reads, so it is stamped when the message is
        // created and not left at zero.
        assertTrue(message.getTime() >= before && message.getTime() <= System.currentTimeMillis());
        // A plain text message has no attachment object; one appears only once content JSON is
        // parsed for a media type.
        assertNull(((MessageImpl) message).getContentObj());
        // Two messages with the same session, type and text still get different ids, so the id is
        // not derived from the content.
        assertNotEquals(message.getUuid(), MessageFactory.createTextMessage("team-1", SessionType.Team, "hello").getUuid());
    }

    @Test
    public void readRevokedAndExpiredReportTheirOwnState() {
        MessageImpl message = new MessageImpl();
        // The message starts unread and unrevoked, and each flag turns on only through its own
        // call.
        message.setSent(true);
        assertFalse(message.isRead());
        message.markRead();
        assertTrue(message.isRead());
        assertFalse(message.isRevoked());
        message.setRevoked(true);
        assertTrue(message.isRevoked());

        // Expiry is compared with the clock: 60000 ms ahead is not expired, and 1 ms behind is.
        message.setExpireTime(System.currentTimeMillis() + 60000);
        assertFalse(message.isExpired());
        message.setExpireTime(System.currentTimeMillis() - 1);
        assertTrue(message.isExpired());
    }

    @Test
    public void contentJsonParsesIntoTheAttachmentOfItsTypeAndWritesItBack() {
        // These file fields are shared by every file-based case. Image, audio and video add their
        // own width, height or duration keys after them.
        String file = "\"path\":\"/sdcard/a.bin\",\"md5\":\"abc\",\"name\":\"a.bin\",\"url\":\"http://h/a.bin\","
                + "\"size\":12,\"ext\":\"bin\",\"sen\":\"nim_default_im\",\"force_upload\":true";
        // Each row holds the message type, its content JSON and the attachment class that type
        // must produce.
        Object[][] cases = {
                {MsgType.file, "{" + file + "}", FileAttachment.class},
                {MsgType.image, "{" + file + ",\"w\":640,\"h\":480}", ImageAttachment.class},
                {MsgType.audio, "{" + file + ",\"dur\":3000}", AudioAttachment.class},
                {MsgType.video, "{" + file + ",\"w\":320,\"h\":240,\"dur\":5000}", VideoAttachment.class},
                {MsgType.location, "{\"lat\":30.5,\"lng\":120.25,\"title\":\"West Lake\"}", LocationAttachment.class},
        };
        for (Object[] c : cases) {
            MessageImpl message = new MessageImpl();
            message.setSessionType(SessionType.P2P);
            // The scene is set to the type's numeric value before the content JSON, which is
            // expected to parse into the class for that type.
            message.setScene(((MsgType) c[0]).getValue());
            message.setContentJson((String) c[1]);

            JsonAttachment attachment = message.getContentObj();
            assertSame(c[0].toString(), c[2], attachment.getClass());
            // Compared as maps so key order in the written JSON does not matter. toJson(false)
            // must keep every field, the local path included.
            assertEquals(c[0].toString(), MessageHelper.jsonToMap((String) c[1]), MessageHelper.jsonToMap(attachment.toJson(false)));
        }

        ImageAttachment image = new ImageAttachment("{" + file + ",\"w\":640,\"h\":480}");
        assertEquals(640, image.getWidth());
        // toJson(true) drops the local path, but the attachment still keeps it, as the next line
        // checks.
        assertFalse("sending leaves the local path out", image.toJson(true).contains("path"));
        assertEquals("/sdcard/a.bin", image.getFilePath());
        // With no path in the JSON, the file path is built from the md5 and ends in an image
        // folder with the md5 as the file name.
        assertTrue(new ImageAttachment("{\"md5\":\"abc\"}").getFilePath().endsWith("/nim/image/abc"));
    }

    @Test
    public void notifyOptionsAndTeamTargetsSurviveTheirJsonForms() {
        MessageConfig config = new MessageConfig();
        // Push and unread count are switched off, and history is left at its default.
        config.enablePush = false;
        config.enableUnreadCount = false;
        MessageImpl sent = new MessageImpl();
        sent.setNotifyOption(config);
        MessageImpl received = new MessageImpl();
        // The receiver rebuilds its options only from the JSON form, so the checks below show
        // which flags survive the trip.
        received.setNotifyJson(sent.getNotifyJson());
        assertFalse(received.getCustomInfo().enablePush);
        assertFalse(received.getCustomInfo().enableUnreadCount);
        // A flag the sender never changed comes back true.
        assertTrue(received.getCustomInfo().enableHistory);

        MessageTarget target = new MessageTarget();
        target.setAccounts(Arrays.asList("bob", "carol"));
        target.setContent("@bob @carol");
        target.setNeedPush(false);
        MessageImpl p2p = new MessageImpl();
        p2p.setSessionType(SessionType.P2P);
        p2p.setTeamAt(target);
        // A P2P message holding a target still gives no @ JSON.
        assertNull("only team messages carry @ targets", p2p.getTeamAtJson());

        // The same message object is reused as a team message, so its @ target is written and then
        // parsed back field by field.
        sent.setSessionType(SessionType.Team);
        sent.setTeamAt(target);
        received.setTeamAtJson(sent.getTeamAtJson());
        assertEquals(Arrays.asList("bob", "carol"), received.getTeamAt().getAccounts());
        assertEquals("@bob @carol", received.getTeamAt().getContent());
        assertFalse(received.getTeamAt().isNeedPush());
    }
}
