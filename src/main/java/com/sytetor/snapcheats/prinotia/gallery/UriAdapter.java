/*
 * Feeds a RecyclerView grid from a list of GalleryImage. onCreateViewHolder inflates gallery_item,
 * and ThumbnailHolder finds its image view once. onBindViewHolder loads the image's uri into that
 * view through Glide and sets its tap handler. getItemCount keeps positions within the list's
 * size.
 */
package com.sytetor.snapcheats.prinotia.gallery;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sytetor.snapcheats.prinotia.R;
import com.sytetor.snapcheats.prinotia.TitleActivity;

import java.util.List;

/**
 * Thumbnails of the gallery images. A tap hands the image to the title screen as "screenshot_key",
 * which forwards it to the assist screen.
 */
public class UriAdapter extends RecyclerView.Adapter<UriAdapter.ThumbnailHolder> {

    /**
     * Held as given, not copied; positions index straight into it.
     */
    private final List<GalleryImage> images;
    /**
     * Serves as Glide's lifecycle owner and as the activity a tap starts from and then closes.
     */
    private final Activity activity;

    public UriAdapter(List<GalleryImage> images, Activity activity) {
        this.images = images;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ThumbnailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item, parent, false);
        return new ThumbnailHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ThumbnailHolder holder, int position) {
        GalleryImage image = images.get(position);
        ((AppRequestManager) Glide.with(activity)).load(image.getUri()).optionalCenterCrop().into(holder.thumbnail);
        // Replaced on every bind and capturing this position's image, so a recycled holder opens
        // the image it now shows.
        holder.thumbnail.setOnClickListener(view -> {
            Intent intent = new Intent(activity, TitleActivity.class);
            // If a title screen is already in the task, the activities above it are cleared and it
            // receives this intent instead of a new one being created.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("screenshot_key", image.getUri().toString());
            activity.startActivity(intent);
            // Closing the gallery keeps Back on the title screen from returning to it.
            activity.finish();
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class ThumbnailHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;

        ThumbnailHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.gallery_thumbnail);
        }
    }
}
