/*
 * Lists media to pick from, chosen by the "val" intent extra. "gallary" reads audio rows from the
 * MediaStore, "videogallary" scans the musicideoonline folder on external storage, and "online" or
 * "videoonline" fetch a JSON file list from the server on a background task. Each loader appends
 * SongItem entries to the shared songs list, and the local loaders also append file paths to paths
 * at the same index. A SongAdapter is then built over these lists and set on the list view. The
 * online path writes the response into the json field off the UI thread and parses it in
 * onPostExecute.
 */
package com.briretec.user4.musicideo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicPlayerSongsActivity extends AppCompatActivity {

	Intent intent;
	SongAdapter adapter;
	ListView listView;
	/**
	 * Filled by whichever loader runs; the adapter is handed this same list.
	 */
	ArrayList<SongItem> songs = new ArrayList<>();
	/**
	 * Scratch reference reused by every loader; each item is a fresh SongItem, so reassigning it
	 * does not alter items already in songs.
	 */
	SongItem currentSong;
	HttpURLConnection connection = null;
	/**
	 * Kept in step with songs by the local loaders, so paths.get(i) is the file for songs.get(i);
	 * the online branch passes null to the adapter instead.
	 */
	ArrayList  paths          = new ArrayList();
	TextView                     headerText   = null;
	ProgressDialog progressDialog;

	/**
	 * Written by doInBackground and read by populateList; it keeps its last value when a request
	 * does not return HTTP 200.
	 */
	String json = "";
	String[] songIds;
	InputStream inputStream = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_player_list);
		ActivityHelper.setupActivity(this);
		intent            = this.getIntent();
		listView          = (ListView) findViewById(R.id.listViewmain);
		headerText        = (TextView)findViewById(R.id.headerTxt);


		try {
			// A missing "val" extra makes this call throw, and the catch below absorbs it, leaving
			// the list empty.
			if (intent.getStringExtra("val").equalsIgnoreCase("gallary")) {
				headerText.setText("Gallary");
				// Runs synchronously on the UI thread, so the adapter built next sees the complete
				// lists.
				songIds = loadGallerySongs();
				adapter = new SongAdapter(this, songs,paths, intent.getStringExtra("val") , "");
				//populate the listview
				listView.setAdapter(adapter);

			} else if (intent.getStringExtra("val").equalsIgnoreCase("online")) {
				headerText.setText("Online");
				if (NetworkHelper.isNetworkAvailable(MusicPlayerSongsActivity.this)){
					// Returns at once; the list is filled later, in onPostExecute.
					loadOnlineSongs();
				} else {
					ActivityHelper.showAlert(getResources().getString(R.string.messageText),
							getResources().getString(R.string.pleaseCheckInternet), MusicPlayerSongsActivity.this,false);
				}

			} else if (intent.getStringExtra("val").equalsIgnoreCase("videogallary")) {
				headerText.setText("Gallary");
				loadVideoFolder(MusicPlayerSongsActivity.this);
			} else if (intent.getStringExtra("val").equalsIgnoreCase("videoonline")) {
				headerText.setText("Online");
				if (NetworkHelper.isNetworkAvailable(MusicPlayerSongsActivity.this)){
					loadOnlineSongs();
				} else {
					ActivityHelper.showAlert(getResources().getString(R.string.messageText),
							getResources().getString(R.string.pleaseCheckInternet), MusicPlayerSongsActivity.this,false);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			System.out.println("Exception in Music Player Songs Activity");

		}

}
		/**
		 * Reads the stream to its end and joins the lines with no separator, so line breaks are
		 * dropped. An IOException is printed, and whatever was read so far is returned.
		 */
		private String readStream(InputStream in){
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		String result = "";
		try {
			String line = "";
			while ((line = reader.readLine()) != null)
			result += line;
			if (in != null)
			in.close();
		} catch (IOException e) {

			e.printStackTrace();
		}

		return result;
	}


	private void loadOnlineSongs() {

		new AsyncTask<String, Void, String>() {


			@Override
			protected void onPreExecute() {
				// The dialog is built and shown only on the first call; populateList cancels it.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(MusicPlayerSongsActivity.this, R.style.AppTheme_Dark_Dialog);
					progressDialog.setIndeterminate(true);
					progressDialog.setMessage("Please Wait...");
					progressDialog.show();
					progressDialog.setCancelable(false);

				}
			}

			@Override
			protected String doInBackground(String... params) {

				// Checked again because the network may drop between the onCreate check and this
				// background run.
				if (NetworkHelper.isNetworkAvailable(MusicPlayerSongsActivity.this)){


					try {
						URL url1 = null;
						// loadOnlineSongs is only called for these two values, so one of the
						// branches sets url1.
						if (intent.getStringExtra("val").equalsIgnoreCase("online") ){
							url1 = new URL(ApiEndpoints.buildUrl("getaudios/"));

						}else if (intent.getStringExtra("val").equalsIgnoreCase("videoonline")){
							url1 = new URL(ApiEndpoints.buildUrl("getvideos/"));

						}

						connection = (HttpURLConnection) url1.openConnection();
						connection.setRequestProperty("Content-Type", "application/json");
						connection.setRequestProperty("Accept", "application/json");
						connection.setRequestMethod("GET");
						final int HttpResult = connection.getResponseCode();

						// Any other status leaves json as it was, and populateList then parses
						// that earlier value.
						if (HttpResult == HttpURLConnection.HTTP_OK) {
							inputStream = new BufferedInputStream(connection.getInputStream());
							json = readStream(inputStream);
							System.out.println("*****" + json);
						}

					} catch (Exception e) {
						System.out.println("Exception" + e);
					}


				}else {
					ActivityHelper.showAlert(getResources().getString(R.string.messageText), getResources().getString(
							R.string.pleaseCheckInternet), MusicPlayerSongsActivity.this,false);
				}

				// The result is always null; the parsed text travels through the json field
				// instead.
				return null;
			}

			@Override
			protected void onPostExecute(String  rawJson) {

				populateList(rawJson);

			}

			// Cancels the progress dialog first, so it closes even when parsing fails. It expects
			// an object whose "response" array holds objects with a "filename" string, and adds
			// one unselected SongItem per entry.
			private void populateList(String rawJson ) {
				 if (progressDialog != null) {
					progressDialog.cancel();
				}
				try {
					String fileName = "";
					JSONObject jObj = new JSONObject(json);
					JSONArray jsonArray = jObj.getJSONArray("response");
					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject jsonObject = jsonArray.getJSONObject(i);

						fileName = jsonObject.getString("filename");
						currentSong = new SongItem();
						currentSong.setName(fileName);
						currentSong.setSelected("false");
						songs.add(currentSong);


					}
					// the adapter mode follows the extension of the last file in the response
					if (fileName.endsWith(".mp3")){
						adapter  = new SongAdapter(MusicPlayerSongsActivity.this, songs,null,intent.getStringExtra("val"), "playsong");
						listView.setAdapter(adapter);
					}else {
						adapter  = new SongAdapter(MusicPlayerSongsActivity.this, songs,null,intent.getStringExtra("val"), "");
						listView.setAdapter(adapter);
					}


				} catch (JSONException e) {
					e.printStackTrace();
				}




			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}




	/**
	 * Queries all external audio sorted case-insensitively by title and returns column 0 of each
	 * row in cursor order. Each row also adds a SongItem named by its display name, and its file
	 * path to paths.
	 */
	private String[] loadGallerySongs() {

		String[] projection = {"*"};
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, "LOWER(" + MediaStore.Audio.Media.TITLE + ") ASC");
		// Sized from the row count, so index i matches the i-th row. With no rows the array is
		// empty and the loop never runs.
		String[] songIds    = new String[cursor.getCount()];
		if (cursor.moveToFirst()) {
			int i = 0;
			do {
				songIds[i] = cursor.getString(0);
				String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
				currentSong = new SongItem();
				currentSong.setName(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)));
				currentSong.setSelected("false");
				songs.add(currentSong);
				paths.add(path);
				i++;
			} while (cursor.moveToNext());
		}
		cursor.close();
		return songIds;
	}


	/**
	 * Lists each entry of musicideoonline; the name shown is the text after the last slash, so
	 * "/storage/x/musicideoonline/a.mp4" shows "a.mp4". An empty or absent folder shows an alert
	 * and sets no adapter.
	 */
	public void loadVideoFolder(Context context) {
		File afile =new File(Environment.getExternalStorageDirectory()+"/musicideoonline/");
		if (afile.exists()){
			File[] files = afile.listFiles();
			if(files.length>0){
				for(int i=0;i<files.length;i++){
					// This local shadows the paths field, which is why the field is reached
					// through this.paths below.
					String paths=files[i].toString();
					System.out.println(paths);
					String nameoffile=paths.substring(paths.lastIndexOf('/')+1);
					currentSong = new SongItem();
					currentSong.setName(nameoffile);
					currentSong.setSelected("false");
					songs.add(currentSong);
					this.paths.add(paths);

				}
				adapter = new SongAdapter(MusicPlayerSongsActivity.this, songs,this.paths,intent.getStringExtra("val"), "");
				listView.setAdapter(adapter);
			}else {
				System.out.println("no folder of files");

				ActivityHelper.showAlert(getResources().getString(R.string.messageText),
						"You have not recorded video files,Please Record video using Musicideo. " , MusicPlayerSongsActivity.this,false);

			}
		}else {
			System.out.println("file not exists");

			ActivityHelper.showAlert(getResources().getString(R.string.messageText),
					"You have not recorded video files,Please Record video using Musicideo." , MusicPlayerSongsActivity.this,false);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	@Override
	protected void onPause(){
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

}
