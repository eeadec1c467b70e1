/*
 * An input method service that shows a keyboard view and commits styled text to the focused field.
 * onCreateInputView picks a layout from the stored theme, builds six keyboards and resets to the
 * plain letter layout; onStartInputView rebuilds that view each time input starts. Key 44 cycles
 * the five letter layouts on press, key 37 toggles the symbols layout, and onKey turns every other
 * code into text according to the current layout. The fields whichKeyboard, lettersOn and caps are
 * shared between these callbacks and must agree with the keyboard on screen.
 */
package com.lantenor.shamoil.textstylerkeyboard;

import android.content.Context;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.util.List;

public class StyledTextKeyboard extends InputMethodService
		implements KeyboardView.OnKeyboardActionListener {
	private KeyboardView keyboardView;
	
	/**
	 * All six layouts are rebuilt from XML on every onCreateInputView call, so label edits and
	 * shift state do not carry over.
	 */
	Keyboard style1Keyboard,style2Keyboard, normalQwertyKeyboard,circleLettersKeyboard,upsideDownKeyboard, otherSymbolsKeyboard;
	
	/**
	 * True while a letter layout is shown and false while the symbols layout is shown; key 37
	 * reads it to decide which way to switch.
	 */
	boolean lettersOn = true;
	/**
	 * 0 is symbols, 1 plain, 2 circle, 3 upside down, 4 style2 and 5 style1; it picks both the
	 * shown layout and the mapping used in onKey's default branch.
	 */
	int whichKeyboard = 1;
	
	/**
	 * Each of these 26-entry arrays is indexed by key code minus 97, so 'a' (97) uses index 0 and
	 * 'z' (122) uses index 25.
	 */
	String[] upsidedownletters = {"\u0250","q","\u0254","p","\u01DD","\u025F","\u0183","\u0265","\u1d09","\u027E","\u029E","l","\u026F","u","o","d","b","\u0279","s","\u0287","n","\u028C","\u028D","x","\u028E","z"};
	String[] style1 = {"\u2206","\u0431","\u03C2","\u2202","\u2211","\uFF93","\u0431","\uFF7B","\u2170","\uFF89","\u043A","\uFF9A","\u33A1","\u0438","\u25CA","\u3115","q","\u042F","\u3105","\u20AE","\u3129","\u221A","w","\u00D7","\u311A","z"};
	String[] style2 = {"\u1D00","\u0299","\u1D04","\u1D05","\u1D07","\u0493","\u0262","\u029C","\u026A","\u1D0A","\u1D0B","\u029F","\u1D0D","\u0274","\u1D0F","\u1D18","\u01EB","\u0280","s","\u1D1B","\u1D1C","\u1D20","\u1D21","x","\u028F","\u1D22"};
	/**
	 * Indexed directly by the key code while whichKeyboard is 0, so symbol key codes must fall in
	 * 0..30 for these 31 entries.
	 */
	String[] other = {".",",","?","'","!","/",":",";","(",")","$","[","]","{","}","<",">","~","|","^","=","+","-","_","\"","@","#","%","&","\\","*"};

	private boolean caps = false;

	
	@Override
	public View onCreateInputView(){
		
		// Reads the "theme" preference, defaulting to light, to choose the layout file and
		// background color.
		String keyboardWhichTheme = getSharedPreferences("", Context.MODE_PRIVATE).getString("theme", "light");
		if(keyboardWhichTheme.equalsIgnoreCase("light")){
			keyboardView = (KeyboardView) getLayoutInflater().inflate(R.layout.keyboard_light, null);
			keyboardView.setBackgroundColor(Color.WHITE);
		}
		else if(keyboardWhichTheme.equalsIgnoreCase("dark")){
			keyboardView = (KeyboardView) getLayoutInflater().inflate(R.layout.keyboard_dark, null);
			keyboardView.setBackgroundColor(Color.BLACK);
		}

		otherSymbolsKeyboard = new Keyboard(this, R.xml.other);
		normalQwertyKeyboard = new Keyboard(this, R.xml.qwerty_normal); 
		circleLettersKeyboard = new Keyboard(this, R.xml.qwerty_circleletters);
		upsideDownKeyboard = new Keyboard(this, R.xml.qwerty_upsidedownletters); 
		style2Keyboard = new Keyboard(this, R.xml.qwerty_style2); 
		style1Keyboard = new Keyboard(this, R.xml.qwerty_style1);
		

		// Starting on the plain layout with the state reset keeps whichKeyboard, lettersOn and
		// caps in line with what is shown.
		keyboardView.setKeyboard(normalQwertyKeyboard);
		whichKeyboard = 1;
		lettersOn = true;
		caps = false;
		keyboardView.setPreviewEnabled(false); // no keyboardView preview
		// Registers this service so that key presses reach onPress and onKey.
		keyboardView.setOnKeyboardActionListener(this);  
		return keyboardView;
	}
	
	
	
	@Override
	public void onPress(int primaryCode) {
		switch(primaryCode) {

		// The style key is handled on touch down; from symbols (0) the cycle goes to 1, and after
		// 5 it wraps back to 1.
		case 44:
			// cycle through the five letter keyboards
			if(whichKeyboard<5) whichKeyboard++;
			else whichKeyboard = 1;
			// Cycling can start from the symbols layout, so this marks a letter layout as shown
			// again.
			lettersOn = true;

			if(whichKeyboard==1) {
				keyboardView.setKeyboard(normalQwertyKeyboard);
			}
			if(whichKeyboard==2) keyboardView.setKeyboard(circleLettersKeyboard);
			if(whichKeyboard==3) keyboardView.setKeyboard(upsideDownKeyboard);
			if(whichKeyboard==4) keyboardView.setKeyboard(style2Keyboard);
			if(whichKeyboard==5) keyboardView.setKeyboard(style1Keyboard);
			break;
		}
	}

	
	@Override
	public void onRelease(int primaryCode) {
	}

	
	@Override
	public void onKey(int primaryCode, int[] keyCodes) {  
		InputConnection ic = getCurrentInputConnection();
		switch(primaryCode) {
		// Only layouts 1 and 2 are marked shifted; caps still flips on the others, but their
		// output ignores it.
		case Keyboard.KEYCODE_SHIFT:
			// NOTE ---> when the shift key is pressed, the app should make the lower case (or upper case) letters show up
			caps = !caps;
			if (whichKeyboard==1) normalQwertyKeyboard.setShifted(caps);
			else if(whichKeyboard==2) circleLettersKeyboard.setShifted(caps);
			// Redraws the keys so that they show the new shift state.
			keyboardView.invalidateAllKeys();
			break;
				
		case Keyboard.KEYCODE_DELETE:
			// NOTE ---> when the backspace key is pressed, delete the character before the cursor
			ic.deleteSurroundingText(1, 0);
			break;
			
		case 37:
			// NOTE --> check if it is off, or on, and react to it accordingly
			if(lettersOn) {
				// Inside this branch lettersOn is true, so the toggle sets it to false.
				lettersOn = lettersOn ? false : true;
				// switch off, show the symbols keyboard
				keyboardView.setKeyboard(otherSymbolsKeyboard);
				
				// get a list of keys on current keyboard
				List<Keyboard.Key> keyList = keyboardView.getKeyboard().getKeys();

				// keys start from 0
				// now set special characters same in both keyboards! ("< > \" ")
				keyList.get(15).label = "<";
				keyList.get(16).label = ">";
				keyList.get(24).label = "\"";
				
				// Routes the default branch to other[], whose entries 15, 16 and 24 hold the same
				// characters written onto those labels.
				whichKeyboard = 0;
				
			}else {
				lettersOn = lettersOn ? false : true;
				// switch on, back to the regular keyboard
				keyboardView.setKeyboard(normalQwertyKeyboard);
				// Leaving symbols always returns to the plain layout, not to the style shown
				// before.
				whichKeyboard = 1;
			}
			break;
			
		case 44:
			// the style key only switches the layout, in onPress
			break;
			
		// A down event and an up event are sent together so the editor receives one complete Enter
		// press.
		case Keyboard.KEYCODE_DONE:
			ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_ENTER));
			ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_ENTER));
			break;  
			
		default:
			// NOTE ---> For each key pressed, there should be a different set of characters that gets outputted onto the current input connection
			
			if(whichKeyboard==1) {
				// The key code is used as the character itself, uppercased only for letters while
				// caps is on.
				char code = (char) primaryCode;
				if(Character.isLetter(code) && caps){
					code = Character.toUpperCase(code);
				}
				ic.commitText(String.valueOf(code),1);
			}
			
			else if(whichKeyboard==2) {
				// Digit 0 gets its own character instead of the offset used for 1-9, for example
				// 49 + 9263 = 9312.
				if(primaryCode == 48) {
					ic.commitText("\u24EA",1);
					break;
				}
				else if(primaryCode == 32) {
					ic.commitText(" ",1);
					break;
				}
				else if(primaryCode >= 49 && primaryCode <= 57) {
					// it is a number
					ic.commitText(String.valueOf((char)(primaryCode+9263)), 1);
					break;
				}
				// Letters are shifted by a fixed offset, for example 'a' 97 + 9327 = 9424.
				char code = (char) (primaryCode + 9327);
				// The uppercase form comes from Character.toUpperCase on the shifted character,
				// not from the key code.
				if (caps) code = Character.toUpperCase(code);
				ic.commitText(String.valueOf(code), 1);
			}
			
			else if(whichKeyboard==3) {
				// Only 'a'-'z' go through the array; space, digits and other codes are committed
				// unchanged.
				if(primaryCode >= 97 && primaryCode <= 122) ic.commitText(upsidedownletters[primaryCode-97],1);
				else {
					ic.commitText(String.valueOf((char)primaryCode), 1);
				}
			}
			
			else if(whichKeyboard==4) {
				if(primaryCode >= 97 && primaryCode <= 122) ic.commitText(style2[primaryCode-97],1);
				else {
					ic.commitText(String.valueOf((char)primaryCode), 1);
				}
			}
			
			else if(whichKeyboard==5) {
				if(primaryCode >= 97 && primaryCode <= 122) ic.commitText(style1[primaryCode-97],1);
				else {
					ic.commitText(String.valueOf((char)primaryCode), 1);
				}
			}
			
			else if(whichKeyboard==0) ic.commitText(other[primaryCode],1);
			
			break;
		}
	}

	
	@Override
	public void onText(CharSequence text) {
	}

	
	@Override
	public void swipeLeft() {
	}

	
	@Override
	public void swipeRight() {
	}

	
	@Override
	public void swipeDown() {
	}

	
	@Override
	public void swipeUp() {
	}

	
	@Override
	public void onStartInputView (EditorInfo attribute, boolean restarting)  {
		// Rebuilding the view on each start applies a changed theme and resets the keyboard to the
		// plain layout.
		super.onStartInputView(attribute, restarting);
		setInputView(onCreateInputView());
	}
	
	
}
