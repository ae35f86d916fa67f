/*
 * Stand-in for the camera image server (www.mtocdn.ca), which can't be had here. It serves the
 * files of one folder by the last part of the request path, with the Content-Length and
 * Cache-Control headers the app reads (or, as a test sets, a chunked body and another or no
 * Cache-Control), and 404 for a missing file. It listens on this machine at the JVM's proxy
 * port (http.proxyPort), so the app's URLs reach it unchanged.
 */
package camserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class CameraImageServer implements Runnable {
    private final File folder;
    private final ServerSocket socket;
    public volatile boolean chunked;
    public volatile String cacheControl = "max-age=120";

    public CameraImageServer(File folder) throws IOException {
        this.folder = folder;
        socket = new ServerSocket(Integer.getInteger("http.proxyPort"), 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this, "camera image server");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
                // A proxy gets the absolute form: "GET http://host/path HTTP/1.1".
                String path = URI.create(in.readLine().split(" ")[1]).getPath();
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                }
                File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                OutputStream out = client.getOutputStream();
                out.write(("HTTP/1.1 " + (file.isFile() ? "200 OK" : "404 Not Found")
                        + (chunked ? "\r\nTransfer-Encoding: chunked" : "\r\nContent-Length: " + body.length)
                        + (cacheControl == null ? "" : "\r\nCache-Control: " + cacheControl)
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                if (chunked) {
                    out.write((Integer.toHexString(body.length) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                }
                out.write(body);
                if (chunked) {
                    out.write("\r\n0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                }
            } catch (IOException | RuntimeException e) {
                // a dropped client, or the socket closed by stop()
            }
        }
    }

    public void stop() throws IOException {
        socket.close();
    }
}
