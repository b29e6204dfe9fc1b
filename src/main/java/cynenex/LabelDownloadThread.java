package cynenex;

import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * Fetches the current wine's label at 90% of the label screen size. Tries JPEG, falls back to PNG,
 * then shows it.
 */
final class LabelDownloadThread
extends Thread {

  /**
   * Volatile so that cancel() called from the UI thread is seen by the loop.
   */
  private volatile boolean cancelled = false;
  /**
   * Set by downloadLabel to the number of valid bytes in the array it returns.
   */
  private int contentLength;
  private CyneNex app;
  private String rotuloCode;
  
  public LabelDownloadThread(CyneNex app, String rotuloCode) {
    this.app = app;
    this.rotuloCode = rotuloCode;
  }
  
	public final void cancel() {
    this.cancelled = true;
  }
  
  public final void run() {
    while (!this.cancelled) {
      try {
        try {
        	LabelScreen lbScreen = new LabelScreen(this.app);
					// 90% of the inner size, e.g. 320*9/10 = 288.
					int height = lbScreen.getInnerHeight()*9/10;
        	int width = lbScreen.getInnerWidth()*9/10;
        	System.out.println("Height: "+height+" Width: "+width);
          byte [] imageArr = null;
        	// Null means the connection could not be opened or the transfer failed, and nothing is shown.
        	if ((imageArr = downloadLabel(height, width, this.app.formatoRotulo)) == null) {
          	this.cancelled = true;
        	}
        	if (!this.cancelled) {
        		try {
        			this.app.img = Image.createImage(imageArr, 0, this.contentLength);
        			System.out.println("Conseguiu ler JPG.");
        		} catch (IllegalArgumentException ex) {
        			// the device could not decode the JPEG; fetch the label as PNG and remember that format
        			System.err.println("N\u00E3o conseguiu ler como JPG. Vai fazer o download em PNG.");
        			try {
								byte [] imageArr1 = downloadLabel(height, width, 2);
        				this.app.img = Image.createImage(imageArr1, 0, this.contentLength);
        				System.out.println("Conseguiu ler PNG.");
        				lbScreen.setLabelImage(this.app.img);
        				// Storing format 2 makes later downloads ask for PNG directly.
        				this.app.alteraRecordFormato(2, false);
        			} catch (IllegalArgumentException e) {
        				System.out.println("Tamb\u00E9m n\u00E3o conseguiu ler PNG. Problema provavelmente no servidor.");
        				// nothing is shown, so the previous wine's image is neither shown nor kept as this one's
        				throw e;
        			}
        		}
        		// Recording the code lets ShowLabelCommand reuse app.img for the same wine.
        		this.app.sRotuloActual = this.app.vinhos[this.app.vinhoActual][4];
        		System.out.println("Tamanho da imagem: "+this.contentLength+" bytes.");
        		lbScreen.setLabelImage(this.app.img);
        		lbScreen.show();
        	}
        } catch (Exception error) {
        	System.out.print("Erro na leitura da imagem.");
    		} finally {
    			// Always set, so the loop runs once.
    			this.cancelled = true;
    		}
      } catch (Exception e) {
        System.out.println("Erro na transfer\u00EAncia do r\u00F3tulo.");
      }
    }
  }
  
    private byte[] downloadLabel(int height, int width, int format) {
    	byte [] image = null;
    	
    	HttpConnection conn = null;
    	DataInputStream dis = null;
			try {
				// Format 1 asks for JPEG at quality 90; any other value asks for PNG.
				if (format == 1) {
					conn = (HttpConnection)Connector.open("http://www.adega.example/phpThumb/phpthumb2.php?src=/imagens/rotulos/"+this.rotuloCode
	    						+"&wl="+width+"&hp="+height+"&f=jpg&q=90");
				}
				else {
					conn = (HttpConnection)Connector.open("http://www.adega.example/phpThumb/phpthumb2.php?src=/imagens/rotulos/"+this.rotuloCode
	    						+"&wl="+width+"&hp="+height+"&f=png");
				}
			} catch (Exception e1) {
				System.out.println("Erro na abertura da liga\u00E7\u00E3o.");
				return null;
			}

			// HttpConnection.getLength returns -1 when no Content-Length was sent.
			this.contentLength = (int)conn.getLength();
			
			try {
				if (this.contentLength >= 0) {
					System.out.println("Recebeu o Content-Length: "+this.contentLength);
					// grow the buffer as the data arrives instead of allocating the announced size up front
					dis = new DataInputStream(conn.openInputStream());
					// Starts at no more than 512 bytes and doubles, capped at the length. 1500
					// bytes grows 512, 1024, 1500.
					image = new byte [Math.min(this.contentLength, 512)];
					int len = 0;
					while (len < this.contentLength) {
						if (len == image.length) {
							byte [] aux = new byte [Math.min(this.contentLength, image.length*2)];
							System.arraycopy(image, 0, aux, 0, len);
							image = aux;
						}
						int n = image.length - len;
						dis.readFully(image, len, n);
						len += n;
					}
				}
				else {
					// no Content-Length: read in 512 byte blocks, growing the buffer as needed
					int chIn = 0;
					int len = 0;
					dis = new DataInputStream(conn.openInputStream());
					image = new byte [512];
					int inc = 512;
					do {
						if (image.length < len+inc) {
							// Grows by one 512 byte block, keeping what was read.
							byte [] aux = new byte [len+inc];
							System.arraycopy(image, 0, aux, 0, image.length);
							image = aux;
						}
						// A read may return less than a block before the end, so it stops only at the -1
						// at end, which adds nothing to len.
						chIn = dis.read(image, len, inc);
						if (chIn > 0)
							len += chIn;
					} while (chIn != -1);
					// The buffer may be longer than the data, so contentLength becomes the bytes
					// actually read.
					contentLength = len;
				}
			} catch (Exception e) {
				System.out.println("Erro na transfer\u00EAncia da imagem.");
				// a partial image is not returned
				image = null;
    	} finally {
				try {
					if (dis != null)
						dis.close();
					conn.close();
				} catch (Exception e) {
				}
    	}
			return image;
    }
}
