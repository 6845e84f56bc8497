/*
 * Shows a scrolling list of filter previews, one for each entry in Filters.EFFECT_CONFIGS. Each
 * preview runs that effect string over one sample image, which the constructor decodes once.
 * Binding a row renders its preview on the spot through CGENativeLibrary, and tapping the row
 * hands the same effect string to FiltersActivity.applyFilter.
 */
package com.bramerel.editor.photodirector.photoeditor.Adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.photodirector.photoeditor.R;
import com.bramerel.editor.photodirector.photoeditor.Utils.Filters;
import com.bramerel.editor.photodirector.photoeditor.activities.FiltersActivity;

import org.wysaid.nativePort.CGENativeLibrary;

public class FiltersAdapter extends RecyclerView.Adapter<FiltersAdapter.MyViewHolder> {
    String[] effects = Filters.EFFECT_CONFIGS;
    FiltersActivity filtersActivity;
    Bitmap source;
    /**
     * Holds only the latest preview: each bind overwrites it, so rows neither share it nor keep
     * it.
     */
    Bitmap bitmap;

    public FiltersAdapter(FiltersActivity activity){
        source = BitmapFactory.decodeResource(activity.getResources(),R.drawable.girl_sec);
        filtersActivity = activity;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_image_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Every bind filters the whole sample again at intensity 1.0, so scrolling back to a row
        // repeats the work.
        bitmap = CGENativeLibrary.filterImage_MultipleEffects(source,effects[position], 1.0f);
        holder.imageView.setImageBitmap(bitmap);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured when the row was bound, and it picks the effect
                // string that is applied.
                filtersActivity.applyFilter(effects[position]);
            }
        });

    }

    @Override
    public int getItemCount() {
        return effects.length;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public MyViewHolder(View view) {
            super(view);

            imageView=view.findViewById(R.id.imageView);
        }
    }
}
