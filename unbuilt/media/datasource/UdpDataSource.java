/*
 * Receives a stream of UDP datagrams on the host and port in the request URI and serves their
 * bytes through read. open binds a socket to that address, joining the group when the address is
 * multicast, and reports an unknown length. read takes one datagram into a 2000-byte buffer and
 * hands it out over as many calls as needed before receiving the next. close undoes open and
 * signals the end of the transfer once.
 */
package media.datasource;

import android.net.Uri;

import androidx.media3.datasource.UdpDataSource$UdpDataSourceException;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;

public final class UdpDataSource extends BaseDataSource {
    public InetAddress address;
    public boolean isOpen;
    public MulticastSocket multicastSocket;
    public final DatagramPacket packet;
    /**
     * DatagramSocket.receive discards any bytes of a datagram beyond this buffer's 2000.
     */
    public final byte[] packetBuffer = new byte[2000];
    /**
     * Bytes of the current datagram that read has not returned yet.
     */
    public int packetRemaining;
    /**
     * receive waits at most this long, after which read throws.
     */
    public final int socketTimeoutMs = 8000;
    public DatagramSocket socket;
    public Uri uri;

    public UdpDataSource() {
        super(true);
        this.packet = new DatagramPacket(this.packetBuffer, 0, 2000);
    }

    @Override
    public final void close() {
        this.uri = null;
        // A failure to leave the group is ignored, so the socket is still closed below.
        MulticastSocket multicast = this.multicastSocket;
        if (multicast != null) {
            try {
                InetAddress inetAddress = this.address;
                inetAddress.getClass();
                multicast.leaveGroup(inetAddress);
            } catch (IOException ignored) {
            }
            this.multicastSocket = null;
        }
        DatagramSocket datagramSocket = this.socket;
        if (datagramSocket != null) {
            datagramSocket.close();
            this.socket = null;
        }
        this.address = null;
        this.packetRemaining = 0;
        // transferEnded runs only after a successful open, so a second close, or a close after a
        // failed open, reports nothing.
        if (this.isOpen) {
            this.isOpen = false;
            transferEnded();
        }
    }

    @Override
    public final long open(DataSpec dataSpec) throws UdpDataSource$UdpDataSourceException {
        Uri requestUri = dataSpec.uri;
        this.uri = requestUri;
        String host = requestUri.getHost();
        // A URI without a host throws NullPointerException here.
        host.getClass();
        int port = this.uri.getPort();
        // prepareTransfer runs before the socket is made; transferStarted runs only once the
        // socket is ready.
        prepareTransfer();
        try {
            this.address = InetAddress.getByName(host);
            // The socket is bound to the URI's address and port and waits for datagrams there.
            InetSocketAddress inetSocketAddress = new InetSocketAddress(this.address, port);
            if (this.address.isMulticastAddress()) {
                MulticastSocket multicast = new MulticastSocket(inetSocketAddress);
                this.multicastSocket = multicast;
                multicast.joinGroup(this.address);
                this.socket = this.multicastSocket;
            } else {
                this.socket = new DatagramSocket(inetSocketAddress);
            }
            this.socket.setSoTimeout(this.socketTimeoutMs);
        } catch (SecurityException e) {
            throw new UdpDataSource$UdpDataSourceException(2006, e);
        } catch (IOException e) {
            throw new UdpDataSource$UdpDataSourceException(2001, e);
        }
        this.isOpen = true;
        transferStarted(dataSpec);
        // -1 tells callers that the stream's length is unknown.
        return -1;
    }

    @Override
    public final Uri getUri() {
        return this.uri;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws UdpDataSource$UdpDataSourceException {
        // A zero-length read returns at once without waiting for a datagram.
        if (length == 0) {
            return 0;
        }
        int remaining = this.packetRemaining;
        DatagramPacket datagramPacket = this.packet;
        if (remaining == 0) {
            try {
                DatagramSocket datagramSocket = this.socket;
                datagramSocket.getClass();
                datagramSocket.receive(datagramPacket);
            } catch (SocketTimeoutException e) {
                throw new UdpDataSource$UdpDataSourceException(2002, e);
            } catch (IOException e) {
                throw new UdpDataSource$UdpDataSourceException(2001, e);
            }
            // Each new datagram's full length is reported as transferred when it arrives, not as
            // read hands it out.
            int received = datagramPacket.getLength();
            this.packetRemaining = received;
            bytesTransferred(received);
        }
        int packetLength = datagramPacket.getLength();
        int available = this.packetRemaining;
        int min = Math.min(available, length);
        // Unread bytes start at packetLength - available: for a 1500-byte datagram read 1000 bytes
        // at a time, the first call copies from 0 and leaves 500, and the second copies from 1000
        // and returns 500.
        System.arraycopy(this.packetBuffer, packetLength - available, buffer, offset, min);
        this.packetRemaining -= min;
        return min;
    }
}
