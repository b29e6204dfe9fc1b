/*
 * Application look: a blue 0x0080FF highlight on a grey 0xC0C0C0 background, with small
 * proportional fonts for regular, bold and title text; SmallFontStyle replaces only the fonts.
 */
package cynenex;

import javax.microedition.lcdui.Font;

import unnamed.Style;

public class AppStyle	extends Style {
	
	public final int getHighlightColor() {
		return 0x0080FF;
	}
	
	public final int getBackgroundColor() {
		return 0xC0C0C0;
	}
	
	public Font getRegularFont(){
		return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	}

	public Font getBoldFont(){
		return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
	}
	
	public Font getTitleFont(){
		return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	}
}
