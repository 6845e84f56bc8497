/*
 * GLSurfaceView for OpenGL ES 1.x that hands drawing and touch handling to a Model. initRenderer
 * creates the renderer once and must run before any touch arrives, since onTouchEvent reaches the
 * model through it. onSizeChanged passes the view size to the renderer, which draws only after a
 * size has been recorded.
 */
package com.bramerel.editor.photodirector.photoeditor;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bramerel.editor.photodirector.photoeditor.blazar.Model;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLView extends GLSurfaceView {

  private static String TAG = "GLView";
  private Context context;

  private Renderer mRenderer;


  public GLView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
      setEGLContextClientVersion(1);
  }

  public GLView(Context context, boolean translucent, int depth, int stencil) {
    super(context);
    this.context = context;
      setEGLContextClientVersion(1);
  }

  public GLView(Context context) {
    super(context);
    this.context = context;
        setEGLContextClientVersion(1);
  }

  public void initRenderer(Model model) {
    // Later calls are ignored, so the first model stays bound; GLSurfaceView allows setRenderer
    // only once.
    if (mRenderer == null) {
      mRenderer = new Renderer(context, model);
      setRenderer(mRenderer);
    }
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Size changes before initRenderer are not recorded, leaving the renderer's size at zero until
    // the next change.
    if (!isInEditMode() && mRenderer != null) {
      mRenderer.setScreenHeight(h);
      mRenderer.setScreenWidth(w);
    }
  }


  public boolean onTouchEvent(MotionEvent event) {

    mRenderer.model.handleAction(context, event, getWidth(), getHeight());
    return true;
  }


  private static class Renderer implements GLSurfaceView.Renderer {

    public Model model = null;
    private Context context;
    public int  screenWidth=0;
    public int screenHeight=0;

    public Renderer(Context context, Model model) {
      this.model = model;
      this.context = context;
    }


    public void onDrawFrame(GL10 gl) {
      // Runs on the GL thread; a frame is drawn once either dimension is positive, otherwise
      // nothing is drawn.
      if (screenWidth > 0 || screenHeight > 0) {
        model.render(context, gl, screenWidth, screenHeight);
      }
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {

    }

    public void setScreenWidth(int width) {
      screenWidth = width;
    }

    public void setScreenHeight(int height) {
      screenHeight = height;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

    }
  }
}
