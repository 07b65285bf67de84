/*
 * Lets the user type a caption over a still image or a looping video, style it, and save it as a
 * PNG sticker. Two text fields are kept in step: every edit in textEdit is copied into textBgEdit,
 * and each style pick (font, color, background, shadow, opacity) is applied to both. The five tool
 * tabs share one flow: resetToolIcons whitens every icon and reopens the tools frame, the chosen
 * tab is then tinted, and showPanel leaves only its panel visible. On Done, the fields are
 * validated, the screenshot layout is drawn into a bitmap and written to disk, and the activity
 * finishes with result code -2.
 */
package com.quanotia.text;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.video.R;
import app.video.util.VideoEditorUtils;
import e.d0.adapters.FontAdapter;
import e.d0.adapters.TextBgColorAdapter;
import e.d0.adapters.TextColorAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class TextnewActivity extends AppCompatActivity implements OnClickListener {
	public Context context;
	public int opacity = 255;
	/**
	 * Both color tables are static and are refilled by loadColors on every onCreate. The grid
	 * click handlers use the clicked position as a direct index into them.
	 */
	public static int[] bgColors;
	public static int[] textColors;
	public ImageView editImage;
	public ImageView opacityIcon, shadowIcon, colorIcon, bgIcon, fontIcon;
	public LinearLayout textLayout, fontsLayout, screenshotLayout, colorLayout,
			shadowLayout, opacityLayout, bgLayout,screenshotBgLayout, spareLayoutA, spareLayoutB;
	public GridView fontGrid, textColorGrid, bgColorGrid;
	public VideoView editVideo;
	public RelativeLayout toolsFrame;
	public String[] fontFiles;
	public ProgressDialog progressDialog;
	public TextView opacityLabel, fontLabel, colorLabel, shadowLabel, bgLabel,
			opacityProgress;
	public TextView toolsText;
	public EditText textEdit;
	/**
	 * Holds the most recent captured sticker, kept after the activity finishes because the field
	 * is static.
	 */
	public static Bitmap screenshotBitmap;
	public EditText textBgEdit;
	public SeekBar opacitySeekBar;
	public Button yesShadowButton, noShadowButton;

	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_textnew);
		getSupportActionBar().hide();
		context=this;
		
		ImageButton bcancel=(ImageButton) findViewById(R.id.ibtnCancel);
		
		bcancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The keyboard is toggled and then back is handled. If the tools frame is open,
				// onBackPressed only closes it, so this button takes two taps to leave. Any
				// exception is swallowed.
				try{
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.toggleSoftInput(0, 1);
				}
				 onBackPressed();}
				catch(Exception e){
					
				}
				
			}
		});

		((LinearLayout) findViewById(R.id.txtFont)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.txtColor)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.txtShadow)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.txtBg)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.txtOpacity)).setOnClickListener(this);

		((ImageButton) findViewById(R.id.ibtnDone)).setOnClickListener(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait...");

		// Must run before the two grid setups below, which do nothing when their color array is
		// still null.
		loadColors();

		editImage = (ImageView) findViewById(R.id.edit_img);
		editVideo = (VideoView) findViewById(R.id.edit_videoView);
		screenshotLayout = (LinearLayout) findViewById(R.id.ll_screenshort);
		this.screenshotBgLayout=(LinearLayout)findViewById(R.id.ll_screenshort_background);
		shadowIcon = (ImageView) findViewById(R.id.icShadow);
		bgIcon = (ImageView) findViewById(R.id.iv_bg);
		opacityIcon = (ImageView) findViewById(R.id.iv_opacity);
		colorIcon = (ImageView) findViewById(R.id.iv_color);
		fontIcon = (ImageView) findViewById(R.id.iv_font);
		fontLabel = (TextView) findViewById(R.id.fontTxt);
		colorLabel = (TextView) findViewById(R.id.colorTxt);
		shadowLabel = (TextView) findViewById(R.id.shadowTxt);
		bgLabel = (TextView) findViewById(R.id.bgTxt);
		opacityProgress = (TextView) findViewById(R.id.tv_opacityprogress);
		opacityLabel = (TextView) findViewById(R.id.opacityTxt);
		toolsText = (TextView) findViewById(R.id.tools_text);
		// The font tab starts with a transparent icon tint and a white label, even though its
		// panel is the one shown first.
		fontIcon.setColorFilter(getResources().getColor(R.color.transparent));
		fontLabel.setTextColor(getResources().getColor(R.color.white));

		textLayout = (LinearLayout) findViewById(R.id.rlText);

		toolsFrame = (RelativeLayout) findViewById(R.id.toolsframe);
		fontsLayout = (LinearLayout) findViewById(R.id.llFonts);
		colorLayout = (LinearLayout) findViewById(R.id.llTextColor);
		opacityLayout = (LinearLayout) findViewById(R.id.llTextOpacity);
		shadowLayout = (LinearLayout) findViewById(R.id.llShadow);
		bgLayout = (LinearLayout) findViewById(R.id.llTextBg);

		fontGrid = (GridView) findViewById(R.id.gridFont);
		textColorGrid = (GridView) findViewById(R.id.gridTextColor);
		bgColorGrid = (GridView) findViewById(R.id.gridTextBg);
		textEdit = (EditText) findViewById(R.id.edText);
		textBgEdit = (EditText) findViewById(R.id.edText__background);
		// Both fields request focus, so the last call wins and textEdit ends up focused.
		textBgEdit.requestFocus();
		textEdit.requestFocus();
		
		// Both fields ask for the keyboard; SHOW_IMPLICIT lets the system ignore the request.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(textEdit, InputMethodManager.SHOW_IMPLICIT);
		InputMethodManager immbgfront = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		immbgfront.showSoftInput(textBgEdit, InputMethodManager.SHOW_IMPLICIT);
		opacitySeekBar = (SeekBar) findViewById(R.id.seekBarOpacity);
		// Matches the opacity field's default of 255 (fully opaque). The listener is attached
		// later, so this call does not update the percent label.
		opacitySeekBar.setProgress(255);

		// Needs editImage and editVideo, which are looked up above.
		loadEditMedia(); // MEDIA (IMAGE/VIDEO)

		// CALL FONT, TEXTCOLOR, BG, SHADOW, OPACITY LAYOUT

		// CALL FONT SETUP
		setupFonts();

		// CALL TEXTCOLOR SETUP
		setupTextColorGrid();
		
		
		// CALL BG SETUP TEXTEDIT
		GradientDrawable gdDefault1 = (GradientDrawable) textBgEdit.getBackground();
		
		gdDefault1.setColor(Color.TRANSPARENT);
		gdDefault1.setCornerRadius(2);
		textBgEdit.setBackground(gdDefault1);
		
		// CALL BG SETUP
		setupBgColorGrid();

		// DISPLAY FONTS LAYOUT FIRST
		showPanel(fontsLayout);

		textEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the text hides the tool panels; the next tab click reopens them through
				// resetToolIcons.
				toolsFrame.setVisibility(View.GONE);
			}
		});

		textEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Copies the whole text on each change, so textBgEdit always shows the same
				// string. No watcher copies edits the other way.
				textBgEdit.setText(""+textEdit.getText());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		opacitySeekBar
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

						// Example: progress 128 gives 128*100/255 = 50 after integer division
						// (50.19 truncated); 255 gives 100 and 0 gives 0.
						opacityProgress.setText( percent(progress, 255) + "%");
						// Float division maps 0..255 onto alpha 0.0..1.0, for example 128 gives
						// about 0.502.
						textEdit.setAlpha(progress / 255.0f);
						textBgEdit.setAlpha(progress / 255.0f);
						textEdit.requestLayout();
						textBgEdit.requestLayout();

						opacity = progress;
					}
				});

		yesShadowButton = (Button) findViewById(R.id.yesShadowBtn);
		noShadowButton = (Button) findViewById(R.id.noShadowBtn);

	}
	
	/**
	 * Uses integer division, so results are truncated toward zero. A hundredPercent of 0 throws
	 * ArithmeticException.
	 */
	public int percent(int value, int hundredPercent) {
		int p = (value * 100) / hundredPercent;
		return (int) p;
	}

	/**
	 * Hides the keyboard first, using the focused view's window token, or a detached view's token
	 * when nothing has focus. The view is then drawn at its current size into an ARGB_8888 bitmap,
	 * so transparent areas stay transparent. createBitmap throws if the view has not been laid out
	 * and its width or height is 0.
	 */
	public Bitmap captureView(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View views = getCurrentFocus();
		if (views == null) {
			views = new View(this);
		}
		if (imm != null) {
			imm.hideSoftInputFromWindow(views.getWindowToken(), 0);
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * Writes to appDir/<location_sticker>/<title>.png and creates the folder when needed. An
	 * existing file with the same name is deleted first, so each save replaces the previous
	 * sticker. I/O errors are only printed.
	 */
	public void saveSticker(Bitmap bitmap, String title) {
		File dir = new File(VideoEditorUtils.appDir.getAbsolutePath(),
				getResources().getString(R.string.location_sticker));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir.getAbsolutePath(), title + ".png");
		try {
			if (file.exists()) {
				file.delete();
			}
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void close_arrow_(View v) {
		// Animates the tools frame out through the shared utility rather than hiding it directly.
		VideoEditorUtils.slideOutView(TextnewActivity.this, toolsFrame);
	}

	@Override
	public void onResume() {
		super.onResume();
		// editVideo is always bound in onCreate. For an image it is hidden and has no URI set.
		if (editVideo != null) {
			editVideo.start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (editVideo != null) {
			editVideo.pause();
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open tools frame; only a second press leaves the activity.
		if (toolsFrame.getVisibility() == View.VISIBLE) {
			resetToolIcons();
			toolsFrame.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Reads two color array resources into int arrays. getColor falls back to 0 (fully
	 * transparent) for entries that are not colors. Each TypedArray is recycled once it has been
	 * read.
	 */
	private void loadColors() {
		TypedArray tArray = getApplication().getResources()
				.obtainTypedArray(R.array.textcolorarray);
		textColors = new int[tArray.length()];
		for (int i = 0; i < tArray.length(); i++) {
			textColors[i] = tArray.getColor(i, 0);
		}
		tArray.recycle();
		TypedArray tArrayBgColor = getApplication().getResources()
				.obtainTypedArray(R.array.textcolorbgarray);
		bgColors = new int[tArrayBgColor.length()];
		for (int i = 0; i < tArrayBgColor.length(); i++) {
			bgColors[i] = tArrayBgColor.getColor(i, 0);
		}
		tArrayBgColor.recycle();
	}

	@Override
	public void onClick(View v) {
		// Runs for every click on this listener: the five tabs and Done.
		hideKeyboard();
		final int id = v.getId();
		if (id == R.id.ibtnDone) {

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			View view = getCurrentFocus();
			if (view == null) {
				view = new View(this);
			}
			if (imm != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}

			// Both fields must hold text. Because of the mirroring watcher, they are normally
			// empty or non-empty together.
			if (textEdit.length() == 0) {

				Toast.makeText(this, getString(R.string.enter_some_test),
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (textBgEdit.length() == 0) {

				Toast.makeText(this, getString(R.string.enter_some_test),
						Toast.LENGTH_SHORT).show();
				return;
			}

			// VALIDATION OK!!!
			textEdit.setCursorVisible(false);
			textEdit.clearFocus();
			textBgEdit.setCursorVisible(false);
			textBgEdit.clearFocus();

			// CAPTURE AND RETURN
			screenshotBitmap = captureView(screenshotBgLayout);
			this.saveSticker(screenshotBitmap,
					getResources().getString(R.string.TextSticker));
			// The caller gets result code -2. The image itself goes through the saved file and the
			// static screenshotBitmap, not through an Intent.
			setResult(-2);
			finish();
		} else if (id == R.id.txtOpacity) { // OPACITY

			// The reset must come before the highlight, because it turns every icon and label
			// white again.
			resetToolIcons();
			toolsText.setText(R.string.select_fony_opacity);
			opacityIcon.setColorFilter(getResources().getColor(
					R.color.colorPrimary));
			opacityLabel.setTextColor(getResources().getColor(
					R.color.colorPrimary));
			showPanel(opacityLayout);

		} else if (id == R.id.txtShadow) { // SHADOW

			toolsText.setText(R.string.select_shadow);
			resetToolIcons();
			shadowIcon
					.setColorFilter(getResources().getColor(R.color.colorPrimary));
			shadowLabel.setTextColor(getResources().getColor(
					R.color.colorPrimary));
			showPanel(shadowLayout);

			// These handlers are set again on each shadow tab click, replacing the previous ones.
			yesShadowButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					yesShadowButton.setBackground(getResources().getDrawable(
							R.drawable.shadow_bg));
					noShadowButton.setBackgroundColor(getResources().getColor(
							R.color.transparent));
					// Shadow with blur radius 3, offset one pixel left and one down, in black,
					// applied to both fields.
					textEdit.setShadowLayer(3, -1, 1, getResources().getColor(R.color.black));
					textBgEdit.setShadowLayer(3, -1, 1, getResources().getColor(R.color.black));
				}
			});

			noShadowButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					noShadowButton.setBackground(getResources().getDrawable(
							R.drawable.shadow_bg));
					yesShadowButton.setBackgroundColor(getResources().getColor(
							R.color.transparent));
					// A radius of 0 removes the shadow layer; the color passed here is not used.
					textEdit.setShadowLayer(0, 0, 0, 0xFFFFFFFF);
					textBgEdit.setShadowLayer(0, 0, 0, 0xFFFFFFFF);
				}
			});

		} else if (id == R.id.txtBg) { // BACKGROUND

			toolsText.setText(R.string.select_font_background);
			resetToolIcons();
			bgIcon.setColorFilter(getResources().getColor(R.color.colorPrimary));
			bgLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
			showPanel(bgLayout);

		} else if (id == R.id.txtColor) { // COLOR

			toolsText.setText(R.string.select_font_color);
			resetToolIcons();
			colorIcon
					.setColorFilter(getResources().getColor(R.color.colorPrimary));
			colorLabel.setTextColor(getResources().getColor(
					R.color.colorPrimary));
			showPanel(colorLayout);

		} else if (id == R.id.txtFont) { // FONT

			toolsText.setText(R.string.select_font);
			resetToolIcons();
			fontIcon.setColorFilter(getResources().getColor(
					R.color.colorPrimary));
			fontLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
			showPanel(fontsLayout);

		}
	}

	private void setupBgColorGrid() {
		if (bgColors != null) {
			bgColorGrid.setAdapter(new TextBgColorAdapter(bgColors, this));

			bgColorGrid.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// textEdit gets a flat color. textBgEdit keeps its GradientDrawable, recolored
					// in place with rounded corners of radius 12.
					textEdit.setBackgroundColor(bgColors[position]);
					
					GradientDrawable gdDefault = (GradientDrawable) textBgEdit.getBackground();
					gdDefault.setColor(bgColors[position]);
					gdDefault.setCornerRadius(12);
					textBgEdit.setBackground(gdDefault);
				}
			});
		}
	}

	/**
	 * Binds the color grid only when the table was loaded. A pick sets both text and hint color,
	 * so an empty field shows the chosen color through its hint.
	 */
	private void setupTextColorGrid() {
		if (textColors != null) {
			textColorGrid.setAdapter(new TextColorAdapter(textColors, this));
			textColorGrid.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					textEdit.setTextColor(textColors[position]);
					textEdit.setHintTextColor(textColors[position]);
					textBgEdit.setTextColor(textColors[position]);
					textBgEdit.setHintTextColor(textColors[position]);
				}
			});
		}
	}

	/**
	 * Lists the "fonts1" asset folder and prefixes each name with the folder path, so the same
	 * strings work in the adapter and in createFromAsset. An empty folder gives an empty grid. On
	 * IOException the grid is left without an adapter.
	 */
	private void setupFonts() {
		try {
			fontFiles = getAssets().list("fonts1"); // LOAD ASSETS
			// FOLDER/FILES

			if (fontFiles != null) {
				for (int index = 0; index < fontFiles.length; index++) {
					fontFiles[index] = "fonts1/" + fontFiles[index];
				}
				fontGrid.setAdapter(new FontAdapter(fontFiles, this, true)); // CALL
																				// FONT
																				// ADAPTER
				fontGrid.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// A new Typeface is loaded from assets for each field on every click.
						textEdit.setTypeface(Typeface.createFromAsset(
								getAssets(), fontFiles[position]));
						textBgEdit.setTypeface(Typeface.createFromAsset(
								getAssets(), fontFiles[position]));
					}
				});
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Reads "PATH" and "isImage" from the launching Intent. "isImage" must be present, since
	 * equals is called on it. Only the exact value "Image" shows a bitmap; any other value treats
	 * PATH as a video URI.
	 */
	@SuppressWarnings("deprecation")
	private void loadEditMedia() {
		String path = getIntent().getStringExtra("PATH");

		if (getIntent().getStringExtra("isImage").equals("Image")) {

			// decodeFile returns null for an unreadable path, which leaves the image view empty.
			Bitmap dummySelectedBitmap = BitmapFactory.decodeFile(path);

			editImage.setVisibility(View.VISIBLE);
			editVideo.setVisibility(View.GONE);
			editImage.setImageBitmap(dummySelectedBitmap);
		} else {

			editImage.setVisibility(View.GONE);
			editVideo.setVisibility(View.VISIBLE);

			Uri videoUri = Uri.parse(path);
			editVideo.setVideoURI(videoUri); // SET VIDEO

			editVideo.requestFocus();
			// Playback is requested before preparation; the blocking dialog stays up until the
			// prepared or error callback dismisses it.
			editVideo.start();

			/* ON VIDEO READY */
			final ProgressDialog progress = ProgressDialog.show(this,
					"Please wait ...", "data loding...", true);

			editVideo.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// Looping keeps the video repeating behind the text while the user edits. The
					// volume is set to 0 when VideoEditorUtils.isPlaying is true.
					mp.setLooping(true);
					progress.dismiss();
					if (VideoEditorUtils.isPlaying) {
						VideoEditorUtils.setPlayerVolume(mp, 0);
					}
				}
			});

			editVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					progress.dismiss();
					// Returning false leaves VideoView's own error handling to run after the
					// dialog is dismissed.
					return false;
				}
			});
		}
	}

	/**
	 * Hides all five tool panels and then shows the one passed in, so exactly one is visible
	 * afterwards.
	 */
	private void showPanel(LinearLayout layout) {
		colorLayout.setVisibility(View.GONE);
		fontsLayout.setVisibility(View.GONE);
		bgLayout.setVisibility(View.GONE);
		opacityLayout.setVisibility(View.GONE);
		shadowLayout.setVisibility(View.GONE);
		layout.setVisibility(View.VISIBLE);
	}

	private void resetToolIcons() {
		// Reopens the frame that a tap on the text hid, so every tab click shows the panels again.
		if (toolsFrame.getVisibility() == View.GONE) {
			toolsFrame.setVisibility(View.VISIBLE);
		}

		opacityIcon.setColorFilter(getResources().getColor(R.color.white));
		shadowIcon.setColorFilter(getResources().getColor(R.color.white));
		bgIcon.setColorFilter(getResources().getColor(R.color.white));
		colorIcon.setColorFilter(getResources().getColor(R.color.white));
		fontIcon.setColorFilter(getResources().getColor(R.color.white));

		fontLabel.setTextColor(getResources().getColor(R.color.white));
		colorLabel.setTextColor(getResources().getColor(R.color.white));
		shadowLabel.setTextColor(getResources().getColor(R.color.white));
		bgLabel.setTextColor(getResources().getColor(R.color.white));
		opacityLabel.setTextColor(getResources().getColor(R.color.white));
	}

	private void hideKeyboard() {
		// Does nothing when no view has focus.
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

}
