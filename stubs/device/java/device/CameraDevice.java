// Stand-in for the camera device: serves live video, audio and talk-back over WebSocket as JT/T 1078 packets.
package device;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Paths are /OPERATOR/IMEI/CHANNEL as the fleet stand-in hands them out: a video.open socket gets
 * H.264 access units (PT 98, split, M on the last packet) every 40 ms and, while audio.open is in
 * force, a 20 ms G.711A packet (PT 6) every 20 ms; a voice.open socket gets one packet carrying
 * the SIM, then receives the app's talk packets. An audio.open/close connection only switches
 * listening. A replay.open socket (path .../START/END, seconds) gets the recorded frames of that
 * period, stamped with their time on the device's clock (UTC+8), every 40 ms; a replay.close
 * connection ends the channel's replay. What was sent and received is kept for the tests. A slow
 * device answers a handshake answerDelay ms late and sends its first talk packet talkDelay ms late.
 */
public class CameraDevice extends WebSocketServer {
    public final List<byte[]> framesSent = new CopyOnWriteArrayList<>();
    public final List<byte[]> replayFrames = new CopyOnWriteArrayList<>();
    public final List<byte[]> audioSent = new CopyOnWriteArrayList<>();
    public final List<byte[]> talkReceived = new CopyOnWriteArrayList<>();
    public final List<String> textReceived = new CopyOnWriteArrayList<>();
    /** "replay.open|replay.close CHANNEL START", in order. */
    public final List<String> replays = new CopyOnWriteArrayList<>();
    private final Map<Integer, WebSocket> replaying = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private final Random random = new Random(7);
    private volatile boolean listening;
    public volatile long answerDelay, talkDelay;

    public CameraDevice() {
        super(new InetSocketAddress("127.0.0.1", 0));
        setReuseAddr(true);
    }

    /** Starts the device and tells the fleet stand-in its address. */
    public static CameraDevice begin() throws InterruptedException {
        CameraDevice device = new CameraDevice();
        device.start();
        device.started.await();
        System.setProperty("fleet.deviceWsUrl", "ws://127.0.0.1:" + device.getPort());
        return device;
    }

    public void end() throws InterruptedException {
        System.clearProperty("fleet.deviceWsUrl");
        stop(1000);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(final WebSocket conn, ClientHandshake handshake) {
        String[] path = handshake.getResourceDescriptor().split("\\?")[0].split("/");
        String op = path.length > 1 ? path[1] : "";
        final byte[] sim = sim(path.length > 2 ? path[2] : "");
        final int channel = path.length > 3 ? Integer.parseInt(path[3]) : 1;
        if (op.startsWith("audio.")) {
            listening = op.equals("audio.open");
            conn.close();
        } else if (op.equals("voice.open")) {
            new Thread(() -> {
                try {
                    Thread.sleep(talkDelay);
                    conn.send(packet(0x80 | 8, 0, sim, 33, 0x30, new byte[0], new byte[160]));
                } catch (Exception e) {
                    // closed before the device answered
                }
            }).start();
        } else if (op.equals("video.open")) {
            new Thread(() -> stream(conn, sim, channel)).start();
        } else if (op.startsWith("replay.")) {
            replays.add(op + " " + channel + " " + path[4]);
            WebSocket old = op.equals("replay.open") ? replaying.put(channel, conn) : replaying.remove(channel);
            if (old != null) old.close();
            if (op.equals("replay.close")) conn.close();
            else new Thread(() -> replay(conn, sim, channel, Long.parseLong(path[4]) * 1000, Long.parseLong(path[5]) * 1000)).start();
        }
    }

    private void replay(WebSocket conn, byte[] sim, int channel, long from, long to) {
        int seq = 0;
        for (long t = from; t <= to && conn.isOpen(); t += 40) {
            try {
                byte[] frame = frame((int) ((t - from) / 40));
                replayFrames.add(frame);
                for (int off = 0; off < frame.length; off += 950) {
                    int n = Math.min(950, frame.length - off);
                    // Every replay packet carries subpackage flag 0, meaning atomic, even when a
                    // frame spans several packets. JT/T 1078, like the live stream here, marks
                    // these packets first, middle and last instead.
                    byte[] p = packet((off + n == frame.length ? 0x80 : 0) | 98, seq++, sim, channel, 0x10, new byte[4],
                            Arrays.copyOfRange(frame, off, off + n));
                    conn.send(ByteBuffer.wrap(p).putLong(16, t + 8 * 3600000L).array());
                }
                Thread.sleep(40);
            } catch (Exception e) {
                return;
            }
        }
    }

    private void stream(WebSocket conn, byte[] sim, int channel) {
        int seq = 0;
        for (int tick = 0; conn.isOpen(); tick++) {
            try {
                if (tick % 2 == 0) {
                    byte[] frame = frame(tick / 2);
                    framesSent.add(frame);
                    for (int off = 0; off < frame.length; off += 950) {
                        int n = Math.min(950, frame.length - off);
                        int split = frame.length <= 950 ? 0 : off == 0 ? 1 : off + n == frame.length ? 2 : 3;
                        conn.send(packet((off + n == frame.length ? 0x80 : 0) | 98, seq++, sim, channel,
                                (tick % 50 == 0 ? 0x00 : 0x10) | split, new byte[4], Arrays.copyOfRange(frame, off, off + n)));
                    }
                }
                if (listening) {
                    byte[] alaw = new byte[160];
                    random.nextBytes(alaw);
                    audioSent.add(alaw);
                    conn.send(packet(6, seq++, sim, channel, 0x30, new byte[0], alaw));
                }
                Thread.sleep(20);
            } catch (Exception e) {
                return;
            }
        }
    }

    /** Access unit n: SPS, PPS and a large IDR slice every 25 frames, else a smaller P slice. */
    private byte[] frame(int n) {
        ByteBuffer b = ByteBuffer.allocate(3000);
        if (n % 25 == 0) {
            nal(b, 0x67, 8);
            nal(b, 0x68, 4);
            nal(b, 0x65, 2400);
        } else {
            nal(b, 0x41, 300 + random.nextInt(400));
        }
        return Arrays.copyOf(b.array(), b.position());
    }

    private void nal(ByteBuffer b, int header, int size) {
        byte[] payload = new byte[size];
        random.nextBytes(payload);
        b.put(new byte[]{0, 0, 0, 1, (byte) header}).put(payload);
    }

    /** One JT/T 1078 packet: marker, V/P/X/CC, M|PT, seq, SIM, channel, type, timestamp, [intervals], length, body. */
    private static byte[] packet(int mpt, int seq, byte[] sim, int channel, int type, byte[] intervals, byte[] body) {
        return ByteBuffer.allocate(26 + intervals.length + body.length)
                .put(new byte[]{0x30, 0x31, 0x63, 0x64, (byte) 0x81, (byte) mpt}).putShort((short) seq).put(sim)
                .put((byte) channel).put((byte) type).putLong(System.currentTimeMillis()).put(intervals)
                .putShort((short) body.length).put(body).array();
    }

    /** The last 12 digits of the IMEI in BCD. */
    private static byte[] sim(String imei) {
        String d = ("000000000000" + imei.replaceAll("\\D", ""));
        d = d.substring(d.length() - 12);
        byte[] sim = new byte[6];
        for (int i = 0; i < 6; i++) sim[i] = (byte) ((d.charAt(2 * i) - '0') << 4 | (d.charAt(2 * i + 1) - '0'));
        return sim;
    }

    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft, ClientHandshake request)
            throws InvalidDataException {
        try {
            Thread.sleep(answerDelay);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        textReceived.add(message);
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
        byte[] b = new byte[message.remaining()];
        message.get(b);
        talkReceived.add(b);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }
}
