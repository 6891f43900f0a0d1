/*
 * Runs a background thread that listens for UDP datagrams on one port and passes each payload, as
 * a list of bytes, to a callback. setCallback supplies the receiver, start launches run, and
 * cancel interrupts the thread to end the loop.
 */
package jp.co.lordarel.sketchbook2.touch.business.usecases.communications.wifi;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.ArrayList;

import jp.co.lordarel.sketchbook2.touch.business.usecases.communications.IMBMessageReceiveCallback;
import jp.co.lordarel.sketchbook2.touch.business.usecases.communications.IMBMessageReceiveTask;

// TODO: レイヤーとして検討
public class WifiMessageReceiveTask extends Thread implements IMBMessageReceiveTask {

    // TAG
    public static final String TAG = WifiMessageReceiveTask.class.getSimpleName();

    /**
     * A datagram longer than this is cut to its first 1024 bytes, since DatagramChannel.receive
     * drops what does not fit.
     */
    private static final int BUFFER_SIZE = 1024;

    private int port;
    private IMBMessageReceiveCallback callback;

    /**
     * @param port UDP port to receive messages on
     */
    public WifiMessageReceiveTask(final int port) {

        this.port = port;

    }

    @Override
    public void setCallback(final IMBMessageReceiveCallback callback) {

        this.callback = callback;

    }

    @Override
    public IMBMessageReceiveCallback getCallback() {

        return callback;

    }

    @Override
    public void start() {

        super.start();

    }

    @Override
    public void run() {

        DatagramChannel channel = null;

        try {

            channel = DatagramChannel.open();
            channel.socket().bind(new InetSocketAddress(port));
            ByteBuffer byteBuffer = ByteBuffer.allocate(BUFFER_SIZE);

            while (true) {

                // Blocks until a datagram arrives; after flip the limit equals its length, so a
                // 200-byte packet copies indices 0 to 199 below.
                channel.receive(byteBuffer);
                ((Buffer) byteBuffer).flip();
                byte[] res = byteBuffer.array();
                ArrayList<Byte> bytes = new ArrayList<>();

                for (int idx = 0; idx < byteBuffer.limit(); idx++) {

                    bytes.add(res[idx]);

                }

                // The callback is read with no null check, so setCallback must run before the
                // first datagram; clear then rewinds the buffer for the next one.
                callback.received(bytes);
                ((Buffer) byteBuffer).clear();

            }

        } catch (IOException e) {

            // Interrupting the thread closes the channel and ends the loop here
            if (channel != null) {

                try {

                    channel.close();

                } catch (IOException e1) {
                    e1.printStackTrace();
                }

            }

        }

    }

    @Override
    public void cancel() {

        super.interrupt();

    }

}
