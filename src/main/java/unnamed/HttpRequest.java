package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * A thin wrapper around an HTTP connection used for a single request.
 */
public final class HttpRequest {

  // Connection and handshake.
  private HttpConnection connection;

  /** Opens a read/write connection to the URL, with timeout exceptions. */
  public HttpRequest(String url) throws IOException {
    // The third argument asks for timeout exceptions, so a stalled read or write throws
    // InterruptedIOException instead of blocking.
    connection = (HttpConnection) Connector.open(url, Connector.READ_WRITE, true);
  }

  /** Disconnects from the server. */
  public final void close() throws IOException {
    // Closing the connection does not close streams already opened from it.
    connection.close();
  }

  /** Sets a request header. */
  public final void setHeader(String key, String v) throws IOException {
    // Like setMethod, this is valid only before either stream is opened; afterwards HttpConnection
    // throws IOException.
    connection.setRequestProperty(key, v);
  }

  /** Sets the method identifier for the request, such as GET or POST. */
  public final void setMethod(String method) throws IOException {
    connection.setRequestMethod(method);
  }

  /** Returns a byte stream to write the request body. */
  public final OutputStream openOutputStream() throws IOException {
    return connection.openOutputStream();
  }

  /** Returns a byte stream to read the response. */
  public final InputStream openInputStream() throws IOException {
    return connection.openInputStream();
  }
}
