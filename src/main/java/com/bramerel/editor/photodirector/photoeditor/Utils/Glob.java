/*
 * Keeps app-wide static state shared between screens: an image path list, a position and image uri
 * strings. It also has helpers that check connectivity, gather image files from a folder, and read
 * and write values in a private SharedPreferences file named after the package.
 */
package com.bramerel.editor.photodirector.photoeditor.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class Glob {

    public static boolean dialog=true;

    /**
     * Only listAllImages fills this list, and it only appends, so listing the same folder twice
     * adds its paths again.
     */
    public static ArrayList<String> IMAGEALLARY = new ArrayList<>();
    public static int position = 0;
    public static String edit_image_uri = null;
    public static String final_pic_uri = null;

    public static String Edit_Folder_name = "Remove Objects";
    public static String Edit_Folder_name1 = "Remover Objects";

    public static String app_link = "https://play.google.com/store/apps/details?id=";
    public static String app_name = "Photo Editor";

    public static Boolean CheckNet(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network or when that network is not connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static void listAllImages(File directory) {
        File[] fList = directory.listFiles();
        if (fList != null) {
            // Walks the listing backwards, so paths are added in the reverse of listFiles order.
            for (int i = fList.length - 1; i >= 0; i--) {
                String path = fList[i].toString();

                File f = new File(path);
                Log.d("" + f.length(), "" + f.length());

                // Files of 20 bytes or fewer are left out; they are only logged, not deleted.
                if (f.length() <= 20) {
                    Log.e("Invalid Image", "Delete Image");
                } else {
                    // The extension test is a case-sensitive substring match on the whole path.
                    // "a.jpg.bak" is accepted, while "A.JPG" is not.
                    if (f.toString().contains(".jpg") || f.toString().contains(".png") || f.toString().contains(".jpeg")) {
                        IMAGEALLARY.add(path);
                    }
                }
                System.out.println(path);
            }
        } else {
            System.out.println("Empty Folder");
        }


    }

    public static void setBoolPref(Context ctx, String point, boolean key) {
        SharedPreferences pref = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(point, key);
        edit.apply();
    }

    public static boolean getBoolPref(Context ctx, String point) {
        SharedPreferences pref = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        // Unset keys read as false here and as 1 in getPref.
        return pref.getBoolean(point, false);
    }

    public static void setPref(Context ctx, String point, int key) {
        SharedPreferences pref = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(point, key);
        edit.apply();
    }

    public static int getPref(Context ctx, String point) {
        SharedPreferences pref = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        return pref.getInt(point, 1);
    }


}
