package app.ui.recorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import app.listeners.ActionListener;
import app.prefs.AudioPrefs;
import app.setup.ContextInitializer;
import app.util.AppUtils;

import c.t.f_2;
import c.t.i_2;
import c.t.j_2;

/**
 * Recorder settings screen. It inflates pref_main itself, attaches a change listener to each
 * recorder preference, and seeds each list from the values stored under the key_ strings.
 */
public class RecorderSettingsFragment extends f_2
{
	public SwitchPreference recordAudioPref;
	
	public ListPreference audioSourcePref, videoEncoderPref, videoResolutionPref, videoFpsPref, videoBitratePref, outputFormatPref;
	
	public AudioPrefs stateHolder;
	
	@Override
	public void R(Bundle savedInstanceState)
	{
		super.R(savedInstanceState);
		
		// Add 'general' preferences, defined in the XML file.
		j_2 manager = X;
		// Inflation needs the manager, so the superclass call above must run first.
		if (manager == null)
		{
			throw new RuntimeException("This should be called after super.onCreate.");
		}
		Context context = l();
		PreferenceScreen currentScreen = X.g;
		// The flag stays raised only while inflating and applying the editor, and is lowered again
		// below.
		manager.e = true;
		i_2 inflater = new i_2(context, manager);
		XmlResourceParser parser = context.getResources().getXml(com.telneren.creations.assistivetouch.R.xml.pref_main);
		Preference inflated;
		try
		{
			inflated = inflater.c(parser, currentScreen);
		}
		finally
		{
			// The parser is closed even when inflation throws.
			parser.close();
		}
		PreferenceScreen screen = (PreferenceScreen) inflated;
		screen.B(manager);
		SharedPreferences.Editor editor = manager.d;
		if (editor != null)
		{
			editor.apply();
		}
		manager.e = false;
		
		// Swap in the inflated screen and request a refresh of the list once initialised
		j_2 screenManager = X;
		PreferenceGroup previousScreen = screenManager.g;
		boolean screenChanged;
		// Only a different screen is swapped in. The old one gets N(), and hasMessages(1) keeps a
		// second refresh message from being queued.
		if (screen != previousScreen)
		{
			if (previousScreen != null)
			{
				previousScreen.N();
			}
			screenManager.g = screen;
			screenChanged = true;
		}
		else
		{
			screenChanged = false;
		}
		if (screenChanged)
		{
			Z = true;
			if (a0 && !c0.hasMessages(1))
			{
				c0.obtainMessage(1).sendToTarget();
			}
		}
		
		ContextInitializer.initialize(l());
		
		// Initialise state variables and make sure the changed callbacks are set
		recordAudioPref = (SwitchPreference) e(E(com.telneren.creations.assistivetouch.R.string.key_record_audio));
		recordAudioPref.g = recordAudioListener;
		
		audioSourcePref = (ListPreference) e(E(com.telneren.creations.assistivetouch.R.string.key_audio_source));
		audioSourcePref.g = audioSourceListener;
		
		videoEncoderPref = (ListPreference) e(E(com.telneren.creations.assistivetouch.R.string.key_video_encoder));
		videoEncoderPref.g = encoderListener;
		
		videoResolutionPref = (ListPreference) e(E(com.telneren.creations.assistivetouch.R.string.key_video_resolution));
		videoResolutionPref.g = resolutionListener;
		
		videoFpsPref = (ListPreference) e(E(com.telneren.creations.assistivetouch.R.string.key_video_fps));
		videoFpsPref.g = fpsListener;
		
		videoBitratePref = (ListPreference) e(E(com.telneren.creations.assistivetouch.R.string.key_video_bitrate));
		videoBitratePref.g = bitrateListener;
		
		outputFormatPref = (ListPreference) e(E(com.telneren.creations.assistivetouch.R.string.key_output_format));
		outputFormatPref.g = outputFormatListener;
		
		// Initiate shared state provider
		stateHolder = new AudioPrefs(l());
		
		// Show last known values
		SharedPreferences settings = j_2.a(i());
		
		String selectedResolution = settings.getString("key_video_resolution", null);
		
		settings.getBoolean("key_record_audio", true);
		
		String selectedAudioSource = settings.getString("key_audio_source", null);
		
		String selectedEncoder = settings.getString("key_video_encoder", null);
		
		String selectedFps = settings.getString("key_video_fps", null);
		
		String selectedBitrate = settings.getString("key_video_bitrate", null);
		
		String selectedFormat = settings.getString("key_output_format", null);
		
		settings.getBoolean("key_show_notification", false);
		
		// Record audio
		recordAudioPref.g0(stateHolder.isEnabled());
		
		// Display settings
		if (selectedAudioSource != null)
		{
			// The stored string must match an entry of the list for V[selectionIndex] to be in
			// range.
			int selectionIndex = audioSourcePref.g0(selectedAudioSource);
			audioSourcePref.d0(audioSourcePref.V[selectionIndex]);
		}
		else
		{
			// Fall back to the stored value
			audioSourcePref.d0(j_2.a(audioSourcePref.c_4).getString(audioSourcePref.n, ""));
		}
		
		// The encoder list is replaced with the stored format's array before the stored encoder is
		// looked up below.
		if (selectedFormat != null)
		{
			videoEncoderPref.i0(videoEncoderPref.c_4.getResources().getTextArray(encoderArrayFor(selectedFormat)));
		}
		
		if (selectedEncoder != null)
		{
			int selectionIndex = videoEncoderPref.g0(selectedEncoder);
			videoEncoderPref.d0(videoEncoderPref.V[selectionIndex]);
		}
		else
		{
			// Fall back to the stored value
			videoEncoderPref.d0(j_2.a(videoEncoderPref.c_4).getString(videoEncoderPref.n, ""));
		}
		
		if (selectedResolution != null)
		{
			int selectionIndex = videoResolutionPref.g0(selectedResolution);
			videoResolutionPref.d0(videoResolutionPref.V[selectionIndex]);
		}
		else
		{
			// Fall back to the stored value
			videoResolutionPref.d0(j_2.a(videoResolutionPref.c_4).getString(videoResolutionPref.n, ""));
		}
		
		if (selectedFps != null)
		{
			int selectionIndex = videoFpsPref.g0(selectedFps);
			videoFpsPref.d0(videoFpsPref.V[selectionIndex]);
		}
		else
		{
			// Fall back to the stored value
			videoFpsPref.d0(j_2.a(videoFpsPref.c_4).getString(videoFpsPref.n, ""));
		}
		
		if (selectedBitrate != null)
		{
			int selectionIndex = videoBitratePref.g0(selectedBitrate);
			videoBitratePref.d0(videoBitratePref.V[selectionIndex]);
		}
		else
		{
			// Fall back to the stored value
			videoBitratePref.d0(j_2.a(videoBitratePref.c_4).getString(videoBitratePref.n, ""));
		}
		
		if (selectedFormat != null)
		{
			int selectionIndex = outputFormatPref.g0(selectedFormat);
			outputFormatPref.d0(outputFormatPref.V[selectionIndex]);
		}
		else
		{
			// Fall back to the stored value
			outputFormatPref.d0(j_2.a(outputFormatPref.c_4).getString(outputFormatPref.n, ""));
		}
		
		// Listen for state changes by the recorder
		AppUtils.secondaryHandler = recorderStateListener;
	}
	
	/**
	 * Empty: the screen is built in R instead.
	 */
	@Override
	public void K0(Bundle savedInstanceState, String rootKey)
	{
	}
	
	public Preference.d_2 audioSourceListener = new Preference.d_2()
	{
		@Override
		public boolean a(Preference preference, Object newValue)
		{
			String selectedValue = newValue.toString();
			
			ListPreference audioSourcePref = (ListPreference) e(E(com.telneren.creations.assistivetouch.R.string.key_audio_source));
			
			audioSourcePref.d0(audioSourcePref.V[audioSourcePref.g0(selectedValue)]);
			
			return true;
		}
	};
	
	public Preference.d_2 recordAudioListener = new Preference.d_2()
	{
		@Override
		public boolean a(Preference preference, Object newValue)
		{
			// Boolean.valueOf gives false for anything but "true", ignoring case.
			stateHolder.setEnabled(Boolean.valueOf(newValue.toString()));
			
			recordAudioPref.g0(stateHolder.isEnabled());
			
			// Inform the recorder
			ActionListener listener = AppUtils.primaryHandler;
			
			// With no recorder handler the change is still accepted; only the notification is
			// skipped.
			if (listener == null)
			{
				return true;
			}
			
			listener.onAction();
			
			return true;
		}
	};
	
	public ActionListener recorderStateListener = new ActionListener()
	{
		@Override
		public void onAction()
		{
			// Show immediate changes
			if (stateHolder != null && recordAudioPref != null)
			{
				recordAudioPref.g0(stateHolder.isEnabled());
			}
		}
	};
	
	public Preference.d_2 outputFormatListener = new Preference.d_2()
	{
		@Override
		public boolean a(Preference preference, Object newValue)
		{
			String selectedValue = newValue.toString();
			
			// Output format
			ListPreference outputFormatPref = (ListPreference) e(E(com.telneren.creations.assistivetouch.R.string.key_output_format));
			
			// Set the new value
			int newFormat = outputFormatPref.g0(selectedValue);
			outputFormatPref.d0(outputFormatPref.V[newFormat]);
			
			outputFormatPref.V[newFormat].toString();
			outputFormatPref.j0(selectedValue);
			
			// Update the encoder listing
			videoEncoderPref.k0(1);
			videoEncoderPref.i0(videoEncoderPref.c_4.getResources().getTextArray(encoderArrayFor(selectedValue)));
			videoEncoderPref.d0(videoEncoderPref.V[1]);
			
			return true;
		}
	};
	
	/**
	 * Maps an output-format value to its encoder array: "2" gives 3gp, "3" gives webm, anything
	 * else mp4. Non-numeric input throws NumberFormatException.
	 */
	public final int encoderArrayFor(String selectedValue)
	{
		int arrayId = com.telneren.creations.assistivetouch.R.array.video_encoder_mp4;
		
		switch (Integer.parseInt(selectedValue))
		{
			case 2:
				arrayId = com.telneren.creations.assistivetouch.R.array.video_encoder_3gp;
				break;
			case 3:
				arrayId = com.telneren.creations.assistivetouch.R.array.video_encoder_webm;
				break;
			default:
				break;
		}
		
		return arrayId;
	}
	
	public Preference.d_2 bitrateListener = new Preference.d_2()
	{
		@Override
		public boolean a(Preference preference, Object newValue)
		{
			String selectedValue = newValue.toString();
			
			ListPreference videoBitratePref = (ListPreference) e(E(com.telneren.creations.assistivetouch.R.string.key_video_bitrate));
			
			videoBitratePref.d0(videoBitratePref.V[videoBitratePref.g0(selectedValue)]);
			videoBitratePref.j0(selectedValue);
			
			return true;
		}
	};
	
	public Preference.d_2 encoderListener = new Preference.d_2()
	{
		@Override
		public boolean a(Preference preference, Object newValue)
		{
			String selectedValue = newValue.toString();
			
			ListPreference videoEncoderPref = (ListPreference) e(E(com.telneren.creations.assistivetouch.R.string.key_video_encoder));
			
			videoEncoderPref.d0(videoEncoderPref.V[videoEncoderPref.g0(selectedValue)]);
			videoEncoderPref.j0(selectedValue);
			
			return true;
		}
	};
	
	public Preference.d_2 fpsListener = new Preference.d_2()
	{
		@Override
		public boolean a(Preference preference, Object newValue)
		{
			String selectedValue = newValue.toString();
			
			ListPreference videoFpsPref = (ListPreference) e(E(com.telneren.creations.assistivetouch.R.string.key_video_fps));
			
			videoFpsPref.d0(videoFpsPref.V[videoFpsPref.g0(selectedValue)]);
			videoFpsPref.j0(selectedValue);
			
			return true;
		}
	};
	
	public Preference.d_2 resolutionListener = new Preference.d_2()
	{
		@Override
		public boolean a(Preference preference, Object newValue)
		{
			String selectedValue = newValue.toString();
			
			ListPreference videoResolutionPref = (ListPreference) e(E(com.telneren.creations.assistivetouch.R.string.key_video_resolution));
			
			videoResolutionPref.d0(videoResolutionPref.V[videoResolutionPref.g0(selectedValue)]);
			videoResolutionPref.j0(selectedValue);
			
			return true;
		}
	};
}
