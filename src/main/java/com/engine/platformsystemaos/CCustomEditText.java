package com.engine.platformsystemaos;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The text field's view: an EditText that shows and hides the soft keyboard for itself.
 */
public class CCustomEditText extends EditText
{
	public CCustomEditText(Context context)
	{
		super(context);
	}

	/**
	 * A new field starts with the keyboard hidden; RequestFocus then shows it.
	 */
	public void InitKeyboardStatus()
	{
		ShowKeyboard(false);
	}

	/**
	 * true shows the soft keyboard for this field, false hides it.
	 */
	public void ShowKeyboard(boolean bShow)
	{
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (bShow)
		{
			imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
		}
		else
		{
			// Hiding goes by the window token, which is null until the view is attached to a
			// window.
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}
}
