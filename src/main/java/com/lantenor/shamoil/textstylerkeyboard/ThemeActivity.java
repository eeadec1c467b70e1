/*
 * Shows a screen of theme buttons; a tapped button's tag is saved as the theme, then the screen
 * closes.
 */
package com.lantenor.shamoil.textstylerkeyboard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * The keyboard's settings screen: stores the theme that StyledTextKeyboard reads when input starts.
 */
public class ThemeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme);
	}
	
	/**
	 * Called by the Light and Dark buttons, each tagged with its theme.
	 */
	public void chooseTheme(View button) {
		// The button's tag string is saved under "theme", so the tag must be a String or the cast
		// throws.
		getSharedPreferences("", Context.MODE_PRIVATE).edit().putString("theme", (String) button.getTag()).apply();
		finish();
	}
}
