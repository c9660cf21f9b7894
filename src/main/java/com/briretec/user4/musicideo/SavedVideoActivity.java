/*
 * Shows a grid of video thumbnails for the files in the Musicideo folder on external storage,
 * skipping musicideo.png. If none are found it shows an alert. Tapping a thumbnail opens
 * SavedVideoView with that file path and finishes this screen, which SavedVideoView starts again
 * when going back.
 */
package com.briretec.user4.musicideo;

import android.content.Context;
import android.content.Intent;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

public class SavedVideoActivity extends AppCompatActivity {
	@Override
    public void onBackPressed() {
    	super.onBackPressed();
    	 finish();
    	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
     }
	ImageView backImage;
	private GridView gridView= null;
	ArrayList<String> videoPaths = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_video_screen);
		ActivityHelper.setupActivity(this);
		backImage = (ImageView) findViewById(R.id.back_img_icon);
		gridView = (GridView) findViewById(R.id.saveGrid);
		loadVideos(SavedVideoActivity.this);
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// These static views on DaskBordActivity are made visible again before leaving.
				DaskBordActivity.headerText.setVisibility(View.VISIBLE);
				DaskBordActivity.menuIcon.setVisibility(View.VISIBLE);
				onBackPressed();
			}
		});
	}
	/**
	 * Collects every entry path except musicideo.png, compared ignoring case. For a folder holding
	 * a.mp4 and musicideo.png, videoPaths ends as just the a.mp4 path.
	 */
	private void loadVideos(SavedVideoActivity savedVideoActivity) {
		File afile =new File(Environment.getExternalStorageDirectory()+"/Musicideo/");
		if (afile.exists()){
			File[] files = afile.listFiles();
			// A folder holding only musicideo.png passes this check, and gets the message below.
			if(files.length>0){
				for(int i=0;i<files.length;i++){
					String paths=files[i].toString();
					System.out.println(paths);
					String nameoffile=paths.substring(paths.lastIndexOf('/')+1);
					if (!nameoffile.equalsIgnoreCase("musicideo.png")){
						videoPaths.add(paths);
					}
				}
				// The adapter holds this same list object.
				VideoGridAdapter adapter  = new VideoGridAdapter(this, videoPaths);
				gridView.setAdapter(adapter);
				if (videoPaths.isEmpty())
					ActivityHelper.showAlert(getResources().getString(R.string.messageText),
							"You have not recorded video files,Please Record video using Musicideo.", SavedVideoActivity.this, false);
			}else {
				System.out.println("no folder of files");

				ActivityHelper.showAlert(getResources().getString(R.string.messageText),
						"You have not recorded video files,Please Record video using Musicideo.", SavedVideoActivity.this, false);

			}
		}else {
			System.out.println("file not exists");

			ActivityHelper.showAlert(getResources().getString(R.string.messageText),
					"You have not recorded video files,Please Record video using Musicideo.", SavedVideoActivity.this, false);
		}
	}
	private class VideoGridAdapter extends BaseAdapter {

		private ArrayList<String> paths=new ArrayList<>();
		private Context context;
		public VideoGridAdapter(Context context, ArrayList<String> videoPaths) {

			this.context = context;
			paths = videoPaths;
		}
		@Override
		public int getCount() {
				return paths.size();
		}
		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the path.
			return position;

		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is offered. The thumbnail and listener
			// are set on every call because a recycled row still holds those of another position.
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.save_video_row,parent, false);
			}
			ImageView thumb = (ImageView) convertView.findViewById(R.id.thumb);
			// The thumbnail is decoded from the file on every call, on the thread that draws the
			// grid.
			thumb.setImageBitmap(ThumbnailUtils.createVideoThumbnail(paths.get(position), 1));
			 thumb.setOnClickListener(new View.OnClickListener() {
			     @Override
			     public void onClick(View v) {
			     Intent intent = new Intent(SavedVideoActivity.this ,SavedVideoView.class);
			   intent.putExtra("VIDEO", paths.get(position));
			   startActivity(intent);
				 // Finished here, so SavedVideoView must start this activity again to return,
				 // which also rescans the folder.
				 finish();
				 overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			     }
			 });

			return convertView;
		}
	}
}
