/*
 * Drives StyledTextKeyboard under Robolectric: setup creates the service, binds an EditText
 * through a wrapper that records sent key events, then starts the input view. Helpers find the
 * KeyboardView in the service window and press keys by label. The tests then check the layout
 * shown, the field's text and the background colour.
 */
package com.lantenor.shamoil.textstylerkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the keyboard as its host does, binds a text field, and presses keys as KeyboardView does.
 */
@RunWith(RobolectricTestRunner.class)
public class StyledTextKeyboardTest {
	private StyledTextKeyboard service;
	private EditText field;
	private EditorInfo info = new EditorInfo();
	/**
	 * Last key event sent through the connection, so Enter can be checked even though it adds no
	 * text to the field.
	 */
	private KeyEvent sent;

	@Before
	public void startInput() {
		service = Robolectric.buildService(StyledTextKeyboard.class).create().get();
		field = new EditText(RuntimeEnvironment.getApplication());
		// The wrapper records each key event before passing it on to the field's own connection,
		// and bindInput makes that connection the service's current one.
		service.onCreateInputMethodInterface().bindInput(new InputBinding(new InputConnectionWrapper(field.onCreateInputConnection(info), false) {
			@Override
			public boolean sendKeyEvent(KeyEvent event) {
				sent = event;
				return super.sendKeyEvent(event);
			}
		}, null, 0, 0));
		// Starting the view only after binding means the keyboard sets up its layout and theme
		// with the field already connected.
		service.onStartInputView(info, false);
	}

	private KeyboardView keyboardView() {
		// The keyboard view is taken as the first child of the framework's input area, found by id
		// in the system resources.
		ViewGroup inputArea = service.getWindow().findViewById(Resources.getSystem().getIdentifier("inputArea", "id", "android"));
		return (KeyboardView) inputArea.getChildAt(0);
	}

	private int background() {
		return ((ColorDrawable) keyboardView().getBackground()).getColor();
	}

	private void type(String... labels) {
		for (String label : labels) {
			for (Keyboard.Key key : keyboardView().getKeyboard().getKeys()) {
				// String.valueOf turns a null label into "null", so keys without a label are
				// skipped instead of throwing; the first match wins.
				if (label.equals(String.valueOf(key.label))) {
					// Calls onPress before onKey and passes the key's first code, in the same
					// order KeyboardView uses.
					service.onPress(key.codes[0]);
					service.onKey(key.codes[0], key.codes);
					break;
				}
			}
		}
	}

	@Test
	public void startShowsThePlainLayoutOnWhite() {
		assertEquals(service.normalQwertyKeyboard, keyboardView().getKeyboard());
		assertEquals(Color.WHITE, background());
	}

	@Test
	public void plainKeysTypeAsTypedWithShiftDeleteAndEnter() {
		type("a", "1", "0", "Space", "Shift");
		assertTrue(keyboardView().getKeyboard().isShifted());
		type("q", "m", "Shift", "z", "x", "Del");
		// Shift stays on for both q and m until it is pressed again, and Del removes the x.
		assertEquals("a10 QMz", field.getText().toString());
		type("Enter");
		assertEquals(KeyEvent.KEYCODE_ENTER, sent.getKeyCode());
	}

	@Test
	public void styleKeyCyclesTheStylesAndTypesNothing() {
		type("Style", "a", "b", "1", "0", "Space", "Shift", "a", "Shift");
		assertEquals(service.circleLettersKeyboard, keyboardView().getKeyboard());
		// Five Style presses in total cycle back to plain, so the final a is typed unchanged.
		type("Style", "a", "b", "1", "Style", "a", "b", "Space", "Style", "a", "b", "0", "Style", "a");
		assertEquals("\u24D0\u24D1\u2460\u24EA \u24B6\u0250q1\u1D00\u0299 \u2206\u04310a", field.getText().toString());
	}

	@Test
	public void symbolsKeyShowsTheSymbolsAndARestartReturnsToPlain() {
		type("123");
		List<Keyboard.Key> keys = keyboardView().getKeyboard().getKeys();
		assertEquals(service.otherSymbolsKeyboard, keyboardView().getKeyboard());
		// Checks three fixed key positions on the symbols layout.
		assertEquals("<>\"", "" + keys.get(15).label + keys.get(16).label + keys.get(24).label);
		type("<", ".", "ABC", "a");
		assertEquals(service.normalQwertyKeyboard, keyboardView().getKeyboard());
		assertEquals("<.a", field.getText().toString());
		type("Shift", "123");
		// A restart while on symbols with Shift on returns to the plain, unshifted layout, so b is
		// typed lower case.
		service.onStartInputView(info, true);
		type("b", "123");
		assertEquals("<.ab", field.getText().toString());
		assertEquals(service.otherSymbolsKeyboard, keyboardView().getKeyboard());
	}

	@Test
	public void themeScreenChoosesTheKeyboardTheme() {
		ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
		activity.getWindow().getDecorView().findViewWithTag("dark").performClick();
		assertTrue(activity.isFinishing());
		// The theme is read again only when input starts, so the view must be restarted before the
		// colour is checked.
		service.onStartInputView(info, false);
		assertEquals(Color.BLACK, background());
		Robolectric.buildActivity(ThemeActivity.class).setup().get().getWindow().getDecorView().findViewWithTag("light").performClick();
		service.onStartInputView(info, false);
		assertEquals(Color.WHITE, background());
	}
}
