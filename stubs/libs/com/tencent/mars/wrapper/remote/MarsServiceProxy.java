/*
 * Stands in for the Tencent Mars wrapper's MarsServiceProxy (Mars is not served): the app's IM long link, here a
 * client on a plain TCP socket. init connects on a background thread; send queues a task's frame behind the
 * connect; each frame the server sends is handed, on the Looper given to init (the main one when null), to the
 * handler registered for its command id (a frame no handler is registered for is dropped); onDestory closes the
 * link. No reconnect and no heartbeat.
 *
 * Wire format, both ways, one frame after another:
 *   int32 length    big-endian, the bytes that follow (4 + the body's)
 *   int32 cmdId     the command id
 *   body            length - 4 bytes (the app's messages carry UTF-8 text or JSON)
 */
package com.tencent.mars.wrapper.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mars.app.AppLogic;
import com.tencent.mars.xlog.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class MarsServiceProxy {
    private static final String TAG = "MarsServiceProxy";
    private static final Map<Integer, PushMessageHandler> handlers = new ConcurrentHashMap<>();

    /**
     * The link made by the last init; null before it and after onDestory.
     */
    public static MarsServiceProxy inst;

    public AppLogic.AccountInfo accountInfo;

    private final Handler handler;
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private final Socket socket = new Socket();
    private DataOutputStream out;

    private MarsServiceProxy(Looper looper, String host, int port) {
        handler = new Handler(looper);
        writer.execute(() -> connect(host, port));
    }

    /**
     * Opens the link to host:port, closing the one made before.
     */
    public static void init(Context context, Looper looper, String host, int port) {
        if (inst != null) {
            inst.onDestory();
        }
        // Calling init again closes the old link and makes a new one here. The Mars sample's init
        // returns at once when inst is already set. Where this one takes host and port and opens
        // its own socket, the sample takes a package name and binds the MarsService found there.
        inst = new MarsServiceProxy(looper != null ? looper : context.getMainLooper(), host, port);
    }

    public static void setOnPushMessageListener(int cmdId, PushMessageHandler listener) {
        if (listener == null) {
            handlers.remove(cmdId);
        } else {
            handlers.put(cmdId, listener);
        }
    }

    public static void send(MarsTaskWrapper task) {
        MarsServiceProxy proxy = inst;
        // A task sent with no link is lost here. The Mars sample's send queues every task and
        // sends the queue once its service is bound. A frame queued behind a failed connect is
        // dropped in write in the same way, and the task is never told.
        if (proxy == null) {
            Log.i(TAG, "no link, task " + task.getCmdId() + " dropped");
            return;
        }
        int cmdId = task.getCmdId();
        byte[] body = task.req2buf();
        try {
            proxy.writer.execute(() -> proxy.write(cmdId, body));
        } catch (RejectedExecutionException e) {
            Log.i(TAG, "link closed, task " + cmdId + " dropped");
        }
    }

    public void onDestory() {
        if (inst == this) {
            inst = null;
        }
        writer.shutdownNow();
        close();
    }

    private void connect(String host, int port) {
        try {
            socket.connect(new InetSocketAddress(host, port), 10000);
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            Thread reader = new Thread(() -> read(in), "mars-link");
            reader.setDaemon(true);
            reader.start();
        } catch (IOException e) {
            Log.i(TAG, "connect to " + host + ":" + port + " failed: " + e);
            close();
        }
    }

    private void read(DataInputStream in) {
        try {
            while (true) {
                int length = in.readInt();
                int cmdId = in.readInt();
                if (length < 4) {
                    throw new IOException("bad frame length " + length);
                }
                byte[] body = new byte[length - 4];
                in.readFully(body);
                PushMessage message = new PushMessage(cmdId, body);
                handler.post(() -> {
                    PushMessageHandler listener = handlers.get(cmdId);
                    if (listener != null) {
                        listener.process(message);
                    } else {
                        Log.i(TAG, "no listener for push " + cmdId);
                    }
                });
            }
        } catch (IOException e) {
            Log.i(TAG, "link closed: " + e);
        } finally {
            close();
        }
    }

    private void write(int cmdId, byte[] body) {
        if (out == null) {
            Log.i(TAG, "not connected, task " + cmdId + " dropped");
            return;
        }
        try {
            out.writeInt(body.length + 4);
            out.writeInt(cmdId);
            out.write(body);
            out.flush();
        } catch (IOException e) {
            Log.i(TAG, "send failed: " + e);
            close();
        }
    }

    private void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
