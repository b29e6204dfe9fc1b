/*
 * Full-screen splash that loads a bundled PNG and scales it to a square whose side is the smaller
 * inner dimension, shown centred in one image item. If loading fails, the item stays empty and
 * getSplashWidth returns the full inner width.
 */
package cynenex;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ImageItem;
import unnamed.ItemList;


public final class SplashScreen extends ItemList {

	private ImageItem splashView;
	private int splashWidth;
	private int splashHeight;

	public SplashScreen() {
		
		setSoftKeys("","");
		setFullScreen(true);
		
		splashView = new ImageItem();
		splashView.setAlignment(Graphics.HCENTER);
		Image wineBottle = null;
		splashWidth = getInnerWidth();
		splashHeight = getInnerHeight();
		try {
 		  wineBottle = Image.createImage("/pesquisa_vinhos_splash.png");
 		  
			if (splashHeight >= splashWidth) {
				splashHeight = splashWidth;
			} else {
				splashWidth = splashHeight;
			}
 		  Image rescaledWidth = Image.createImage( splashWidth, wineBottle.getHeight());
 		  Image rescaledHeight = Image.createImage(splashWidth, splashHeight);
 		  int originalWidth = wineBottle.getWidth();
 		  int originalHeight = wineBottle.getHeight();
 		  
 		  // Scale to a square with 16.16 fixed-point steps: first the width, then the height.
 		  Graphics g = rescaledWidth.getGraphics();
      // This is the 16.16 fixed-point source step per target column, started at half a step so
      // each column samples the source centre: scaling 100 pixels to 50 gives inc 131072, so
      // target column 1 reads source column 3.
      int inc = (originalWidth << 16) / rescaledWidth.getWidth();   
      int tx = inc / 2;
 		  for (int x = 0; x < rescaledWidth.getWidth(); x++) {
 		     // Clipping to one column and shifting the image left by the source column copies just
 		     // that column.
 		     g.setClip(x, 0, 1, originalHeight);
 		     g.drawImage(wineBottle, x-(tx >>16), 0, Graphics.TOP|Graphics.LEFT);
 		     tx += inc;
 		  }
 		  
 		  g = rescaledHeight.getGraphics();
        // The same stepping for rows, now sampling the width-scaled image.
        inc = (originalHeight << 16) / rescaledHeight.getHeight();   
        int ty = inc / 2;
 		  for (int y=0; y<rescaledHeight.getHeight(); y++) {
 		      g.setClip(0, y, rescaledHeight.getWidth(), 1);
 		      g.drawImage(rescaledWidth, 0, y-(ty>>16), Graphics.TOP|Graphics.LEFT);
 		      ty += inc;
 		  }
			splashView.setImage(rescaledHeight);
		} catch (Exception e) {
			System.out.println("Erro no setImage.");
		}
		addItem(splashView);
	}

	public final int getSplashWidth() {
		return splashWidth;
	}
}
