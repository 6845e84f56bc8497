/*
 * Shows the files in the "Make Me Old" folder under the export path as a two-column grid. A
 * placeholder view appears when the folder is empty, and a text button opens OldAgeActivity.
 * onCreateView fills photo before the empty check and before building the adapter, so both see the
 * same list. Tapping an item opens a full-screen dialog that shows that image at a square size
 * equal to the screen width.
 */
package com.bramerel.editor.photodirector.photoeditor.newphoto;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.photodirector.photoeditor.Adapter.CreationPhotoAdapter;
import com.bramerel.editor.photodirector.photoeditor.R;
import com.bramerel.editor.photodirector.photoeditor.Utils.SingleCallback;
import com.bramerel.editor.photodirector.photoeditor.activities.OldAgeActivity;
import com.bramerel.editor.photodirector.photoeditor.datamanager.DataManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class AlbumFragment extends Fragment {
    private static final String TAG = "AlbumFragment";
    /**
     * Static, so it points at the view from whichever fragment instance most recently ran
     * onCreateView.
     */
    public static LinearLayout noimage;
    /**
     * Holds absolute file paths in the reverse of the listing order. The adapter uses this list,
     * and the click callback reads it by position.
     */
    public ArrayList<String> photo = new ArrayList();
    CreationPhotoAdapter adapter;
    RecyclerView imagesrecyclerview;

    private TextView txtcreatenew;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {

        View view = layoutInflater.inflate(R.layout.albumfragmnet_layout, container, false);
        imagesrecyclerview = (RecyclerView) view.findViewById(R.id.imagesrecyclerview);
        imagesrecyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Must run before the emptiness check and the adapter creation below, because both read
        // photo.
        getFromSdcard();
        noimage = (LinearLayout) view.findViewById(R.id.noimage);
        txtcreatenew = (TextView) view.findViewById(R.id.txtcreatenew);
        txtcreatenew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), OldAgeActivity.class));
            }
        });
        if (photo.size() == 0) {
            noimage.setVisibility(View.VISIBLE);
        } else {
            noimage.setVisibility(View.GONE);
        }

        adapter = new CreationPhotoAdapter(getActivity(), photo);
        imagesrecyclerview.setAdapter(adapter);
        adapter.setItemClickCallback(new SingleCallback<View, Integer>() {
            @Override
            public void onSingleCallback(View data, Integer position) {
                Dialog dialog = new Dialog(getActivity());
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The title feature must be requested before setContentView.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.cancel();
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.setContentView(R.layout.s_creation_image);
                ImageView ivCreationZoom = (ImageView) dialog.findViewById(R.id.iv_creationzoom);
                // Width and height both equal the display width, giving a square view, and 17.0f
                // is the LinearLayout weight.
                ivCreationZoom.setLayoutParams(new LinearLayout.LayoutParams(getActivity().getResources().getDisplayMetrics().widthPixels, getActivity().getResources().getDisplayMetrics().widthPixels, 17.0f));
                ivCreationZoom.setImageURI(Uri.parse(photo.get(position)));
                dialog.show();

            }
        });

        return view;
    }


    public void getFromSdcard() {
        // Clearing first keeps repeated calls from adding duplicate paths.
        photo.clear();
        StringBuilder sb = new StringBuilder();
        sb.append(DataManager.getExportPath());
        sb.append("/Make Me Old");

        Log.e("pa", "getFromSdcard: " + sb.toString());
        File[] listFile;
        File file = new File(sb.toString());
        // A missing folder or a path that is not a directory gives no entries. A null from
        // listFiles is handled the same way.
        if (file.isDirectory()) {
            listFile = file.listFiles();
        } else {
            listFile = null;
        }
        if (listFile != null) {
            for (File imageFile : listFile) {
                photo.add(imageFile.getAbsolutePath());
            }
            // File.listFiles gives no ordering guarantee, so the order shown depends on the file
            // system's listing.
            Collections.reverse(photo);
        }
        Log.e(TAG, "getFromSdcard: " + photo.size());
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
