// Stand-in for the single-sign-on wrapper SDK class SSLTunnelSocketFactory: opens TLS sockets through an HTTP proxy: a CONNECT tunnel to the target, then TLS over it with the given factory.
package com.taobao.android.ssologinwrapper.remote.httpscer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocketFactory;

public class SSLTunnelSocketFactory extends SSLSocketFactory {

    private final String tunnelHost;
    private final int tunnelPort;
    private final SSLSocketFactory dfactory;
    private final String userAgent;

    public SSLTunnelSocketFactory(String proxyHost, int proxyPort, SSLSocketFactory factory, String userAgent) {
        this.tunnelHost = proxyHost;
        this.tunnelPort = proxyPort;
        this.dfactory = factory != null ? factory : (SSLSocketFactory) SSLSocketFactory.getDefault();
        this.userAgent = userAgent;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return createSocket(null, host, port, true);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return createSocket(null, host, port, true);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return createSocket(null, host.getHostName(), port, true);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return createSocket(null, address.getHostName(), port, true);
    }

    /**
     * The socket given is not used: a new one goes to the proxy, which is asked to CONNECT to
     * host:port; on a 200 answer TLS is started over it.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        Socket tunnel = new Socket(tunnelHost, tunnelPort);
        doTunnelHandshake(tunnel, host, port);
        return dfactory.createSocket(tunnel, host, port, autoClose);
    }

    private void doTunnelHandshake(Socket tunnel, String host, int port) throws IOException {
        OutputStream out = tunnel.getOutputStream();
        String msg = "CONNECT " + host + ":" + port + " HTTP/1.0\r\n"
                + (userAgent != null ? "User-Agent: " + userAgent + "\r\n" : "")
                + "\r\n";
        out.write(msg.getBytes("ASCII"));
        out.flush();

        // Reads the proxy's answer up to the blank line that ends its headers.
        InputStream in = tunnel.getInputStream();
        StringBuilder reply = new StringBuilder();
        int newlines = 0;
        while (newlines < 2) {
            int c = in.read();
            if (c < 0) {
                throw new IOException("Unexpected EOF from proxy");
            }
            if (c == '\n') {
                newlines++;
            } else if (c != '\r') {
                newlines = 0;
            }
            reply.append((char) c);
        }
        String statusLine = reply.toString().split("\r?\n", 2)[0];
        String[] parts = statusLine.split(" ");
        if (parts.length < 2 || !"200".equals(parts[1])) {
            tunnel.close();
            throw new IOException("Unable to tunnel through " + tunnelHost + ":" + tunnelPort + ". Proxy returns \"" + statusLine + "\"");
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return dfactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return dfactory.getSupportedCipherSuites();
    }
}
