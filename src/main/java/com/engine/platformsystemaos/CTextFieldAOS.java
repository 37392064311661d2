/*
 * Creates and drives one native single-line text field laid over the main activity. Every view
 * change is posted to MainActivity.mHandler, so the constructor's setup and all later setters run
 * in post order on the handler's thread. Edits and Done or Enter presses copy the text into
 * m_strText and report TextEdited or TextEditDone with the id from SetId, which is -1 until then.
 * GetText returns that cached copy rather than reading the view.
 */
package com.engine.platformsystemaos;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CTextFieldAOS 
{
	/**
	 * Static counter shared by all fields; each new field's view id is the next value, starting at
	 * 1.
	 */
	static int m_nGenId = 0;
	
	public CTextFieldAOS()
	{
		MainActivity.mHandler.post(new Runnable() {
			   public void run() {
					m_nId = -1;
					m_EditText = new CCustomEditText(MainActivity.GetThis());
					m_EditText.setSingleLine();
			    	m_EditText.setGravity(Gravity.BOTTOM);
			    	
			    	m_nGenId++;
			    	m_EditText.setId(m_nGenId);
			    	
			    	// Done action, with no full-screen extract editor while typing. The listener
			    	// below treats Done, Send and Go alike.
			    	m_EditText.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			    	m_EditText.setInputType(InputType.TYPE_CLASS_TEXT);
			    	
					m_Layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT);
					m_Layout.gravity = Gravity.TOP;
					// Placeholder 100x100 box at (10, 10) until SetFrame supplies the real
					// rectangle.
					m_Layout.setMargins(10, 10, 0, 0);  // left, top, right, bottom
					m_Layout.width = 100;
					m_Layout.height = 100;
					MainActivity.GetThis().addContentView(m_EditText, m_Layout);
					
			    	m_EditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
			    	{

						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) 
						{
						       boolean handled = false;
						       
						       // Returning true consumes the action; other actions fall through to
						       // default handling.
						       if (actionId == EditorInfo.IME_ACTION_SEND 
						    		|| actionId == EditorInfo.IME_ACTION_DONE
						    		|| actionId == EditorInfo.IME_ACTION_GO)
						       {
						        	m_strText = m_EditText.getText().toString();
									
						       		Log.i("PlatformAOS", "send event");
						        	EngineBridge.SendMsg(m_nId, 0, "TextEditDone");
						       		
									m_EditText.ShowKeyboard(false);
									
						            handled = true;
						       }
						       
						       return handled;
						}
			    	});
			    	
			    	m_EditText.setOnKeyListener(new View.OnKeyListener()
			    	{
						@Override
						public boolean onKey(View v, int keyCode, KeyEvent event) 
						{
						       boolean handled = false;
						       
						       // Only the key release counts, so one Enter press sends one
						       // TextEditDone rather than one per down and up event.
						       if  (event.getAction() == KeyEvent.ACTION_UP)
						       {
						    	   if (keyCode == KeyEvent.KEYCODE_ENTER)
						    	   {
								        	m_strText = m_EditText.getText().toString();
								        	
								        	EngineBridge.SendMsg(m_nId, 0, "TextEditDone");
											
											m_EditText.ShowKeyboard(false);
											
								            handled = true;
						    	   }
						       }
							   
							   if (handled)
							   {
								   Log.i("PlatformAOS", "send key event");
							   }
						       
						       return handled;
						}
			    	});
			    	
					TextWatcher watch = new TextWatcher()
					{
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) 
						{
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) 
						{
						}
						
						@Override
						public void afterTextChanged(Editable s) 
						{
				        	m_strText = s.toString();
				        	// The text itself is not logged: the field may hold a password.
				        	Log.i("PlatformAOS", "text edited");
				        	EngineBridge.SendMsg(m_nId, 0, "TextEdited");
						}
					};
					
					m_EditText.addTextChangedListener(watch);
					m_EditText.InitKeyboardStatus();

			}
		
			});

		// Queued after the setup runnable on the same handler, so m_EditText already exists when
		// this runs.
		RequestFocus();
		
	}
	
	
	public void RequestFocus()
	{
		MainActivity.mHandler.post(new Runnable() 
		{
			public void run() 
			{
				m_EditText.clearFocus();
				
				m_EditText.requestFocus();
				m_EditText.ShowKeyboard(true);
			}}
		);
	}
	
	/**
	 * Sets m_EditText to null, so no setter may be called after this one.
	 */
	public void RemoveView()
	{
		MainActivity.mHandler.post(new Runnable() 
		{
			public void run() 
			{
				m_EditText.clearFocus();
				m_EditText.ShowKeyboard(false);
				MainActivity.GetThis().RemoveView(m_EditText);
				m_EditText.setVisibility(View.GONE);
				m_EditText = null;
			}}
		);
	}
	
	public void SetFontSize(final float fSize)
	{
		MainActivity.mHandler.post(new Runnable() 
		{
			public void run() 
			{
				m_EditText.setTextSize(fSize);
			}}
		);

	}
	
	public void SetInputType(final int nType)
	{
		MainActivity.mHandler.post(new Runnable() 
		{
			public void run() 
			{
				m_EditText.setInputType(nType);
			}}
		);
	}
	
	public void SetHint(final String strHint)
	{
		MainActivity.mHandler.post(new Runnable() 
		{
			public void run() 
			{
				m_EditText.setHint(strHint);
			}}
		);
	}
	
	/**
	 * Position is set through the left and top margins, with width and height in pixels. The
	 * layout object from creation is reused.
	 */
	public void SetFrame(final int nX, final int nY, final int nWidth, final int nHeight)
	{
		MainActivity.mHandler.post(new Runnable() 
		{
			public void run() 
			{
				m_Layout.setMargins(nX, nY, 0, 0); // left, top, right, bottom
				m_Layout.width = nWidth;
				m_Layout.height = nHeight;
				m_EditText.setLayoutParams(m_Layout);
			}}
		);

	}
	
	public void SetText(final String strText)
	{
		MainActivity.mHandler.post(new Runnable() 
		{
			public void run() 
			{
				m_EditText.setText(strText);
			}}
		);
	}
	
	/**
	 * Reads the copy kept by the listeners. Text from SetText appears here only after its posted
	 * runnable runs and triggers afterTextChanged.
	 */
	public String GetText()
	{
		return m_strText;
	}
	
	/**
	 * Posted like the setters, so messages sent before this runnable runs still carry the previous
	 * id.
	 */
	public void SetId(final int nId)
	{
		MainActivity.mHandler.post(new Runnable() 
		{
			public void run() 
			{
				m_nId = nId;
			}}
		);
	}
	
	
	CCustomEditText m_EditText;
	private FrameLayout.LayoutParams m_Layout;
	int m_nId;
	String m_strText;
}
