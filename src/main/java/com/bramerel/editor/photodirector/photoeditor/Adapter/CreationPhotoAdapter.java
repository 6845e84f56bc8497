/*
 * Binds a list of picture path strings to a RecyclerView, one image item per path, loaded with
 * Glide. The list is held by reference, so the item count and binding follow whatever the owner's
 * list holds at that moment. Taps go to an optional callback set through setItemClickCallback.
 */
package com.bramerel.editor.photodirector.photoeditor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bramerel.editor.photodirector.photoeditor.R;
import com.bramerel.editor.photodirector.photoeditor.Utils.SingleCallback;

import java.util.ArrayList;

/**
 * The album's pictures; a tap hands the tapped view and its position to the item callback.
 */
public class CreationPhotoAdapter extends RecyclerView.Adapter<CreationPhotoAdapter.MyViewHolder> {
    Context context;
    ArrayList<String> photos;
    /**
     * Null until setItemClickCallback is called; taps before that are ignored.
     */
    SingleCallback<View, Integer> itemClickCallback;

    public CreationPhotoAdapter(Context context, ArrayList<String> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setItemClickCallback(SingleCallback<View, Integer> callback) {
        itemClickCallback = callback;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.creation_photo_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        Glide.with(context).load(photos.get(position)).into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickCallback != null) {
                    // The position is read at tap time rather than captured at bind, so it stays
                    // right if items shift after binding. It can be RecyclerView.NO_POSITION while
                    // the item is being removed.
                    itemClickCallback.onSingleCallback(view, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            // The item layout's root must be an ImageView, or this cast throws.
            imageView = (ImageView) view;
        }
    }
}
