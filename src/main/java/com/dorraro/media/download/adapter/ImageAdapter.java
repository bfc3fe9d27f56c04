/*
 * Shows the files of one directory in a RecyclerView, one image_item row per file name. The
 * adapter holds the caller's list and directory. Each bind joins them into a path, asks MediaFiles
 * whether it is an image or a video, and then shows either the decoded picture or a MINI_KIND
 * video thumbnail. The video badge is visible only for videos.
 */
package com.dorraro.media.download.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorraro.media.download.R;
import com.dorraro.media.download.util.MediaFiles;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    /**
     * This is the caller's list, not a copy, and getItemCount and binding read it directly. Any
     * change to it must be followed by a RecyclerView notify call.
     */
    private ArrayList<String> files;

    private String directory;

    public ImageAdapter(ArrayList<String> fileNames, String directory){
        files = fileNames;

        this.directory = directory;
    }



    @Override
    public int getItemCount() {
        return this.files.size();
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int i) {

        // For example, directory "/sdcard/Status" and name "a.jpg" give "/sdcard/Status/a.jpg".
        String filePath = this.directory + "/" + files.get(i);

        if (MediaFiles.isImageFile(filePath)) {
            // BitmapFactory.decodeFile returns null for a file it cannot decode, and passing that
            // null on leaves the thumbnail empty.
            Bitmap thumbnail = BitmapFactory.decodeFile(filePath);

            holder.thumbnail.setImageBitmap(thumbnail);
            // Every branch sets the bitmap and badge because holders are reused.
            holder.videoBadge.setVisibility(View.GONE);
        }

        else if(MediaFiles.isVideoFile(filePath)) {

            // code for choosing the current video's thumbnail and set it
            Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(filePath,
                    MediaStore.Images.Thumbnails.MINI_KIND);

            holder.thumbnail.setImageBitmap(thumbnail);

            holder.videoBadge.setVisibility(View.VISIBLE);
        }

        else {
            // A file that is neither an image nor a video shows an empty thumbnail and no badge.
            holder.thumbnail.setImageBitmap(null);

            holder.videoBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_item, null);
        return new ImageViewHolder(view);
    }

    /**
     * Holds the two ImageViews, which are looked up once when the row is inflated, so binding does
     * not search the view tree again.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;

        ImageView videoBadge;


        public ImageViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.statusItem_imageView);

            videoBadge = itemView.findViewById(R.id.videohai);
        }
    }
}
