/*
 * Stand-in for the IM server the app's long link talks to (it can't be had here): a TCP server on 127.0.0.1,
 * on a port of its own that the OA stand-in's login reply names (settings "im_port"), speaking the frames of the
 * Mars stand-in (see stubs/libs/.../MarsServiceProxy: int32 length, int32 command id, body). On connect it
 * pushes CONN_SUCCESS (769); on the client's key (770, JSON username/pubkey) it makes its own EC key pair,
 * derives the shared key (ECDH on P-256, SHA-256, Base64) and pushes its public key (772, Base64 X.509); on the
 * login (773, JSON userName/password) it checks the name and password against the OA state: right, the user is
 * online with the agreed key; wrong (or before a key), the login is refused and the link closed. To an online
 * user it pushes reminders (REMIND, 820: JSON sms_type, content, remind_url, work_id) of what the OA stand-in
 * records for them (DiaryRoutes: a work diary shared with them, sms_type "diary"). OaServer starts it.
 */
package oaserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyAgreement;

public class ImServer {
    static final int CONN_SUCCESS = 769;
    static final int CLIENT_KEY = 770;
    static final int RECV_CRYPT_MESSAGE = 772;
    static final int PUB_KEY = 773;
    static final int REMIND = 820;

    private final OaState state;
    private final Map<String, String> online = new ConcurrentHashMap<>();
    private final Map<String, DataOutputStream> outs = new ConcurrentHashMap<>();
    private final Set<Socket> links = ConcurrentHashMap.newKeySet();
    private ServerSocket server;

    public ImServer(OaState state) {
        this.state = state;
    }

    /**
     * Starts on 127.0.0.1 at the given port (0 takes a free one) and names it in the OA settings.
     */
    public ImServer start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        synchronized (state) {
            state.settings.put("im_port", String.valueOf(port()));
        }
        Thread acceptor = new Thread(this::accept, "im-server");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public int port() {
        return server.getLocalPort();
    }

    /**
     * The users logged in on an open link, each with the key agreed on it.
     */
    public Map<String, String> online() {
        return online;
    }

    /**
     * Pushes a reminder to the user when they are online.
     */
    public void remind(String login, JSONObject reminder) {
        DataOutputStream out = outs.get(login);
        try {
            if (out != null) {
                push(out, REMIND, reminder.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // the link is gone: its reader closes it
        }
    }

    public void stop() throws IOException {
        server.close();
        for (Socket link : links) {
            link.close();
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket link = server.accept();
                links.add(link);
                Thread serving = new Thread(() -> serve(link), "im-link");
                serving.setDaemon(true);
                serving.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket link) {
        String user = null;
        String key = null;
        DataOutputStream out = null;
        try (Socket closing = link) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(link.getInputStream()));
            out = new DataOutputStream(link.getOutputStream());
            push(out, CONN_SUCCESS, new byte[0]);
            while (true) {
                int length = in.readInt();
                int cmdId = in.readInt();
                byte[] body = new byte[length - 4];
                in.readFully(body);
                JSONObject message = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                if (cmdId == CLIENT_KEY) {
                    KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
                    generator.initialize(new ECGenParameterSpec("secp256r1"));
                    KeyPair pair = generator.generateKeyPair();
                    key = agree(pair, message.getString("pubkey"));
                    push(out, RECV_CRYPT_MESSAGE,
                            Base64.getEncoder().encode(pair.getPublic().getEncoded()));
                } else if (cmdId == PUB_KEY) {
                    String name = message.getString("userName");
                    JSONObject account;
                    synchronized (state) {
                        account = state.userByLogin(name);
                    }
                    if (key == null || account == null
                            || !account.getString("password").equals(message.getString("password"))) {
                        return;
                    }
                    user = name;
                    online.put(user, key);
                    outs.put(user, out);
                }
            }
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            // the link is gone or spoke nonsense: it closes
        } finally {
            links.remove(link);
            if (user != null) {
                online.remove(user, key);
                outs.remove(user, out);
            }
        }
    }

    private static String agree(KeyPair pair, String clientKey) throws GeneralSecurityException {
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(pair.getPrivate());
        agreement.doPhase(KeyFactory.getInstance("EC")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(clientKey))), true);
        return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256")
                .digest(agreement.generateSecret()));
    }

    private static void push(DataOutputStream out, int cmdId, byte[] body) throws IOException {
        synchronized (out) {
            out.writeInt(body.length + 4);
            out.writeInt(cmdId);
            out.write(body);
            out.flush();
        }
    }
}
