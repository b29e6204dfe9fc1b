package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

// Input: url to send to
// Output: OutputStream and InputStream of the connection
// Connection: reference to the http connection that creates streams
// Method: the way to send data (POST/GET)
// it implements HTTP specific methods only
public final class HttpClient {
    private HttpConnection connection;
    
    public HttpClient(String url) throws IOException {
        // Opens a http connection and reads / writes
        connection = (HttpConnection) Connector.open(url,
                Connector.READ_WRITE, true);
    }
    
    // Close the connection;
    public final void close() throws IOException {
        connection.close();
    }
    
    // Sets a header for the request
    // Parameters: name of variable
    //             value that will be assigned to variable
    public final void setHeader(String var, String val) throws IOException {
        // Request properties can only be set before either stream is opened, otherwise
        // IOException.
        connection.setRequestProperty(var, val);
    }
    
    // Sets the method that will be used in the request
    public final void setMethod(String method) throws IOException {
        // Like headers, the method must be set before the streams are opened.
        connection.setRequestMethod(method);
    }
    
    public final OutputStream getOutputStream() throws IOException {
        return connection.openOutputStream();
    }
    
    public final InputStream getInputStream() throws IOException {
        // Opening the input stream sends the request, after which headers and method can no longer
        // change.
        return connection.openInputStream();
    }
}
