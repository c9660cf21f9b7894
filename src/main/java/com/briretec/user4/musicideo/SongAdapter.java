/*
 * Binds SongItem names to song_row rows and turns a tap into navigation. getView highlights
 * selected rows and attaches a click listener to each row. select clears every item's flag, marks
 * the tapped item, redraws the list and then starts the next screen according to val. The two song
 * choices hand their source to the recorder through the static RecordClass.songPath, while the two
 * video choices pass theirs to RecordClass as the VIDEO extra.
 */
package com.briretec.user4.musicideo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists songs or videos by name. A tap selects the row and hands it on by val: "gallary"/"online"
 * set the background song and open the recorder; "videogallary"/"videoonline" open RecordClass
 * with the video. paths is null for the online sources, which use the server's URL instead.
 */
public class SongAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<SongItem> songs;
    private ArrayList paths;
    private String val;

    public SongAdapter(Context context, ArrayList<SongItem> songs, ArrayList paths, String val, String mode) {
        this.context = context;
        this.songs = songs;
        this.paths = paths;
        this.val = val;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.song_row, parent, false);
        }
        SongItem song = songs.get(position);
        TextView nameText = (TextView) convertView.findViewById(R.id.songName);
        nameText.setText(song.getName());
        // The flag is a string compared ignoring case. "true" or "TRUE" turns the row amber
        // (#FFE082); any other value leaves it white.
        nameText.setBackgroundColor(song.getSelected().equalsIgnoreCase("true")
                ? Color.parseColor("#FFE082") : Color.parseColor("#FFFFFF"));
        // A new listener is attached on every bind, so a recycled row always acts on its current
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(position);
            }
        });
        return convertView;
    }

    private void select(int position) {
        // Only one row can be selected: every flag is cleared before the tapped item is marked.
        for (SongItem s : songs) {
            s.setSelected("false");
        }
        songs.get(position).setSelected("true");
        notifyDataSetChanged();
        String name = songs.get(position).getName();
        Intent intent = null;
        if (val.equalsIgnoreCase("gallary")) {
            // This branch and the videogallary branch index paths by the same position, so paths
            // must run parallel to songs.
            RecordClass.songPath = (String) paths.get(position);
            intent = new Intent(context, VideoRecordRev.class);
        } else if (val.equalsIgnoreCase("online")) {
            // The name is appended as it is, so for a base ending in / the song a.mp3 becomes base
            // + "audios/a.mp3".
            RecordClass.songPath = ApiEndpoints.buildUrl("audios/" + name);
            intent = new Intent(context, VideoRecordRev.class);
        } else if (val.equalsIgnoreCase("videogallary")) {
            intent = new Intent(context, RecordClass.class);
            intent.putExtra("VIDEO", (String) paths.get(position));
        } else if (val.equalsIgnoreCase("videoonline")) {
            intent = new Intent(context, RecordClass.class);
            intent.putExtra("VIDEO", ApiEndpoints.buildUrl("videos/" + name));
        }
        // A val that matches none of the four choices still selects the row but opens nothing.
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
