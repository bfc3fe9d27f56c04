/*
 * Lists the videos of one directory in a RecyclerView using video_item rows. On each bind it
 * builds a MINI_KIND thumbnail from directory + "/" + name. Unlike ImageAdapter, it treats every
 * entry as a video, with no type check and no badge.
 */
package com.dorraro.media.download.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorraro.media.download.R;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    /**
     * This is the caller's list, held by reference. Add or remove entries only together with a
     * notify call.
     */
    private ArrayList<String> files;
    private String directory;




    public VideoAdapter(ArrayList<String> fileNames, String directory, Context context){
        files = fileNames;
        this.directory = directory;
    }


    @Override
    public int getItemCount() {
        return this.files.size();
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int i) {
        // The thumbnail is built on every bind. A null result for an unreadable file clears the
        // view instead of leaving an old frame on the reused row.
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(this.directory + "/" + files.get(i),
                MediaStore.Images.Thumbnails.MINI_KIND);

        holder.thumbnail.setImageBitmap(thumbnail);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_item, null);
        return new VideoViewHolder(view);
    }

    /**
     * Caches the single thumbnail view for a row.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;


        public VideoViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.statusItem_videoView);

        }
    }

}
