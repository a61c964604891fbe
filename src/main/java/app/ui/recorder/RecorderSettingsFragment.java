/*
 * Builds the recorder settings screen in onCreate rather than onCreatePreferences and binds a
 * change listener to each recorder preference. Each list's current choice is shown as its summary.
 * The record-audio switch reads and writes AudioPrefs and, after each change, calls
 * AppUtils.bubbleAudioListener when one is set. In the other direction, recorderStateListener is
 * registered in AppUtils.settingsAudioListener so the switch follows changes made elsewhere, and
 * onDestroy clears it. Choosing an output format replaces the encoder list's labels with that
 * format's array, chosen by encoderArrayFor.
 */
package app.ui.recorder;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreference;

import com.telneren.creations.assistivetouch.R;

import app.listeners.ActionListener;
import app.prefs.AudioPrefs;
import app.setup.ContextInitializer;
import app.util.AppUtils;

/**
 * Recorder settings screen. It adds pref_main, attaches a change listener to each
 * recorder preference, and seeds each list from the values stored under the key_ strings.
 */
public class RecorderSettingsFragment extends PreferenceFragmentCompat
{
	/**
	 * Assigned in onCreate; the listeners below read these fields, so they are only valid after
	 * onCreate has run.
	 */
	public SwitchPreference recordAudioPref;
	
	public ListPreference audioSourcePref, videoEncoderPref, videoResolutionPref, videoFpsPref, videoBitratePref, outputFormatPref;
	
	/**
	 * Created after the listeners are attached; recorderStateListener checks it for null for that
	 * reason.
	 */
	public AudioPrefs audioPrefs;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Add 'general' preferences, defined in the XML file.
		addPreferencesFromResource(R.xml.pref_main);
		
		ContextInitializer.initialize(requireContext());
		
		// Initialise state variables and make sure the changed callbacks are set
		recordAudioPref = findPreference(getString(R.string.key_record_audio));
		// Each key must exist in pref_main, because findPreference returns null otherwise and this
		// call throws.
		recordAudioPref.setOnPreferenceChangeListener(recordAudioListener);
		
		audioSourcePref = findPreference(getString(R.string.key_audio_source));
		audioSourcePref.setOnPreferenceChangeListener(audioSourceListener);
		
		videoEncoderPref = findPreference(getString(R.string.key_video_encoder));
		videoEncoderPref.setOnPreferenceChangeListener(encoderListener);
		
		videoResolutionPref = findPreference(getString(R.string.key_video_resolution));
		videoResolutionPref.setOnPreferenceChangeListener(resolutionListener);
		
		videoFpsPref = findPreference(getString(R.string.key_video_fps));
		videoFpsPref.setOnPreferenceChangeListener(fpsListener);
		
		videoBitratePref = findPreference(getString(R.string.key_video_bitrate));
		videoBitratePref.setOnPreferenceChangeListener(bitrateListener);
		
		outputFormatPref = findPreference(getString(R.string.key_output_format));
		outputFormatPref.setOnPreferenceChangeListener(outputFormatListener);
		
		// Initiate shared state provider
		audioPrefs = new AudioPrefs(requireContext());
		
		// Show last known values
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(requireActivity());
		
		// These literal key strings are separate from the R.string keys used by findPreference;
		// when nothing is stored under a literal key, the matching else branch below builds the
		// summary from the preference's own key, which may also be empty.
		String selectedResolution = settings.getString("key_video_resolution", null);
		
		String selectedAudioSource = settings.getString("key_audio_source", null);
		
		String selectedEncoder = settings.getString("key_video_encoder", null);
		
		String selectedFps = settings.getString("key_video_fps", null);
		
		String selectedBitrate = settings.getString("key_video_bitrate", null);
		
		String selectedFormat = settings.getString("key_output_format", null);
		
		// Record audio
		recordAudioPref.setChecked(audioPrefs.isEnabled());
		
		// Display settings
		if (selectedAudioSource != null)
		{
			// The stored string must match an entry of the list for getEntries()[selectionIndex] to be in
			// range.
			int selectionIndex = audioSourcePref.findIndexOfValue(selectedAudioSource);
			audioSourcePref.setSummary(audioSourcePref.getEntries()[selectionIndex]);
		}
		else
		{
			// Fall back to the stored value
			audioSourcePref.setSummary(PreferenceManager.getDefaultSharedPreferences(audioSourcePref.getContext()).getString(audioSourcePref.getKey(), ""));
		}
		
		// This load must come before the encoder summary lookup. setEntries replaces only the
		// labels; findIndexOfValue still searches the entry values from pref_main, so the index
		// found is applied to the saved format's labels.
		if (selectedFormat != null)
		{
			// encoderArrayFor parses the format with Integer.parseInt, so a non-numeric stored
			// format throws NumberFormatException here.
			videoEncoderPref.setEntries(videoEncoderPref.getContext().getResources().getTextArray(encoderArrayFor(selectedFormat)));
		}
		
		if (selectedEncoder != null)
		{
			int selectionIndex = videoEncoderPref.findIndexOfValue(selectedEncoder);
			videoEncoderPref.setSummary(videoEncoderPref.getEntries()[selectionIndex]);
		}
		else
		{
			// Fall back to the stored value
			videoEncoderPref.setSummary(PreferenceManager.getDefaultSharedPreferences(videoEncoderPref.getContext()).getString(videoEncoderPref.getKey(), ""));
		}
		
		if (selectedResolution != null)
		{
			int selectionIndex = videoResolutionPref.findIndexOfValue(selectedResolution);
			videoResolutionPref.setSummary(videoResolutionPref.getEntries()[selectionIndex]);
		}
		else
		{
			// Fall back to the stored value
			videoResolutionPref.setSummary(PreferenceManager.getDefaultSharedPreferences(videoResolutionPref.getContext()).getString(videoResolutionPref.getKey(), ""));
		}
		
		if (selectedFps != null)
		{
			int selectionIndex = videoFpsPref.findIndexOfValue(selectedFps);
			videoFpsPref.setSummary(videoFpsPref.getEntries()[selectionIndex]);
		}
		else
		{
			// Fall back to the stored value
			videoFpsPref.setSummary(PreferenceManager.getDefaultSharedPreferences(videoFpsPref.getContext()).getString(videoFpsPref.getKey(), ""));
		}
		
		if (selectedBitrate != null)
		{
			int selectionIndex = videoBitratePref.findIndexOfValue(selectedBitrate);
			videoBitratePref.setSummary(videoBitratePref.getEntries()[selectionIndex]);
		}
		else
		{
			// Fall back to the stored value
			videoBitratePref.setSummary(PreferenceManager.getDefaultSharedPreferences(videoBitratePref.getContext()).getString(videoBitratePref.getKey(), ""));
		}
		
		if (selectedFormat != null)
		{
			int selectionIndex = outputFormatPref.findIndexOfValue(selectedFormat);
			outputFormatPref.setSummary(outputFormatPref.getEntries()[selectionIndex]);
		}
		else
		{
			// Fall back to the stored value
			outputFormatPref.setSummary(PreferenceManager.getDefaultSharedPreferences(outputFormatPref.getContext()).getString(outputFormatPref.getKey(), ""));
		}
		
		// Listen for state changes by the recorder
		AppUtils.settingsAudioListener = recorderStateListener;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The static handler would otherwise keep this destroyed screen alive
		if (AppUtils.settingsAudioListener == recorderStateListener)
		{
			// The slot is cleared only while it still holds this instance's listener, so a
			// registration made since by a newer screen is left in place.
			AppUtils.settingsAudioListener = null;
		}
	}
	
	/**
	 * Empty: the screen is built in onCreate instead.
	 */
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
	{
	}
	
	public Preference.OnPreferenceChangeListener audioSourceListener = new Preference.OnPreferenceChangeListener()
	{
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue)
		{
			// A ListPreference passes its chosen entry value, which is compared against the entry
			// values below.
			String selectedValue = newValue.toString();
			
			ListPreference audioSourcePref = findPreference(getString(R.string.key_audio_source));
			
			// The new value must be one of the list's entry values; findIndexOfValue returns -1
			// otherwise and the array lookup throws.
			audioSourcePref.setSummary(audioSourcePref.getEntries()[audioSourcePref.findIndexOfValue(selectedValue)]);
			
			// Returning true lets the preference store newValue itself; unlike the other list
			// listeners, this one does not call setValue.
			return true;
		}
	};
	
	public Preference.OnPreferenceChangeListener recordAudioListener = new Preference.OnPreferenceChangeListener()
	{
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue)
		{
			// The switch passes a Boolean; its string form is parsed back before it is stored in
			// AudioPrefs.
			audioPrefs.setEnabled(Boolean.valueOf(newValue.toString()));
			
			// The switch mirrors what AudioPrefs reports after the write; setChecked does not call
			// the change listener again.
			recordAudioPref.setChecked(audioPrefs.isEnabled());
			
			// Inform the recorder
			ActionListener listener = AppUtils.bubbleAudioListener;
			
			// No recorder is registered, but the change is still accepted.
			if (listener == null)
			{
				return true;
			}
			
			listener.onAction();
			
			return true;
		}
	};
	
	/**
	 * Called from outside this screen through AppUtils.settingsAudioListener. It re-reads
	 * AudioPrefs instead of receiving a value.
	 */
	public ActionListener recorderStateListener = new ActionListener()
	{
		@Override
		public void onAction()
		{
			// Show immediate changes
			if (audioPrefs != null && recordAudioPref != null)
			{
				recordAudioPref.setChecked(audioPrefs.isEnabled());
			}
		}
	};
	
	/**
	 * The format value also selects the encoder labels, so a format change resets the encoder
	 * choice as well.
	 */
	public Preference.OnPreferenceChangeListener outputFormatListener = new Preference.OnPreferenceChangeListener()
	{
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue)
		{
			String selectedValue = newValue.toString();
			
			// Output format
			ListPreference outputFormatPref = findPreference(getString(R.string.key_output_format));
			
			// Set the new value
			int newFormat = outputFormatPref.findIndexOfValue(selectedValue);
			outputFormatPref.setSummary(outputFormatPref.getEntries()[newFormat]);
			
			outputFormatPref.setValue(selectedValue);
			
			// Update the encoder listing
			videoEncoderPref.setValueIndex(1);
			videoEncoderPref.setEntries(videoEncoderPref.getContext().getResources().getTextArray(encoderArrayFor(selectedValue)));
			videoEncoderPref.setSummary(videoEncoderPref.getEntries()[1]);
			
			return true;
		}
	};
	
	/**
	 * Maps a numeric format value to its encoder label array: "2" selects the 3gp array, "3"
	 * selects the webm array, and any other number, such as "1", selects mp4. A non-numeric string
	 * throws NumberFormatException.
	 */
	public final int encoderArrayFor(String selectedValue)
	{
		int arrayId = R.array.video_encoder_mp4;
		
		switch (Integer.parseInt(selectedValue))
		{
			case 2:
				arrayId = R.array.video_encoder_3gp;
				break;
			case 3:
				arrayId = R.array.video_encoder_webm;
				break;
			default:
				break;
		}
		
		return arrayId;
	}
	
	public Preference.OnPreferenceChangeListener bitrateListener = new Preference.OnPreferenceChangeListener()
	{
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue)
		{
			String selectedValue = newValue.toString();
			
			ListPreference videoBitratePref = findPreference(getString(R.string.key_video_bitrate));
			
			// The summary uses the label at the new value's index, so the value must be in the
			// list's entry values.
			videoBitratePref.setSummary(videoBitratePref.getEntries()[videoBitratePref.findIndexOfValue(selectedValue)]);
			videoBitratePref.setValue(selectedValue);
			
			return true;
		}
	};
	
	public Preference.OnPreferenceChangeListener encoderListener = new Preference.OnPreferenceChangeListener()
	{
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue)
		{
			String selectedValue = newValue.toString();
			
			ListPreference videoEncoderPref = findPreference(getString(R.string.key_video_encoder));
			
			// The labels here may be the ones swapped in by the format listener, so the summary
			// shows the current format's encoder name.
			videoEncoderPref.setSummary(videoEncoderPref.getEntries()[videoEncoderPref.findIndexOfValue(selectedValue)]);
			videoEncoderPref.setValue(selectedValue);
			
			return true;
		}
	};
	
	public Preference.OnPreferenceChangeListener fpsListener = new Preference.OnPreferenceChangeListener()
	{
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue)
		{
			String selectedValue = newValue.toString();
			
			ListPreference videoFpsPref = findPreference(getString(R.string.key_video_fps));
			
			// Same pattern as the other lists: set the label from the matching index, then store
			// the value.
			videoFpsPref.setSummary(videoFpsPref.getEntries()[videoFpsPref.findIndexOfValue(selectedValue)]);
			videoFpsPref.setValue(selectedValue);
			
			return true;
		}
	};
	
	public Preference.OnPreferenceChangeListener resolutionListener = new Preference.OnPreferenceChangeListener()
	{
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue)
		{
			String selectedValue = newValue.toString();
			
			ListPreference videoResolutionPref = findPreference(getString(R.string.key_video_resolution));
			
			// The resolution value must match an entry value, or the index is -1 and the lookup
			// throws.
			videoResolutionPref.setSummary(videoResolutionPref.getEntries()[videoResolutionPref.findIndexOfValue(selectedValue)]);
			videoResolutionPref.setValue(selectedValue);
			
			return true;
		}
	};
}
