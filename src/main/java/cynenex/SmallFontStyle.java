/*
 * Variant of AppStyle that keeps the same colours but uses medium-size proportional fonts for
 * regular, bold and title text.
 */
package cynenex;

import javax.microedition.lcdui.Font;

final class SmallFontStyle extends AppStyle {

	SmallFontStyle(CyneNex app) {
		super();
	}

	public final Font getRegularFont() {
		return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	}

	public final Font getBoldFont() {
		return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	}

	public final Font getTitleFont() {
		return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	}

}
