package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the marking machine's controller (MB-II), which is a device this build cannot have.
 * It is a plain stand-in for runs and tests: it keeps the controller's memory and an SD-card store,
 * answers every read with the bytes held, stores every write and ACKs it, and carries out the
 * register operations the app waits on. It serves the frames over UDP (one datagram per frame)
 * and over a byte stream (the Bluetooth serial link, e.g. Robolectric's ShadowBluetoothSocket
 * pipes). It parses the frames itself and uses none of the app's classes.
 *
 * <p>Frames (multi-byte values big-endian; chk = low 8 bits of the sum of the bytes from index 3
 * through the ETX; the layout is the one documented on the app's GSRequest):
 * <pre>
 * read  request : 16 02 FF 52 sec frm addrH addrL cntH cntL 03 chk
 * write request : 16 02 FF 57 sec frm addrH addrL lenH lenL data(len) 03 chk
 * read  reply   : 16 02 FF 52 sec frm lenH lenL data(len) 03 chk
 * ack           : 06 frm          nack : 15 frm err
 * </pre>
 * Memory: sectors R, D, T hold 16-bit words, F and L 32-bit values, C bytes; addresses 0..32767.
 * A read returns 2 bytes per R/D/T word and per C cell ([00, value]), 4 per F/L element. A write
 * carries 1 byte per C cell, 2 per word, 4 per F/L element.
 *
 * <p>NACK error codes: {@link #ERR_FRAME} (sync, STX, ETX, size or checksum), {@link #ERR_COMMAND}
 * (unknown mode or sector), {@link #ERR_ADDRESS} (outside 0..32767), {@link #ERR_LENGTH} (write data
 * not a whole number of elements).
 */
public class MachineStandIn implements AutoCloseable {

    public static final int ERR_FRAME = 0x01;
    public static final int ERR_COMMAND = 0x02;
    public static final int ERR_ADDRESS = 0x03;
    public static final int ERR_LENGTH = 0x04;

    static final int SYN = 0x16, STX = 0x02, ADR = 0xFF, ETX = 0x03, ACK = 0x06, NACK = 0x15;
    static final int MEMORY_SIZE = 32768;

    // SD card layout (from the app's write sequence): 24 files per 262144-byte block, a 512-byte
    // block header of field counts (one word per file), then 8976 bytes (51 fields x 176) per file.
    static final int SD_BASE = 0x400000;
    static final int SD_BLOCK_SIZE = 262144;
    static final int SD_FILES_PER_BLOCK = 24;
    static final int SD_BLOCK_HEADER_SIZE = 512;
    static final int SD_FILE_SIZE = 8976;
    static final int FIELD_SIZE = 176;
    static final int FILE_COUNT = 256;
    static final int NAME_SIZE = 16;

    // Cells the app uses
    static final int C_PAUSE = 36, C_COMMON_OPERATION = 6000, C_FILE_NAMES = 14200;
    static final int D_ALARM = 11, D_MARKING_RESULT = 19, D_MARKING = 91, D_FILE_NO = 94, D_MB_MODE_FILE_NO = 98;
    static final int D_COMMAND = 120, D_COUNTER_RECORD = 207;
    static final int R_SAVE_MODEL = 28, R_MODEL = 29, R_FIELD_COUNTS = 1000, R_SERIAL_SETTINGS = 4000;
    static final int R_SERIAL_COUNTERS = 4100, R_SERIAL_FILE_NO = 6299, R_FIELD_INDEX = 9998, R_CURRENT_FILE = 10000;
    static final int L_SD_COPY = 100;

    private final short[] r = new short[MEMORY_SIZE];
    private final short[] d = new short[MEMORY_SIZE];
    private final short[] t = new short[MEMORY_SIZE];
    private final int[] f = new int[MEMORY_SIZE];
    private final int[] l = new int[MEMORY_SIZE];
    private final byte[] c = new byte[MEMORY_SIZE];

    /** SD card bytes from {@link #SD_BASE} on */
    private final byte[] sd = new byte[SD_BLOCK_SIZE * ((FILE_COUNT + SD_FILES_PER_BLOCK - 1) / SD_FILES_PER_BLOCK)];
    /** Name map kept on the SD card (16 bytes per file) */
    private final byte[] sdNames = new byte[FILE_COUNT * NAME_SIZE];
    /** Serial settings per file no., kept on the SD card */
    private final Map<Integer, short[]> sdSerialSettings = new HashMap<>();
    /** Values the controller keeps in flash / on the SD card across restarts */
    private final Map<String, short[]> persisted = new HashMap<>();

    /** Marking: how long a run takes, and how it ends (D[19] result, D[11] alarm, 0 = none) */
    public volatile long markingMillis = 1000;
    public volatile int markingResult = 0;
    public volatile int markingAlarm = 0;
    private long markingRemaining = -1;

    private final List<AutoCloseable> servers = new ArrayList<>();
    private final Thread ticker;
    private volatile boolean closed;

    public MachineStandIn() {
        Arrays.fill(sdNames, (byte) 0xFF);
        ticker = new Thread(this::tick, "MachineStandIn-ticker");
        ticker.setDaemon(true);
        ticker.start();
    }

    // ---------------------------------------------------------------- serving

    /**
     * A stand-in serving UDP on 127.0.0.2:55000, with the app's machine address ("mb.address") and
     * local address pattern ("mb.localAddress") pointed at loopback, as runs and tests use it.
     */
    public static MachineStandIn onLoopback() throws SocketException, java.net.UnknownHostException {
        System.setProperty("mb.address", "127.0.0.2");
        System.setProperty("mb.localAddress", "^127\\.0\\.0\\.1$");
        MachineStandIn machine = new MachineStandIn();
        machine.serveUdp(InetAddress.getByName("127.0.0.2"), 55000);
        return machine;
    }

    /**
     * Serves UDP on {@code address:port} (e.g. 127.0.0.2:55000), replying from that address to each
     * datagram's source.
     */
    public synchronized void serveUdp(InetAddress address, int port) throws SocketException {
        final DatagramSocket socket = new DatagramSocket(new InetSocketAddress(address, port));
        servers.add(socket);
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[4096];
            while (!socket.isClosed()) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    byte[] reply = handle(Arrays.copyOf(packet.getData(), packet.getLength()));
                    socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                } catch (IOException e) {
                    if (!socket.isClosed()) e.printStackTrace();
                }
            }
        }, "MachineStandIn-udp");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Serves the same frames on a byte stream: requests are read from {@code fromApp}, replies are
     * written to {@code toApp}. One long-lived thread per stream pair.
     */
    public synchronized void serveStream(final InputStream fromApp, final OutputStream toApp) {
        servers.add(fromApp);
        servers.add(toApp);
        Thread thread = new Thread(() -> {
            try {
                byte[] frame;
                while (!closed) {
                    // A pipe's read() waits up to 1 s for a writer that does not flush: poll instead
                    if (fromApp.available() == 0) {
                        Thread.sleep(2);
                        continue;
                    }
                    if ((frame = readFrame(fromApp)) == null) break;
                    toApp.write(handle(frame));
                    toApp.flush();
                }
            } catch (InterruptedException ignored) {
            } catch (IOException e) {
                if (!closed) e.printStackTrace();
            }
        }, "MachineStandIn-stream");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public synchronized void close() {
        closed = true;
        ticker.interrupt();
        for (AutoCloseable server : servers) {
            try {
                server.close();
            } catch (Exception ignored) {
            }
        }
        servers.clear();
    }

    /**
     * Reads one request frame: skips bytes until SYN, then reads the fixed part and the write data.
     * Returns null at the end of the stream.
     */
    static byte[] readFrame(InputStream in) throws IOException {
        int b;
        do {
            b = in.read();
            if (b < 0) return null;
        } while (b != SYN);
        byte[] head = new byte[10];
        head[0] = (byte) SYN;
        if (!readFully(in, head, 1, 9)) return null;
        int size = 12 + ((head[3] & 0xFF) == 'W' ? u16(head, 8) : 0);
        byte[] frame = Arrays.copyOf(head, size);
        return readFully(in, frame, 10, size - 10) ? frame : null;
    }

    private static boolean readFully(InputStream in, byte[] buffer, int offset, int length) throws IOException {
        while (length > 0) {
            int n = in.read(buffer, offset, length);
            if (n < 0) return false;
            offset += n;
            length -= n;
        }
        return true;
    }

    // ---------------------------------------------------------------- protocol

    /** Answers one request frame with a read reply, an ACK or a NACK. */
    public byte[] handle(byte[] frame) {
        int frm = frame.length > 5 ? frame[5] & 0xFF : 0;
        if (frame.length < 12 || (frame[0] & 0xFF) != SYN || frame[1] != STX || (frame[2] & 0xFF) != ADR
                || frame[frame.length - 2] != ETX || frame[frame.length - 1] != checksum(frame)) {
            return nack(frm, ERR_FRAME);
        }
        int mode = frame[3] & 0xFF;
        char sector = (char) (frame[4] & 0xFF);
        int address = u16(frame, 6);
        int size = u16(frame, 8);
        int width = width(sector);
        if (width == 0 || (mode != 'R' && mode != 'W')) return nack(frm, ERR_COMMAND);

        if (mode == 'R') {
            if (frame.length != 12) return nack(frm, ERR_FRAME);
            if (address + size > MEMORY_SIZE) return nack(frm, ERR_ADDRESS);
            return readReply(frame, read(sector, address, size));
        }
        if (frame.length != 12 + size) return nack(frm, ERR_FRAME);
        int elementBytes = sector == 'C' ? 1 : width;
        if (size % elementBytes != 0) return nack(frm, ERR_LENGTH);
        if (address + size / elementBytes > MEMORY_SIZE) return nack(frm, ERR_ADDRESS);
        write(sector, address, Arrays.copyOfRange(frame, 10, 10 + size));
        return new byte[]{(byte) ACK, (byte) frm};
    }

    static int checksum(byte[] frame) {
        int sum = 0;
        for (int i = 3; i < frame.length - 1; i++) sum += frame[i];
        return (byte) sum;
    }

    private static byte[] readReply(byte[] request, byte[] data) {
        byte[] reply = new byte[data.length + 10];
        System.arraycopy(request, 0, reply, 0, 6);
        reply[6] = (byte) (data.length >> 8);
        reply[7] = (byte) data.length;
        System.arraycopy(data, 0, reply, 8, data.length);
        reply[reply.length - 2] = ETX;
        reply[reply.length - 1] = (byte) checksum(reply);
        return reply;
    }

    private static byte[] nack(int frm, int error) {
        return new byte[]{(byte) NACK, (byte) frm, (byte) error};
    }

    private static int u16(byte[] b, int i) {
        return ((b[i] & 0xFF) << 8) | (b[i + 1] & 0xFF);
    }

    /** Bytes per element in a read reply; 0 for an unknown sector. */
    static int width(char sector) {
        switch (sector) {
            case 'R': case 'D': case 'T': case 'C': return 2;
            case 'F': case 'L': return 4;
            default: return 0;
        }
    }

    // ---------------------------------------------------------------- memory

    private synchronized byte[] read(char sector, int address, int count) {
        ByteBuffer out = ByteBuffer.allocate(count * width(sector));
        for (int i = address; i < address + count; i++) {
            switch (sector) {
                case 'C': out.putShort((short) (c[i] & 0xFF)); break;
                case 'F': out.putInt(f[i]); break;
                case 'L': out.putInt(l[i]); break;
                default: out.putShort(words(sector)[i]); break;
            }
        }
        return out.array();
    }

    private synchronized void write(char sector, int address, byte[] data) {
        ByteBuffer in = ByteBuffer.wrap(data);
        int i = address;
        while (in.hasRemaining()) {
            switch (sector) {
                case 'C': c[i] = in.get(); break;
                case 'F': f[i] = in.getInt(); break;
                case 'L': l[i] = in.getInt(); break;
                default: words(sector)[i] = in.getShort(); break;
            }
            i++;
        }
        afterWrite(sector, address, i);
    }

    private short[] words(char sector) {
        return sector == 'R' ? r : sector == 'D' ? d : t;
    }

    public synchronized int word(char sector, int address) {
        return words(sector)[address] & 0xFFFF;
    }

    public synchronized void setWord(char sector, int address, int value) {
        words(sector)[address] = (short) value;
    }

    public synchronized int cell(int address) {
        return c[address] & 0xFF;
    }

    public synchronized void setCell(int address, int value) {
        c[address] = (byte) value;
    }

    public synchronized int int32(int address) {
        return l[address];
    }

    public synchronized void setFloat(int address, float value) {
        f[address] = Float.floatToIntBits(value);
    }

    /**
     * Puts a file on the SD card as the app's "write file" leaves it: name "Fnnn_name" in the name
     * map, field count in the block header, the 176-byte field records.
     */
    public synchronized void storeFile(int index, String name, byte[]... fields) {
        byte[] label = String.format("F%03d_%s", index + 1, name).getBytes(StandardCharsets.US_ASCII);
        Arrays.fill(sdNames, index * NAME_SIZE, (index + 1) * NAME_SIZE, (byte) 0xFF);
        System.arraycopy(label, 0, sdNames, index * NAME_SIZE, Math.min(label.length, NAME_SIZE - 1));
        if (label.length < NAME_SIZE) sdNames[index * NAME_SIZE + label.length] = 0;
        int header = sdBlockOf(index);
        sd[header + (index % SD_FILES_PER_BLOCK) * 2] = (byte) (fields.length >> 8);
        sd[header + (index % SD_FILES_PER_BLOCK) * 2 + 1] = (byte) fields.length;
        for (int k = 0; k < fields.length; k++) {
            System.arraycopy(fields[k], 0, sd, sdFileOf(index) + k * FIELD_SIZE, Math.min(FIELD_SIZE, fields[k].length));
        }
    }

    /**
     * What the controller saved to flash / its SD card by a register operation: "model" (R[28]),
     * "mbModeFileNo" and "counter1".."counter4" (D[120]), "serialSettings", "serialCounters",
     * "calendarShifts", "calendarYmd" (C[6000] = 10); null if never saved.
     */
    public synchronized short[] persisted(String key) {
        short[] value = persisted.get(key);
        return value == null ? null : value.clone();
    }

    /** A field record of file {@code index} as it stands on the SD card */
    public synchronized byte[] sdField(int index, int field) {
        int at = sdFileOf(index) + field * FIELD_SIZE;
        return Arrays.copyOfRange(sd, at, at + FIELD_SIZE);
    }

    /** The name of file {@code index} in the SD card's name map, up to its terminating 0 */
    public synchronized String sdName(int index) {
        int at = index * NAME_SIZE, end = at;
        while (end < at + NAME_SIZE && sdNames[end] != 0 && sdNames[end] != (byte) 0xFF) end++;
        return new String(sdNames, at, end - at, StandardCharsets.US_ASCII);
    }

    private static int sdBlockOf(int index) {
        return SD_BLOCK_SIZE * (index / SD_FILES_PER_BLOCK);
    }

    private static int sdFileOf(int index) {
        return sdBlockOf(index) + SD_BLOCK_HEADER_SIZE + SD_FILE_SIZE * (index % SD_FILES_PER_BLOCK);
    }

    // ---------------------------------------------------------------- operations

    /** Carries out what a write to a command register asks; elements [from, to) were written. */
    private void afterWrite(char sector, int from, int to) {
        if (sector == 'C' && from <= C_COMMON_OPERATION && C_COMMON_OPERATION < to) {
            commonOperation(c[C_COMMON_OPERATION] & 0xFF);
            c[C_COMMON_OPERATION] = 0;
        }
        if (sector == 'C' && from <= C_PAUSE && C_PAUSE < to && c[C_PAUSE] == 3) {
            markingRemaining = -1;
            finishMarking();
        }
        if (sector == 'D' && from <= D_COMMAND && D_COMMAND < to) {
            int command = d[D_COMMAND];
            if (command == 31) {
                int record = d[D_COUNTER_RECORD];
                int at = R_SERIAL_COUNTERS + 8 * (record - 1);
                if (record >= 1 && record <= 4) persisted.put("counter" + record, Arrays.copyOfRange(r, at, at + 8));
            } else if (command == 11) {
                persisted.put("mbModeFileNo", new short[]{d[D_MB_MODE_FILE_NO]});
            }
            d[D_COMMAND] = 0;
        }
        if (sector == 'D' && from <= D_MARKING && D_MARKING < to) {
            if (d[D_MARKING] == 0) {
                markingRemaining = -1;
            } else if (markingRemaining < 0) {
                markingRemaining = markingMillis;
            }
        }
        if (sector == 'R' && from <= R_SAVE_MODEL && R_SAVE_MODEL < to && r[R_SAVE_MODEL] == 1) {
            persisted.put("model", new short[]{r[R_MODEL]});
            r[R_SAVE_MODEL] = 0;
        }
    }

    private void commonOperation(int operation) {
        switch (operation) {
            case 0x97: { // load field R[9998] of file D[94] (256 = the permanent file, index 255)
                int fileNo = d[D_FILE_NO] & 0xFFFF, field = r[R_FIELD_INDEX];
                if (fileNo < 1 || fileNo > FILE_COUNT || field < 0 || field >= 51) break;
                int at = sdFileOf(fileNo - 1) + field * FIELD_SIZE;
                ByteBuffer.wrap(sd, at, FIELD_SIZE).asShortBuffer().get(r, R_CURRENT_FILE + 88 * field, 88);
                break;
            }
            case 13: // load the field-count map from the SD block headers into R[1000..]
                for (int i = 0; i < FILE_COUNT; i++) {
                    int at = sdBlockOf(i) + (i % SD_FILES_PER_BLOCK) * 2;
                    r[R_FIELD_COUNTS + i] = (short) (((sd[at] & 0xFF) << 8) | (sd[at + 1] & 0xFF));
                }
                break;
            case 19: // load the name map from the SD card into C[14200..]
                System.arraycopy(sdNames, 0, c, C_FILE_NAMES, sdNames.length);
                break;
            case 18: // save the name map C[14200..] to the SD card
                System.arraycopy(c, C_FILE_NAMES, sdNames, 0, sdNames.length);
                break;
            case 3: // C[L101 ..] <- SD[L100 ..], L103 bytes
            case 20: { // SD[L100 ..] <- C[L101 ..], L103 bytes
                int sdAt = l[L_SD_COPY] - SD_BASE, cAt = l[L_SD_COPY + 1], length = l[L_SD_COPY + 3];
                if (sdAt < 0 || length < 0 || sdAt + length > sd.length || cAt < 0 || cAt + length > MEMORY_SIZE) break;
                if (operation == 3) System.arraycopy(sd, sdAt, c, cAt, length);
                else System.arraycopy(c, cAt, sd, sdAt, length);
                break;
            }
            case 22: // load the serial settings of file R[6299] into R[4000..]
                System.arraycopy(sdSerialSettings.getOrDefault((int) r[R_SERIAL_FILE_NO], new short[32]), 0, r, R_SERIAL_SETTINGS, 32);
                break;
            case 23: // save R[4000..] as the serial settings of file R[6299]
                sdSerialSettings.put((int) r[R_SERIAL_FILE_NO], Arrays.copyOfRange(r, R_SERIAL_SETTINGS, R_SERIAL_SETTINGS + 32));
                break;
            case 10: // save serial and calendar settings
                persisted.put("serialSettings", Arrays.copyOfRange(r, R_SERIAL_SETTINGS, R_SERIAL_SETTINGS + 32));
                persisted.put("serialCounters", Arrays.copyOfRange(r, R_SERIAL_COUNTERS, R_SERIAL_COUNTERS + 32));
                persisted.put("calendarShifts", Arrays.copyOfRange(r, 70, 86));
                persisted.put("calendarYmd", toShorts(Arrays.copyOfRange(c, 1840, 1893)));
                break;
            default:
                break;
        }
    }

    private static short[] toShorts(byte[] bytes) {
        short[] s = new short[bytes.length];
        for (int i = 0; i < bytes.length; i++) s[i] = (short) (bytes[i] & 0xFF);
        return s;
    }

    /** Runs a marking: counts down while D[91] is set and C[36] is not 1 (paused). */
    private void tick() {
        while (!closed) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (this) {
                if (markingRemaining < 0 || c[C_PAUSE] == 1) continue;
                markingRemaining -= 20;
                if (markingRemaining <= 0) {
                    markingRemaining = -1;
                    d[D_MARKING_RESULT] = (short) markingResult;
                    if (markingAlarm != 0) d[D_ALARM] = (short) markingAlarm;
                    finishMarking();
                }
            }
        }
    }

    private void finishMarking() {
        d[D_MARKING] = 0;
    }
}
