package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The first screen in the application.  It shows the splash image,
 * scaled to a square that fits the screen.
 */
public final class SplashScreen extends ItemList {

  private ImageItem splashImage;
  
  private int targetWidth;
  private int targetHeight;

  public SplashScreen() {
    // Full screen, with blank labels.
    setSoftKeys("", "");
    setFullScreen(true);

    splashImage = new ImageItem();
    splashImage.setAlignment(Graphics.HCENTER);
    Image image = null;
    
    // Set up an Item that contains the graphic.
    
    targetWidth = getInnerWidth();
    targetHeight = getInnerHeight();
    
    // Any failure to load or scale leaves splashImage.image unset; the item is appended regardless.
    try {
      image = Image.createImage("/pesquisa_vinhos_splash.png");      
      image = scaleImage(image);
      splashImage.setImage(image);
	} catch (Exception e) {
		System.out.println("Erro no setImage.");
	}

    addItem(splashImage);
    
    
  }
  
  /**
   * Scales the image to a square whose side is the smaller screen
   * dimension.
   */
  private Image scaleImage(Image origImage){
		  
	// Overwrites the fields, so afterwards both hold the smaller screen dimension; for example,
	// 176x208 becomes 176x176.
	if (targetHeight >= targetWidth) {
		// Square with one side.
		targetHeight = targetWidth;
	} else {
		// Square with the other side.
		targetWidth = targetHeight;
	}
	  
	int origWidth = origImage.getWidth();
    int origHeight = origImage.getHeight();
    
    // STEP 1: RESIZE THE IMAGE HORIZONTALLY
    /* creates a scratchpad image that is targetWidth wide
       and origHeight tall
     */
    Image temp = Image.createImage(targetWidth, origHeight);
    Graphics g = temp.getGraphics();
    /* calculate how much we must increment the x counter
       every time we've written a pixel
     */
    int interval = (origWidth << 16) / targetWidth ;
    int xTemp = interval / 2;
    // Each pass clips to one column and offsets the whole image so that source column xTemp >> 16
    // lands on x.
    for (int x=0; x < targetWidth; x++) {
      // set the clip so you're only drawing one pixel's width
      g.setClip(x, 0, 1, origHeight);
      // draw the image there
      g.drawImage(origImage, x - (xTemp >> 16), 0, Graphics.TOP | Graphics.LEFT);
      xTemp += interval;
    }
    // STEP 2: RESIZE THE IMAGE VERTICALLY
    /* creates a new image that is targetWidth wide
    and targetHeight tall */
    Image scaledImage = Image.createImage(targetWidth, targetHeight);
    g = scaledImage.getGraphics();
    /* calculate how much we must increment the y counter
       every time we've written a pixel
     */
    interval = (origHeight << 16) / targetHeight ;
    int yTemp = interval / 2;
    for (int i=0; i < targetHeight; i++) {
      // set the clip so you're only drawing one row's height
      g.setClip(0, i, targetWidth, 1);
      // draw the image there
      g.drawImage(temp, 0, i - (yTemp >> 16), Graphics.TOP | Graphics.LEFT);
      yTemp += interval;
    }      
    
    return scaledImage;
  }
  
}
