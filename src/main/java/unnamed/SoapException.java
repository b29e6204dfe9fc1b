/*
 * Checked exception whose message joins an optional text, the reader's position and the cause.
 * printStackTrace prints that message and then the cause's trace.
 */
package unnamed;

public final class SoapException extends Exception
{
    private Throwable cause;
    
    
    public SoapException(
        final String message, 
        final XmlReader reader, 
        final Throwable cause)
    {
        // Each null part is skipped, so a null reader simply leaves out the position.
        super(
            (message == null ? "" : message + " ") +
            (reader == null ? "" : 
                "(position:" + reader.getPosition() + ") ") +
            (cause == null ? "" : "caused by: " + cause) 
        );
        this.cause = cause; 
    }

    public final void printStackTrace()
    {
        if (cause == null)
        {
            super.printStackTrace();
        }
        else
        {
            // Holding the System.err lock keeps both outputs together.
            synchronized (System.err)
            {
                System.err.println(super.getMessage() +  
                    "; nested exception is:");                    
                cause.printStackTrace();
            }
        }
    }
}
