/*
 * Shows one wallpaper in a crop view and lets the user rotate and crop it, set it as wallpaper,
 * save it to a download folder, or add it to or remove it from favorites. The intent's "type"
 * extra picks the mode: "fav" loads the named file from the Favorit folder directly, and anything
 * else downloads the "phone" URL in ImageLoadTask. imageFile is the state the handlers share: Save
 * and Favorite copy it, removal deletes it, and the Crop button repoints it at the cropped copy.
 * SharedPreferences "MyPrefs" maps an image name to its credits text.
 */
package com.daltario.clashfanartwallpapers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.daltario.clashfanartwallpapers.util.ImageLoader;
import com.daltario.clashfanartwallpapers.util.Utils;
import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class SingleItemView extends Activity{
	File tempPhotoFile;
	File imageFile;
	Typeface typeface;
	String type,name,credits,imageUrl;
	Button actionButton;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	ProgressDialog loadingDialog;
	Bitmap croppedBitmap;
	ViewGroup container;
	/**
	 * These mirror the two seek bars, so each bar can pass the other bar's last value to
	 * setAspectRatio. They start at 10:10, the ratio onCreate gives the crop view.
	 */
	private int aspectRatioX = 10;
	private int aspectRatioY = 10;
	ToggleButton fixedRatioToggle;
	SeekBar ratioXSeek;
	SeekBar ratioYSeek;
	ImageLoader imageLoader = new ImageLoader(SingleItemView.this);
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("ASPECT_RATIO_X", this.aspectRatioX);
		outState.putInt("ASPECT_RATIO_Y", this.aspectRatioY);
	}

	/**
	 * Stored credits take priority: a name saved by OnFavoritCick shows its credits as a toast in
	 * either mode. Otherwise a non-favorite shows the intent's credits in a dialog, and a favorite
	 * without a stored entry gets a fixed message.
	 */
	public void OnCreditsClick(View view) {
		String message = prefs.getString(name, null);
		if (message != null) {
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}else {
			if (!type.equals("fav")) {
				SpannableString s = new SpannableString(credits);
				Linkify.addLinks(s, Linkify.ALL);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(s).setCancelable(true)
				.setPositiveButton("Got it!", null);
				AlertDialog alert = builder.create();
				alert.show();
				((TextView)alert.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());  
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Info is not available in Favorite").setCancelable(true).setPositiveButton("Got it!", null);
				builder.create().show();
			}
		}
	}

	/**
	 * In "fav" mode this removes the favorite: it deletes imageFile and the prefs entry, then
	 * closes, and FavoritesFragment reloads on resume. Otherwise it copies imageFile into Favorit
	 * under the same name, so the name links the file to its credits entry. A false result from
	 * Utils.copyFile is reported as already favorited, and nothing is stored.
	 */
	public void OnFavoritCick(View view) {
		if (type.equals("fav")) {
			imageFile.delete();
			prefsEditor.remove(name);
			prefsEditor.commit();
			finish();
		}else {
			new File(Environment.getExternalStorageDirectory()+File.separator+"/ClashFanArt_Wallpapers/Favorit/"+File.separator).mkdirs();
			// The favorite keeps the image's name, so favoriting the same name again targets the
			// same file.
			String fileInternal = Environment.getExternalStorageDirectory().getAbsolutePath()+"/ClashFanArt_Wallpapers/Favorit/"+name;
			File fileDestination = new File(fileInternal);
			try {
				if (Utils.copyFile(imageFile, fileDestination)) {
					Toast.makeText(SingleItemView.this, "Added to Favorite .", Toast.LENGTH_SHORT).show();
					prefsEditor.putString(name, credits);
					prefsEditor.commit();
				} else {
					Toast.makeText(SingleItemView.this, "Already Favorited ", Toast.LENGTH_SHORT).show();
				}
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(SingleItemView.this, "Error Adding to Favorite", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void OnSaveClick(View view) {
		new File(Environment.getExternalStorageDirectory()+File.separator+"/ClashFanArt_Wallpapers/Clash_Downloaded/"+File.separator).mkdirs();
		// Each save is named from the current time in milliseconds, so saves made in different
		// milliseconds never share a file.
		String fileInternal = Environment.getExternalStorageDirectory().getAbsolutePath()+"/ClashFanArt_Wallpapers/Clash_Downloaded/"+System.currentTimeMillis()+".jpg";
		File fileDestination = new File(fileInternal);
		MediaScannerConnection.scanFile(SingleItemView.this, new String[] {
			fileDestination.getPath()
		}, new String[] {
			"image/jpeg"
		}, null);
		try {
			if (Utils.copyFile(imageFile, fileDestination)) {
				Toast.makeText(SingleItemView.this, "Sucessfully Saved.", Toast.LENGTH_LONG).show();
			}else {
				Toast.makeText(SingleItemView.this, "Error Saving Picture", Toast.LENGTH_LONG).show();
			}
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(SingleItemView.this, "Error Saving Picture", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Runs on the background thread. It always writes to TEMPE/temp_photo2.jpg, the same file the
	 * Crop button writes, so Save and Favorite copy whichever wrote last. A failed download leaves
	 * imageFile null.
	 */
	public void downloadImage(){
		// A malformed URL raises MalformedURLException, which is an IOException, so it ends in the
		// same catch as a network failure.
		try {
			URL url = new URL(imageUrl);
			new File(Environment.getExternalStorageDirectory() + File.separator + "/ClashFanArt_Wallpapers/"+ File.separator).mkdirs();
			File photoDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "/ClashFanArt_Wallpapers/TEMPE/" + File.separator);          
			photoDirectory.mkdirs();
			imageFile = new File(photoDirectory, "temp_photo2.jpg");

			URLConnection ucon = url.openConnection();
			InputStream is = ucon.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);

			// The whole response is read into memory before the file is opened, so a failure while
			// reading leaves any earlier temp_photo2.jpg as it was. 50 is only the buffer's
			// starting capacity.
			ByteArrayBuffer baf = new ByteArrayBuffer(50);
			int current = 0;
			while((current = bis.read()) != -1){
				baf.append((byte)current);
			}
			bis.close();
			FileOutputStream fos = new FileOutputStream(imageFile);
			try {
				fos.write(baf.toByteArray());
			} finally {
				fos.close();
			}

		} catch (IOException e1) {
			e1.printStackTrace();
			imageFile = null;
		}
	}

	/**
	 * Shows a progress dialog while downloadImage runs off the UI thread, then decodes the file
	 * into the crop view on the UI thread; if the download failed, it says so and closes.
	 */
	private class ImageLoadTask extends AsyncTask<Void, Void, Void> {
		Context context;
		CropImageView cropView;
		public ImageLoadTask(Context ctx,CropImageView cropView) {
			context = ctx;
			this.cropView = cropView; 
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog = new ProgressDialog(context);
			loadingDialog.setMessage("Loading Image...");
			loadingDialog.setIndeterminate(false);
			loadingDialog.show();
		}

		@Override
		protected Void doInBackground(Void... urls) {
			downloadImage();
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			super.onPostExecute(v);
			loadingDialog.dismiss();
			if (imageFile == null) {
				Toast.makeText(context, "Error loading image", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			Bitmap bmp = BitmapFactory.decodeFile(imageFile.getPath());
			cropView.setImageBitmap(bmp);
			// Checking and then unchecking guarantees the listener runs and ends in the unfixed
			// state with both seek bars disabled. A single setChecked(false) on an already
			// unchecked toggle would fire nothing.
			fixedRatioToggle.setChecked(true);
			fixedRatioToggle.setChecked(false);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.singleitemview);

		AdView mAdView = (AdView) findViewById(R.id.adsContainerInPreviewInPreview);

		mAdView.loadAd(new AdRequest.Builder().addTestDevice("B1D51FAA125844DDB4D29C0A719CCA91")
				.addTestDevice("3A8F107CB1A7A7FFA86CDADD6AECA99B").build());

		prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		// One editor is created here and reused by the favorite handlers, each of which commits
		// after its change.
		prefsEditor = prefs.edit();
		actionButton = (Button)findViewById(R.id.button4);
		typeface = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
		container = (ViewGroup)findViewById(R.id.mylayout);
		final CropImageView cropView = (CropImageView) findViewById(R.id.CropImageView);
		ratioXSeek = (SeekBar) findViewById(R.id.aspectRatioXSeek);
		ratioYSeek = (SeekBar) findViewById(R.id.aspectRatioYSeek);
		fixedRatioToggle = (ToggleButton) findViewById(R.id.fixedAspectRatioToggle);
		final Spinner guidelinesSpinner = (Spinner) findViewById(R.id.showGuidelinesSpin);
		// The bars start disabled, and the toggle's listener is the only code that enables them.
		ratioXSeek.setEnabled(false);
		ratioYSeek.setEnabled(false);
		guidelinesSpinner.setSelection(1);

		Intent in = getIntent();
		type = in.getStringExtra("type");
		name = getIntent().getStringExtra("name");
		credits = getIntent().getStringExtra("credits");
		// type must be present in the intent, since equals is called on it. In this mode, name is
		// the file name under Favorit.
		if (type.equals("fav")) {
			imageFile = new File(Environment.getExternalStorageDirectory() + File.separator + "/ClashFanArt_Wallpapers/Favorit/"+ File.separator+name);
			Bitmap bmp = BitmapFactory.decodeFile(imageFile.getPath());
			cropView.setImageBitmap(bmp);
			actionButton.setBackgroundResource(R.drawable.fav_del_click);
		} else {
			// The downloaded image reaches the crop view only in ImageLoadTask.onPostExecute;
			// until then the crop view has no image.
			imageUrl = in.getStringExtra("phone");
			new ImageLoadTask(SingleItemView.this,cropView).execute();
		}

		((Button)findViewById(R.id.Button_rotate)).setOnClickListener(
				new Button.OnClickListener() {
					public void onClick(View v) {
						cropView.rotateImage(90);
					}
				}
				);

		fixedRatioToggle.setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						cropView.setFixedAspectRatio(isChecked);
						if (isChecked){
							ratioXSeek.setEnabled(true);
							ratioYSeek.setEnabled(true);
						}else{
							ratioXSeek.setEnabled(false);
							ratioYSeek.setEnabled(false);
						}
					}
				}
				);

		// Matches the crop view to the starting values of aspectRatioX and aspectRatioY before
		// either bar is moved.
		cropView.setAspectRatio(aspectRatioX, aspectRatioY);

		final TextView aspectRatioXLabel = (TextView) findViewById(R.id.aspectRatioX);
		ratioXSeek.setOnSeekBarChangeListener(
				new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) { /* Do nothing */ }

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) { /* Do nothing */ }

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

						try {
							// The field is set before setAspectRatio. If the crop view rejects the
							// value with IllegalArgumentException, the field still holds it for
							// the Y bar, while the label keeps its old text.
							aspectRatioX = progress;
							cropView.setAspectRatio(progress, aspectRatioY);

							aspectRatioXLabel.setText(" " + progress);
						} catch (IllegalArgumentException e) {
						}

					}
				}
				);

		final TextView aspectRatioYLabel = (TextView) findViewById(R.id.aspectRatioY);
		ratioYSeek.setOnSeekBarChangeListener(
				new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) { /* Do nothing */ }

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) { /* Do nothing */ }

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

						try {
							// Same order as the X bar: the field changes even when setAspectRatio
							// throws and the label is not updated.
							aspectRatioY = progress;
							cropView.setAspectRatio(aspectRatioX, progress);
							aspectRatioYLabel.setText(" " + progress);
						} catch (IllegalArgumentException e) {
						}
					}
				}
				);

		guidelinesSpinner.setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parentView,
							View selectedItemView, int position, long id) {
						// The spinner position is passed on as the guideline setting, so the order
						// of its entries must follow the values setGuidelines expects. onCreate
						// preselects position 1.
						cropView.setGuidelines(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parentView) {
					}

				}
				);

		((Button)findViewById(R.id.button1)).setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {  
				// Sets the wallpaper from the current crop. The cropped bitmap goes to
				// TEMPE/temp_photo.jpg, a separate file from the one Crop writes, and SettingWall
				// receives its path under "BitmapImageurl".
				croppedBitmap = cropView.getCroppedImage();   
				new File(Environment.getExternalStorageDirectory() + File.separator + "/ClashFanArt_Wallpapers/"+ File.separator).mkdirs();
				File photoDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "/ClashFanArt_Wallpapers/TEMPE/" + File.separator);          
				photoDirectory.mkdirs();
				try {          
					tempPhotoFile = new File(photoDirectory, "temp_photo.jpg");          
					FileOutputStream fos = new FileOutputStream(tempPhotoFile);          
					// The bitmap is written as PNG whatever the file extension says. PNG is
					// lossless, so the quality value 100 has no effect.
					croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.close();          
				} catch(Exception e) {          
					e.printStackTrace();          
				}

				Intent i = new Intent(SingleItemView.this,SettingWall.class);
				i.putExtra("BitmapImageurl", tempPhotoFile.getPath());
				startActivity(i);
			}
		});

		((Button)findViewById(R.id.Button_crop)).setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {  
				// Crop shows the result in the preview image, overwrites temp_photo2.jpg with it
				// and points imageFile there, so a later Save or Favorite copies the crop.
				croppedBitmap = cropView.getCroppedImage();

				((ImageView)findViewById(R.id.croppedImageView)).setImageBitmap(croppedBitmap );

				new File(Environment.getExternalStorageDirectory() + File.separator + "/ClashFanArt_Wallpapers/"+ File.separator).mkdirs();
				File photoDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "/ClashFanArt_Wallpapers/TEMPE/" + File.separator);          
				photoDirectory.mkdirs();
				Toast.makeText(SingleItemView.this, "Favorite or Save to SD will now return Cropped Image", Toast.LENGTH_LONG).show();
				try {                
					imageFile = new File(photoDirectory, "temp_photo2.jpg");          
					FileOutputStream fos = new FileOutputStream(imageFile);          
					croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.close();          
				} catch(Exception e) {          
					e.printStackTrace();          
				}	                                         
			}
		});
	}
}
