/*
 * Copies a w-by-h block of the current GL framebuffer into an ARGB_8888 bitmap, reordering each
 * pixel's bytes and flipping the rows.
 */
package com.bramerel.editor.photodirector.photoeditor.Utils;

import android.graphics.Bitmap;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GLSnapshotHelper
	 {

	 public static Bitmap savePixels(int x, int y, int w, int h, GL10 gl)
	 {

	 int b[] = new int[w*h];
	 int bt[] = new int[w*h];
	 IntBuffer ib = IntBuffer.wrap(b);
	 ib.position(0);
	 gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);
	 for(int i = 0; i < h; i++)
	 {
	   // remember, that OpenGL bitmap is incompatible with 
	   // Android bitmap and so, some correction need.        
	   for(int j = 0; j < w; j++)
	   {
	    int pix = b[i*w+j];
	    int pb = (pix>>16)&0xff;
	    int pr = (pix<<16)&0x00ff0000;
	    // Keeps bits 24-31 and 8-15 and swaps the low byte with bits 16-23.
	    int pix1 = (pix&0xff00ff00) | pr | pb;
	    // GL rows start at the bottom, so source row i lands in row h-i-1. With h of 4, row 0
	    // becomes row 3.
	    bt[(h-i-1)*w+j] = pix1;
	   }
	 }
	 return Bitmap.createBitmap(bt, w, h, Bitmap.Config.ARGB_8888);
	 }
	}
